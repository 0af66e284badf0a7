/*
 * Wires up the detail screen's views for ButterKnife. A constructor looks up each layout id under
 * a root view, checks its type and stores it in the matching field of the activity, and unbind
 * later clears those same fields. The activity holds no view references of its own until a
 * constructor has run, so those fields must not be used before binding or after unbind. The stored
 * target is the only state, and it also tells unbind whether it has already run.
 */
package com.valdavel.prophet.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.framework.widgets.AppToolbar;
import com.valdavel.framework.widgets.ProportionImageView;
import com.valdavel.prophet.R;

import im.delight.android.webview.AdvancedWebView;

public class ProphetDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set in the constructor and set to null by unbind, so
   * null here means the bindings are cleared.
   */
  private ProphetDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below must appear somewhere in
   * the activity's whole window hierarchy. Call this only after the activity's content view has
   * been set, or the lookups find nothing.
   */
  @UiThread
  public ProphetDetailActivity_ViewBinding(ProphetDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException naming the field when the id is missing under source
   * or the view is not of the requested class. A layout change that drops or retypes one of these
   * ids therefore fails here, at bind time, rather than later in the activity.
   */
  @UiThread
  public ProphetDetailActivity_ViewBinding(ProphetDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", AppToolbar.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", ProportionImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
    target.mLayoutProphet = Utils.findRequiredViewAsType(source, R.id.layout_prophet, "field 'mLayoutProphet'", ViewGroup.class);
    target.mTextAnnounceAnswer = Utils.findRequiredViewAsType(source, R.id.text_announce_answer, "field 'mTextAnnounceAnswer'", TextView.class);
    target.mTextProphetTitle = Utils.findRequiredViewAsType(source, R.id.text_prophet_title, "field 'mTextProphetTitle'", TextView.class);
    // The three avatar image views are bound one field per id, so a layout with more or fewer
    // avatars needs matching fields and lines in both the constructor and unbind.
    target.mImgAvator1 = Utils.findRequiredViewAsType(source, R.id.img_avator1, "field 'mImgAvator1'", ImageView.class);
    target.mImgAvator2 = Utils.findRequiredViewAsType(source, R.id.img_avator2, "field 'mImgAvator2'", ImageView.class);
    target.mImgAvator3 = Utils.findRequiredViewAsType(source, R.id.img_avator3, "field 'mImgAvator3'", ImageView.class);
    target.mTextJoinCount = Utils.findRequiredViewAsType(source, R.id.text_join_count, "field 'mTextJoinCount'", TextView.class);
    target.mBtnProphet = Utils.findRequiredViewAsType(source, R.id.btn_prophet, "field 'mBtnProphet'", TextView.class);
    target.mBtnBottomProphet = Utils.findRequiredViewAsType(source, R.id.btn__bottom_prophet, "field 'mBtnBottomProphet'", TextView.class);
    target.mTextComment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'mTextComment'", TextView.class);
    target.mTextLike = Utils.findRequiredViewAsType(source, R.id.text_like, "field 'mTextLike'", TextView.class);
    target.mBtnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'mBtnComment'", ImageView.class);
    target.mBtnLike = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'mBtnLike'", ImageView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", ViewGroup.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", ViewGroup.class);
    // The requested class is ScrollView, so the view at this id must be a ScrollView or a subclass
    // of it to pass the type check.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mNestedScrollView'", ScrollView.class);
    target.mLayoutResult = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'mLayoutResult'", ViewGroup.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", TextView.class);
    target.mTextMoney = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'mTextMoney'", TextView.class);
    target.mTextOdds = Utils.findRequiredViewAsType(source, R.id.text_odds, "field 'mTextOdds'", TextView.class);
    target.mTextWin = Utils.findRequiredViewAsType(source, R.id.text_win, "field 'mTextWin'", TextView.class);
    target.mLayoutChoose = Utils.findRequiredViewAsType(source, R.id.layout_choose, "field 'mLayoutChoose'", ViewGroup.class);
    target.mLayoutLeft = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'mLayoutLeft'", ViewGroup.class);
    target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", ViewGroup.class);
    // Unlike the other lookups, this one requests no class, so any View type at this id is
    // accepted and only its absence throws.
    target.mImgSelectBg = Utils.findRequiredView(source, R.id.img_select_bg, "field 'mImgSelectBg'");
    target.mTextLeft = Utils.findRequiredViewAsType(source, R.id.text_left, "field 'mTextLeft'", TextView.class);
    target.mTextRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'mTextRight'", TextView.class);
    target.mBtnDoubt = Utils.findRequiredViewAsType(source, R.id.btn_doubt, "field 'mBtnDoubt'", TextView.class);
    target.mImgLeftSelectTag = Utils.findRequiredViewAsType(source, R.id.img_left_select_tag, "field 'mImgLeftSelectTag'", ImageView.class);
    target.mImgRightSelectTag = Utils.findRequiredViewAsType(source, R.id.img_right_select_tag, "field 'mImgRightSelectTag'", ImageView.class);
    // The layout entry must use this library web view class, since a plain WebView is not a
    // subclass of it and would fail the type check.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", AdvancedWebView.class);
  }

  /**
   * Marked CallSuper, so any subclass that overrides unbind must call this version to have these
   * fields cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProphetDetailActivity target = this.target;
    // A second call throws instead of passing silently, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fields below be cleared while this instance already records that it
    // is unbound.
    this.target = null;

    // Every field set in the constructor is set back to null here, in the same order. A field
    // added to one list must be added to the other, or the activity keeps a view reference after
    // unbinding.
    target.mToolbar = null;
    target.mImgHead = null;
    target.mTextTitle = null;
    target.mTextTime = null;
    target.mLayoutProphet = null;
    target.mTextAnnounceAnswer = null;
    target.mTextProphetTitle = null;
    target.mImgAvator1 = null;
    target.mImgAvator2 = null;
    target.mImgAvator3 = null;
    target.mTextJoinCount = null;
    target.mBtnProphet = null;
    target.mBtnBottomProphet = null;
    target.mTextComment = null;
    target.mTextLike = null;
    target.mBtnComment = null;
    target.mBtnLike = null;
    target.mLayoutContent = null;
    target.mLayoutBottom = null;
    target.mNestedScrollView = null;
    target.mLayoutResult = null;
    target.mTextView = null;
    target.mTextMoney = null;
    target.mTextOdds = null;
    target.mTextWin = null;
    target.mLayoutChoose = null;
    target.mLayoutLeft = null;
    target.mLayoutRight = null;
    target.mImgSelectBg = null;
    target.mTextLeft = null;
    target.mTextRight = null;
    target.mBtnDoubt = null;
    target.mImgLeftSelectTag = null;
    target.mImgRightSelectTag = null;
    target.mWebView = null;
  }
}
