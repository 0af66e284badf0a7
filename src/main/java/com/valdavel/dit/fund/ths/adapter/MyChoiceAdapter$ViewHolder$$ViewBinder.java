/*
 * Binds the six view fields of a MyChoiceAdapter.ViewHolder by id and nulls them on unbind. Five
 * are cast to TextView; the row root is kept as a plain View.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valdavel.dit.R;

public class MyChoiceAdapter$ViewHolder$$ViewBinder<T extends MyChoiceAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A required lookup: the quoted field name shows up in ButterKnife's error if the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.tv_fund_name, "field 'tvFundName'");
    target.tvFundName = finder.castView(view, R.id.tv_fund_name, "field 'tvFundName'");
    view = finder.findRequiredView(source, R.id.tv_fund_code, "field 'tvFundCode'");
    target.tvFundCode = finder.castView(view, R.id.tv_fund_code, "field 'tvFundCode'");
    view = finder.findRequiredView(source, R.id.tv_wf_income, "field 'tvWfIncome'");
    target.tvWfIncome = finder.castView(view, R.id.tv_wf_income, "field 'tvWfIncome'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_nian_hua, "field 'tvNianHua'");
    target.tvNianHua = finder.castView(view, R.id.tv_nian_hua, "field 'tvNianHua'");
    // root is declared as View, so the found view is stored directly with no castView step.
    view = finder.findRequiredView(source, R.id.rl_my_item_choic, "field 'root'");
    target.root = view;
  }

  /**
   * Nulls every field bind set, so the holder no longer keeps references to the row's views.
   */
  @Override
  public void unbind(T target) {
    target.tvFundName = null;
    target.tvFundCode = null;
    target.tvWfIncome = null;
    target.tvTime = null;
    target.tvNianHua = null;
    target.root = null;
  }
}
