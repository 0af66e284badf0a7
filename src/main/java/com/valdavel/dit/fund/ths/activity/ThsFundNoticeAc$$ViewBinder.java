/*
 * Wires the notice list screen to its layout. bind looks up the top bar and the recycler view by
 * id in the source, casts each to its field type and stores it on the target, failing if an id is
 * missing. unbind clears both fields, so later code must expect them to be null.
 */
package com.valdavel.dit.fund.ths.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

public class ThsFundNoticeAc$$ViewBinder<T extends ThsFundNoticeAc> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.topBar = finder.castView((View) finder.findRequiredView(source, R.id.topBar, "field 'topBar'"), R.id.topBar, "field 'topBar'");
    target.xRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'"), R.id.xRecyclerView, "field 'xRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.topBar = null;
    target.xRecyclerView = null;
  }
}
