/*
 * Binds ProgressActivity's annotated view fields by id and gives the fl_back frame a debounced
 * click listener that calls onViewClicked. The one-argument constructor binds against the window's
 * decor view. unbind may run only once: it nulls every bound field and detaches the listener.
 */
package com.valdavel.photoalbum.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.photoalbum.R;

public class ProgressActivity_ViewBinding implements Unbinder {
  private ProgressActivity target;

  /**
   * Kept so unbind can remove the click listener attached in the constructor.
   */
  private View backView;

  @UiThread
  public ProgressActivity_ViewBinding(ProgressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgressActivity_ViewBinding(final ProgressActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type, naming the field in the
    // message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPager.class);
    target.mTvPause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'mTvPause'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvV0Tips = Utils.findRequiredViewAsType(source, R.id.v0_tips, "field 'mTvV0Tips'", TextView.class);
    // fl_back is found once as a plain View, then cast for the field and reused as the listener
    // target.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'mFlBackParent' and method 'onViewClicked'");
    target.mFlBackParent = Utils.castView(view, R.id.fl_back, "field 'mFlBackParent'", FrameLayout.class);
    backView = view;
    // DebouncingOnClickListener adds its own debounce on top of the ViewUtils.isFastClick check
    // inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTvPause = null;
    target.mIvBack = null;
    target.mTvV0Tips = null;
    target.mFlBackParent = null;

    // Removing the listener drops its reference to the activity before backView is released.
    backView.setOnClickListener(null);
    backView = null;
  }
}
