/*
 * Binds MbIndexFragment1 to its inflated view. The constructor finds the required card layout and
 * down control in source and wires the control's debounced click to onViewClicked; unbind later
 * clears both so the view no longer reaches the fragment.
 */
package com.valdavel.dit.membership.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;
import com.valdavel.dit.v2.widegts.HomeCardLayout;

public class MbIndexFragment1_ViewBinding implements Unbinder {
  private MbIndexFragment1 target;

  private View ivDownView;

  @UiThread
  public MbIndexFragment1_ViewBinding(final MbIndexFragment1 target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'layout'", HomeCardLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_down, "method 'onViewClicked'");
    ivDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MbIndexFragment1 target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    ivDownView.setOnClickListener(null);
    ivDownView = null;
  }
}
