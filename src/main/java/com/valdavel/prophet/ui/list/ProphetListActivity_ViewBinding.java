/*
 * Binds ProphetListActivity's toolbar and view pager fields by id, taking them from the window's
 * decor view when no root view is given, and clears them in unbind. findRequiredViewAsType fails
 * if either view is missing or has the wrong type. The first unbind nulls the stored activity, so
 * a second unbind throws IllegalStateException.
 */
package com.valdavel.prophet.ui.list;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.framework.widgets.AppToolbar;
import com.valdavel.prophet.R;

public final class ProphetListActivity_ViewBinding implements Unbinder {
  private ProphetListActivity activity;

  @UiThread
  public ProphetListActivity_ViewBinding(ProphetListActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ProphetListActivity_ViewBinding(ProphetListActivity activity, View source) {
    this.activity = activity;

    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", AppToolbar.class);
    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ProphetListActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mToolbar = null;
    target.mViewPager = null;
  }
}
