/*
 * Binds the thirteen text views of the fund product detail layout to the fragment's fields by id,
 * six as SuperTextView and seven as TextView, and clears them again in unbind. No listeners are
 * attached, so the page only displays data. bind must run on the inflated layout before showDetail
 * writes to the fields.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.v2.widegts.SuperTextView;

public class ThsProductFragment$$ViewBinder<T extends ThsProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id fails binding with the field name in the message.
    // castView also rejects a view whose class does not match the field's type.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (SuperTextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (SuperTextView) finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_mc, "field 'tvMc'");
    target.tvMc = (SuperTextView) finder.castView(view, R.id.tv_mc, "field 'tvMc'");
    view = finder.findRequiredView(source, R.id.tv_scope, "field 'tvScope'");
    target.tvScope = (SuperTextView) finder.castView(view, R.id.tv_scope, "field 'tvScope'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (SuperTextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = (TextView) finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = (TextView) finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.tv_income, "field 'tvIncome'");
    target.tvIncome = (TextView) finder.castView(view, R.id.tv_income, "field 'tvIncome'");
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'");
    target.tvFee = (TextView) finder.castView(view, R.id.tv_fee, "field 'tvFee'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
    target.tvDuration = (SuperTextView) finder.castView(view, R.id.tv_duration, "field 'tvDuration'");
    view = finder.findRequiredView(source, R.id.tv_startTime, "field 'tvStartTime'");
    target.tvStartTime = (TextView) finder.castView(view, R.id.tv_startTime, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'tvMark'");
    target.tvMark = (TextView) finder.castView(view, R.id.tv_mark, "field 'tvMark'");
    view = finder.findRequiredView(source, R.id.tv_mark2, "field 'tvMark2'");
    target.tvMark2 = (TextView) finder.castView(view, R.id.tv_mark2, "field 'tvMark2'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvType = null;
    target.tvMc = null;
    target.tvScope = null;
    target.tvTime = null;
    target.tvArea = null;
    target.tvLevel = null;
    target.tvIncome = null;
    target.tvFee = null;
    target.tvDuration = null;
    target.tvStartTime = null;
    target.tvMark = null;
    target.tvMark2 = null;
  }
}
