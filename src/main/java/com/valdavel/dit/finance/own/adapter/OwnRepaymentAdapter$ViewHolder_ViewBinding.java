/*
 * Binds the ten views of an OwnRepaymentAdapter.ViewHolder from its item view by id, and later
 * clears them. The constructor looks up each required view with its expected type. unbind drops
 * the target and every field, so the holder no longer references its views.
 */
package com.valdavel.dit.finance.own.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class OwnRepaymentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OwnRepaymentAdapter.ViewHolder target;

  @UiThread
  public OwnRepaymentAdapter$ViewHolder_ViewBinding(OwnRepaymentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view is not of the given type.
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
    OwnRepaymentAdapter.ViewHolder target = this.target;
    // unbind can succeed only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the holder stops holding the views after unbinding.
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
