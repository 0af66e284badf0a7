/*
 * Binds the top bar and the question list of ThsQuestionAc by required id, casting each to its
 * declared type, and nulls both on unbind.
 */
package com.valdavel.dit.fund.ths.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class ThsQuestionAc$$ViewBinder<T extends ThsQuestionAc> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.xRecyclerView, "field 'xRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.topBar = null;
    target.xRecyclerView = null;
  }
}
