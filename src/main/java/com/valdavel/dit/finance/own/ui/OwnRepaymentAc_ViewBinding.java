/*
 * ButterKnife binder for the repayment screen. It looks up each required view by id in a root
 * view, which is the window's decor view by default, and stores it in the activity's fields. It
 * also wires the rely_back view's click to the activity's onClick. A missing id or a view of the
 * wrong type fails the bind. unbind clears every field, removes the click listener, and throws if
 * it is called twice.
 */
package com.valdavel.dit.finance.own.ui;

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

public class OwnRepaymentAc_ViewBinding implements Unbinder {
  private OwnRepaymentAc target;

  /**
   * Kept so that unbind can detach the click listener from this same view after the activity's
   * fields are cleared.
   */
  private View relyBackView;

  @UiThread
  public OwnRepaymentAc_ViewBinding(OwnRepaymentAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnRepaymentAc_ViewBinding(final OwnRepaymentAc target, View source) {
    this.target = target;

    target.ivChatBack = Utils.findRequiredViewAsType(source, R.id.iv_chat_back, "field 'ivChatBack'", ImageView.class);
    // Looked up without a type first because one view serves both the relyBack field and the click
    // binding; castView then checks that it is a RelativeLayout.
    View view = Utils.findRequiredView(source, R.id.rely_back, "field 'relyBack' and method 'onClick'");
    target.relyBack = Utils.castView(view, R.id.rely_back, "field 'relyBack'", RelativeLayout.class);
    relyBackView = view;
    // The debouncing listener passes one click through and ignores clicks that come before it
    // re-enables itself, so a quick double tap calls onClick, and finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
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
    OwnRepaymentAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChatBack = null;
    target.relyBack = null;
    target.tvTitle = null;
    target.titleBar = null;
    target.llNullData = null;
    target.rv = null;
    target.activityRepayment = null;

    // The listener is removed before the reference is dropped, so the view no longer holds a
    // callback into the activity.
    relyBackView.setOnClickListener(null);
    relyBackView = null;
  }
}
