/*
 * Connects AddressManageActivity to its layout. bind finds the list view, the empty-data container
 * and the divider line by id and stores them, then routes debounced clicks on the back and add
 * views to target.onClick. unbind clears the three view fields but leaves the click listeners on
 * their views.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class AddressManageActivity$$ViewBinder<T extends AddressManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.address_lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_null_data, "field 'llNullData'");
    target.llNullData = finder.castView(view, R.id.ll_null_data, "field 'llNullData'");
    view = finder.findRequiredView(source, R.id.address_line, "field 'line'");
    // The divider is stored as a plain View, so no cast is needed.
    target.line = view;
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address_bt_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.llNullData = null;
    target.line = null;
  }
}
