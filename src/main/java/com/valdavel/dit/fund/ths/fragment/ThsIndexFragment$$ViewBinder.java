/*
 * Connects ThsIndexFragment to its inflated layout: bind finds each required view by id in the
 * source, assigns the top bar, list and background view to the fragment's fields, and routes
 * search and message taps to onViewClicked; unbind clears those field references.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

// Generated code from Butter Knife. Do not modify!
public class ThsIndexFragment$$ViewBinder<T extends ThsIndexFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.xRecyclerView, "field 'xRecyclerView'");
    // The view found by R.id.view is stored in viewBg without a cast because that field is a plain
    // View.
    view = finder.findRequiredView(source, R.id.view, "field 'viewBg'");
    target.viewBg = view;
    // Both click targets get a debouncing listener that forwards the tapped view to onViewClicked.
    view = finder.findRequiredView(source, R.id.rely_search, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_msg, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the three field references are cleared here; the click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.topBar = null;
    target.xRecyclerView = null;
    target.viewBg = null;
  }
}
