/*
 * Wires MomentDetailActivity's @Bind fields and its @OnClick handler to views in the inflated
 * layout. bind looks up each required view by id through the Finder, casts it to the field's type
 * and stores it on the target. Views in the click list also get a listener that forwards to
 * target.onClick, which then switches on the view id. unbind only nulls the stored fields.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.widegts.ListViewInScrollView;
import com.valdavel.dit.widegts.MultiImageView;
import com.valdavel.dit.widegts.PullToRefreshLayout;
import com.valdavel.dit.widegts.PullableScrollView;

/**
 * The type bound T lets the binder write the activity's package-private fields directly, because
 * both classes share a package.
 */
public class MomentDetailActivity$$ViewBinder<T extends MomentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ll_back is both stored as rlCancel and given a click listener, so one lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'rlCancel' and method 'onClick'");
    target.rlCancel = finder.castView(view, R.id.ll_back, "field 'rlCancel'");
    // Each listener hands the clicked view to the same onClick, so the id switch there decides the
    // action. The debouncing base class filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClick'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition'");
    target.tvPosition = finder.castView(view, R.id.tv_position, "field 'tvPosition'");
    view = finder.findRequiredView(source, R.id.tv_feeling, "field 'tvFeeling'");
    target.tvFeeling = finder.castView(view, R.id.tv_feeling, "field 'tvFeeling'");
    view = finder.findRequiredView(source, R.id.multiImagView, "field 'multiImagView'");
    target.multiImagView = finder.castView(view, R.id.multiImagView, "field 'multiImagView'");
    view = finder.findRequiredView(source, R.id.ctv_favourite, "field 'ctvFavourite'");
    target.ctvFavourite = finder.castView(view, R.id.ctv_favourite, "field 'ctvFavourite'");
    view = finder.findRequiredView(source, R.id.ctv_comment, "field 'ctvComment'");
    target.ctvComment = finder.castView(view, R.id.ctv_comment, "field 'ctvComment'");
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lvComment'");
    target.lvComment = finder.castView(view, R.id.lv_comment, "field 'lvComment'");
    view = finder.findRequiredView(source, R.id.ptrl, "field 'ptrl'");
    target.ptrl = finder.castView(view, R.id.ptrl, "field 'ptrl'");
    // scrollView gets a click listener too, but onClick has no case for its id, so its clicks pass
    // through the switch with no effect.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView' and method 'onClick'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_hide_flag, "field 'iv_hide_flag'");
    target.iv_hide_flag = finder.castView(view, R.id.iv_hide_flag, "field 'iv_hide_flag'");
    view = finder.findRequiredView(source, R.id.rg_zan, "field 'rgZan'");
    target.rgZan = finder.castView(view, R.id.rg_zan, "field 'rgZan'");
    view = finder.findRequiredView(source, R.id.ll_favourite, "field 'llFavourite' and method 'onClick'");
    target.llFavourite = finder.castView(view, R.id.ll_favourite, "field 'llFavourite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_jubao, "field 'rbJubao'");
    target.rbJubao = finder.castView(view, R.id.rb_jubao, "field 'rbJubao'");
    // viewIndicator is declared as a plain View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.view_indicator, "field 'viewIndicator'");
    target.viewIndicator = view;
    view = finder.findRequiredView(source, R.id.iv_auth, "field 'iv_auth'");
    target.iv_auth = finder.castView(view, R.id.iv_auth, "field 'iv_auth'");
    view = finder.findRequiredView(source, R.id.iv_defalult, "field 'ivDefault'");
    target.ivDefault = finder.castView(view, R.id.iv_defalult, "field 'ivDefault'");
    // ll_comment, ll_more, root_view and ll_head are click targets only, with no field, so each
    // found view is used for its listener and then dropped.
    view = finder.findRequiredView(source, R.id.ll_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Neither root_view nor ll_head has a case in onClick, so clicks on them reach the switch and
    // do nothing.
    view = finder.findRequiredView(source, R.id.root_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_head, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rlCancel = null;
    target.ivIcon = null;
    target.tvNickname = null;
    target.tvPosition = null;
    target.tvFeeling = null;
    target.multiImagView = null;
    target.ctvFavourite = null;
    target.ctvComment = null;
    target.lvComment = null;
    target.ptrl = null;
    target.scrollView = null;
    target.tvSend = null;
    target.tvTitle = null;
    target.iv_hide_flag = null;
    target.rgZan = null;
    target.llFavourite = null;
    target.rbJubao = null;
    target.viewIndicator = null;
    target.iv_auth = null;
    target.ivDefault = null;
  }
}
