/*
 * Fills each comment row holder's six views by id from its item view, and reads the normal padding
 * in pixels for the holder's enlarged touch areas. unbind clears the views and the stored target
 * and throws if called twice.
 */
package com.valdavel.prophet.ui.comment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.framework.widgets.CircleImageView;
import com.valdavel.prophet.R;

public class ProphetAllCommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private ProphetAllCommentAdapter.CommentViewHolder target;

  @UiThread
  public ProphetAllCommentAdapter$CommentViewHolder_ViewBinding(ProphetAllCommentAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required and type-checked, so a row layout missing one of these ids fails
    // when the holder is bound.
    target.mImgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'mImgAvator'", CircleImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
    target.mTextComment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'mTextComment'", TextView.class);
    target.mBtnGood = Utils.findRequiredViewAsType(source, R.id.btn_good, "field 'mBtnGood'", TextView.class);
    
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to whole pixels, the unit the holder passes to
    // expandTouchArea.
    target.mNormalPadding = res.getDimensionPixelSize(R.dimen.prophet_normal_padding);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProphetAllCommentAdapter.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAvator = null;
    target.mTextName = null;
    target.mTextTime = null;
    target.mBtnDelete = null;
    target.mTextComment = null;
    target.mBtnGood = null;
  }
}
