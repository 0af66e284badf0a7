/*
 * Finds the eight views of a RegularAdapter.RegularHolder row inside source and writes them into
 * the holder's fields; unbind sets the fields back to null. bind runs when the RegularHolder
 * constructor calls ButterKnife.bind. The constructor then sets backgrounds and a click listener
 * on these fields, so this binding must happen first.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class RegularAdapter$RegularHolder$$ViewBinder<T extends RegularAdapter.RegularHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an exception carrying the quoted field text if the id is absent.
    // castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'tvMark'");
    target.tvMark = finder.castView(view, R.id.tv_mark, "field 'tvMark'");
    view = finder.findRequiredView(source, R.id.tv_mark1, "field 'tvMark1'");
    target.tvMark1 = finder.castView(view, R.id.tv_mark1, "field 'tvMark1'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_dayNum, "field 'tvDayNum'");
    target.tvDayNum = finder.castView(view, R.id.tv_dayNum, "field 'tvDayNum'");
    // rootView is cast to RelativeLayout, the holder's declared type, so the layout's rootView
    // element must be a RelativeLayout.
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvCode = null;
    target.tvMark = null;
    target.tvMark1 = null;
    target.tvLevel = null;
    target.tvDate = null;
    target.tvDayNum = null;
    target.rootView = null;
  }
}
