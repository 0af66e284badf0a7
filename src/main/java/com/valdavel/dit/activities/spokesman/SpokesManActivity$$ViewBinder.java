/*
 * Looks up each view of SpokesManActivity's layout by id in the given source, casts it into the
 * matching field of the target, and hooks the five clickable views (ll_back, ll_detail, rl_fans,
 * rl_fans_pay, rl_erweima) to target.onClick. bind fills sixteen fields and unbind nulls the same
 * sixteen, so the activity stops holding the views. Neither method keeps state of its own; both
 * work only on the target passed in, and every lookup is required, so an id absent from source
 * makes bind fail with the description string.
 */
package com.valdavel.dit.activities.spokesman;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class SpokesManActivity$$ViewBinder<T extends com.valdavel.dit.activities.spokesman.SpokesManActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local View is reused for every lookup, so each castView and each setOnClickListener
        // must come right after the findRequiredView it belongs to; reordering would attach a
        // listener to the wrong view.
        View view;
        // The description names both the field and the method, and ButterKnife puts it in the
        // error raised when ll_back is missing from source.
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
        target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap on the back row calls onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // Views with no click handler are only cast and stored; the activity writes text into some
        // of them later.
        view = finder.findRequiredView(source, R.id.top, "field 'top'");
        target.top = finder.castView(view, R.id.top, "field 'top'");
        view = finder.findRequiredView(source, R.id.iv_arr, "field 'ivArr'");
        target.ivArr = finder.castView(view, R.id.iv_arr, "field 'ivArr'");
        view = finder.findRequiredView(source, R.id.iv_erweima, "field 'ivErweima'");
        target.ivErweima = finder.castView(view, R.id.iv_erweima, "field 'ivErweima'");
        view = finder.findRequiredView(source, R.id.tv_all_get, "field 'tvAllGet'");
        target.tvAllGet = finder.castView(view, R.id.tv_all_get, "field 'tvAllGet'");
        view = finder.findRequiredView(source, R.id.tv_can_tixian, "field 'tvCanTixian'");
        target.tvCanTixian = finder.castView(view, R.id.tv_can_tixian, "field 'tvCanTixian'");
        // Same forwarding as the back row; onClick tells the rows apart by view id.
        view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail' and method 'onClick'");
        target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_arr1, "field 'ivArr1'");
        target.ivArr1 = finder.castView(view, R.id.iv_arr1, "field 'ivArr1'");
        view = finder.findRequiredView(source, R.id.tv_fans_number, "field 'tvFansNumber'");
        target.tvFansNumber = finder.castView(view, R.id.tv_fans_number, "field 'tvFansNumber'");
        // Another row that forwards to onClick.
        view = finder.findRequiredView(source, R.id.rl_fans, "field 'rlFans' and method 'onClick'");
        target.rlFans = finder.castView(view, R.id.rl_fans, "field 'rlFans'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_arr2, "field 'ivArr2'");
        target.ivArr2 = finder.castView(view, R.id.iv_arr2, "field 'ivArr2'");
        view = finder.findRequiredView(source, R.id.tv_fans_pay, "field 'tvFansPay'");
        target.tvFansPay = finder.castView(view, R.id.tv_fans_pay, "field 'tvFansPay'");
        // Another row that forwards to onClick.
        view = finder.findRequiredView(source, R.id.rl_fans_pay, "field 'rlFansPay' and method 'onClick'");
        target.rlFansPay = finder.castView(view, R.id.rl_fans_pay, "field 'rlFansPay'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
        target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
        // Another row that forwards to onClick.
        view = finder.findRequiredView(source, R.id.rl_erweima, "field 'rlErweima' and method 'onClick'");
        target.rlErweima = finder.castView(view, R.id.rl_erweima, "field 'rlErweima'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // This is the last lookup; the activity fills tvTuijianren once the spokesman data
        // arrives.
        view = finder.findRequiredView(source, R.id.tv_tuijianren, "field 'tvTuijianren'");
        target.tvTuijianren = finder.castView(view, R.id.tv_tuijianren, "field 'tvTuijianren'");
    }

    /**
     * Clears every field bind set, in the same order. The click listeners stay attached to the
     * views themselves.
     */
    @Override
    public void unbind(T target) {
        target.llBack = null;
        target.top = null;
        target.ivArr = null;
        target.ivErweima = null;
        target.tvAllGet = null;
        target.tvCanTixian = null;
        target.llDetail = null;
        target.ivArr1 = null;
        target.tvFansNumber = null;
        target.rlFans = null;
        target.ivArr2 = null;
        target.tvFansPay = null;
        target.rlFansPay = null;
        target.llMain = null;
        target.rlErweima = null;
        target.tvTuijianren = null;
    }
}
