/*
 * Binds MyTransRecordActivity's pager, sliding tab strip and top bar to its fields by id, casting
 * each to the field's type and naming the field in the error if a view is missing; unbind nulls
 * all three. No click handlers are attached.
 */
package com.valdavel.dit.fund.ths.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

public class MyTransRecordActivity$$ViewBinder<T extends MyTransRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R. id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R. id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.topBar, "field 'topbarLayout'");
    target.topbarLayout = finder.castView(view, R. id.topBar, "field 'topbarLayout'");
  }

  /**
   * Clearing the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabs = null;
    target.topbarLayout = null;
  }
}
