/*
 * Binds AllNoticeMsgActivity's recycler view by id and routes debounced clicks on the back view to
 * target.topClick. unbind clears only the recycler view field.
 */
package com.valdavel.dit.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class AllNoticeMsgActivity$$ViewBinder<T extends AllNoticeMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.xRecyclerView, "field 'xRecyclerView'");
    // Only the on-screen back button is wired here; the back key is handled in the activity
    // itself.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'topClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.xRecyclerView = null;
  }
}
