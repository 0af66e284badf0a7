package com.valdavel.dit.finance.own.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valdavel.dit.R;

/** Binds OwnChoiceBankActivity's views and clicks by id (its ButterKnife 8 binder). */
public class OwnChoiceBankActivity_ViewBinding implements Unbinder {
  private OwnChoiceBankActivity target;

  private View viewClose;

  public OwnChoiceBankActivity_ViewBinding(final OwnChoiceBankActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OwnChoiceBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
