/*
 * Binds BootPageActivity's views for ButterKnife. The constructor looks up each id under the
 * source view and casts it into the matching @BindView field. For bt_start_up, tv_desc and fl_back
 * it also attaches a debounced click listener that calls onViewClicked. unbind clears those fields
 * and listeners, and it may run only once.
 */
package com.valdavel.photoalbum.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.SwitchButton;

public class BootPageActivity_ViewBinding implements Unbinder {
  private BootPageActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  private View startUpView;

  private View agreementView;

  private View backParentView;

  @UiThread
  public BootPageActivity_ViewBinding(BootPageActivity target) {
    // Uses the window's decor view as the search root, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BootPageActivity_ViewBinding(final BootPageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.bt_start_up, "field 'mBtnStartUp' and method 'onViewClicked'");
    target.mBtnStartUp = Utils.castView(view, R.id.bt_start_up, "field 'mBtnStartUp'", Button.class);
    startUpView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled on the
    // main loop, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSbAutoBackUp = Utils.findRequiredViewAsType(source, R.id.sb_auto_back_up, "field 'mSbAutoBackUp'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.tv_desc, "field 'mTvAgreement' and method 'onViewClicked'");
    target.mTvAgreement = Utils.castView(view, R.id.tv_desc, "field 'mTvAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back is bound as a field only; no click listener is attached to it here.
    target.mTVBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mTVBack'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mRlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRlAd'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'mFlBackParent' and method 'onViewClicked'");
    target.mFlBackParent = Utils.castView(view, R.id.fl_back, "field 'mFlBackParent'", FrameLayout.class);
    backParentView = view;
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
    BootPageActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnStartUp = null;
    target.mSbAutoBackUp = null;
    target.mTvAgreement = null;
    target.mTVBack = null;
    target.mTvTotalNum = null;
    target.mRlAd = null;
    target.mFlBackParent = null;

    startUpView.setOnClickListener(null);
    startUpView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    backParentView.setOnClickListener(null);
    backParentView = null;
  }
}
