/*
 * Binds tvDesc of ThsIndexAdapter.TypeHolder to the R.id.tv_desc view of a type row, and
 * ButterKnife raises an error if that view is missing; unbind clears the field.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

/**
 * Auto Created botterknife
 */

public class ThsIndexAdapter$TypeHolder$$ViewBinder<T extends ThsIndexAdapter.TypeHolder> implements  ButterKnife.ViewBinder<T>{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvDesc =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_desc, "field \'tvDesc\'"), R.id.tv_desc, "field \'tvDesc\'"));
  }

  @Override
  public void unbind(T target) {
    target.tvDesc = null;
  }
}
