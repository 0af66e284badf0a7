/*
 * Binds each view field of a GoodsCashierActivity to the view with the matching layout id, and
 * clears those fields again. bind looks up each id in the source through the ButterKnife finder
 * and casts the view to the field's declared type. unbind sets the same fourteen fields back to
 * null, so bind and unbind always touch the same set.
 */
package com.valdavel.dit.buy.activity;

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

public class GoodsCashierActivity$$ViewBinder<T extends GoodsCashierActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description that ButterKnife uses in its error, so a layout that
   * lacks one of these ids fails with the name of the unbound field. bind must run before the
   * activity reads any of these fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotel_topbar, "field 'mTopbarLayout'");
    target.mTopbarLayout = finder.castView(view, R.id.hotel_topbar, "field 'mTopbarLayout'");
    view = finder.findRequiredView(source, R.id.lay_countDown, "field 'layCountDown'");
    target.layCountDown = finder.castView(view, R.id.lay_countDown, "field 'layCountDown'");
    view = finder.findRequiredView(source, R.id.rb_wx, "field 'rbWx'");
    target.rbWx = finder.castView(view, R.id.rb_wx, "field 'rbWx'");
    view = finder.findRequiredView(source, R.id.rb_zfb, "field 'rbZfb'");
    target.rbZfb = finder.castView(view, R.id.rb_zfb, "field 'rbZfb'");
    view = finder.findRequiredView(source, R.id.rb_hk, "field 'rbHk'");
    target.rbHk = finder.castView(view, R.id.rb_hk, "field 'rbHk'");
    view = finder.findRequiredView(source, R.id.rb_qb, "field 'rbQb'");
    target.rbQb = finder.castView(view, R.id.rb_qb, "field 'rbQb'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.hotle_tv_detail_info, "field 'hotleTvDetailInfo'");
    target.hotleTvDetailInfo = finder.castView(view, R.id.hotle_tv_detail_info, "field 'hotleTvDetailInfo'");
    // line is declared as a plain View, so the found view is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_pay_pre, "field 'tvPayPre'");
    target.tvPayPre = finder.castView(view, R.id.tv_pay_pre, "field 'tvPayPre'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_ph_finance, "field 'tvPhFinance'");
    target.tvPhFinance = finder.castView(view, R.id.tv_ph_finance, "field 'tvPhFinance'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
  }

  /**
   * Drops every view reference so the target no longer holds views after unbinding. Any of these
   * fields read after this point is null.
   */
  @Override public void unbind(T target) {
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
