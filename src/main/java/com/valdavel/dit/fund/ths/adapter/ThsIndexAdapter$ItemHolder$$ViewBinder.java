/*
 * Binds the ItemHolder fields of ThsIndexAdapter to the views of an inflated fund row, and clears
 * them again. ButterKnife.bind(this, itemView) in the ItemHolder constructor reaches the bind
 * method here.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

/**
 * Auto Created botterknife
 */

public class ThsIndexAdapter$ItemHolder$$ViewBinder<T extends ThsIndexAdapter.ItemHolder> implements  ButterKnife.ViewBinder<T>{
  /**
   * Looks up each required view by its id and casts it to the field's widget type. The quoted
   * field name goes into the error ButterKnife raises when a view is missing or has another type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvLevel =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_level, "field \'tvLevel\'"), R.id.tv_level, "field \'tvLevel\'"));
    target.tvName =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field \'tvName\'"), R.id.tv_name, "field \'tvName\'"));
    target.tvMark1 =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_mark1, "field \'tvMark1\'"), R.id.tv_mark1, "field \'tvMark1\'"));
    target.tvMark2 =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_mark2, "field \'tvMark2\'"), R.id.tv_mark2, "field \'tvMark2\'"));
    target.tvMark3 =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_mark3, "field \'tvMark3\'"), R.id.tv_mark3, "field \'tvMark3\'"));
    target.rootView =  ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rootView, "field \'rootView\'"), R.id.rootView, "field \'rootView\'"));
  }

  /**
   * Drops the references to all six views so the holder no longer keeps them.
   */
  @Override
  public void unbind(T target) {
    target.tvLevel = null;
    target.tvName = null;
    target.tvMark1 = null;
    target.tvMark2 = null;
    target.tvMark3 = null;
    target.rootView = null;
  }
}
