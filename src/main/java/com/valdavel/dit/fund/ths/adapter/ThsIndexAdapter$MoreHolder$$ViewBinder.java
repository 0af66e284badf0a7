/*
 * Binds the tvMore field of ThsIndexAdapter.MoreHolder to the R.id.tv_more view, and ButterKnife
 * raises an error naming the field if that view is absent; unbind sets the field back to null.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

/**
 * Auto Created botterknife
 */

public class ThsIndexAdapter$MoreHolder$$ViewBinder<T extends ThsIndexAdapter.MoreHolder> implements  ButterKnife.ViewBinder<T>{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvMore =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_more, "field \'tvMore\'"), R.id.tv_more, "field \'tvMore\'"));
  }

  @Override
  public void unbind(T target) {
    target.tvMore = null;
  }
}
