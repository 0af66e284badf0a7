/*
 * Connects a ChatGroupActivity to its layout through ButterKnife's Finder. bind looks up each
 * required view by resource id in the source and casts it into the matching target field. For
 * clickable views it also attaches a DebouncingOnClickListener that forwards to topClick, OnClick
 * or bottonClick. unbind clears the nine field references set by bind but leaves the listeners
 * attached to the views.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.widegts.InputLayout;
import com.valdavel.dit.widegts.LoadingImageView;

/**
 * The type parameter lets the same binder fill fields on ChatGroupActivity or any subclass of it.
 */
public class ChatGroupActivity$$ViewBinder<T extends com.valdavel.dit.activities.ChatGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call must come straight
    // after the findRequiredView it belongs to, or the handler lands on the wrong view.
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.inputLayout, "field 'inputLayout'");
    target.inputLayout = finder.castView(view, R.id.inputLayout, "field 'inputLayout'");
    view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.xRecyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.bottom_more, "field 'bottom_more'");
    target.bottom_more = finder.castView(view, R.id.bottom_more, "field 'bottom_more'");
    // The description names both the field and the method, so a missing view reports both users of
    // this id.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'topClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    // The debouncing listener drops repeat clicks in quick succession, so a double tap calls
    // topClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topClick(p0);
      }
    });
    // ll_back, rely_groupInfo and tv_scroll_msg all call topClick, which must tell them apart from
    // the view it receives.
    view = finder.findRequiredView(source, R.id.rely_groupInfo, "field 'rely_groupInfo' and method 'topClick'");
    target.rely_groupInfo = finder.castView(view, R.id.rely_groupInfo, "field 'rely_groupInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_view, "field 'iv_view'");
    target.iv_view = finder.castView(view, R.id.iv_view, "field 'iv_view'");
    view = finder.findRequiredView(source, R.id.tv_at_text, "field 'tv_at_text' and method 'OnClick'");
    target.tv_at_text = finder.castView(view, R.id.tv_at_text, "field 'tv_at_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_scroll_msg, "field 'tv_scroll_msg' and method 'topClick'");
    target.tv_scroll_msg = finder.castView(view, R.id.tv_scroll_msg, "field 'tv_scroll_msg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topClick(p0);
      }
    });
    // share, collect, delete and more get no field, only a listener, and all four call bottonClick
    // with the clicked view.
    view = finder.findRequiredView(source, R.id.share, "method 'bottonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect, "method 'bottonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delete, "method 'bottonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more, "method 'bottonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottonClick(p0);
      }
    });
  }

  /**
   * Listeners are not removed here, so a click after unbind still reaches the target while fields
   * read null.
   */
  @Override
  public void unbind(T target) {
    target.inputLayout = null;
    target.recyclerView = null;
    target.bottom_more = null;
    target.ll_back = null;
    target.rely_groupInfo = null;
    target.iv_view = null;
    target.tv_at_text = null;
    target.title = null;
    target.tv_scroll_msg = null;
  }
}
