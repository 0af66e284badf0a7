/*
 * Binds HoldDetailAdapter.ViewHolder's views. Five TextViews are looked up by id and cast, the two
 * right-side containers are kept as plain Views, and unbind nulls all seven fields. Every id is
 * required, so the item layout must hold all of them, including the two containers that only mode
 * 4 changes.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valdavel.dit.R;

public class HoldDetailAdapter$ViewHolder$$ViewBinder<T extends com.valdavel.dit.fund.ths.adapter.HoldDetailAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_wf_income, "field 'tvWfIncome'");
    target.tvWfIncome = finder.castView(view, R.id.tv_wf_income, "field 'tvWfIncome'");
    view = finder.findRequiredView(source, R.id.tv_wf_time, "field 'tvWfTime'");
    target.tvWfTime = finder.castView(view, R.id.tv_wf_time, "field 'tvWfTime'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBlance'");
    target.tvBlance = finder.castView(view, R.id.tv_balance, "field 'tvBlance'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_income_amount, "field 'tvIncomeAmount'");
    target.tvIncomeAmount = finder.castView(view, R.id.tv_income_amount, "field 'tvIncomeAmount'");
    // The two right-side containers are stored without castView, since their fields are declared
    // as View.
    view = finder.findRequiredView(source, R.id.ll_right_info, "field 'rightInfoView'");
    target.rightInfoView = view;
    view = finder.findRequiredView(source, R.id.ll_right_info_with_arrow, "field 'rightWithArrowView'");
    target.rightWithArrowView = view;
  }

  @Override
  public void unbind(T target) {
    target.tvWfIncome = null;
    target.tvWfTime = null;
    target.tvBlance = null;
    target.tvTime = null;
    target.tvIncomeAmount = null;
    target.rightInfoView = null;
    target.rightWithArrowView = null;
  }
}
