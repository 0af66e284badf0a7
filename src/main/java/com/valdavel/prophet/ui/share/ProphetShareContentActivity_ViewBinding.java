/*
 * Looks up each widget of the share screen by resource id and stores it in the matching field of
 * the activity, then sets those fields back to null when unbound. The single-argument constructor
 * searches the window's decor view, and the two-argument one searches whatever view is passed, so
 * the layout must already be in place before either runs. Construction and unbind share the target
 * reference, so unbind works once per binding.
 */
package com.valdavel.prophet.ui.share;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.prophet.R;

public final class ProphetShareContentActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound until unbind runs; a null value marks the binding as already
   * cleared.
   */
  private ProphetShareContentActivity target;

  @UiThread
  public ProphetShareContentActivity_ViewBinding(ProphetShareContentActivity target) {
    // Using the decor view lets the lookups reach every view in the window, so setContentView must
    // have been called before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProphetShareContentActivity_ViewBinding(ProphetShareContentActivity target, View source) {
    // The target is kept before the lookups so unbind can later reach the same activity whose
    // fields were filled.
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view is not of the given
    // class, and the quoted field name appears in that error; one missing view stops the binding
    // part way through.
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    target.mLayoutChoose = Utils.findRequiredViewAsType(source, R.id.layout_choose, "field 'mLayoutChoose'", ViewGroup.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", TextView.class);
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", TextView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", TextView.class);
    target.mTextTag = Utils.findRequiredViewAsType(source, R.id.text_tag, "field 'mTextTag'", TextView.class);
    target.mImgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'mImgAvator'", ImageView.class);
    target.mImgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'mImgCode'", ImageView.class);
    target.mTextMsg = Utils.findRequiredViewAsType(source, R.id.text_msg, "field 'mTextMsg'", TextView.class);
    target.mTextBottom = Utils.findRequiredViewAsType(source, R.id.text_bottom, "field 'mTextBottom'", TextView.class);
    target.mBtnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mBtnShare'", TextView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", ViewGroup.class);
    target.mLayoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'mLayoutShare'", ViewGroup.class);
    // The scroll view must be the support NestedScrollView class, not a plain ScrollView, or this
    // lookup fails.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", NestedScrollView.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", ViewGroup.class);
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", ViewGroup.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", ViewGroup.class);
    target.mLayoutLeft = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'mLayoutLeft'", ViewGroup.class);
    target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", ViewGroup.class);
    target.mTextSupportLeft = Utils.findRequiredViewAsType(source, R.id.text_support_left, "field 'mTextSupportLeft'", TextView.class);
    target.mTextSupportRight = Utils.findRequiredViewAsType(source, R.id.text_support_right, "field 'mTextSupportRight'", TextView.class);
    // The last lookup; if all lookups succeed, every annotated field of the activity now points at
    // a live view.
    target.mImgAppLogo = Utils.findRequiredViewAsType(source, R.id.img_app_logo, "field 'mImgAppLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProphetShareContentActivity target = this.target;
    // A second unbind on the same object reaches this line with a null target and fails instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so this binding no longer holds the activity even
    // if the loop below were to stop early.
    this.target = null;

    // Nulling every view field drops the activity's references to its views; any code touching
    // these fields after unbind sees null.
    target.mBtnClose = null;
    target.mLayoutChoose = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mTextTitle = null;
    target.mTextName = null;
    target.mTextStatus = null;
    target.mTextTag = null;
    target.mImgAvator = null;
    target.mImgCode = null;
    target.mTextMsg = null;
    target.mTextBottom = null;
    target.mBtnShare = null;
    target.mLayoutBottom = null;
    target.mLayoutShare = null;
    target.mScrollView = null;
    target.mLayoutRoot = null;
    target.mLayoutTop = null;
    target.mLayoutContent = null;
    target.mLayoutLeft = null;
    target.mLayoutRight = null;
    target.mTextSupportLeft = null;
    target.mTextSupportRight = null;
    target.mImgAppLogo = null;
  }
}
