/*
 * Connects OrderListActivity's view fields and back handler to its inflated layout: bind looks up
 * each required view by id, casts it to the field's type and stores it on the target, then sends
 * clicks on the back view to target.click; unbind clears the stored fields.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.widegts.PullToRefresh;

public class OrderListActivity$$ViewBinder<T extends com.valdavel.dit.activities.OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so a layout
    // without it stops binding here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.order_list, "field 'orderList'");
    target.orderList = finder.<PullToRefresh>castView(view, R.id.order_list, "field 'orderList'");
    view = finder.findRequiredView(source, R.id.ll_null_data, "field 'llCenter'");
    target.llCenter = finder.<LinearLayout>castView(view, R.id.ll_null_data, "field 'llCenter'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on the view.
    target.orderList = null;
    target.llCenter = null;
  }
}
