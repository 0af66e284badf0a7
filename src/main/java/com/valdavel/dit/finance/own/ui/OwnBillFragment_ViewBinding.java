/*
 * Binds OwnBillFragment's views from the given root view into its fields and routes clicks on the
 * protocol link and the month row to the fragment's onViewClicked. The clicked view is passed
 * along so the fragment can branch on its id. Only a two-argument constructor exists, so the
 * caller supplies the inflated fragment layout as the source. unbind nulls every field, detaches
 * both listeners, and throws if it is called a second time.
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

public class OwnBillFragment_ViewBinding implements Unbinder {
  private OwnBillFragment target;

  /**
   * Held only so unbind can remove the listener from the protocol link.
   */
  private View protocolView;

  /**
   * Held only so unbind can remove the listener from the month row.
   */
  private View monthView;

  @UiThread
  public OwnBillFragment_ViewBinding(final OwnBillFragment target, View source) {
    this.target = target;

    target.mFlProtocol = Utils.findRequiredViewAsType(source, R.id.fl_protocol, "field 'mFlProtocol'", FrameLayout.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvRepayDate = Utils.findRequiredViewAsType(source, R.id.tv_repay_date, "field 'mTvRepayDate'", TextView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mLlEmptyDetail = Utils.findRequiredViewAsType(source, R.id.ll_empty_detail, "field 'mLlEmptyDetail'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerViewInScrollView.class);
    target.mRlEmptyList = Utils.findRequiredViewAsType(source, R.id.rl_empty_list, "field 'mRlEmptyList'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view. The fragment switches on its id, which lets both listeners share
        // one method.
        target.onViewClicked(p0);
      }
    });
    // The local variable is reused here; the previous view is already stored in protocolView.
    view = Utils.findRequiredView(source, R.id.rl_month, "method 'onViewClicked'");
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnBillFragment target = this.target;
    // A repeated unbind throws. The target is cleared first, so the binding can be used only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlProtocol = null;
    target.mTvDate = null;
    target.mTvMonth = null;
    target.mTvTotalNum = null;
    target.mTvRepayDate = null;
    target.mIvStatus = null;
    target.mLlEmptyDetail = null;
    target.mRecyclerView = null;
    target.mRlEmptyList = null;

    // Both anonymous listeners hold the fragment, so detaching them releases that reference held
    // by the views.
    protocolView.setOnClickListener(null);
    protocolView = null;
    monthView.setOnClickListener(null);
    monthView = null;
  }
}
