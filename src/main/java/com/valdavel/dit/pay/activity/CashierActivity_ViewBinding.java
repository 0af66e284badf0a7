/*
 * Binds CashierActivity's view fields by looking up each layout ID in a source view and sends
 * clicks on the black-card row and the pay-method row to the activity's onClick. The constructor
 * must run on the UI thread after the activity's layout is in place, because every lookup is
 * required and fails at once if an ID is missing. unbind undoes the work by nulling each bound
 * field and detaching both click listeners. It may be called only once.
 */
package com.valdavel.dit.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.basiclibrary.widgets.RecyclerViewInScrollView;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.hotel.widget.CountDownLayout;

public class CashierActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CashierActivity target;

  /**
   * Holds the clicked row itself, so unbind can still remove its listener after the activity's
   * field has been set to null.
   */
  private View blackCardPayView;
  private View payMethodSelectView;

  @UiThread
  public CashierActivity_ViewBinding(CashierActivity target) {
    // Searching from the decor view covers the whole window, so this only works after the activity
    // has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashierActivity_ViewBinding(final CashierActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another class; the quoted
    // string names the field in that error message.
    target.mTopbarLayout = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbarLayout'", TopbarLayout.class);
    target.layCountDown = Utils.findRequiredViewAsType(source, R.id.lay_countDown, "field 'layCountDown'", CountDownLayout.class);
    target.tvPayConfirm = Utils.findRequiredViewAsType(source, R.id.tv_pay_confirm, "field 'tvPayConfirm'", TextView.class);
    target.mTvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'mTvTypeName'", TextView.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tvTip1'", TextView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    // A single lookup serves both the field and the click listener, so the error text names both.
    View view1 = Utils.findRequiredView(source, R.id.rl_black_card_pay, "field 'rlBlackCardPay' and method 'onClick'");
    target.rlBlackCardPay = Utils.castView(view1, R.id.rl_black_card_pay, "field 'rlBlackCardPay'", RelativeLayout.class);
    blackCardPayView = view1;
    // A debouncing listener ignores a rapid second tap, so one quick double tap calls
    // target.onClick only once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    // findRequiredView does no cast, so this field and mPaySelectView stay plain View.
    target.test = Utils.findRequiredView(source, R.id.test, "field 'test'");
    View view2 = Utils.findRequiredView(source, R.id.rl_pay_method_select, "field 'mPaySelectView' and method 'onClick'");
    target.mPaySelectView = view2;
    payMethodSelectView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBlackPayIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mBlackPayIcon'", ImageView.class);
    target.mTvPayTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_tips, "field 'mTvPayTips'", TextView.class);
    target.mTvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_pay_channel_name, "field 'mTvChannelName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerViewInScrollView.class);
    target.mViewHuijTips = Utils.findRequiredView(source, R.id.view_cashier_tips, "field 'mViewHuijTips'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CashierActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTopbarLayout = null;
    target.layCountDown = null;
    target.tvPayConfirm = null;
    target.mTvTypeName = null;
    target.tvTip1 = null;
    target.tvTip2 = null;
    target.rlBlackCardPay = null;
    target.rootView = null;
    target.test = null;
    target.mPaySelectView = null;
    target.mBlackPayIcon = null;
    target.mTvPayTips = null;
    target.mTvChannelName = null;
    target.mRecyclerView = null;
    target.mViewHuijTips = null;

    // The listeners are cleared through the saved references, because the matching activity fields
    // were nulled just above.
    blackCardPayView.setOnClickListener(null);
    blackCardPayView = null;
    payMethodSelectView.setOnClickListener(null);
    payMethodSelectView = null;
  }
}
