/*
 * Binds MyChoiceEditActivity's back view, list and title-right view to its fields and sends clicks
 * on both views to its onClick; unbind clears the three fields. A missing view makes
 * findRequiredView fail with the field name given in its description.
 */
package com.valdavel.dit.fund.ths.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class MyChoiceEditActivity$$ViewBinder<T extends MyChoiceEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mBack' and method 'onClick'");
    target.mBack = view;
    // Clicks pass through ButterKnife's debouncing listener before onClick, which applies its own
    // fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv, "field 'mRecyclerView'");
    // castView converts the found view to the RecyclerView type of the field.
    target.mRecyclerView = finder.castView(view, R.id.rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_title_right, "field 'mTitleRight' and method 'onClick'");
    target.mTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mRecyclerView = null;
    target.mTitleRight = null;
  }
}
