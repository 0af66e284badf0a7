/*
 * Binds the holding-detail screen's views. bind finds the pager, the tab strip, both header
 * containers, the title text and the scrolling header layout by id in the source and stores them
 * on the target. Each view is cast to its field's type, except the two headers, which stay plain
 * View. A missing id makes the lookup fail. unbind sets all six fields back to null.
 */
package com.valdavel.dit.fund.ths.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.widget.HeaderViewPager;
import com.valdavel.dit.R;

public class ThsHoldDetailActivity$$ViewBinder<T extends ThsHoldDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    target.tabs = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
    target.mDetailHead = (View) finder.findRequiredView(source, R.id.ll_my_position_head_detail, "field 'mDetailHead'");
    target.mMyPositonHead = (View) finder.findRequiredView(source, R.id.ll_my_position_head, "field 'mMyPositonHead'");
    target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.mine_extra_tv_title, "field 'mTvTitle'"), R.id.mine_extra_tv_title, "field 'mTvTitle'");
    target.scrollableLayout = finder.castView((View) finder.findRequiredView(source, R.id.scrollableLayout, "field 'scrollableLayout'"), R.id.scrollableLayout, "field 'scrollableLayout'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.tabs = null;
    target.mDetailHead = null;
    target.mMyPositonHead = null;
    target.mTvTitle = null;
    target.scrollableLayout = null;
  }
}
