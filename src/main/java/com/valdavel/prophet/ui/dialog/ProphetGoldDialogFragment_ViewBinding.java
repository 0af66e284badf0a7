/*
 * Binds the gold dialog's five views from its layout and resolves its three strings from the
 * resources of the layout's context. unbind clears only the view fields. The strings are read once
 * at bind time, so a later resource change shows only after the next bind.
 */
package com.valdavel.prophet.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.prophet.R;

public final class ProphetGoldDialogFragment_ViewBinding implements Unbinder {
  private ProphetGoldDialogFragment target;

  @UiThread
  public ProphetGoldDialogFragment_ViewBinding(ProphetGoldDialogFragment target, View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", TextView.class);
    target.mTextBottom = Utils.findRequiredViewAsType(source, R.id.text_bottom, "field 'mTextBottom'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);

    // The strings come from the context of the bound layout, so they follow that context's
    // configuration, such as its language.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mReceiveSuccess = res.getString(R.string.prophet_receive_success);
    target.mProphetSuccess = res.getString(R.string.prophet_success);
    target.mProphetFail = res.getString(R.string.prophet_fail);
  }

  @Override
  public void unbind() {
    ProphetGoldDialogFragment target = this.target;
    // The stored target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The three string fields are left set, since they hold no view.
    target.mTextTitle = null;
    target.mBtnClose = null;
    target.mTextContent = null;
    target.mTextBottom = null;
    target.mImg = null;
  }
}
