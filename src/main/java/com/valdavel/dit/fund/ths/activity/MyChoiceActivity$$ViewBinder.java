/*
 * Binds MyChoiceActivity's seven view fields to the views in its layout and routes clicks on the
 * edit and period-selector views to onViewClick, while unbind nulls the same seven fields. Each id
 * is looked up with findRequiredView, whose description string names the field for the error
 * raised when the view is absent. castView converts the found view to the field's declared type.
 * bind must run after the layout is set, and the fields can't be used after unbind.
 */
package com.valdavel.dit.fund.ths.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

public class MyChoiceActivity$$ViewBinder<T extends MyChoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topBar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.topBar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'mEditView' and method 'onViewClick'");
    target.mEditView = view;
    // ButterKnife's DebouncingOnClickListener holds back rapid repeat clicks before forwarding to
    // onViewClick, which then applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pop, "field 'mViewPop' and method 'onViewClick'");
    target.mViewPop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_info, "field 'tvSelectInfo'");
    target.tvSelectInfo = finder.castView(view, R.id.tv_select_info, "field 'tvSelectInfo'");
    // mDataView and mEmptyView are plain View fields, so no cast is needed; the activity shows one
    // and hides the other after each load.
    view = finder.findRequiredView(source, R.id.ll_data, "field 'mDataView'");
    target.mDataView = view;
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
  }

  /**
   * Dropping the references keeps the activity from holding views past unbinding.
   */
  @Override public void unbind(T target) {
    target.mTopBar = null;
    target.mRecyclerView = null;
    target.mEditView = null;
    target.mViewPop = null;
    target.tvSelectInfo = null;
    target.mDataView = null;
    target.mEmptyView = null;
  }
}
