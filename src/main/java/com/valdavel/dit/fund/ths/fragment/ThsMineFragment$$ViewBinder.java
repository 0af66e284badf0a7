/*
 * Looks up each view of the mine-page layout by id and stores it in the matching field of the
 * fragment. For clickable ids it also attaches a listener that forwards the click to the
 * fragment's single onClick handler, which switches on the view id. bind must run against the
 * inflated layout before any field is read, and unbind later clears the fields. Three ids
 * (iv_help, rely_totalIncome, rely_total) get only a listener and no field, so unbind has nothing
 * to clear for them.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

public class ThsMineFragment$$ViewBinder<T extends ThsMineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each findRequiredView fails with an exception carrying
    // its description string when the id is missing, so a layout lacking any of these ids cannot
    // bind.
    View view;
    view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.topBar = (TopbarLayout) finder.castView(view, R.id.topBar, "field 'topBar'");
    // The field is typed as plain View, so the found view is stored directly with no castView type
    // check. The description names both the field and the method, so a missing id reports both.
    view = finder.findRequiredView(source, R.id.rl_my_position, "field 'mMyPosition' and method 'onClick'");
    target.mMyPosition = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables after the previous
    // one. onClick then applies its own ViewUtils.isFastClick check as a second guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_trans_records, "field 'mTransRecords' and method 'onClick'");
    target.mTransRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_optional, "field 'mMyOptional' and method 'onClick'");
    target.mMyOptional = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = (TextView) finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    // castView checks the found view against the field's declared type. A view of another class in
    // the layout makes binding fail here rather than at first use.
    target.tvLogin = (TextView) finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = (TextView) finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.tv_totalIncome, "field 'tvTotalIncome'");
    target.tvTotalIncome = (TextView) finder.castView(view, R.id.tv_totalIncome, "field 'tvTotalIncome'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = (TextView) finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_look, "field 'tvLook' and method 'onClick'");
    target.tvLook = (TextView) finder.castView(view, R.id.tv_look, "field 'tvLook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rely_login, "field 'relyLogin' and method 'onClick'");
    target.relyLogin = (RelativeLayout) finder.castView(view, R.id.rely_login, "field 'relyLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (TextView) finder.castView(view, R.id.tv_num, "field 'tvNum'");
    // This id is only a click target with no field, so the fragment reaches this view only through
    // the View passed to onClick.
    view = finder.findRequiredView(source, R.id.iv_help, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rely_totalIncome, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rely_total, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.topBar = null;
    target.mMyPosition = null;
    target.mTransRecords = null;
    target.mMyOptional = null;
    target.tvName = null;
    target.tvCode = null;
    target.tvLogin = null;
    target.tvLevel = null;
    target.tvTotalIncome = null;
    target.tvTotal = null;
    target.tvLook = null;
    target.relyLogin = null;
    target.tvNum = null;
  }
}
