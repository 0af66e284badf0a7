/*
 * Fills the two tip TextView fields of a CoverFlowViewHolder from a source view and clears them on
 * unbind; the holder's own constructor also looks up the same views.
 */
package com.valdavel.dit.index.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class CoverFlowViewHolder_ViewBinding implements Unbinder {
  private CoverFlowViewHolder target;

  @UiThread
  public CoverFlowViewHolder_ViewBinding(CoverFlowViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the view is absent or of another type.
    target.tvPrivilegeTips1 = Utils.findRequiredViewAsType(source, R.id.tv_privilege_tips1, "field 'tvPrivilegeTips1'", TextView.class);
    target.tvPrivilegeTips2 = Utils.findRequiredViewAsType(source, R.id.tv_privilege_tips2, "field 'tvPrivilegeTips2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverFlowViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrivilegeTips1 = null;
    target.tvPrivilegeTips2 = null;
  }
}
