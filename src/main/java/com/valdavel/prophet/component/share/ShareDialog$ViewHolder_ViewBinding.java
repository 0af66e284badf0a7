/*
 * Binds the share item's text and image views into a ShareDialog.ViewHolder by id and clears them
 * again on unbind. The constructor looks up btn_share and img in the given view and assigns both
 * fields; unbind drops its target first, so a second call throws IllegalStateException.
 */
package com.valdavel.prophet.component.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.prophet.R;

public class ShareDialog$ViewHolder_ViewBinding implements Unbinder {
  private ShareDialog.ViewHolder target;

  @UiThread
  public ShareDialog$ViewHolder_ViewBinding(ShareDialog.ViewHolder target, View source) {
    this.target = target;

    target.mBtnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mBtnShare'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnShare = null;
    target.mImg = null;
  }
}
