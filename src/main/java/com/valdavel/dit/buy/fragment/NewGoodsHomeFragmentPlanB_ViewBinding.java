/*
 * Binds the views of NewGoodsHomeFragmentPlanB with ButterKnife. The constructor looks up each id
 * in source, casts the view and stores it in a field of the target, then wires the help, search
 * and back views to target.click through debouncing listeners. Those three clickable views are
 * also kept here so unbind can detach their listeners. unbind clears every field the constructor
 * set, drops the target, and may be called only once.
 */
package com.valdavel.dit.buy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valdavel.basiclibrary.widgets.banner.ConvenientBanner;
import com.valdavel.dit.R;
import com.valdavel.dit.buy.widget.CustomSlidingTabLayout;
import com.valdavel.dit.buy.widget.WrapContentViewPager;

public class NewGoodsHomeFragmentPlanB_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  private NewGoodsHomeFragmentPlanB target;

  /**
   * Kept only so unbind can remove the click listener; searchView and backView serve the same
   * purpose.
   */
  private View helpView;

  private View searchView;

  private View backView;

  @UiThread
  public NewGoodsHomeFragmentPlanB_ViewBinding(final NewGoodsHomeFragmentPlanB target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the mIvHelp field and the click handler, which is why the description
    // names both. findRequiredView fails with that description if source has no view with the id.
    view = Utils.findRequiredView(source, R.id.goods_common_top_bar_iv_help, "field 'mIvHelp' and method 'click'");
    target.mIvHelp = Utils.castView(view, R.id.goods_common_top_bar_iv_help, "field 'mIvHelp'", ImageView.class);
    helpView = view;
    // DebouncingOnClickListener ignores further clicks on debounced views until the current one is
    // handled, then forwards the tapped view to target.click, so click must tell the three views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // findRequiredViewAsType also checks the view's type, so a layout change that swaps a view's
    // class fails here with the field name in the message.
    target.rvCatogory = Utils.findRequiredViewAsType(source, R.id.rv_new_goods_catogory, "field 'rvCatogory'", RecyclerView.class);
    target.mCbBanner = Utils.findRequiredViewAsType(source, R.id.cbanner_home_banner, "field 'mCbBanner'", ConvenientBanner.class);
    target.mCategoryIndicator = Utils.findRequiredView(source, R.id.view_new_goods_category_indicator, "field 'mCategoryIndicator'");
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.ll_top_bar, "field 'mTopBar'", LinearLayout.class);
    target.mExclusiveThree = Utils.findRequiredViewAsType(source, R.id.ll_root_exclusive_three, "field 'mExclusiveThree'", LinearLayout.class);
    target.mIvLeftThree = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeftThree'", ImageView.class);
    target.mIvRightTopThree = Utils.findRequiredViewAsType(source, R.id.iv_right_top, "field 'mIvRightTopThree'", ImageView.class);
    target.mIvRightBottomThree = Utils.findRequiredViewAsType(source, R.id.iv_right_bottom, "field 'mIvRightBottomThree'", ImageView.class);
    target.mExclusiveFour = Utils.findRequiredViewAsType(source, R.id.ll_root_exclusive_four, "field 'mExclusiveFour'", LinearLayout.class);
    target.mIvLeftTopFour = Utils.findRequiredViewAsType(source, R.id.iv_left_top_four, "field 'mIvLeftTopFour'", ImageView.class);
    target.mIvRightTopFour = Utils.findRequiredViewAsType(source, R.id.iv_right_top_four, "field 'mIvRightTopFour'", ImageView.class);
    target.mIvLeftBottomFour = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom_four, "field 'mIvLeftBottomFour'", ImageView.class);
    target.mIvRightBottomFour = Utils.findRequiredViewAsType(source, R.id.iv_right_bottom_four, "field 'mIvRightBottomFour'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rootNestView = Utils.findRequiredViewAsType(source, R.id.nest_view, "field 'rootNestView'", NestedScrollView.class);
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.ll_tab_recommand, "field 'mTabIndicator'", LinearLayout.class);
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.ll_base_container, "field 'baseContainer'", LinearLayout.class);
    target.fillContainer = Utils.findRequiredViewAsType(source, R.id.ll_fill_container, "field 'fillContainer'", LinearLayout.class);
    target.dividerView = Utils.findRequiredView(source, R.id.view_div, "field 'dividerView'");
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", WrapContentViewPager.class);
    target.sliding_tabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'sliding_tabs'", CustomSlidingTabLayout.class);
    // Search and back are only click targets, so their views are not stored on the target.
    view = Utils.findRequiredView(source, R.id.goods_home_tv_search, "method 'click'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_goods_home_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and nulls the target first, so a second unbind throws instead of clearing twice.
    NewGoodsHomeFragmentPlanB target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the fragment's references to the bound views. This list must
    // match the fields set in the constructor.
    target.mIvHelp = null;
    target.rvCatogory = null;
    target.mCbBanner = null;
    target.mCategoryIndicator = null;
    target.mTopBar = null;
    target.mExclusiveThree = null;
    target.mIvLeftThree = null;
    target.mIvRightTopThree = null;
    target.mIvRightBottomThree = null;
    target.mExclusiveFour = null;
    target.mIvLeftTopFour = null;
    target.mIvRightTopFour = null;
    target.mIvLeftBottomFour = null;
    target.mIvRightBottomFour = null;
    target.refreshLayout = null;
    target.rootNestView = null;
    target.mTabIndicator = null;
    target.baseContainer = null;
    target.fillContainer = null;
    target.dividerView = null;
    target.view_pager = null;
    target.sliding_tabs = null;

    // Removing the listeners breaks the link from the views back to the target's click method.
    helpView.setOnClickListener(null);
    helpView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
