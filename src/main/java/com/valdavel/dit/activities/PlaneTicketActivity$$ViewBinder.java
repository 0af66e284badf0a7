/*
 * Binds PlaneTicketActivity's pager, page indicator, back view and two city labels from its
 * layout, each looked up as a required view and cast to the field's type. Only the back view gets
 * a listener, which calls onClick on the target. unbind clears all five fields and leaves that
 * listener on the view.
 */
package com.valdavel.dit.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.widegts.CircleIndicator;

public class PlaneTicketActivity$$ViewBinder<T extends com.valdavel.dit.activities.PlaneTicketActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.<ViewPager>castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'circleIndicator'");
    target.circleIndicator = finder.<CircleIndicator>castView(view, R.id.indicator, "field 'circleIndicator'");
    // The description names both the field and the method, so a missing back view reports both.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = finder.<LinearLayout>castView(view, R.id.ll_back, "field 'llBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The city labels are bound here so that setStartCity and setEndCity can write to them.
    view = finder.findRequiredView(source, R.id.tv_start_city, "field 'tvStartCity'");
    target.tvStartCity = finder.<TextView>castView(view, R.id.tv_start_city, "field 'tvStartCity'");
    view = finder.findRequiredView(source, R.id.tv_end_city, "field 'tvEndCity'");
    target.tvEndCity = finder.<TextView>castView(view, R.id.tv_end_city, "field 'tvEndCity'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.circleIndicator = null;
    target.llBack = null;
    target.tvStartCity = null;
    target.tvEndCity = null;
  }
}
