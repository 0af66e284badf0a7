/*
 * Binds OwnBankCardActivity's views by id and routes its back and confirm views to the activity's
 * single onClick, then undoes all of it in unbind. Every lookup is a required one, so the layout
 * must already be set, or ButterKnife throws for the missing view. The binder keeps the two
 * clickable views so unbind can remove their listeners after clearing the activity's fields.
 */
package com.valdavel.dit.finance.own.ui;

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

public class OwnBankCardActivity_ViewBinding implements Unbinder {
  private OwnBankCardActivity target;

  private View relyBackView;

  private View tvConfirmView;

  @UiThread
  public OwnBankCardActivity_ViewBinding(OwnBankCardActivity target) {
    // Uses the window's decor view as the root, so each id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnBankCardActivity_ViewBinding(final OwnBankCardActivity target, View source) {
    this.target = target;

    target.ivChatBack = Utils.findRequiredViewAsType(source, R.id.iv_chat_back, "field 'ivChatBack'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rely_back, "field 'relyBack' and method 'onClick'");
    target.relyBack = Utils.castView(view, R.id.rely_back, "field 'relyBack'", RelativeLayout.class);
    relyBackView = view;
    // DebouncingOnClickListener drops a click that follows right after another, then forwards to
    // onClick, which tells the two views apart by id.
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
    OwnBankCardActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChatBack = null;
    target.relyBack = null;
    target.tvTitle = null;
    target.titleBar = null;
    target.rv = null;
    target.tvConfirm = null;
    target.activityBankCard = null;

    // Removing the listeners means the views no longer hold the activity once bindings are
    // cleared.
    relyBackView.setOnClickListener(null);
    relyBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
