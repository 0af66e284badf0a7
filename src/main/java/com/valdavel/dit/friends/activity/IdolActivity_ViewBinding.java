/*
 * Binds IdolActivity's annotated fields to views in its layout and sends the start and invite
 * clicks to IdolActivity.onClick through debouncing listeners. The views must already be inflated
 * when a constructor runs, since each lookup is required. unbind then clears every field and
 * listener, and a second call throws.
 */
package com.valdavel.dit.friends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;

public class IdolActivity_ViewBinding implements Unbinder {
  private IdolActivity target;

  /**
   * Both click views are kept so unbind can detach their listeners.
   */
  private View viewStartFriend;
  private View viewIdolInvite;

  @UiThread
  public IdolActivity_ViewBinding(IdolActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdolActivity_ViewBinding(final IdolActivity target, View source) {
    this.target = target;

    View view;
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.friends_tl_topbar, "field 'mTopbar'", TopbarLayout.class);
    // The start view backs both a field and a click handler, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_start_friend, "field 'mTvStartFriends' and method 'onClick'");
    target.mTvStartFriends = Utils.castView(view, R.id.tv_start_friend, "field 'mTvStartFriends'", TextView.class);
    viewStartFriend = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // released, on top of the isFastClick check in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.friend_fl_idol_show, "field 'mFrameLayout'", FrameLayout.class);
    target.mViewProcess = Utils.findRequiredView(source, R.id.view_process, "field 'mViewProcess'");
    target.mTvProcess = Utils.findRequiredViewAsType(source, R.id.tv_idol_process, "field 'mTvProcess'", TextView.class);
    target.mTvDesContent = Utils.findRequiredViewAsType(source, R.id.tv_des_content, "field 'mTvDesContent'", TextView.class);
    target.mTvCompleteContent = Utils.findRequiredViewAsType(source, R.id.tv_comptele_content, "field 'mTvCompleteContent'", TextView.class);
    target.mTvRewardContent = Utils.findRequiredViewAsType(source, R.id.tv_reward_content, "field 'mTvRewardContent'", TextView.class);
    target.mIvIdolHead = Utils.findRequiredViewAsType(source, R.id.iv_idol_head_bg, "field 'mIvIdolHead'", ImageView.class);
    // The invite view has only a click binding and no field.
    view = Utils.findRequiredView(source, R.id.iv_idol_invite, "method 'onClick'");
    viewIdolInvite = view;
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
    IdolActivity target = this.target;
    // Because target is nulled just below, a second call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mTvStartFriends = null;
    target.mFrameLayout = null;
    target.mViewProcess = null;
    target.mTvProcess = null;
    target.mTvDesContent = null;
    target.mTvCompleteContent = null;
    target.mTvRewardContent = null;
    target.mIvIdolHead = null;

    // Removing the listeners drops their references to the activity after unbinding.
    viewStartFriend.setOnClickListener(null);
    viewStartFriend = null;
    viewIdolInvite.setOnClickListener(null);
    viewIdolInvite = null;
  }
}
