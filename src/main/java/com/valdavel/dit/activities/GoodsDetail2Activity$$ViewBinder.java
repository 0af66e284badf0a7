/*
 * Binds the goods-detail screen's views to the fields of GoodsDetail2Activity and sends clicks on
 * the back and share controls to its onClick method. Each view is found by resource id and either
 * cast to the field's type or, for emptyView, assigned as a plain View. unbind nulls every
 * assigned field.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.widegts.VerticalViewPager;

public class GoodsDetail2Activity$$ViewBinder<T extends GoodsDetail2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title, "field 'tv_title'");
    // emptyView is declared as View, so it is assigned directly without castView.
    view = finder.findRequiredView(source, R.id.ll_null_data, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.iv_tishi, "field 'iv_tishi'");
    target.iv_tishi = finder.castView(view, R.id.iv_tishi, "field 'iv_tishi'");
    // The share view is stored in ivShare and also gets a debounced listener that calls onClick.
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tishi, "field 'tv_tishi'");
    target.tv_tishi = finder.castView(view, R.id.tv_tishi, "field 'tv_tishi'");
    // The back view is only given a listener and never stored, so unbind leaves nothing of it to
    // clear.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field set in bind, so using the fields after unbinding gives null.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tv_title = null;
    target.emptyView = null;
    target.iv_tishi = null;
    target.ivShare = null;
    target.tv_tishi = null;
  }
}
