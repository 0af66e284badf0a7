/*
 * Binds and releases the four views of one gradient row: the constructor looks up each view by id
 * inside the inflated row and stores it on the holder, and unbind sets them back to null.
 */
package com.valdavel.prophet.ui.choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.prophet.R;

public class ProphetChooseActivity$ResourceViewHolder_ViewBinding implements Unbinder {
  private ProphetChooseActivity.ResourceViewHolder target;

  @UiThread
  public ProphetChooseActivity$ResourceViewHolder_ViewBinding(ProphetChooseActivity.ResourceViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if an id is missing or its view has the wrong
    // class, so the row layout must contain all four views.
    target.mImgGold = Utils.findRequiredViewAsType(source, R.id.img_gold, "field 'mImgGold'", ImageView.class);
    target.mTextNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'mTextNumber'", TextView.class);
    target.mTextNotGold = Utils.findRequiredViewAsType(source, R.id.text_not_gold, "field 'mTextNotGold'", TextView.class);
    target.mImgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'mImgSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProphetChooseActivity.ResourceViewHolder target = this.target;
    // The first unbind clears target, so a second call throws here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGold = null;
    target.mTextNumber = null;
    target.mTextNotGold = null;
    target.mImgSelect = null;
  }
}
