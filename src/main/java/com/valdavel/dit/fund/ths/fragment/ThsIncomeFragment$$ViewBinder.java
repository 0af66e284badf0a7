/*
 * ButterKnife binder for ThsIncomeFragment: bind resolves the required R.id.recyclerView view from
 * the source into recyclerView, and unbind sets that field back to null.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class ThsIncomeFragment$$ViewBinder<T extends ThsIncomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
