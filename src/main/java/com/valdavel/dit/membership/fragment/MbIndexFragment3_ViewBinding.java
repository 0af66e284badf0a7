/*
 * Connects MbIndexFragment3 to its view. It assigns the required tvMark text view, gives both
 * buttons debounced listeners that forward the clicked view to the fragment's single
 * onViewClicked, and keeps each button so unbind can detach it.
 */
package com.valdavel.dit.membership.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class MbIndexFragment3_ViewBinding implements Unbinder {
  private MbIndexFragment3 target;

  private View tvBtn1View;

  private View tvBtn2View;

  @UiThread
  public MbIndexFragment3_ViewBinding(final MbIndexFragment3 target, View source) {
    this.target = target;

    View view;
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn1, "method 'onViewClicked'");
    tvBtn1View = view;
    // Passing p0 lets the shared handler tell the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn2, "method 'onViewClicked'");
    tvBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MbIndexFragment3 target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMark = null;

    // Each stored button has its listener removed so neither keeps the fragment reachable after
    // unbinding.
    tvBtn1View.setOnClickListener(null);
    tvBtn1View = null;
    tvBtn2View.setOnClickListener(null);
    tvBtn2View = null;
  }
}
