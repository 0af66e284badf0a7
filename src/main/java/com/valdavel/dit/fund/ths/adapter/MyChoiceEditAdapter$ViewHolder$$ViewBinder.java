/*
 * Binds the four fields of a MyChoiceEditAdapter.ViewHolder by id and nulls them on unbind. The
 * delete and stick views are kept as plain Views, and the two text fields are cast to TextView.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valdavel.dit.R;

public class MyChoiceEditAdapter$ViewHolder$$ViewBinder<T extends MyChoiceEditAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // delete and stickView are typed View, so the found views go straight into the fields with no
    // cast.
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'delete'");
    target.delete = view;
    view = finder.findRequiredView(source, R.id.tv_fund_code, "field 'tvFundCode'");
    target.tvFundCode = finder.castView(view, R.id.tv_fund_code, "field 'tvFundCode'");
    view = finder.findRequiredView(source, R.id.tv_fund_name, "field 'tvFundName'");
    target.tvFundName = finder.castView(view, R.id.tv_fund_name, "field 'tvFundName'");
    view = finder.findRequiredView(source, R.id.ll_stick, "field 'stickView'");
    target.stickView = view;
  }

  /**
   * Nulls all four fields, releasing the holder's view references.
   */
  @Override
  public void unbind(T target) {
    target.tvFundName = null;
    target.tvFundCode = null;
    target.delete = null;
    target.stickView = null;
  }
}
