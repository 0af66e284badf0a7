/*
 * Connects MbSubIndexFragment's four view fields and its tv_mine click handler to views found
 * under a given root, and undoes all of it in unbind.
 */
package com.valdavel.dit.membership.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class MbSubIndexFragment_ViewBinding implements Unbinder {
  private MbSubIndexFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View tvMineView;

  @UiThread
  public MbSubIndexFragment_ViewBinding(final MbSubIndexFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is missing or the
    // view has the wrong type.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.relyTop = Utils.findRequiredViewAsType(source, R.id.relyTop, "field 'relyTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_mine, "method 'onViewClicked'");
    tvMineView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding to onViewClicked.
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
    MbSubIndexFragment target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;
    target.top = null;
    target.ivBg = null;
    target.relyTop = null;

    // Removing the listener drops the reference to the fragment held by the click callback.
    tvMineView.setOnClickListener(null);
    tvMineView = null;
  }
}
