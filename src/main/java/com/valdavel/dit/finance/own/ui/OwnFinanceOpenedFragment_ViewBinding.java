/*
 * Connects the fragment to its layout: the constructor finds each bound view in the source view
 * and assigns it to the fragment's field. It then attaches a debouncing click listener to four row
 * views, and each listener forwards the tap to the fragment's onClick. The four row views are kept
 * here so that unbind can detach their listeners. unbind clears every field the constructor set
 * and may run only once.
 */
package com.valdavel.dit.finance.own.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.basiclibrary.widgets.banner.ConvenientBanner;
import com.valdavel.dit.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OwnFinanceOpenedFragment_ViewBinding implements Unbinder {
  private OwnFinanceOpenedFragment target;

  private View viewRecentRepayment;

  private View viewBill;

  private View viewBanks;

  private View viewAddQuota;

  /**
   * Butter Knife's findRequired helpers throw when an id is absent, so the source layout must
   * contain every id listed here.
   */
  @UiThread
  public OwnFinanceOpenedFragment_ViewBinding(final OwnFinanceOpenedFragment target, View source) {
    this.target = target;

    View view;
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.tvQuota = Utils.findRequiredViewAsType(source, R.id.tv_quota, "field 'tvQuota'", TextView.class);
    target.tvTotalQuota = Utils.findRequiredViewAsType(source, R.id.tv_total_quota, "field 'tvTotalQuota'", TextView.class);
    target.tvSevenDayRefund = Utils.findRequiredViewAsType(source, R.id.tv_seven_day_refund, "field 'tvSevenDayRefund'", TextView.class);
    target.mTvBill = Utils.findRequiredViewAsType(source, R.id.tv_bill, "field 'mTvBill'", TextView.class);
    target.mTvAddQuota = Utils.findRequiredViewAsType(source, R.id.tv_add_quota, "field 'mTvAddQuota'", TextView.class);
    target.mVpPrivilege = Utils.findRequiredViewAsType(source, R.id.vp_privilege, "field 'mVpPrivilege'", ViewPager.class);
    target.mRlPrivilege = Utils.findRequiredViewAsType(source, R.id.rl_privilege, "field 'mRlPrivilege'", RelativeLayout.class);
    target.mCiIndicator = Utils.findRequiredViewAsType(source, R.id.ci_indicator, "field 'mCiIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.ll_recent_repayment, "method 'onClick'");
    viewRecentRepayment = view;
    // All four listeners call the same onClick, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bill, "method 'onClick'");
    viewBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_banks, "method 'onClick'");
    viewBanks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_quota, "method 'onClick'");
    viewAddQuota = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the null check reject a second call before any field is
    // touched.
    OwnFinanceOpenedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call throw.
    this.target = null;

    target.convenientBanner = null;
    target.tvQuota = null;
    target.tvTotalQuota = null;
    target.tvSevenDayRefund = null;
    target.mTvBill = null;
    target.mTvAddQuota = null;
    target.mVpPrivilege = null;
    target.mRlPrivilege = null;
    target.mCiIndicator = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // callbacks into the fragment.
    viewRecentRepayment.setOnClickListener(null);
    viewRecentRepayment = null;
    viewBill.setOnClickListener(null);
    viewBill = null;
    viewBanks.setOnClickListener(null);
    viewBanks = null;
    viewAddQuota.setOnClickListener(null);
    viewAddQuota = null;
  }
}
