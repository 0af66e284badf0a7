package com.valdavel.dit.finance.puhui.ui;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

/** Binds FinanceMsgActivity's views and clicks by id (its ButterKnife 8 binder). */
public class FinanceMsgActivity_ViewBinding implements Unbinder {
  private FinanceMsgActivity target;

  private View viewRelyBack;

  public FinanceMsgActivity_ViewBinding(final FinanceMsgActivity target, View source) {
    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.rely_back, "method 'onClick'");
    viewRelyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FinanceMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;
    viewRelyBack.setOnClickListener(null);
    viewRelyBack = null;
  }
}
