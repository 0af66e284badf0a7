/*
 * Binds the title, tag, bottom text, status button and image of a single-image home row to a
 * SingleImageViewHolder, and unbinds them. Lookups run in the constructor against source. unbind
 * throws if called a second time and otherwise nulls the five fields.
 */
package com.valdavel.prophet.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.prophet.R;

public class HomeListAdapter$SingleImageViewHolder_ViewBinding implements Unbinder {
  private HomeListAdapter.SingleImageViewHolder target;

  @UiThread
  public HomeListAdapter$SingleImageViewHolder_ViewBinding(HomeListAdapter.SingleImageViewHolder target, View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextTag = Utils.findRequiredViewAsType(source, R.id.text_tag, "field 'mTextTag'", TextView.class);
    target.mTextBottom = Utils.findRequiredViewAsType(source, R.id.text_bottom, "field 'mTextBottom'", TextView.class);
    target.mBtnStatus = Utils.findRequiredViewAsType(source, R.id.btn_status, "field 'mBtnStatus'", TextView.class);
    // The image must be an ImageView; the lookup throws for any other class or a missing id.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListAdapter.SingleImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat call hit the exception above.
    this.target = null;

    target.mTextTitle = null;
    target.mTextTag = null;
    target.mTextBottom = null;
    target.mBtnStatus = null;
    target.mImg = null;
  }
}
