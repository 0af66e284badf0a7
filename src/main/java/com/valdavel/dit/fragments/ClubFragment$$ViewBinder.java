/*
 * Wires a ClubFragment's views from an inflated source. bind looks up each required view by
 * resource id and casts it into the matching target field. It also attaches debounced click
 * handlers that forward the add and message containers to target.onClikck. unbind nulls every
 * field that bind set, so the fragment keeps no view references after teardown. bind must run
 * before these fields are used.
 */
package com.valdavel.dit.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class ClubFragment$$ViewBinder<T extends ClubFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id here
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.iv_plus_camere, "field 'ivPlusCamere'");
    target.ivPlusCamere = finder.castView(view, R.id.iv_plus_camere, "field 'ivPlusCamere'");
    view = finder.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'onClikck'");
    target.llAdd = finder.castView(view, R.id.ll_add, "field 'llAdd'");
    // Debouncing drops rapid repeat clicks, and the clicked view is passed on so one handler can
    // serve both llAdd and relyMsg.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClikck(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_unreadMsg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_unreadMsg, "field 'tv_msg'");
    view = finder.findRequiredView(source, R.id.rely_msg, "field 'relyMsg' and method 'onClikck'");
    target.relyMsg = finder.castView(view, R.id.rely_msg, "field 'relyMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClikck(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_msg_count, "field 'tvMsgCount'");
    target.tvMsgCount = finder.castView(view, R.id.tv_msg_count, "field 'tvMsgCount'");
    view = finder.findRequiredView(source, R.id.net_error, "field 'netError'");
    // netError is stored as a plain View, so no cast is needed.
    target.netError = view;
  }

  @Override
  public void unbind(T target) {
    target.tabs = null;
    target.pager = null;
    target.ivPlusCamere = null;
    target.llAdd = null;
    target.tv_msg = null;
    target.relyMsg = null;
    target.tvMsgCount = null;
    target.netError = null;
  }
}
