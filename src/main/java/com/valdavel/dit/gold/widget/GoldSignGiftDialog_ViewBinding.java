package com.valdavel.dit.gold.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

/**
 * Binds the sign-in gift dialog's views and routes clicks on iv_dissmiss, tv_submit and
 * gold_anim_layout to onViewClicked (the first commit has no binder for it).
 */
public class GoldSignGiftDialog_ViewBinding implements Unbinder {
  private GoldSignGiftDialog target;
  private View[] clickViews;

  @UiThread
  public GoldSignGiftDialog_ViewBinding(final GoldSignGiftDialog target, View source) {
    this.target = target;

    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMultiply = Utils.findRequiredViewAsType(source, R.id.tv_multiply, "field 'mTvMultiply'", TextView.class);
    target.mTvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTvGold'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'mTvGift'", TextView.class);
    target.mRlGift = Utils.findRequiredViewAsType(source, R.id.rl_gift, "field 'mRlGift'", RelativeLayout.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    target.mGoldAnimLayout = Utils.findRequiredViewAsType(source, R.id.gold_anim_layout, "field 'mGoldAnimLayout'", GoldAnimLayout.class);
    target.mTvGiftGold = Utils.findRequiredViewAsType(source, R.id.tv_gift_gold, "field 'mTvGiftGold'", TextView.class);
    clickViews = new View[]{Utils.findRequiredView(source, R.id.iv_dissmiss, "method 'onViewClicked'"),
        target.mTvSubmit, target.mGoldAnimLayout};
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldSignGiftDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    target.mRlContent = null;
    target.mTvTitle = null;
    target.mTvMultiply = null;
    target.mTvGold = null;
    target.mTvDesc = null;
    target.mTvGift = null;
    target.mRlGift = null;
    target.mTvSubmit = null;
    target.mGoldAnimLayout = null;
    target.mTvGiftGold = null;
  }
}
