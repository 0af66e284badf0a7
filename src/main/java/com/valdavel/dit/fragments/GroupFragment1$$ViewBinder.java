/*
 * Looks up the fragment's list and empty-data views by id and casts them into its xRecyclerView
 * and llCenter fields, failing with the quoted field name when a required view is missing.
 */
package com.valdavel.dit.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class GroupFragment1$$ViewBinder<T extends GroupFragment1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.xRecyclerView, "field 'xRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_null_data, "field 'llCenter'");
    target.llCenter = finder.castView(view, R.id.ll_null_data, "field 'llCenter'");
  }

  /**
   * After unbind both fields are null, which finishLoading in the fragment checks before it
   * touches the list.
   */
  @Override public void unbind(T target) {
    target.xRecyclerView = null;
    target.llCenter = null;
  }
}
