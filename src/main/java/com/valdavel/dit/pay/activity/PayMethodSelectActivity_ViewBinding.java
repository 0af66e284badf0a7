/*
 * Connects PayMethodSelectActivity's recycler view, top bar and root view fields to their views by
 * id, and sets them back to null on unbind.
 */
package com.valdavel.dit.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;

public class PayMethodSelectActivity_ViewBinding implements Unbinder {
  private PayMethodSelectActivity activity;

  @UiThread
  public PayMethodSelectActivity_ViewBinding(PayMethodSelectActivity target) {
    // The one-argument form looks the views up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayMethodSelectActivity_ViewBinding(PayMethodSelectActivity target, View source) {
    this.activity = target;

    // findRequiredViewAsType fails with this field description if the id is missing or has the
    // wrong type, so the layout must contain rv, topbar and root_view.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", TopbarLayout.class);
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PayMethodSelectActivity target = this.activity;
    // unbind may run only once, because activity is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mRecyclerView = null;
    target.mTopBar = null;
    target.mRootView = null;
  }
}
