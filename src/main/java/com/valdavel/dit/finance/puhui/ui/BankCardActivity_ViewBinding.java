/*
 * Butter Knife binder for BankCardActivity. The constructor looks up each required view inside the
 * source view and stores it in the activity's fields. It also gives the back and confirm views
 * debounced click listeners that call the activity's onClick. unbind reverses all of this: it
 * clears the fields and both listeners, and it may run only once.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class BankCardActivity_ViewBinding implements Unbinder {
  private BankCardActivity target;

  private View relyBackView;

  private View tvConfirmView;

  @UiThread
  public BankCardActivity_ViewBinding(BankCardActivity target) {
    // Using the window's decor view lets the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardActivity_ViewBinding(final BankCardActivity target, View source) {
    this.target = target;

    View view;
    target.ivChatBack = Utils.findRequiredViewAsType(source, R.id.iv_chat_back, "field 'ivChatBack'", ImageView.class);
    // Fetched first as a plain View because it needs both the typed field and a click listener. It
    // is kept in relyBackView so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.rely_back, "field 'relyBack' and method 'onClick'");
    target.relyBack = Utils.castView(view, R.id.rely_back, "field 'relyBack'", RelativeLayout.class);
    relyBackView = view;
    // DebouncingOnClickListener ignores clicks that come too close to a previous one. Both buttons
    // go to the same onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityBankCard = Utils.findRequiredViewAsType(source, R.id.activity_bank_card, "field 'activityBankCard'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails here with an exception rather
    // than acting on an activity it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChatBack = null;
    target.relyBack = null;
    target.tvTitle = null;
    target.titleBar = null;
    target.rv = null;
    target.tvConfirm = null;
    target.activityBankCard = null;

    // Removing the listeners drops their references back to the activity.
    relyBackView.setOnClickListener(null);
    relyBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
