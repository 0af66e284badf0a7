/*
 * Connects AccountInfoActivity's four display fields to their views in the source. It also puts a
 * click listener on five more views: card manager, transaction password, modify phone, me and
 * chat. Every listener forwards the clicked view to onViewClicked, which tells them apart by view
 * id.
 */
package com.valdavel.dit.fund.ths.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class AccountInfoActivity$$ViewBinder<T extends AccountInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each click-only lookup below, since those views are not kept on the target.
    View view;
    target.mTopBar = finder.castView(finder.findRequiredView(source, R.id.topBar, "field 'mTopBar'"), R.id.topBar, "field 'mTopBar'");
    target.mBlackCardNum = finder.castView(finder.findRequiredView(source, R.id.card_num, "field 'mBlackCardNum'"), R.id.card_num, "field 'mBlackCardNum'");
    target.tvAccountOpenTime = finder.castView(finder.findRequiredView(source, R.id.tv_account_open_time, "field 'tvAccountOpenTime'"), R.id.tv_account_open_time, "field 'tvAccountOpenTime'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    // These five views are found only to attach listeners. They have no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_card_manager, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_trans_psw, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify_phone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_me, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_chat, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the four display fields only. The five click listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mTopBar = null;
    target.mBlackCardNum = null;
    target.tvAccountOpenTime = null;
    target.tvName = null;
  }
}
