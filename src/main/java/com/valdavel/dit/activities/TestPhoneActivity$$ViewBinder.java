/*
 * Connects TestPhoneActivity's annotated fields to the views in the inflated source, casting each
 * view to its field's type. It also sends clicks on ll_back, ll_detail, rl_fans, rl_fans_pay and
 * rl_erweima to target.onClick, which chooses the action by view id. bind has to run after the
 * activity's layout is set, because every lookup is required and stops binding if its id is not in
 * the layout. unbind later clears the same sixteen fields so the activity stops pointing at the
 * views.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

/**
 * The generic bound lets one binder serve TestPhoneActivity and any subclass of it, since it only
 * touches fields and onClick declared there.
 */
public class TestPhoneActivity$$ViewBinder<T extends TestPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each view that needs both a field and a click listener, so the listener
    // is attached to the same instance that was stored.
    View view;
    // The description string names the field and the method, so an error for a missing id reports
    // both bindings.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled, and then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one expression, so no local variable is
    // needed.
    target.top = finder.castView(finder.findRequiredView(source, R.id.top, "field 'top'"), R.id.top, "field 'top'");
    target.ivArr = finder.castView(finder.findRequiredView(source, R.id.iv_arr, "field 'ivArr'"), R.id.iv_arr, "field 'ivArr'");
    target.ivErweima = finder.castView(finder.findRequiredView(source, R.id.iv_erweima, "field 'ivErweima'"), R.id.iv_erweima, "field 'ivErweima'");
    target.tvAllGet = finder.castView(finder.findRequiredView(source, R.id.tv_all_get, "field 'tvAllGet'"), R.id.tv_all_get, "field 'tvAllGet'");
    target.tvCanTixian = finder.castView(finder.findRequiredView(source, R.id.tv_can_tixian, "field 'tvCanTixian'"), R.id.tv_can_tixian, "field 'tvCanTixian'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail' and method 'onClick'");
    target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivArr1 = finder.castView(finder.findRequiredView(source, R.id.iv_arr1, "field 'ivArr1'"), R.id.iv_arr1, "field 'ivArr1'");
    target.tvFansNumber = finder.castView(finder.findRequiredView(source, R.id.tv_fans_number, "field 'tvFansNumber'"), R.id.tv_fans_number, "field 'tvFansNumber'");
    view = finder.findRequiredView(source, R.id.rl_fans, "field 'rlFans' and method 'onClick'");
    target.rlFans = finder.castView(view, R.id.rl_fans, "field 'rlFans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivArr2 = finder.castView(finder.findRequiredView(source, R.id.iv_arr2, "field 'ivArr2'"), R.id.iv_arr2, "field 'ivArr2'");
    target.tvFansPay = finder.castView(finder.findRequiredView(source, R.id.tv_fans_pay, "field 'tvFansPay'"), R.id.tv_fans_pay, "field 'tvFansPay'");
    view = finder.findRequiredView(source, R.id.rl_fans_pay, "field 'rlFansPay' and method 'onClick'");
    target.rlFansPay = finder.castView(view, R.id.rl_fans_pay, "field 'rlFansPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llMain is only stored as a field; no listener is attached to it.
    target.llMain = finder.castView(finder.findRequiredView(source, R.id.ll_main, "field 'llMain'"), R.id.ll_main, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.rl_erweima, "field 'rlErweima' and method 'onClick'");
    target.rlErweima = finder.castView(view, R.id.rl_erweima, "field 'rlErweima'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvTuijianren is bound last. showSpokesInfo writes the referrer line into it.
    target.tvTuijianren = finder.castView(finder.findRequiredView(source, R.id.tv_tuijianren, "field 'tvTuijianren'"), R.id.tv_tuijianren, "field 'tvTuijianren'");
  }

  @Override
  public void unbind(T target) {
    // Each field is set back to null so the activity no longer holds its views after unbinding;
    // the click listeners set in bind stay on the views.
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
