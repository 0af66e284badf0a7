/*
 * ButterKnife binder for ProfitLossRecordFragment: bind resolves the required R.id.rv view from
 * the source into mRecyclerView, and unbind clears that reference again.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class ProfitLossRecordFragment$$ViewBinder<T extends ProfitLossRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
