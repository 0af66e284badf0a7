/*
 * Connects a RepaymentActivity to the views in its layout. The constructor looks up each required
 * view by resource id, casts it and stores it in the activity's fields. It also routes clicks on
 * the back container to the activity's onClick through a debouncing listener. unbind reverses this
 * by nulling the same fields and detaching that listener, and it may run only once per instance,
 * because a second call throws.
 */
package com.valdavel.dit.finance.puhui.ui;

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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class RepaymentActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, which is how a repeated unbind is detected.
   */
  private RepaymentActivity target;

  /**
   * Held apart from target.relyBack so that unbind can still reach the view to remove its
   * listener.
   */
  private View viewRelyBack;

  @UiThread
  public RepaymentActivity_ViewBinding(RepaymentActivity target) {
    // Looks up views under the window's decor view, so every id must exist somewhere in the
    // activity's view tree; a missing or wrongly typed view makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepaymentActivity_ViewBinding(final RepaymentActivity target, View source) {
    this.target = target;

    View view;
    target.ivChatBack = Utils.findRequiredViewAsType(source, R.id.iv_chat_back, "field 'ivChatBack'", ImageView.class);
    // The description names both the field and the handler, so a failed lookup reports which
    // binding needed this id.
    view = Utils.findRequiredView(source, R.id.rely_back, "field 'relyBack' and method 'onClick'");
    target.relyBack = Utils.castView(view, R.id.rely_back, "field 'relyBack'", RelativeLayout.class);
    viewRelyBack = view;
    // DebouncingOnClickListener forwards taps to doClick and drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.llNullData = Utils.findRequiredViewAsType(source, R.id.ll_null_data, "field 'llNullData'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", XRecyclerView.class);
    target.activityRepayment = Utils.findRequiredViewAsType(source, R.id.activity_repayment, "field 'activityRepayment'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChatBack = null;
    target.relyBack = null;
    target.tvTitle = null;
    target.titleBar = null;
    target.llNullData = null;
    target.rv = null;
    target.activityRepayment = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps the activity reachable.
    viewRelyBack.setOnClickListener(null);
    viewRelyBack = null;
  }
}
