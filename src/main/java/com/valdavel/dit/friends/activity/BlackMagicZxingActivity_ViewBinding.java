/*
 * Binds BlackMagicZxingActivity's views, its save and cancel click handlers and its QR size
 * dimension. The one-argument constructor searches from the window's decor view. The two-argument
 * constructor finds each required view by id, assigns the fields and sends clicks on both buttons
 * to onViewClick. unbind clears the fields and listeners and throws if called a second time.
 */
package com.valdavel.dit.friends.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public final class BlackMagicZxingActivity_ViewBinding implements Unbinder {
  private BlackMagicZxingActivity target;

  private View saveButtonView;

  private View cancelButtonView;

  @UiThread
  public BlackMagicZxingActivity_ViewBinding(BlackMagicZxingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlackMagicZxingActivity_ViewBinding(final BlackMagicZxingActivity target, View source) {
    this.target = target;

    View view;
    target.mImgZxing = Utils.findRequiredViewAsType(source, R.id.img_zxing, "field 'mImgZxing'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClick'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", TextView.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mImgFloor = Utils.findRequiredViewAsType(source, R.id.img_floor, "field 'mImgFloor'", ImageView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", ViewGroup.class);
    // Cancel has no field on the activity; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to whole pixels, so mZxingSize is already set
    // by the time initData builds the code.
    target.mZxingSize = res.getDimensionPixelSize(R.dimen.friends_idol_show_zxing_size);
  }

  @Override
  public void unbind() {
    BlackMagicZxingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgZxing = null;
    target.mBtnSave = null;
    target.mImgFloor = null;
    target.mLayoutContent = null;

    // The kept button views are the only way left to reach the listeners once the target's fields
    // are null.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
