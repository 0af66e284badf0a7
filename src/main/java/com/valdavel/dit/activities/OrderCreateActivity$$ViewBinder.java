/*
 * Binds ten views of OrderCreateActivity from the source by id and casts each to its field type,
 * including the NumChoiceLinear and AddressEditLayout widgets. Five clickable ids get debouncing
 * listeners that all call the one target.onClick, which tells them apart by view id: ll_back, the
 * no-address row, the address row, the submit button and the post row. unbind nulls the ten fields
 * and leaves the listeners in place.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.widegts.AddressEditLayout;
import com.valdavel.dit.widegts.NumChoiceLinear;

public class OrderCreateActivity$$ViewBinder<T extends OrderCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails through the Finder if its id is missing, so the layout must hold
    // all fifteen ids used here.
    view = finder.findRequiredView(source, R.id.order_iv_goods, "field 'ivGoods'");
    target.ivGoods = finder.castView(view, R.id.order_iv_goods, "field 'ivGoods'");
    view = finder.findRequiredView(source, R.id.order_tv_goodsName, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.order_tv_goodsName, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.order_tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.order_tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.order_ncl_number, "field 'nclNumber'");
    // castView checks the found view against the field type, so order_ncl_number in the layout
    // must be a NumChoiceLinear.
    target.nclNumber = finder.castView(view, R.id.order_ncl_number, "field 'nclNumber'");
    view = finder.findRequiredView(source, R.id.order_tv_post, "field 'tvPost'");
    target.tvPost = finder.castView(view, R.id.order_tv_post, "field 'tvPost'");
    view = finder.findRequiredView(source, R.id.order_et_message, "field 'etMessage'");
    target.etMessage = finder.castView(view, R.id.order_et_message, "field 'etMessage'");
    view = finder.findRequiredView(source, R.id.order_tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.order_tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.order_tv_sku, "field 'tvSku'");
    target.tvSku = finder.castView(view, R.id.order_tv_sku, "field 'tvSku'");
    view = finder.findRequiredView(source, R.id.view_addrss, "field 'addressEditLayout'");
    // The AddressEditLayout is stored so the activity can read the chosen address from it when
    // submitting.
    target.addressEditLayout = finder.castView(view, R.id.view_addrss, "field 'addressEditLayout'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    // ll_back has no field; only its click listener is kept, and the view variable is reused for
    // the next lookup.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    // A DebouncingOnClickListener ignores a click that arrives before the previous one is handled,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.order_rl_no_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.order_ll_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Besides this debounce, submit is also guarded by submitEnabled inside onClick.
    view = finder.findRequiredView(source, R.id.order_bt_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.order_rl_post, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the ten fields set in bind; the five click listeners stay attached to their views.
    target.ivGoods = null;
    target.tvGoodsName = null;
    target.tvPrice = null;
    target.nclNumber = null;
    target.tvPost = null;
    target.etMessage = null;
    target.tvTotal = null;
    target.tvSku = null;
    target.addressEditLayout = null;
    target.llContent = null;
  }
}
