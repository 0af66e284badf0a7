package com.valdavel.dit.finance.puhui.auth;

import android.view.View;
import android.widget.FrameLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;

/** Binds SuperAuthAc's views and clicks by id (its ButterKnife 8 binder). */
public class SuperAuthAc_ViewBinding implements Unbinder {
  private SuperAuthAc target;

  public SuperAuthAc_ViewBinding(final SuperAuthAc target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopbarLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SuperAuthAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.container = null;
  }
}
