/*
 * Binds the views of an InstallmentActivity layout to the activity's fields and sends clicks on
 * four of them to the activity's one onClick method. The constructor finds each view by id under a
 * root view, checks it against the declared widget type, and keeps its own reference to every
 * clickable view. unbind undoes all of this. It clears the activity's fields first and then
 * detaches the listeners through the kept references. It can run only once; after that the target
 * is null.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class InstallmentActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. It is set to null in unbind, and a null value here marks
   * the binding as already released.
   */
  private InstallmentActivity target;

  /**
   * Each clickable view is held here as well as in the activity, so unbind can remove its listener
   * after the activity fields are cleared.
   */
  private View viewRelyBack;

  private View viewTvConfirm;

  private View viewCtvProtocal;

  /**
   * tv_protocol has a click listener but no activity field, so this is its only reference.
   */
  private View viewTvProtocol;

  @UiThread
  public InstallmentActivity_ViewBinding(InstallmentActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstallmentActivity_ViewBinding(final InstallmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string names both
    // the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.rely_back, "field 'relyBack' and method 'onClick'");
    target.relyBack = Utils.castView(view, R.id.rely_back, "field 'relyBack'", RelativeLayout.class);
    viewRelyBack = view;
    // All four listeners forward to the same onClick, which must tell the views apart by their
    // ids.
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
    // Only the click is wired here; the view is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    viewTvProtocol = view;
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
    InstallmentActivity target = this.target;
    // A second unbind throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relyBack = null;
    target.llProduct = null;
    target.rvInstallmentCount = null;
    target.mRecyclerView = null;
    target.tvConfirm = null;
    target.activityInstallment = null;
    target.mTvOrderName = null;
    target.mTvOrderPrice = null;
    target.mCtvProtocal = null;
    target.mLlRepaymentHead = null;

    // Detaching the listeners drops their references to the activity held by the anonymous
    // classes.
    viewRelyBack.setOnClickListener(null);
    viewRelyBack = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewCtvProtocal.setOnClickListener(null);
    viewCtvProtocal = null;
    viewTvProtocol.setOnClickListener(null);
    viewTvProtocol = null;
  }
}
