/*
 * Binds the activity's twelve views and four resource values. The constructor looks up each view
 * by id under the given root, or under the decor view for the one-argument form, then reads the
 * padding, the animation time and two strings from resources. unbind sets the view fields back to
 * null.
 */
package com.valdavel.prophet.ui.choose;

import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.framework.widgets.GuideLayout;
import com.valdavel.prophet.R;

public final class ProphetChooseActivity_ViewBinding implements Unbinder {
  private ProphetChooseActivity activity;

  @UiThread
  public ProphetChooseActivity_ViewBinding(ProphetChooseActivity target) {
    // The one-argument form searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProphetChooseActivity_ViewBinding(ProphetChooseActivity target, View source) {
    this.activity = target;

    // Each lookup throws if the id is absent or the view has the wrong class, so the layout must
    // declare all twelve views.
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    target.mLayoutChoose = Utils.findRequiredViewAsType(source, R.id.layout_choose, "field 'mLayoutChoose'", ViewGroup.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", TextView.class);
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", TextView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", NestedScrollView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
    target.mTextFreeGold = Utils.findRequiredViewAsType(source, R.id.text_free_gold, "field 'mTextFreeGold'", TextView.class);
    target.mBtnComfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnComfirm'", TextView.class);
    target.mGuideLayout = Utils.findRequiredViewAsType(source, R.id.guidelayout, "field 'mGuideLayout'", GuideLayout.class);
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", ViewGroup.class);

    Resources res = source.getContext().getResources();
    // These are the same values the @BindDimen, @BindInt and @BindString annotations name, read
    // through the root view's context.
    target.mNormalPadding = res.getDimensionPixelSize(R.dimen.prophet_normal_padding);
    target.mAniDuration = res.getInteger(android.R.integer.config_longAnimTime);
    target.mSupportView = res.getString(R.string.prophet_support_view);
    target.mBettingNumber = res.getString(R.string.prophet_betting_number);
  }

  @Override
  public void unbind() {
    ProphetChooseActivity target = this.activity;
    // The first unbind clears activity, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Only the view fields are cleared; mNormalPadding, mAniDuration and the two strings keep
    // their values.
    target.mTextTime = null;
    target.mBtnClose = null;
    target.mLayoutChoose = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mTextTitle = null;
    target.mScrollView = null;
    target.mLayoutContent = null;
    target.mTextFreeGold = null;
    target.mBtnComfirm = null;
    target.mGuideLayout = null;
    target.mLayoutTop = null;
  }
}
