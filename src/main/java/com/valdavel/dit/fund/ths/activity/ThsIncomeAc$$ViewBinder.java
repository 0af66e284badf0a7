/*
 * Connects a ThsIncomeAc to its inflated layout. bind finds each required view by id, casts it to
 * the target's field type and assigns it. Clicks on the level label and on the search icon go
 * through a debouncing listener to the one onViewClicked method. unbind later nulls the four view
 * fields, which is why ThsIncomeAc checks xRecyclerView for null before it uses it.
 */
package com.valdavel.dit.fund.ths.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SegmentTabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

public class ThsIncomeAc$$ViewBinder<T extends ThsIncomeAc> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.segmentTab, "field 'segmentTab'");
    target.segmentTab = finder.castView(view, R.id.segmentTab, "field 'segmentTab'");
    // The level label is both a field and a click source, so the view that is looked up once is
    // stored and also given a listener.
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel' and method 'onViewClicked'");
    target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.recyclerView, "field 'xRecyclerView'");
    // The search icon is only a click source and has no field, so unbind has nothing to clear for
    // it.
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
    target.segmentTab = null;
    target.tvLevel = null;
    target.xRecyclerView = null;
  }
}
