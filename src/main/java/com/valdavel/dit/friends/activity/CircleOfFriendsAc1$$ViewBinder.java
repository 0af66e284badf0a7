/*
 * Attaches CircleOfFriendsAc1's bound fields to the views with matching ids found in the given
 * source, and sends clicks on the back row to the activity's onClick. unbind clears those same
 * four fields.
 */
package com.valdavel.dit.friends.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class CircleOfFriendsAc1$$ViewBinder<T extends CircleOfFriendsAc1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This one view feeds both a field and a click handler, so its description names both and the
    // lookup is kept in view for the listener below.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier click is
    // still being dispatched, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivWrite = finder.castView(finder.findRequiredView(source, R.id.iv_write, "field 'ivWrite'"), R.id.iv_write, "field 'ivWrite'");
    target.xRecyclerView = finder.castView(finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'"), R.id.xRecyclerView, "field 'xRecyclerView'");
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Only the field references are cleared. The listener set on the back row stays attached to that
   * view.
   */
  @Override
  public void unbind(T target) {
    target.llBack = null;
    target.ivWrite = null;
    target.xRecyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
