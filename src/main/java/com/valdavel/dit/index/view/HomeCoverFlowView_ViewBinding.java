/*
 * Fills six view fields of a HomeCoverFlowView from a source view and sets them back to null on
 * unbind. ButterKnife.bind in the HomeCoverFlowView constructor runs this constructor, so the
 * fields are ready before the adapter is built.
 */
package com.valdavel.dit.index.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.basiclibrary.widgets.coverflow.CoverFlowView;
import com.valdavel.dit.R;

public class HomeCoverFlowView_ViewBinding implements Unbinder {
  private HomeCoverFlowView target;

  @UiThread
  public HomeCoverFlowView_ViewBinding(HomeCoverFlowView target, View source) {
    this.target = target;

    // The cover flow is checked only against the raw CoverFlowView class, so its adapter type
    // parameter is not verified at run time.
    target.mCoverFlowView = Utils.findRequiredViewAsType(source, R.id.coverflow, "field 'mCoverFlowView'", CoverFlowView.class);
    target.tvTitleTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips1, "field 'tvTitleTips1'", TextView.class);
    target.tvTitleTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips2, "field 'tvTitleTips2'", TextView.class);
    target.tvPrivilegeTips1 = Utils.findRequiredViewAsType(source, R.id.tv_privilege_tips1, "field 'tvPrivilegeTips1'", TextView.class);
    target.tvPrivilegeTips2 = Utils.findRequiredViewAsType(source, R.id.tv_privilege_tips2, "field 'tvPrivilegeTips2'", TextView.class);
    // The divider is looked up as a plain View, with no type check beyond its presence.
    target.divide = Utils.findRequiredView(source, R.id.divider, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCoverFlowView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any HomeCoverFlowView method that touches these views would hit null fields.
    target.mCoverFlowView = null;
    target.tvTitleTips1 = null;
    target.tvTitleTips2 = null;
    target.tvPrivilegeTips1 = null;
    target.tvPrivilegeTips2 = null;
    target.divide = null;
  }
}
