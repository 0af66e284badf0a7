/*
 * Binds the seven view fields of an IncomeAdapter.IncomeHolder to views found by id in the source,
 * and clears those same fields again on unbind. The holder's constructor calls ButterKnife.bind,
 * which runs this bind for it.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valdavel.dit.R;

public class IncomeAdapter$IncomeHolder$$ViewBinder<T extends IncomeAdapter.IncomeHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: the quoted text names the field in the error ButterKnife raises
    // when no view with that id exists in the row layout.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    // castView returns the view typed as the target field's type, so tvName receives a TextView
    // without an explicit cast here.
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'tvMark'");
    target.tvMark = finder.castView(view, R.id.tv_mark, "field 'tvMark'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.tv_wIncome, "field 'tvWIncome'");
    target.tvWIncome = finder.castView(view, R.id.tv_wIncome, "field 'tvWIncome'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    // castView infers RelativeLayout from the field, so the view with id rootView must be a
    // RelativeLayout or the cast fails at bind time.
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
  }

  /**
   * Setting every field to null drops the holder's references to the row's views; none of the
   * fields may be used again until bind runs.
   */
  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvMark = null;
    target.tvCode = null;
    target.tvWIncome = null;
    target.tvDate = null;
    target.tvLevel = null;
    target.rootView = null;
  }
}
