package com.valdavel.dit.finance.own.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valdavel.dit.R;

/** Binds OwnInstallmentTipDialog's views and clicks by id (its ButterKnife 8 binder). */
public class OwnInstallmentTipDialog_ViewBinding implements Unbinder {
  private OwnInstallmentTipDialog target;

  private View viewIvClose;

  public OwnInstallmentTipDialog_ViewBinding(final OwnInstallmentTipDialog target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OwnInstallmentTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
