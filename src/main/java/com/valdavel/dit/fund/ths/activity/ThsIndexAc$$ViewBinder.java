/*
 * Connects a ThsIndexAc to its layout. bind finds the top bar, the list and the background view by
 * id and assigns them to the target's fields, and sends debounced clicks on the search icon to
 * onViewClicked. unbind nulls the three fields.
 */
package com.valdavel.dit.fund.ths.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

public class ThsIndexAc$$ViewBinder<T extends ThsIndexAc> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.xRecyclerView, "field 'xRecyclerView'");
    // This view is stored as a plain View, so no cast is needed; the activity only changes its
    // layout params and alpha.
    view = finder.findRequiredView(source, R.id.view, "field 'viewBg'");
    target.viewBg = view;
    view = finder.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.topBar = null;
    target.xRecyclerView = null;
    target.viewBg = null;
  }
}
