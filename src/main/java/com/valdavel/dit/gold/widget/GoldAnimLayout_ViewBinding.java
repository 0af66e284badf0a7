/*
 * View binding for GoldAnimLayout that fills its two ImageView fields from the view tree and
 * clears them again. It has the same shape as ButterKnife's generated bindings: the constructor
 * looks up required views, and unbind nulls them.
 */
package com.valdavel.dit.gold.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class GoldAnimLayout_ViewBinding implements Unbinder {
  private GoldAnimLayout target;

  @UiThread
  public GoldAnimLayout_ViewBinding(GoldAnimLayout target) {
    // Uses the layout itself as the root in which to look up views, which is how
    // ButterKnife.bind(this) in GoldAnimLayout.init resolves.
    this(target, target);
  }

  @UiThread
  public GoldAnimLayout_ViewBinding(GoldAnimLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType fails rather than returning null if the id is absent or has another
    // type. The quoted string names the field in that error.
    target.mIvGoldBg = Utils.findRequiredViewAsType(source, R.id.iv_gold_bg, "field 'mIvGoldBg'", ImageView.class);
    target.mIvGold = Utils.findRequiredViewAsType(source, R.id.iv_gold, "field 'mIvGold'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldAnimLayout target = this.target;
    // A second unbind throws instead of being ignored, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGoldBg = null;
    target.mIvGold = null;
  }
}
