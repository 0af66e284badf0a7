/*
 * Wires each view field of a PayMethodSelectAdapter.ViewHolder to the matching child of an item
 * layout, and later clears those fields. The constructor looks up every id under the given source
 * view and stores each result on the holder. unbind drops its holder reference first and then
 * nulls the same fields, so a second unbind call fails at once.
 */
package com.valdavel.dit.pay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class PayMethodSelectAdapter$ViewHolder_ViewBinding implements Unbinder {

  private PayMethodSelectAdapter.ViewHolder target;

  @UiThread
  public PayMethodSelectAdapter$ViewHolder_ViewBinding(PayMethodSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, and the message names the field. The
    // typed variant also checks the view class, so a layout that drops or retypes one of these ids
    // breaks holder creation.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.bindLayout = Utils.findRequiredView(source, R.id.ll_bind_card_layout, "field 'bindLayout'");
    target.payMethodView = Utils.findRequiredView(source, R.id.rl_pay_method_select, "field 'payMethodView'");
    target.tvTuiJ = Utils.findRequiredViewAsType(source, R.id.tv_tuijian, "field 'tvTuiJ'", TextView.class);
    target.viewHeight = Utils.findRequiredView(source, R.id.view_height, "field 'viewHeight'");
    target.viewDivide = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivide'");
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.viewCashierTips = Utils.findRequiredView(source, R.id.view_cashier_tips, "field 'viewCashierTips'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PayMethodSelectAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run, so calling it twice throws here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvTips = null;
    target.bindLayout = null;
    target.payMethodView = null;
    target.tvTuiJ = null;
    target.viewHeight = null;
    target.viewDivide = null;
    target.ivSelect = null;
    target.viewCashierTips = null;
  }
}
