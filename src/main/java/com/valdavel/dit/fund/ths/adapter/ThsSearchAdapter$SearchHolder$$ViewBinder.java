/*
 * Binds a SearchHolder's four views by resource id and routes clicks on both the add button and
 * the row's root view to the holder's onViewClick; unbind clears the four field references.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class ThsSearchAdapter$SearchHolder$$ViewBinder<T extends ThsSearchAdapter.SearchHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    // One lookup supplies both the tvAdd field and the view that gets the click handler.
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClick'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    // DebouncingOnClickListener suppresses repeated clicks in quick succession before onViewClick
    // runs, and onViewClick adds its own fast-click check on top.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    // Row clicks reach the same onViewClick as the add button, which tells the two apart by view
    // id.
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView' and method 'onViewClick'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvCode = null;
    target.tvAdd = null;
    target.rootView = null;
  }
}
