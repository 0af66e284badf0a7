/*
 * Connects AddressEditLayout's annotated fields to the views inside the layout passed as source,
 * looking each one up by id and casting it to the field's type. The no-address row and the address
 * block also get click listeners that forward to the target's onClick. bind must run after the
 * layout is inflated, and unbind clears the same eight fields that bind set.
 */
package com.valdavel.dit.widegts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class AddressEditLayout$$ViewBinder<T extends AddressEditLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup, so every listener below attaches to the view found just before it.
    View view;
    // findRequiredView throws when no view has this id, and the quoted text names the field and
    // method in that error, so renaming an id in the layout breaks binding at once rather than
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.order_rl_no_address, "field 'mOrderRlNoAddress' and method 'onClick'");
    target.mOrderRlNoAddress = finder.castView(view, R.id.order_rl_no_address, "field 'mOrderRlNoAddress'");
    // The debouncing listener drops further clicks until the reset it posts after a click has run,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_border1, "field 'mIvBorder1'");
    target.mIvBorder1 = finder.castView(view, R.id.iv_border1, "field 'mIvBorder1'");
    view = finder.findRequiredView(source, R.id.order_tv_userName, "field 'mOrderTvUserName'");
    target.mOrderTvUserName = finder.castView(view, R.id.order_tv_userName, "field 'mOrderTvUserName'");
    view = finder.findRequiredView(source, R.id.order_tv_phone, "field 'mOrderTvPhone'");
    target.mOrderTvPhone = finder.castView(view, R.id.order_tv_phone, "field 'mOrderTvPhone'");
    view = finder.findRequiredView(source, R.id.order_tv_address, "field 'mOrderTvAddress'");
    target.mOrderTvAddress = finder.castView(view, R.id.order_tv_address, "field 'mOrderTvAddress'");
    view = finder.findRequiredView(source, R.id.address_tv_default, "field 'mAddressTvDefault'");
    target.mAddressTvDefault = finder.castView(view, R.id.address_tv_default, "field 'mAddressTvDefault'");
    view = finder.findRequiredView(source, R.id.iv_border2, "field 'mIvBorder2'");
    target.mIvBorder2 = finder.castView(view, R.id.iv_border2, "field 'mIvBorder2'");
    view = finder.findRequiredView(source, R.id.order_ll_address, "field 'mOrderLlAddress' and method 'onClick'");
    target.mOrderLlAddress = finder.castView(view, R.id.order_ll_address, "field 'mOrderLlAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the views be released, but the click listeners set in bind
    // stay on the views themselves.
    target.mOrderRlNoAddress = null;
    target.mIvBorder1 = null;
    target.mOrderTvUserName = null;
    target.mOrderTvPhone = null;
    target.mOrderTvAddress = null;
    target.mAddressTvDefault = null;
    target.mIvBorder2 = null;
    target.mOrderLlAddress = null;
  }
}
