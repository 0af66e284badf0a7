/*
 * Finds the required views of a QdFenqiActivity inside a root view, stores them in the activity's
 * fields, and sends clicks on the rl_coupon row and the tv_pay_confirm view to the activity's
 * onViewClick. The constructor runs every lookup at once, and each one throws when the id is
 * missing or the view has the wrong type. unbind undoes this work exactly once by clearing every
 * field it set and removing both listeners.
 */
package com.valdavel.dit.finance.creditnum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;

public class QdFenqiActivity_ViewBinding implements Unbinder {
  /**
   * Target whose fields get filled; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private QdFenqiActivity activity;

  /**
   * Kept apart from activity.rl_coupon because unbind nulls that field before it removes this
   * view's listener.
   */
  private View rlCouponView;

  /**
   * The confirm view has no activity field, so this reference is the only handle unbind has on it.
   */
  private View payConfirmView;

  @UiThread
  public QdFenqiActivity_ViewBinding(QdFenqiActivity activity) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public QdFenqiActivity_ViewBinding(final QdFenqiActivity activity, View source) {
    this.activity = activity;

    activity.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopbarLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    activity.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    activity.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    activity.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", TextView.class);
    activity.tvTotalLxi = Utils.findRequiredViewAsType(source, R.id.tv_total_lixi, "field 'tvTotalLxi'", TextView.class);
    activity.tvJianmLxi = Utils.findRequiredViewAsType(source, R.id.tv_jianm_lixi, "field 'tvJianmLxi'", TextView.class);
    activity.tvTotalCost = Utils.findRequiredViewAsType(source, R.id.tv_total_cost, "field 'tvTotalCost'", TextView.class);
    activity.tvRepayAmount = Utils.findRequiredViewAsType(source, R.id.tv_repay_amount, "field 'tvRepayAmount'", TextView.class);
    activity.tv_coupon_desc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'tv_coupon_desc'", TextView.class);
    activity.tv_coupon_money = Utils.findRequiredViewAsType(source, R.id.tv_coupon_money, "field 'tv_coupon_money'", TextView.class);
    activity.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    View view;
    // This one view is both a field and a click source, so it is looked up once, cast to
    // RelativeLayout, and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_coupon, "field 'rl_coupon' and method 'onViewClick'");
    activity.rl_coupon = Utils.castView(view, R.id.rl_coupon, "field 'rl_coupon'", RelativeLayout.class);
    rlCouponView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread re-enables
    // clicks, so a quick double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClick(p0);
      }
    });
    activity.planView = Utils.findRequiredView(source, R.id.ll_plan, "field 'planView'");
    activity.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    activity.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // The confirm view is only a click source and gets no field; both listeners pass the clicked
    // view itself to the same onViewClick.
    view = Utils.findRequiredView(source, R.id.tv_pay_confirm, "method 'onViewClick'");
    payConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QdFenqiActivity activity = this.activity;
    // The field is nulled right below, so a second call throws here instead of touching fields
    // that are already cleared.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.topBar = null;
    activity.recyclerView = null;
    activity.rvDetail = null;
    activity.tvOrderName = null;
    activity.tvOrderAmount = null;
    activity.tvTotalLxi = null;
    activity.tvJianmLxi = null;
    activity.tvTotalCost = null;
    activity.tvRepayAmount = null;
    activity.tv_coupon_desc = null;
    activity.tv_coupon_money = null;
    activity.tv_tip = null;
    activity.rl_coupon = null;
    activity.planView = null;
    activity.rootView = null;
    activity.view = null;

    // Removing the listeners drops the anonymous objects that reference the activity.
    rlCouponView.setOnClickListener(null);
    rlCouponView = null;
    payConfirmView.setOnClickListener(null);
    payConfirmView = null;
  }
}
