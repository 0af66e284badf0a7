/*
 * Binds the views of an OwnBillDetailAc activity into its fields and attaches a debounced click
 * handler to the back control; unbind undoes all of it. The constructor must run on the UI thread
 * after the layout is inflated, because each required lookup throws when its id is missing or has
 * the wrong view type. Construction fills the fields, and unbind clears them and the listener;
 * unbind may be called only once.
 */
package com.valdavel.dit.finance.own.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.basiclibrary.widgets.RecyclerViewInScrollView;
import com.valdavel.dit.R;

public class OwnBillDetailAc_ViewBinding implements Unbinder {
  private OwnBillDetailAc target;

  /**
   * Kept only so unbind can detach the click listener from the same view it was set on.
   */
  private View llBackView;

  @UiThread
  public OwnBillDetailAc_ViewBinding(OwnBillDetailAc target) {
    // Uses the window's decor view as the lookup root, so the activity must already have called
    // setContentView or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnBillDetailAc_ViewBinding(final OwnBillDetailAc target, View source) {
    this.target = target;

    target.mTvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'mTvTopbarTitle'", TextView.class);
    target.mFlProtocol = Utils.findRequiredViewAsType(source, R.id.fl_protocol, "field 'mFlProtocol'", FrameLayout.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvRepayDate = Utils.findRequiredViewAsType(source, R.id.tv_repay_date, "field 'mTvRepayDate'", TextView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mLlEmptyDetail = Utils.findRequiredViewAsType(source, R.id.ll_empty_detail, "field 'mLlEmptyDetail'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerViewInScrollView.class);
    target.mRlEmptyList = Utils.findRequiredViewAsType(source, R.id.rl_empty_list, "field 'mRlEmptyList'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnBillDetailAc target = this.target;
    // A second unbind throws instead of clearing fields again; the target reference is nulled
    // first, which marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTopbarTitle = null;
    target.mFlProtocol = null;
    target.mTvMonth = null;
    target.mTvTotalNum = null;
    target.mTvRepayDate = null;
    target.mIvStatus = null;
    target.mLlEmptyDetail = null;
    target.mRecyclerView = null;
    target.mRlEmptyList = null;

    // Removing the listener releases the anonymous class's reference to the activity, so the view
    // no longer keeps it alive.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
