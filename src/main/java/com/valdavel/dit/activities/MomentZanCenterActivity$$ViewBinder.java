/*
 * Looks up five views in the source by id and stores them in the fields of
 * MomentZanCenterActivity. Clicks on the back layout go through a debouncing listener to OnClick,
 * and unbind clears the same fields.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class MomentZanCenterActivity$$ViewBinder<T extends MomentZanCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain every id looked up
    // here.
    view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.xRecyclerView, "field 'xRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'OnClick'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // The listener goes on the same view that was just stored as llBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_more, "field 'llMore'");
    target.llMore = finder.castView(view, R.id.ll_more, "field 'llMore'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    // empty_view is declared as a plain View, so it is stored without a cast.
    target.empty_view = view;
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind set; the click listener on ll_back is not removed here.
    target.xRecyclerView = null;
    target.llBack = null;
    target.tvTitle = null;
    target.llMore = null;
    target.empty_view = null;
  }
}
