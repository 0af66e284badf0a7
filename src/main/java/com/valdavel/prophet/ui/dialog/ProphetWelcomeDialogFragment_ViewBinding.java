/*
 * Finds the welcome dialog's close button in its layout and stores it in the fragment; unbind
 * clears it again.
 */
package com.valdavel.prophet.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.prophet.R;

public final class ProphetWelcomeDialogFragment_ViewBinding implements Unbinder {
  private ProphetWelcomeDialogFragment target;

  @UiThread
  public ProphetWelcomeDialogFragment_ViewBinding(ProphetWelcomeDialogFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout has no btn_close or it is not an ImageView.
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProphetWelcomeDialogFragment target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
  }
}
