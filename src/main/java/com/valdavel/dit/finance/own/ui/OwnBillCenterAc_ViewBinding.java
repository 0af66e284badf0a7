package com.valdavel.dit.finance.own.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.flyco.tablayout.SlidingTabLayout;
import com.valdavel.dit.R;

/** Binds OwnBillCenterAc's views and clicks by id (its ButterKnife 8 binder). */
public class OwnBillCenterAc_ViewBinding implements Unbinder {
  private OwnBillCenterAc target;

  private View viewRlBack;

  public OwnBillCenterAc_ViewBinding(final OwnBillCenterAc target, View source) {
    this.target = target;

    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", SlidingTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    View view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OwnBillCenterAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTitle = null;
    target.mVp = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
  }
}
