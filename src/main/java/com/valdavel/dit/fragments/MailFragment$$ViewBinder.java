/*
 * Looks up the fragment's noti_xrv list and empty-data view by id and casts them into its
 * xRecyclerView and llCenter fields, failing with the quoted field name when a required view is
 * missing.
 */
package com.valdavel.dit.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class MailFragment$$ViewBinder<T extends MailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.noti_xrv, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.noti_xrv, "field 'xRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_null_data, "field 'llCenter'");
    target.llCenter = finder.castView(view, R.id.ll_null_data, "field 'llCenter'");
  }

  /**
   * After unbind both fields are null, which the fragment's network callbacks check in most places
   * before they touch the views.
   */
  @Override public void unbind(T target) {
    target.xRecyclerView = null;
    target.llCenter = null;
  }
}
