/*
 * Binds the repayment-detail activity's views into its fields by id and forwards clicks on the
 * back area and the protocol label to its onClick, each through a debouncing listener. unbind
 * reverses all of this and may be called only once.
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

public class OwnRepaymentDetailAc_ViewBinding implements Unbinder {
  private OwnRepaymentDetailAc target;

  /**
   * Kept, like tvProtocolView, so unbind can remove the click listener set on it.
   */
  private View relyBackView;

  private View tvProtocolView;

  @UiThread
  public OwnRepaymentDetailAc_ViewBinding(OwnRepaymentDetailAc target) {
    // Without an explicit source, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnRepaymentDetailAc_ViewBinding(final OwnRepaymentDetailAc target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming this field if the layout lacks the id or the view has a
    // different type.
    target.ivChatBack = Utils.findRequiredViewAsType(source, R.id.iv_chat_back, "field 'ivChatBack'", ImageView.class);
    // The back view is looked up once and serves as both the relyBack field and the click target.
    view = Utils.findRequiredView(source, R.id.rely_back, "field 'relyBack' and method 'onClick'");
    target.relyBack = Utils.castView(view, R.id.rely_back, "field 'relyBack'", RelativeLayout.class);
    relyBackView = view;
    // DebouncingOnClickListener ignores further clicks until the previous one has been handled on
    // the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onClick'");
    target.tvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnRepaymentDetailAc target = this.target;
    // Clearing target first makes a second unbind throw instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChatBack = null;
    target.relyBack = null;
    target.tvTitle = null;
    target.titleBar = null;
    target.tvProtocol = null;
    target.rv = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    relyBackView.setOnClickListener(null);
    relyBackView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
  }
}
