/*
 * Connects OpenedFragment to its inflated layout. The constructor finds each required view, stores
 * it in the fragment's fields, and attaches debounced click listeners that forward to
 * target.onClick. It keeps its own references to the three clickable views, so unbind can detach
 * their listeners after clearing the fragment's fields. The target field also marks whether
 * unbinding has already happened.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.basiclibrary.widgets.banner.ConvenientBanner;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.widget.NumberAnimTextView;
import com.valdavel.dit.v2.widegts.AngelRecyclerView;

public class OpenedFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private OpenedFragment target;

  private View viewRecentRepayment;

  private View viewBanks;

  private View viewAddQuota;

  @UiThread
  public OpenedFragment_ViewBinding(final OpenedFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or has the wrong type. The string names
    // the field in that error message.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", AngelRecyclerView.class);
    target.tvQuota = Utils.findRequiredViewAsType(source, R.id.tv_quota, "field 'tvQuota'", NumberAnimTextView.class);
    target.tvTotalQuota = Utils.findRequiredViewAsType(source, R.id.tv_total_quota, "field 'tvTotalQuota'", NumberAnimTextView.class);
    target.tvSevenDayRefund = Utils.findRequiredViewAsType(source, R.id.tv_seven_day_refund, "field 'tvSevenDayRefund'", TextView.class);
    target.viewRedRound = Utils.findRequiredView(source, R.id.view_red_round, "field 'viewRedRound'");
    // All three click ids go to the same onClick, which chooses what to do by switching on the
    // view id.
    view = Utils.findRequiredView(source, R.id.ll_recent_repayment, "method 'onClick'");
    viewRecentRepayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_banks, "method 'onClick'");
    viewBanks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_quota, "method 'onClick'");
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
    OpenedFragment target = this.target;
    // A second call to unbind fails loudly instead of acting on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
    target.rvGoods = null;
    target.tvQuota = null;
    target.tvTotalQuota = null;
    target.tvSevenDayRefund = null;
    target.viewRedRound = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views stop
    // referencing the fragment.
    viewRecentRepayment.setOnClickListener(null);
    viewRecentRepayment = null;
    viewBanks.setOnClickListener(null);
    viewBanks = null;
    viewAddQuota.setOnClickListener(null);
    viewAddQuota = null;
  }
}
