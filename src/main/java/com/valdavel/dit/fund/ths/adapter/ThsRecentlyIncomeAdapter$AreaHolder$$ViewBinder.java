/*
 * Binds the date, yield, average yield and line views of one ThsRecentlyIncomeAdapter.AreaHolder
 * row. The three text fields are cast to TextView through the finder, while line is a plain View
 * and needs no cast. A missing view makes ButterKnife raise an error naming the field, and unbind
 * nulls all four fields.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

/**
 * Auto Created botterknife
 */

public class ThsRecentlyIncomeAdapter$AreaHolder$$ViewBinder<T extends ThsRecentlyIncomeAdapter.AreaHolder> implements  ButterKnife.ViewBinder<T>{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvDate =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_date, "field \'tvDate\'"), R.id.tv_date, "field \'tvDate\'"));
    target.tvYied =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_yied, "field \'tvYied\'"), R.id.tv_yied, "field \'tvYied\'"));
    target.tvAvgYied =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_avgYied, "field \'tvAvgYied\'"), R.id.tv_avgYied, "field \'tvAvgYied\'"));
    target.line =  ((View)finder.findRequiredView(source, R.id.line, "field \'line\'"));
  }

  @Override
  public void unbind(T target) {
    target.tvDate = null;
    target.tvYied = null;
    target.tvAvgYied = null;
    target.line = null;
  }
}
