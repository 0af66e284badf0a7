/*
 * Binds the views of MineFragment1's layout to the fragment's fields and sends clicks on five of
 * them to its onViewClicked method. The constructor looks up each required view by id inside the
 * given source view, casts it to the field's type and assigns it. For the clickable views it also
 * keeps the view in a field of its own. unbind reverses all of this: it clears every field it set
 * on the target, detaches the click listeners from the kept views and drops them, and it may be
 * called only once.
 */
package com.valdavel.dit.fragments.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.basiclibrary.widgets.RecyclerViewInScrollView;
import com.valdavel.dit.R;
import com.valdavel.dit.membership.widegts.MbInviteLayout;
import com.valdavel.dit.v2.widegts.ObserverScrollView;
import com.valdavel.dit.widegts.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

public class MineFragment1_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null and uses that to refuse a second
   * call.
   */
  private MineFragment1 target;

  /**
   * Kept only so unbind can remove the listener; the other View fields below serve the same
   * purpose for their views.
   */
  private View avatarView;

  private View membershipView;

  private View goldView;

  private View collectionView;

  private View unlockPrivilegeView;

  @UiThread
  public MineFragment1_ViewBinding(final MineFragment1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    avatarView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap reaches onViewClicked once; all five clickable views
    // share that single target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one step
    // and keeps no extra reference.
    target.mIvAnim = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'mIvAnim'", GifImageView.class);
    target.mTvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_cardNum, "field 'mTvCardNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_membership, "field 'mTvMembership' and method 'onViewClicked'");
    target.mTvMembership = Utils.castView(view, R.id.tv_membership, "field 'mTvMembership'", TextView.class);
    membershipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTvGold'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_gold, "field 'mLlGold' and method 'onViewClicked'");
    target.mLlGold = Utils.castView(view, R.id.ll_gold, "field 'mLlGold'", LinearLayout.class);
    goldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'mTvCollection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'mLlCollection' and method 'onViewClicked'");
    target.mLlCollection = Utils.castView(view, R.id.ll_collection, "field 'mLlCollection'", LinearLayout.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unlock_privilege, "field 'mLlUnlockPrivilege' and method 'onViewClicked'");
    target.mLlUnlockPrivilege = Utils.castView(view, R.id.ll_unlock_privilege, "field 'mLlUnlockPrivilege'", LinearLayout.class);
    unlockPrivilegeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerViewInScrollView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScrollView'", ObserverScrollView.class);
    target.ivMineBg = Utils.findRequiredViewAsType(source, R.id.iv_mine_bg, "field 'ivMineBg'", ImageView.class);
    target.tvRealNameMark = Utils.findRequiredViewAsType(source, R.id.tv_realName_mark, "field 'tvRealNameMark'", TextView.class);
    target.mTextCardNum = Utils.findRequiredViewAsType(source, R.id.text_card_num, "field 'mTextCardNum'", TextView.class);
    target.mBtnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'mBtnSwitch'", TextView.class);
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", ViewGroup.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.inviteLayout, "field 'inviteLayout'", MbInviteLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment1 target = this.target;
    // A second call reaches here with target already null from the first call and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to views of a layout that may already be torn
    // down.
    target.mIvAvatar = null;
    target.mIvAnim = null;
    target.mTvCardNum = null;
    target.mTvMembership = null;
    target.mTvGold = null;
    target.mLlGold = null;
    target.mTvCollection = null;
    target.mLlCollection = null;
    target.mLlUnlockPrivilege = null;
    target.mRecyclerView = null;
    target.mTvTitle = null;
    target.mScrollView = null;
    target.ivMineBg = null;
    target.tvRealNameMark = null;
    target.mTextCardNum = null;
    target.mBtnSwitch = null;
    target.mLayoutTop = null;
    target.inviteLayout = null;

    // The anonymous listeners hold the target, so removing them from the views breaks that
    // reference as well.
    avatarView.setOnClickListener(null);
    avatarView = null;
    membershipView.setOnClickListener(null);
    membershipView = null;
    goldView.setOnClickListener(null);
    goldView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    unlockPrivilegeView.setOnClickListener(null);
    unlockPrivilegeView = null;
  }
}
