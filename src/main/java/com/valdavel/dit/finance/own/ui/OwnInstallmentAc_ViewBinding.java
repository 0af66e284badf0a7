package com.valdavel.dit.finance.own.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valdavel.basiclibrary.widgets.RecyclerViewInScrollView;
import com.valdavel.dit.R;

/** Binds OwnInstallmentAc's views and clicks by id (its ButterKnife 8 binder). */
public class OwnInstallmentAc_ViewBinding implements Unbinder {
  private OwnInstallmentAc target;

  private View viewBtSubmit;

  private View viewIvBack;

  private View viewIvNotice;

  public OwnInstallmentAc_ViewBinding(final OwnInstallmentAc target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTotalprice = Utils.findRequiredViewAsType(source, R.id.tv_totalprice, "field 'mTvTotalprice'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerViewInScrollView.class);
    target.mTvRepayment = Utils.findRequiredViewAsType(source, R.id.tv_repayment, "field 'mTvRepayment'", TextView.class);
    target.mCbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'mCbProtocol'", CheckBox.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.bt_submit, "field 'mBtSubmit' and method 'onViewClicked'");
    target.mBtSubmit = Utils.castView(view, R.id.bt_submit, "field 'mBtSubmit'", Button.class);
    viewBtSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_notice, "method 'onViewClicked'");
    viewIvNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OwnInstallmentAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTotalprice = null;
    target.mRecyclerView = null;
    target.mTvRepayment = null;
    target.mCbProtocol = null;
    target.mLlRoot = null;
    target.mBtSubmit = null;
    viewBtSubmit.setOnClickListener(null);
    viewBtSubmit = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvNotice.setOnClickListener(null);
    viewIvNotice = null;
  }
}
