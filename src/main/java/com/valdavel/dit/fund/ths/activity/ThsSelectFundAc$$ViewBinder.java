/*
 * Binds the views of ThsSelectFundAc. bind looks up each required view in source by its resource
 * id, casts it to the type of the matching target field and stores it there; unbind clears those
 * same eight fields. The two clickable views, rely_detail and tv_next, also get a
 * DebouncingOnClickListener that forwards the click to target.onViewClicked. Because both forward
 * to the same method, the activity tells them apart by view id.
 */
package com.valdavel.dit.fund.ths.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class ThsSelectFundAc$$ViewBinder<T extends com.valdavel.dit.fund.ths.activity.ThsSelectFundAc> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source, and the quoted text names the
    // field in that message. castView then checks the view against the field's declared type, so a
    // layout/field type mismatch fails here rather than later.
    view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'tvMark'");
    target.tvMark = finder.castView(view, R.id.tv_mark, "field 'tvMark'");
    view = finder.findRequiredView(source, R.id.tv_start_money, "field 'tvStartMoney'");
    target.tvStartMoney = finder.castView(view, R.id.tv_start_money, "field 'tvStartMoney'");
    view = finder.findRequiredView(source, R.id.rely_detail, "field 'relyDetail' and method 'onViewClicked'");
    target.relyDetail = finder.castView(view, R.id.rely_detail, "field 'relyDetail'");
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked, which
    // then applies its own fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_curLevel, "field 'tvCurLevel'");
    target.tvCurLevel = finder.castView(view, R.id.tv_curLevel, "field 'tvCurLevel'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the activity's references to the views; the click listeners set
    // in bind stay on the views themselves.
    target.topBar = null;
    target.tvName = null;
    target.tvLevel = null;
    target.tvMark = null;
    target.tvStartMoney = null;
    target.relyDetail = null;
    target.tvNext = null;
    target.tvCurLevel = null;
  }
}
