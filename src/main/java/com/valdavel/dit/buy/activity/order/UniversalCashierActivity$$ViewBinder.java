/*
 * Connects the cashier activity's layout views to its fields. bind looks up each view by resource
 * id in source, casts it to the field's declared type and stores it on target, and unbind nulls
 * every one of those fields again. Every lookup is required, so the layout has to be in place
 * before bind runs.
 */
package com.valdavel.dit.buy.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.hotel.widget.CountDownLayout;
import com.valdavel.dit.v2.widegts.SuperTextView;

public class UniversalCashierActivity$$ViewBinder<T extends UniversalCashierActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a missing id fails at once with the quoted field
   * description in the message instead of leaving a null field. castView then checks the found
   * view against the field type, and reports a mismatch with the same description.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotel_topbar, "field 'mTopbarLayout'");
    target.mTopbarLayout = (TopbarLayout) finder.castView(view, R.id.hotel_topbar, "field 'mTopbarLayout'");
    view = finder.findRequiredView(source, R.id.lay_countDown, "field 'layCountDown'");
    target.layCountDown = (CountDownLayout) finder.castView(view, R.id.lay_countDown, "field 'layCountDown'");
    view = finder.findRequiredView(source, R.id.rb_wx, "field 'rbWx'");
    target.rbWx = (RadioButton) finder.castView(view, R.id.rb_wx, "field 'rbWx'");
    view = finder.findRequiredView(source, R.id.rb_zfb, "field 'rbZfb'");
    target.rbZfb = (RadioButton) finder.castView(view, R.id.rb_zfb, "field 'rbZfb'");
    view = finder.findRequiredView(source, R.id.rb_hk, "field 'rbHk'");
    target.rbHk = (RadioButton) finder.castView(view, R.id.rb_hk, "field 'rbHk'");
    view = finder.findRequiredView(source, R.id.rb_qb, "field 'rbQb'");
    target.rbQb = (RadioButton) finder.castView(view, R.id.rb_qb, "field 'rbQb'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = (RadioGroup) finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.hotle_tv_detail_info, "field 'hotleTvDetailInfo'");
    target.hotleTvDetailInfo = (TextView) finder.castView(view, R.id.hotle_tv_detail_info, "field 'hotleTvDetailInfo'");
    // The line field is typed as a plain View, so the found view is stored directly without a
    // cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_pay_pre, "field 'tvPayPre'");
    target.tvPayPre = (SuperTextView) finder.castView(view, R.id.tv_pay_pre, "field 'tvPayPre'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_ph_finance, "field 'tvPhFinance'");
    target.tvPhFinance = (TextView) finder.castView(view, R.id.tv_ph_finance, "field 'tvPhFinance'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = (LinearLayout) finder.castView(view, R.id.rootView, "field 'rootView'");
  }

  /**
   * Clears the same fourteen fields that bind set, so the target no longer holds the views; the
   * fields must be bound again before they are used.
   */
  @Override
  public void unbind(T target) {
    target.mTopbarLayout = null;
    target.layCountDown = null;
    target.rbWx = null;
    target.rbZfb = null;
    target.rbHk = null;
    target.rbQb = null;
    target.rg = null;
    target.hotleTvDetailInfo = null;
    target.line = null;
    target.tvPayPre = null;
    target.tvPrice = null;
    target.tvName = null;
    target.tvPhFinance = null;
    target.rootView = null;
  }
}
