/*
 * Copies views from a layout into the view fields of an AirCashierActivity and clears them again.
 * bind looks up each view by resource id through the ButterKnife Finder and casts it to the
 * field's declared type. The quoted text names the field in the error raised when a required view
 * is missing. unbind nulls the same sixteen fields so the activity no longer holds its views.
 */
package com.valdavel.dit.air.activity;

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

/**
 * The type bound limits target to AirCashierActivity or a subclass, so the package-private fields
 * are reachable and each cast has a known field type to aim at.
 */
public class AirCashierActivity$$ViewBinder<T extends AirCashierActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, so each find is stored in its field
        // before the next find overwrites it.
        View view;
        // Every lookup here is required, so a missing id stops binding with an error naming the
        // field. The layout the activity sets must therefore contain all sixteen ids.
        view = finder.findRequiredView(source, R.id.air_topbar, "field 'mTopbarLayout'");
        target.mTopbarLayout = finder.castView(view, R.id.air_topbar, "field 'mTopbarLayout'");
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
        // The line field is a plain View, so the found view is stored directly with no cast.
        target.line = view;
        view = finder.findRequiredView(source, R.id.tv_pay_pre, "field 'tvPayPre'");
        target.tvPayPre = finder.castView(view, R.id.tv_pay_pre, "field 'tvPayPre'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.tv_start, "field 'mTvStart'");
        target.mTvStart = finder.castView(view, R.id.tv_start, "field 'mTvStart'");
        view = finder.findRequiredView(source, R.id.tv_end, "field 'mTvEnd'");
        target.mTvEnd = finder.castView(view, R.id.tv_end, "field 'mTvEnd'");
        view = finder.findRequiredView(source, R.id.tv_time_info, "field 'mTvTimeInfo'");
        target.mTvTimeInfo = finder.castView(view, R.id.tv_time_info, "field 'mTvTimeInfo'");
        view = finder.findRequiredView(source, R.id.tv_ph_finance, "field 'tvPhFinance'");
        target.tvPhFinance = finder.castView(view, R.id.tv_ph_finance, "field 'tvPhFinance'");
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
        target.rootView = null;
        target.mTvStart = null;
        target.mTvEnd = null;
        target.mTvTimeInfo = null;
        target.tvPhFinance = null;
    }
}
