/*
 * ButterKnife binding that fills GoldSignLayout's view fields by id and sends clicks on the sign
 * row and the submit button to onViewClicked. Each lookup is a required one, so a layout missing
 * one of these ids fails while binding, with the field name in the message, instead of leaving a
 * null. The two clickable views are kept so that unbind can detach their listeners. unbind also
 * nulls the target's fields and throws if it is called a second time.
 */
package com.valdavel.dit.gold.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.basiclibrary.widgets.RecyclerViewInScrollView;
import com.valdavel.dit.R;

public class GoldSignLayout_ViewBinding implements Unbinder {
  private GoldSignLayout target;

  private View llSignView;
  private View tvSubmitView;

  @UiThread
  public GoldSignLayout_ViewBinding(GoldSignLayout target) {
    // The single-argument form searches the target itself, which works because GoldSignLayout
    // inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public GoldSignLayout_ViewBinding(final GoldSignLayout target, View source) {
    this.target = target;

    target.mTvSignTitle = Utils.findRequiredViewAsType(source, R.id.tv_sign_title, "field 'mTvSignTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_sign, "field 'mLlSign' and method 'onViewClicked'");
    target.mLlSign = Utils.castView(view, R.id.ll_sign, "field 'mLlSign'", RelativeLayout.class);
    llSignView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another in quick
    // succession, before onViewClicked runs its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSignDesc = Utils.findRequiredViewAsType(source, R.id.tv_sign_desc, "field 'mTvSignDesc'", TextView.class);
    target.mRvSign = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'mRvSign'", RecyclerViewInScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mRlSubmit = Utils.findRequiredViewAsType(source, R.id.rl_submit, "field 'mRlSubmit'", RelativeLayout.class);
    target.mViewPoint = Utils.findRequiredView(source, R.id.view_point, "field 'mViewPoint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldSignLayout target = this.target;
    // A null target marks a finished unbind, so a repeated call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSignTitle = null;
    target.mLlSign = null;
    target.mTvSignDesc = null;
    target.mRvSign = null;
    target.mTvSubmit = null;
    target.mIvArrow = null;
    target.mRlSubmit = null;
    target.mViewPoint = null;

    llSignView.setOnClickListener(null);
    llSignView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
