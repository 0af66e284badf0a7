/*
 * Binds GoldGetDialogFragment's three views and routes tv_detail and tv_confirm clicks to
 * onViewClicked. It keeps references to the two clickable views so unbind can detach their
 * listeners.
 */
package com.valdavel.dit.gold.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class GoldGetDialogFragment_ViewBinding implements Unbinder {
  private GoldGetDialogFragment target;

  /**
   * Held only so unbind can remove the listeners set in the constructor.
   */
  private View tvDetailView;
  private View tvConfirmView;

  @UiThread
  public GoldGetDialogFragment_ViewBinding(final GoldGetDialogFragment target, View source) {
    this.target = target;

    target.mTvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'mTvGoldNum'", TextView.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    target.mGoldAnimLayout = Utils.findRequiredViewAsType(source, R.id.gold_anim_layout, "field 'mGoldAnimLayout'", GoldAnimLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_detail, "method 'onViewClicked'");
    tvDetailView = view;
    // DebouncingOnClickListener passes a click to doClick only when no other debounced click is
    // being handled. The fragment's onViewClicked then applies ViewUtils.isFastDoubleClick as a
    // second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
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
    GoldGetDialogFragment target = this.target;
    // Guards against a second unbind, which would otherwise throw a NullPointerException on
    // tvDetailView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGoldNum = null;
    target.mTvDescribe = null;
    target.mGoldAnimLayout = null;

    // Clearing the listeners drops the anonymous classes' references to the fragment as well as
    // the field references.
    tvDetailView.setOnClickListener(null);
    tvDetailView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
