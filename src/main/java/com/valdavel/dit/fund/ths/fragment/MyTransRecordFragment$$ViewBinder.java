/*
 * ButterKnife binder for MyTransRecordFragment: bind resolves the required list, data container
 * and empty container views from the source, and unbind nulls all three fields.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class MyTransRecordFragment$$ViewBinder<T extends MyTransRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv, "field 'mRecyclerView'");
    // The data and empty containers are plain View fields, assigned without a cast.
    view = finder.findRequiredView(source, R.id.ll_data, "field 'mDataView'");
    target.mDataView = view;
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mDataView = null;
    target.mEmptyView = null;
  }
}
