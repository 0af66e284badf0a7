/*
 * Binds GoldSerialListActivity's list and empty-state views under the given root, and makes the
 * banner tip view call onViewClicked. Both lookups and the click target are required, so a missing
 * id throws when binding. unbind nulls the two fields, removes the click listener and clears the
 * target. Calling it a second time throws IllegalStateException.
 */
package com.valdavel.dit.gold.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class GoldSerialListActivity_ViewBinding implements Unbinder {
  private GoldSerialListActivity target;

  private View viewBannerTip;

  @UiThread
  public GoldSerialListActivity_ViewBinding(GoldSerialListActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldSerialListActivity_ViewBinding(final GoldSerialListActivity target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'mRv'", XRecyclerView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_expand_fee_detail, "field 'mLlEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_banner_tip, "method 'onViewClicked'");
    viewBannerTip = view;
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
    GoldSerialListActivity target = this.target;
    // The target is cleared before its fields, so a second call is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mLlEmpty = null;

    viewBannerTip.setOnClickListener(null);
    viewBannerTip = null;
  }
}
