/*
 * Binds MyFansActivity's recycler view and its empty-data layout, which the activity holds as
 * llCenter. Clicks on the back area go through a debouncing listener to onClick. The back area is
 * looked up only for its click, so unbind clears just the two fields.
 */
package com.valdavel.dit.activities.spokesman;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class MyFansActivity$$ViewBinder<T extends MyFansActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.xRecyclerView, "field 'xRecyclerView'");
    // The ll_null_data view goes into the field named llCenter.
    view = finder.findRequiredView(source, R.id.ll_null_data, "field 'llCenter'");
    target.llCenter = finder.castView(view, R.id.ll_null_data, "field 'llCenter'");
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
    target.llCenter = null;
  }
}
