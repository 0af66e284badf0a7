/*
 * Binds MbSimpleIndexFragment's required viewPager from the inflated view and nulls it on unbind;
 * a second unbind throws because target has already been cleared.
 */
package com.valdavel.dit.membership.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.dit.R;
import com.valdavel.dit.membership.widegts.VerticalViewPager;

public class MbSimpleIndexFragment_ViewBinding implements Unbinder {
  private MbSimpleIndexFragment target;

  @UiThread
  public MbSimpleIndexFragment_ViewBinding(MbSimpleIndexFragment target, View source) {
    this.target = target;

    // Throws, naming field 'viewPager', if the layout lacks that id or the view there is not a
    // VerticalViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MbSimpleIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
