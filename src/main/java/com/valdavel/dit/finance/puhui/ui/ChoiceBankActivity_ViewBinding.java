package com.valdavel.dit.finance.puhui.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valdavel.dit.R;

/** Binds ChoiceBankActivity's views and clicks by id (its ButterKnife 8 binder). */
public class ChoiceBankActivity_ViewBinding implements Unbinder {
  private ChoiceBankActivity target;

  private View viewRelyBack;

  public ChoiceBankActivity_ViewBinding(final ChoiceBankActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.rely_back, "method 'onClick'");
    viewRelyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChoiceBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    viewRelyBack.setOnClickListener(null);
    viewRelyBack = null;
  }
}
