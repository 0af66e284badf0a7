/*
 * Connects TravelHomeAc's list, red packet image, menu image and shadow view to the inflated
 * layout. It routes clicks on the red packet, the menu and the back button to onViewClicked
 * through debouncing listeners. onViewClicked then picks the action by view id.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class TravelHomeAc$$ViewBinder<T extends TravelHomeAc> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_red_packet, "field 'mIvRedPacket' and method 'onViewClicked'");
    target.mIvRedPacket = finder.castView(view, R.id.iv_red_packet, "field 'mIvRedPacket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onViewClicked'");
    target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The shadow view is stored as a plain View, so it is not cast.
    target.mViewShadow = finder.findRequiredView(source, R.id.view_shadow, "field 'mViewShadow'");
    // iv_back gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four stored fields are cleared; the listeners stay on their views.
    target.mRecyclerView = null;
    target.mIvRedPacket = null;
    target.mIvMore = null;
    target.mViewShadow = null;
  }
}
