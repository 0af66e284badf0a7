/*
 * Binds FundHoldAdapter.ViewHolder's views from the item layout. Four TextView fields are found by
 * id and cast, while root is stored as a plain View, and unbind nulls all five. The holder's
 * constructor sets its click listener on root right after binding, so that id must exist in the
 * layout or findRequiredView stops the bind.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valdavel.dit.R;

public class FundHoldAdapter$ViewHolder$$ViewBinder<T extends com.valdavel.dit.fund.ths.adapter.FundHoldAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fund_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_fund_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_fund_code, "field 'mTvCode'");
    target.mTvCode = finder.castView(view, R.id.tv_fund_code, "field 'mTvCode'");
    view = finder.findRequiredView(source, R.id.tv_invest_amount, "field 'tvInvestAmount'");
    target.tvInvestAmount = finder.castView(view, R.id.tv_invest_amount, "field 'tvInvestAmount'");
    view = finder.findRequiredView(source, R.id.tv_income_amount, "field 'tvIncomeAmount'");
    target.tvIncomeAmount = finder.castView(view, R.id.tv_income_amount, "field 'tvIncomeAmount'");
    view = finder.findRequiredView(source, R.id.rl_fund_income, "field 'root'");
    // No castView here because root is declared as View, so any view type in the layout fits.
    target.root = view;
  }

  @Override
  public void unbind(T target) {
    target.mTvName = null;
    target.mTvCode = null;
    target.tvInvestAmount = null;
    target.tvIncomeAmount = null;
    target.root = null;
  }
}
