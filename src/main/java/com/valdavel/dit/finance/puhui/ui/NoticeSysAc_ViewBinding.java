/*
 * Binds the top bar and the notice list of a NoticeSysAc to its fields by id. The search uses
 * either the window's decor view or a given root, and each lookup throws if the id is missing or
 * has the wrong type. unbind clears both fields and throws if called a second time.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;

public class NoticeSysAc_ViewBinding implements Unbinder {
  private NoticeSysAc target;

  @UiThread
  public NoticeSysAc_ViewBinding(NoticeSysAc target) {
    // Searches the decor view, so the content view must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeSysAc_ViewBinding(NoticeSysAc target, View source) {
    this.target = target;

    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", TopbarLayout.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeSysAc target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top = null;
    target.xRecyclerView = null;
  }
}
