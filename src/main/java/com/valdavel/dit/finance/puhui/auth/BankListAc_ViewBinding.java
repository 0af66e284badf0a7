/*
 * Binds BankListAc's topBar and xRecyclerView fields to views found by id, and nulls both on
 * unbind.
 */
package com.valdavel.dit.finance.puhui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;

public class BankListAc_ViewBinding implements Unbinder {
  private BankListAc target;

  @UiThread
  public BankListAc_ViewBinding(BankListAc target) {
    // Uses the window's decor view as the search root, so it only finds the views after
    // setContentView has inflated auth_bank.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankListAc_ViewBinding(BankListAc target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source, so both views must exist in
    // the layout.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopbarLayout.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankListAc target = this.target;
    // Single use: a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.xRecyclerView = null;
  }
}
