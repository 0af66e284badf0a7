/*
 * Binds the tvAsk, tvContent and tvPhone fields of ThsQuestionAdapter.FootHolder to the matching
 * views of the footer row. ButterKnife raises an error naming the field if a view is missing or
 * has another type, and unbind sets all three back to null.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

/**
 * Auto Created botterknife
 */

public class ThsQuestionAdapter$FootHolder$$ViewBinder<T extends ThsQuestionAdapter.FootHolder> implements  ButterKnife.ViewBinder<T>{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvAsk =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_ask, "field \'tvAsk\'"), R.id.tv_ask, "field \'tvAsk\'"));
    target.tvContent =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_content, "field \'tvContent\'"), R.id.tv_content, "field \'tvContent\'"));
    target.tvPhone =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_phone, "field \'tvPhone\'"), R.id.tv_phone, "field \'tvPhone\'"));
  }

  @Override
  public void unbind(T target) {
    target.tvAsk = null;
    target.tvContent = null;
    target.tvPhone = null;
  }
}
