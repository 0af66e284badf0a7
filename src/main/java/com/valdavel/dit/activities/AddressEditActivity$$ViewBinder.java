/*
 * Connects AddressEditActivity's fields and click handling to its inflated layout. bind looks up
 * each required view by id in source and casts it into one of five target fields. It then attaches
 * debounced click listeners to the back, save and area-row views, and all three forward to
 * target.onClick. unbind clears only the five view fields, so the listeners set in bind stay on
 * their views.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class AddressEditActivity$$ViewBinder<T extends AddressEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error. castView checks the found view against the field's type.
    view = finder.findRequiredView(source, R.id.address_tv, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.address_tv, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.address_edit_tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.address_edit_tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.address_et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.address_et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.address_et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.address_et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.address_et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.address_et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    // DebouncingOnClickListener filters out repeat clicks that arrive in quick succession before
    // they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address_edit_bt_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvArea = null;
    target.tvTitle = null;
    target.etName = null;
    target.etPhone = null;
    target.etAddress = null;
  }
}
