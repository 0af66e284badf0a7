/*
 * Binds the tv field of ThsSchoolAdapter.SchoolHolder to the R.id.tv_title view and rootView to
 * R.id.rootView. ButterKnife raises an error naming the field if either view is missing, and
 * unbind clears both. The field tv takes the title id, not an id of its own name.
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

public class ThsSchoolAdapter$SchoolHolder$$ViewBinder<T extends ThsSchoolAdapter.SchoolHolder> implements  ButterKnife.ViewBinder<T>{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tv =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field \'tv\'"), R.id.tv_title, "field \'tv\'"));
    target.rootView =  ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rootView, "field \'rootView\'"), R.id.rootView, "field \'rootView\'"));
  }

  @Override
  public void unbind(T target) {
    target.tv = null;
    target.rootView = null;
  }
}
