/*
 * Implements ButterKnife's Unbinder for InstallmentActivity1. The constructor finds each required
 * view under a root view, casts it into the activity's matching field, and for the five clickable
 * ids attaches a DebouncingOnClickListener that forwards to the activity's onClick. unbind
 * reverses this by nulling the activity's fields and detaching the listeners, and it may run only
 * once.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class InstallmentActivity1_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then uses it to detect a second call.
     */
    private InstallmentActivity1 target;

    /**
     * Kept so unbind can detach listeners, including on tv_protocol and rl_repayment, which have
     * no field in the activity.
     */
    private View viewRelyBack;
    private View viewTvConfirm;
    private View viewCtvProtocal;
    private View viewTvProtocol;
    private View viewRlRepayment;

    @UiThread
    public InstallmentActivity1_ViewBinding(InstallmentActivity1 target) {
        // Uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InstallmentActivity1_ViewBinding(final InstallmentActivity1 target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method in that error. castView then checks the view's type.
        view = Utils.findRequiredView(source, R.id.rely_back, "field 'relyBack' and method 'onClick'");
        target.relyBack = Utils.castView(view, R.id.rely_back, "field 'relyBack'", RelativeLayout.class);
        viewRelyBack = view;
        // Each click passes through ButterKnife's debouncing filter before reaching onClick, where
        // isFastClick adds a second guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
        target.rvInstallmentCount = Utils.findRequiredViewAsType(source, R.id.rv_installment_count, "field 'rvInstallmentCount'", RecyclerView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_installment_deatail, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewTvConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.activityInstallment = Utils.findRequiredViewAsType(source, R.id.activity_installment, "field 'activityInstallment'", RelativeLayout.class);
        target.mTvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'mTvOrderName'", TextView.class);
        target.mTvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'mTvOrderPrice'", TextView.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ctv_protocal, "field 'mCtvProtocal' and method 'onClick'");
        target.mCtvProtocal = Utils.castView(view, R.id.ctv_protocal, "field 'mCtvProtocal'", CheckedTextView.class);
        viewCtvProtocal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLlRepaymentHead = Utils.findRequiredViewAsType(source, R.id.ll_repayment_head, "field 'mLlRepaymentHead'", LinearLayout.class);
        // These two ids are bound only for clicks; no activity field receives them.
        view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
        viewTvProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_repayment, "method 'onClick'");
        viewRlRepayment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        InstallmentActivity1 target = this.target;
        // A second unbind throws instead of touching already-cleared references.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind fails at the guard above.
        this.target = null;

        target.relyBack = null;
        target.llProduct = null;
        target.rvInstallmentCount = null;
        target.mRecyclerView = null;
        target.tvConfirm = null;
        target.activityInstallment = null;
        target.mTvOrderName = null;
        target.mTvOrderPrice = null;
        target.mIvArrow = null;
        target.mCtvProtocal = null;
        target.mLlRepaymentHead = null;

        // Removing the listeners drops their references to the activity held by views that may
        // outlive it.
        viewRelyBack.setOnClickListener(null);
        viewRelyBack = null;
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
        viewCtvProtocal.setOnClickListener(null);
        viewCtvProtocal = null;
        viewTvProtocol.setOnClickListener(null);
        viewTvProtocol = null;
        viewRlRepayment.setOnClickListener(null);
        viewRlRepayment = null;

    }
}
