package com.valdavel.dit.finance.puhui.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valdavel.dit.R;

/** Binds AuthIdCardSampleFragment's views and clicks by id (its ButterKnife 8 binder). */
public class AuthIdCardSampleFragment_ViewBinding implements Unbinder {
  private AuthIdCardSampleFragment target;

  private View viewIvClose;

  public AuthIdCardSampleFragment_ViewBinding(final AuthIdCardSampleFragment target, View source) {
    this.target = target;

    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthIdCardSampleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.ivPhoto = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
