package com.valdavel.dit.finance.own.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valdavel.dit.R;

/** Binds OwnInstallmentPaySuccessAc's views and clicks by id (its ButterKnife 8 binder). */
public class OwnInstallmentPaySuccessAc_ViewBinding implements Unbinder {
  private OwnInstallmentPaySuccessAc target;

  private View viewTvConfirm;

  private View viewRelyBack;

  public OwnInstallmentPaySuccessAc_ViewBinding(final OwnInstallmentPaySuccessAc target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.tvDis = Utils.findRequiredViewAsType(source, R.id.tv_dis, "field 'tvDis'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvInstallmentCout = Utils.findRequiredViewAsType(source, R.id.tv_installment_cout, "field 'tvInstallmentCout'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvInstallmentQuota = Utils.findRequiredViewAsType(source, R.id.tv_installment_quota, "field 'tvInstallmentQuota'", TextView.class);
    target.rvInstallmentDeatail = Utils.findRequiredViewAsType(source, R.id.rv_installment_deatail, "field 'rvInstallmentDeatail'", RecyclerView.class);
    target.rlInstallmentDetail = Utils.findRequiredViewAsType(source, R.id.rl_installment_detail, "field 'rlInstallmentDetail'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rely_back, "method 'onClick'");
    viewRelyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OwnInstallmentPaySuccessAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvDis = null;
    target.tvAmount = null;
    target.tvInstallmentCout = null;
    target.tvTotalPrice = null;
    target.tvInstallmentQuota = null;
    target.rvInstallmentDeatail = null;
    target.rlInstallmentDetail = null;
    target.tvConfirm = null;
    target.llTips = null;
    target.llBottom = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewRelyBack.setOnClickListener(null);
    viewRelyBack = null;
  }
}
