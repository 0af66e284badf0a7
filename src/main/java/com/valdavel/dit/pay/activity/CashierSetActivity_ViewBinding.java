/*
 * Binds CashierSetActivity's seek bar, switch icon, two price labels and top bar from a source
 * view, and sends switch taps to the activity's onClick. unbind nulls those fields and detaches
 * the switch listener, and it throws if called a second time.
 */
package com.valdavel.dit.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;

public class CashierSetActivity_ViewBinding implements Unbinder {
  private CashierSetActivity target;

  /**
   * Holds the switch view so unbind can remove its listener after target.mIvSwitch has been
   * nulled.
   */
  private View switchView;

  @UiThread
  public CashierSetActivity_ViewBinding(CashierSetActivity target) {
    // The decor view is searched, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashierSetActivity_ViewBinding(final CashierSetActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the ID is absent or has the wrong
    // class.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    View view1 = Utils.findRequiredView(source, R.id.iv_switch, "field 'mIvSwitch' and method 'onClick'");
    target.mIvSwitch = Utils.castView(view1, R.id.iv_switch, "field 'mIvSwitch'", ImageView.class);
    switchView = view1;
    // The debouncing listener lets only the first tap of a quick double tap reach onClick.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSetPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
    target.tvSetPriceWithUnit = Utils.findRequiredViewAsType(source, R.id.tv_set_price_with_unit, "field 'tvSetPriceWithUnit'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashierSetActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind call fail with IllegalStateException.
    this.target = null;

    target.mSeekBar = null;
    target.mIvSwitch = null;
    target.tvSetPrice = null;
    target.tvSetPriceWithUnit = null;
    target.topBar = null;

    switchView.setOnClickListener(null);
    switchView = null;
  }
}
