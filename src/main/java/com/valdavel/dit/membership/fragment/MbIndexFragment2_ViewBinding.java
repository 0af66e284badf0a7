package com.valdavel.dit.membership.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

/** Binds the picture and the three lines, and the iv_down click to onViewClicked. */
public class MbIndexFragment2_ViewBinding implements Unbinder {
  private MbIndexFragment2 target;

  private View ivDownView;

  @UiThread
  public MbIndexFragment2_ViewBinding(final MbIndexFragment2 target, View source) {
    this.target = target;

    View view;
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvText1 = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'tvText1'", TextView.class);
    target.tvText2 = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'tvText2'", TextView.class);
    target.tvText3 = Utils.findRequiredViewAsType(source, R.id.tv_text3, "field 'tvText3'", TextView.class);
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
    MbIndexFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvText1 = null;
    target.tvText2 = null;
    target.tvText3 = null;

    ivDownView.setOnClickListener(null);
    ivDownView = null;
  }
}
