/*
 * Binds FansOrderActivity's views from an inflated source. bind looks up the required recycler
 * view and stores it in the activity's field, then sends clicks on the back area through a
 * debouncing listener to the activity's onClick. unbind clears only the field and leaves the click
 * listener attached.
 */
package com.valdavel.dit.activities.spokesman;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class FansOrderActivity$$ViewBinder<T extends FansOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.xRecyclerView, "field 'xRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.xRecyclerView = null;
  }
}
