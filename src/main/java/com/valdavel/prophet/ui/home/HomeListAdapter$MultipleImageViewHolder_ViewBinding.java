/*
 * Attaches the five views of a multiple-image home row to a MultipleImageViewHolder and later
 * detaches them. The constructor looks up each view by id under the given root and stores it in
 * the matching holder field. unbind clears those fields and may be called only once per binding.
 */
package com.valdavel.prophet.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.framework.widgets.gridlayout.SimpleGridLayout;
import com.valdavel.prophet.R;

public class HomeListAdapter$MultipleImageViewHolder_ViewBinding implements Unbinder {
  private HomeListAdapter.MultipleImageViewHolder target;

  @UiThread
  public HomeListAdapter$MultipleImageViewHolder_ViewBinding(HomeListAdapter.MultipleImageViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class, so the row layout must contain all five ids with these types.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextTag = Utils.findRequiredViewAsType(source, R.id.text_tag, "field 'mTextTag'", TextView.class);
    target.mTextBottom = Utils.findRequiredViewAsType(source, R.id.text_bottom, "field 'mTextBottom'", TextView.class);
    target.mBtnStatus = Utils.findRequiredViewAsType(source, R.id.btn_status, "field 'mBtnStatus'", TextView.class);
    target.mGridlayout = Utils.findRequiredViewAsType(source, R.id.gridlayout, "field 'mGridlayout'", SimpleGridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListAdapter.MultipleImageViewHolder target = this.target;
    // The reference is nulled before the fields, so a repeated unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextTag = null;
    target.mTextBottom = null;
    target.mBtnStatus = null;
    target.mGridlayout = null;
  }
}
