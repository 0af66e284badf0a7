/*
 * ButterKnife binder for HoldDetailFragment: bind resolves five required views from the source,
 * the list, the income title row and three tip labels, and unbind nulls each field so the fragment
 * drops its view references.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class HoldDetailFragment$$ViewBinder<T extends HoldDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails, naming the quoted field, when the layout lacks that id.
    view = finder.findRequiredView(source, R.id.rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_income_title, "field 'mIncomeTitle'");
    // mIncomeTitle is a plain View field, so no cast is needed.
    target.mIncomeTitle = view;
    view = finder.findRequiredView(source, R.id.tv_tips1, "field 'tvTips1'");
    target.tvTips1 = finder.castView(view, R.id.tv_tips1, "field 'tvTips1'");
    view = finder.findRequiredView(source, R.id.tv_tips2, "field 'tvTips2'");
    target.tvTips2 = finder.castView(view, R.id.tv_tips2, "field 'tvTips2'");
    view = finder.findRequiredView(source, R.id.tv_tips3, "field 'tvTips3'");
    target.tvTips3 = finder.castView(view, R.id.tv_tips3, "field 'tvTips3'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIncomeTitle = null;
    target.tvTips1 = null;
    target.tvTips2 = null;
    target.tvTips3 = null;
  }
}
