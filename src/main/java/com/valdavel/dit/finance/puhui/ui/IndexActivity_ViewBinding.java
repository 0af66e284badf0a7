package com.valdavel.dit.finance.puhui.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valdavel.dit.R;

/** Binds IndexActivity's views and clicks by id (its ButterKnife 8 binder). */
public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  private View viewIvMsg;

  private View viewRelyBack;

  public IndexActivity_ViewBinding(final IndexActivity target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.mRedRound = Utils.findRequiredViewAsType(source, R.id.view_red_round, "field 'mRedRound'", View.class);
    View view = Utils.findRequiredView(source, R.id.iv_msg, "field 'mIvMsg' and method 'onClick'");
    target.mIvMsg = Utils.castView(view, R.id.iv_msg, "field 'mIvMsg'", ImageView.class);
    viewIvMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rely_back, "method 'onClick'");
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
    IndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
    target.mRedRound = null;
    target.mIvMsg = null;
    viewIvMsg.setOnClickListener(null);
    viewIvMsg = null;
    viewRelyBack.setOnClickListener(null);
    viewRelyBack = null;
  }
}
