/*
 * Connects GoldCenterActivity's annotated fields to views found under a root view and routes
 * clicks on four views to onViewClicked. unbind undoes all of this. Each lookup is required, so a
 * missing id throws at bind time with a message naming the field or method. The clickable views
 * are also kept in this object's own fields, so unbind can still detach their listeners after it
 * has nulled the activity's fields.
 */
package com.valdavel.dit.gold.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;
import com.valdavel.dit.gold.widget.GoldAnimLayout;
import com.valdavel.dit.gold.widget.GoldSignLayout;

public class GoldCenterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared.
   */
  private GoldCenterActivity target;

  private View viewGoldAnimLayout;

  private View viewIvScore;

  private View viewBannerTip;

  private View viewSave;

  @UiThread
  public GoldCenterActivity_ViewBinding(GoldCenterActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldCenterActivity_ViewBinding(final GoldCenterActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so it is looked up once, then cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.gold_anim_layout, "field 'mGoldAnimLayout' and method 'onViewClicked'");
    target.mGoldAnimLayout = Utils.castView(view, R.id.gold_anim_layout, "field 'mGoldAnimLayout'", GoldAnimLayout.class);
    viewGoldAnimLayout = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_size, "field 'mTvTotalNum'", TextView.class);
    target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'mRvHistory'", RecyclerView.class);
    target.mRvTips = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'mRvTips'", RecyclerView.class);
    target.mTvEmptyHistory = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'mTvEmptyHistory'", TextView.class);
    target.mIvGoldM = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'mIvGoldM'", ImageView.class);
    target.mLlBehind = Utils.findRequiredViewAsType(source, R.id.ll_bind_card_layout, "field 'mLlBehind'", LinearLayout.class);
    target.mLlAbove = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'mLlAbove'", LinearLayout.class);
    target.mGoldSignLayout = Utils.findRequiredViewAsType(source, R.id.gold_sign_layout_m, "field 'mGoldSignLayout'", GoldSignLayout.class);
    // Kept as a plain View with no cast, because the activity only toggles its visibility.
    target.lineScore = Utils.findRequiredView(source, R.id.linear, "field 'lineScore'");
    view = Utils.findRequiredView(source, R.id.iv_search_delete, "field 'ivScore' and method 'onViewClicked'");
    target.ivScore = Utils.castView(view, R.id.iv_search_delete, "field 'ivScore'", ImageView.class);
    viewIvScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The banner tip and save views get listeners but no field. Only their ids matter, for the
    // switch in onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_banner_tip, "method 'onViewClicked'");
    viewBannerTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldCenterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoldAnimLayout = null;
    target.mTvTotalNum = null;
    target.mRvHistory = null;
    target.mRvTips = null;
    target.mTvEmptyHistory = null;
    target.mIvGoldM = null;
    target.mLlBehind = null;
    target.mLlAbove = null;
    target.mGoldSignLayout = null;
    target.lineScore = null;
    target.ivScore = null;

    // Clearing the listeners removes the views' references to the activity through the click
    // handlers.
    viewGoldAnimLayout.setOnClickListener(null);
    viewGoldAnimLayout = null;
    viewIvScore.setOnClickListener(null);
    viewIvScore = null;
    viewBannerTip.setOnClickListener(null);
    viewBannerTip = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
