/*
 * Connects a CommonPreviewListActivity's view fields to views found under a source view, and sends
 * clicks on three of those views to its onViewClicked. The constructor looks up each view by id
 * and casts it to the field's type, then stores the clickable views locally. unbind reverses all
 * of this: it nulls the activity's fields and detaches the three click listeners. It must be
 * called at most once per binding.
 */
package com.valdavel.photoalbum.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.photoalbum.R;

public class CommonPreviewListActivity_ViewBinding implements Unbinder {
  private CommonPreviewListActivity target;

  /**
   * Kept only so unbind can remove the click listener that was set on this view.
   */
  private View viewCancel;

  private View viewSelectAll;

  private View viewBackParent;

  @UiThread
  public CommonPreviewListActivity_ViewBinding(CommonPreviewListActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonPreviewListActivity_ViewBinding(final CommonPreviewListActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error that is raised when the id is absent or
    // the view has a different type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mRlStateSelectTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_state_select_title_bar, "field 'mRlStateSelectTitleBar'", RelativeLayout.class);
    target.mIvCloseBtn = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCloseBtn'", ImageView.class);
    // The view is found first and cast second because the same view is needed for both the field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'mTvSelectAll' and method 'onViewClicked'");
    target.mTvSelectAll = Utils.castView(view, R.id.tv_all, "field 'mTvSelectAll'", TextView.class);
    viewSelectAll = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so rapid double taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_title, "field 'mTvSelectCount'", TextView.class);
    target.mFlBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'mFlBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_cancel, "field 'mFlCancelParent' and method 'onViewClicked'");
    target.mFlCancelParent = Utils.castView(view, R.id.fl_cancel, "field 'mFlCancelParent'", FrameLayout.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_back_parent, "field 'mFlBackParent' and method 'onViewClicked'");
    target.mFlBackParent = Utils.castView(view, R.id.fl_back_parent, "field 'mFlBackParent'", FrameLayout.class);
    viewBackParent = view;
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
    CommonPreviewListActivity target = this.target;
    // Because target is cleared on the first call, a second call fails here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRlStateSelectTitleBar = null;
    target.mIvCloseBtn = null;
    target.mTvSelectAll = null;
    target.mTvSelectCount = null;
    target.mFlBack = null;
    target.mFlCancelParent = null;
    target.mFlBackParent = null;

    // Removing the listeners drops the anonymous classes' reference to the old activity, so the
    // views no longer keep it alive.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewBackParent.setOnClickListener(null);
    viewBackParent = null;
  }
}
