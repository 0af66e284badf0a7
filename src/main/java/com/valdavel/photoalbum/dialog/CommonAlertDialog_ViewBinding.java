/*
 * Assigns the dialog's six text views by id from a root view and clears them again on unbind. The
 * one-argument constructor uses the dialog window's decor view as that root. unbind clears target
 * first, so a second call throws instead of clearing twice.
 */
package com.valdavel.photoalbum.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.photoalbum.R;

public class CommonAlertDialog_ViewBinding implements Unbinder {
  private CommonAlertDialog target;

  @UiThread
  public CommonAlertDialog_ViewBinding(CommonAlertDialog target) {
    // Calls getWindow() directly, so the dialog must already have a window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonAlertDialog_ViewBinding(CommonAlertDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type stops binding with an error
    // naming the quoted field.
    target.txwTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'txwTitle'", TextView.class);
    target.txwDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'txwDesc'", TextView.class);
    target.txwTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'txwTips'", TextView.class);
    target.txwCheckTips = Utils.findRequiredViewAsType(source, R.id.tv_check_tips, "field 'txwCheckTips'", TextView.class);
    target.txwNegative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'txwNegative'", TextView.class);
    target.txwPositive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'txwPositive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonAlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txwTitle = null;
    target.txwDesc = null;
    target.txwTips = null;
    target.txwCheckTips = null;
    target.txwNegative = null;
    target.txwPositive = null;
  }
}
