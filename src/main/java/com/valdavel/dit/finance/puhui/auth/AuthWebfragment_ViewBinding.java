/*
 * Binds AuthWebfragment's webLayout field to the view with id webLayout inside a given root view,
 * and clears that field again on unbind.
 */
package com.valdavel.dit.finance.puhui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.dit.R;
import com.valdavel.dit.widegts.WebViewRelayout;

public class AuthWebfragment_ViewBinding implements Unbinder {
  private AuthWebfragment target;

  @UiThread
  public AuthWebfragment_ViewBinding(AuthWebfragment target, View source) {
    this.target = target;

    target.webLayout = Utils.findRequiredViewAsType(source, R.id.webLayout, "field 'webLayout'", WebViewRelayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthWebfragment target = this.target;
    // Unbinding works once; a second call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webLayout = null;
  }
}
