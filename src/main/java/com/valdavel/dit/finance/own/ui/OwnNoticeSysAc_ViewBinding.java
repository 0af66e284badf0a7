/*
 * ButterKnife binder that fills the activity's top bar, XRecyclerView and empty-data layout from a
 * root view, which is the window's decor view when none is given. Each lookup is required, so a
 * missing id or wrong view type fails the bind. unbind nulls the three fields, which is why the
 * activity's posted Runnables check xRecyclerView for null.
 */
package com.valdavel.dit.finance.own.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;

public class OwnNoticeSysAc_ViewBinding implements Unbinder {
  private OwnNoticeSysAc target;

  @UiThread
  public OwnNoticeSysAc_ViewBinding(OwnNoticeSysAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnNoticeSysAc_ViewBinding(OwnNoticeSysAc target, View source) {
    this.target = target;

    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", TopbarLayout.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    target.mLlNull = Utils.findRequiredViewAsType(source, R.id.ll_null_data, "field 'mLlNull'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnNoticeSysAc target = this.target;
    // A second unbind throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top = null;
    target.xRecyclerView = null;
    target.mLlNull = null;
  }
}
