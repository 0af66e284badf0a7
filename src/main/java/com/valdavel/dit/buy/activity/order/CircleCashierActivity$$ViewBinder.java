/*
 * Fills the cashier screen's fourteen view fields from a layout source and clears them again. bind
 * looks up each view by id, casts it to the field's type and assigns it to the target; unbind sets
 * the same fields back to null. Both methods cover the same fields, so a field added to one must
 * be added to the other.
 */
package com.valdavel.dit.buy.activity.order;

import android.view.View;

import com.valdavel.dit.R;

public class CircleCashierActivity$$ViewBinder<T extends com.valdavel.dit.buy.activity.order.CircleCashierActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The field is declared as a plain View, so the looked-up view is assigned without a cast.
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
