/*
 * Connects IdolZxingtivity's annotated view fields to the views in its layout, and clears them
 * again. The one-argument constructor searches the activity's decor view. The two-argument
 * constructor looks up each id under the given root and casts it to the field's type. unbind nulls
 * the target reference and all eight fields, and it may run only once per binding.
 */
package com.valdavel.dit.friends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valdavel.dit.R;

public class IdolZxingtivity_ViewBinding implements Unbinder {
  private IdolZxingtivity target;

  @UiThread
  public IdolZxingtivity_ViewBinding(IdolZxingtivity target) {
    // Searching the decor view means the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdolZxingtivity_ViewBinding(IdolZxingtivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name in its message if the id is missing or the view
    // has another type.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mTvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'mTvCancle'", TextView.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.iv_user_name, "field 'mTvUsername'", TextView.class);
    target.mIvZxing = Utils.findRequiredViewAsType(source, R.id.iv_zxing, "field 'mIvZxing'", ImageView.class);
    target.mRlSaveCover = Utils.findRequiredViewAsType(source, R.id.rl_save_cover, "field 'mRlSaveCover'", RelativeLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.riv_head_pic, "field 'mIvHead'", RoundedImageView.class);
    target.mRlDes = Utils.findRequiredViewAsType(source, R.id.rl_des, "field 'mRlDes'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdolZxingtivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvSave = null;
    target.mTvCancle = null;
    target.mTvUsername = null;
    target.mIvZxing = null;
    target.mRlSaveCover = null;
    target.mIvHead = null;
    target.mRlDes = null;
  }
}
