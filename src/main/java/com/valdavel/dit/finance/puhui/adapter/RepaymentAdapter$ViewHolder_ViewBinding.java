/*
 * Fills each view field of a RepaymentAdapter.ViewHolder from the given row view by resource id,
 * and sets those fields back to null on unbind. The constructor does every lookup before it
 * returns. unbind clears the stored holder first, so a second call throws instead of running
 * again.
 */
package com.valdavel.dit.finance.puhui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class RepaymentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the same holder. Set to null in unbind to mark this binding as
   * cleared.
   */
  private RepaymentAdapter.ViewHolder holder;

  @UiThread
  public RepaymentAdapter$ViewHolder_ViewBinding(RepaymentAdapter.ViewHolder target, View source) {
    this.holder = target;

    // Each lookup is required, so a missing id or a view of another class fails at bind time with
    // a message naming the field.
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mTvCurrentPay = Utils.findRequiredViewAsType(source, R.id.tv_current_pay, "field 'mTvCurrentPay'", TextView.class);
    target.mTvCurrentPayNum = Utils.findRequiredViewAsType(source, R.id.tv_current_pay_num, "field 'mTvCurrentPayNum'", TextView.class);
    target.mTvCurrentDateNum = Utils.findRequiredViewAsType(source, R.id.tv_current_date_num, "field 'mTvCurrentDateNum'", TextView.class);
    target.mTvTotlePayNum = Utils.findRequiredViewAsType(source, R.id.tv_totle_pay_num, "field 'mTvTotlePayNum'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvCurrentPeriodNum = Utils.findRequiredViewAsType(source, R.id.tv_current_period_num, "field 'mTvCurrentPeriodNum'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepaymentAdapter.ViewHolder target = holder;
    // Stops a second unbind; without it, the nulling below would run on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding counts as unbound even if a later step throws.
    holder = null;

    // Nulling every bound field drops the holder's references to the row's views.
    target.mIvStatus = null;
    target.mTvCurrentPay = null;
    target.mTvCurrentPayNum = null;
    target.mTvCurrentDateNum = null;
    target.mTvTotlePayNum = null;
    target.mTvDate = null;
    target.mTvCurrentPeriodNum = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mRlRoot = null;
  }
}
