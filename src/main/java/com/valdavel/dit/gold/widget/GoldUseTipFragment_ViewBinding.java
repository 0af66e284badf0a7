/*
 * Binds the confirm view of GoldUseTipFragment by id, so a click, debounced by ButterKnife, calls
 * the fragment's onViewClicked. No fields are assigned, so unbind only has to remove that
 * listener, and unbind throws if it is repeated.
 */
package com.valdavel.dit.gold.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class GoldUseTipFragment_ViewBinding implements Unbinder {
  private GoldUseTipFragment target;

  private View tvConfirmView;

  @UiThread
  public GoldUseTipFragment_ViewBinding(final GoldUseTipFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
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
    GoldUseTipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listener drops its reference to the fragment along with the view.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
