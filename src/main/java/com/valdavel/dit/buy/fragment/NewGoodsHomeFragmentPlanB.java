/*
 * Builds a shop home screen made of an image carousel, a horizontally scrolling category strip
 * with a moving indicator, an "exclusive" block of three or four images, and a two-tab pager of
 * recommendation lists. Startup runs in order: initData sets the tab codes, then initView wires
 * the views, starts the network requests and creates the pager fragments. Banner and category
 * requests return JSON parsed with fastjson into the lists that the click handlers read later. The
 * pull-to-refresh layout is shared by both tabs; currentTab decides which child fragment gets
 * load-more calls and whose "no more" state enables the footer. A bus event received twice within
 * a second scrolls the page back to the top.
 */
package com.valdavel.dit.buy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdavel.analysis.Analytics;
import com.valdavel.basiclibrary.adapter.CommonRefreshHeader;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.bean.BannerBean;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.basiclibrary.widgets.BannerViewHolder;
import com.valdavel.basiclibrary.widgets.banner.ConvenientBanner;
import com.valdavel.basiclibrary.widgets.banner.holder.HolderCreator;
import com.valdavel.basiclibrary.widgets.banner.listener.OnItemClickListener;
import com.valdavel.dit.R;
import com.valdavel.dit.buy.activity.GoodsSearchActivity;
import com.valdavel.dit.buy.adapter.GoodsHomePagerAdapter;
import com.valdavel.dit.buy.adapter.NewGoodsHomeCategoryAdapter;
import com.valdavel.dit.buy.bean.FirstCategoryBean;
import com.valdavel.dit.buy.event.GoodsDoubleEvent;
import com.valdavel.dit.buy.util.BannerRouter;
import com.valdavel.dit.buy.util.GoodsEventTracker;
import com.valdavel.dit.buy.util.GoodsRequestHelper;
import com.valdavel.dit.buy.widget.CustomSlidingTabLayout;
import com.valdavel.dit.buy.widget.GoodsPopWindow;
import com.valdavel.dit.buy.widget.WrapContentViewPager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that owns all home-screen sections and routes refresh, load-more and scroll events
 * between its own views and its two NewGoodsHomeRecommandFragment children.
 */
public class NewGoodsHomeFragmentPlanB extends BaseFragment {
    /**
     * Both tab codes are static and stay at the int default of 0 until initData copies them from
     * GoodsRequestHelper, so read them only after initData has run.
     */
    public static int POPULAR_TAB;  //人气好货 推荐 tab
    public static int HOT_TAB;  //当前热品 热销 tab
    @BindView(R.id.ll_base_container)
    LinearLayout baseContainer;
    @BindView(R.id.ll_fill_container)
    LinearLayout fillContainer;
    @BindView(R.id.ll_root_exclusive_three)
    LinearLayout mExclusiveThree;
    @BindView(R.id.iv_left)
    ImageView mIvLeftThree;
    @BindView(R.id.iv_right_top)
    ImageView mIvRightTopThree;
    @BindView(R.id.iv_right_bottom)
    ImageView mIvRightBottomThree;

    @BindView(R.id.ll_root_exclusive_four)
    LinearLayout mExclusiveFour;
    @BindView(R.id.iv_left_top_four)
    ImageView mIvLeftTopFour;
    @BindView(R.id.iv_right_top_four)
    ImageView mIvRightTopFour;
    @BindView(R.id.iv_left_bottom_four)
    ImageView mIvLeftBottomFour;
    @BindView(R.id.iv_right_bottom_four)
    ImageView mIvRightBottomFour;

    @BindView(R.id.ll_top_bar)
    LinearLayout mTopBar;
    @BindView(R.id.view_pager)
    WrapContentViewPager view_pager;
    @BindView(R.id.cbanner_home_banner)
    ConvenientBanner mCbBanner;

    @BindView(R.id.sliding_tabs)
    CustomSlidingTabLayout sliding_tabs;
    @BindView(R.id.goods_common_top_bar_iv_help)
    ImageView mIvHelp;

    @BindView(R.id.rv_new_goods_catogory)
    RecyclerView rvCatogory;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.nest_view)
    NestedScrollView rootNestView;

    @BindView(R.id.ll_tab_recommand)
    LinearLayout mTabIndicator;

    @BindView(R.id.view_new_goods_category_indicator)
    View mCategoryIndicator;

    @BindView(R.id.view_div)
    View dividerView;

    /**
     * Subscription to GoodsDoubleEvent on the bus; it is kept so onDestroy can dispose it and stop
     * the callback from running after the fragment is gone.
     */
    private io.reactivex.disposables.Disposable doubleEventDisposable;

    /**
     * Time in milliseconds of the last GoodsDoubleEvent, compared with the next event to detect
     * two events within one second.
     */
    private long lastDoubleClickTime;
    private GoodsHomePagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;
    private NewGoodsHomeRecommandFragment recommendFragment;
    private NewGoodsHomeRecommandFragment hotRecommendFragment;
    private GoodsPopWindow goodsPopWindow;
    /**
     * This initializer reads POPULAR_TAB at construction, possibly before initData assigns it, so
     * initData sets currentTab again.
     */
    private int currentTab = POPULAR_TAB;
    List<FirstCategoryBean> firstCategories;
    private NewGoodsHomeCategoryAdapter categoryAdapter;
    private List<BannerBean> banners;
    private List<BannerBean> exclusiveBanners;
    /**
     * An off-screen View whose scrollBy calls add up the category list's horizontal dx values, so
     * getScrollX gives the total scroll distance.
     */
    View categoryScrollProxy;
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_goods_home_new_planb;
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These copies must come before initView, because initViewPager passes POPULAR_TAB and
        // HOT_TAB to the child fragments.
        POPULAR_TAB = GoodsRequestHelper.RECOMMEND_TYPE_POPULAR;
        HOT_TAB = GoodsRequestHelper.RECOMMEND_TYPE_HOT;
        currentTab = POPULAR_TAB;
    }

    @Override
    protected void initView() {
        initBanner();
        initCategory();
        initRefreshLayout();
        // The requests start before the pager exists; their callbacks touch only the banner,
        // category and exclusive views, not the child fragments.
        loadHomeData();
        initViewPager();
    }

    /**
     * Sets up pull-to-refresh, load-more routing, the sticky tab indicator, the scroll-to-top
     * subscription and tab click tracking; load-more starts off until a child fragment reports it
     * has more items.
     */
    private void initRefreshLayout() {
        refreshLayout.setBackgroundColor(ViewUtils.getColor(R.color.color_F6F6F6_100));
        refreshLayout.setHeaderHeight(CommonRefreshHeader.HEADER_HEIGHT);
        refreshLayout.setFooterHeight(DensityUtils.dp2px(10.0F));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new CommonRefreshHeader(context).setContentGravity(Gravity.CENTER));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads every banner and category request and refreshes both tabs, not
                // only the visible one.
                loadHomeData();
                if (recommendFragment != null) {
                    recommendFragment.refresh();
                }

                if (hotRecommendFragment != null) {
                    hotRecommendFragment.refresh();
                }
                // The header is closed after a fixed 1500 ms delay, whether or not the requests
                // have returned.
                refreshLayout.finishRefresh(1500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Only the fragment of the visible tab pages further, and only while it still
                // reports more data; otherwise the footer gets no load call here.
                if (currentTab == POPULAR_TAB) {
                    if (recommendFragment != null && recommendFragment.hasMore()) {
                        recommendFragment.loadMore();
                    }
                } else if (currentTab == HOT_TAB) {
                    if (hotRecommendFragment != null && hotRecommendFragment.hasMore()) {
                        hotRecommendFragment.loadMore();
                    }
                }
            }
        });
        rootNestView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // When the scroll passes the top of baseContainer minus the top bar height, the
                // tab indicator moves into fillContainer so it stays pinned under the bar;
                // scrolling back above returns it. The child-count checks make each move happen
                // once per crossing, because one view cannot have two parents.
                if (scrollY > baseContainer.getTop() - mTopBar.getHeight()) {
                    if (fillContainer.getChildCount() == 0) {
                        // The indicator must be removed from its old parent before addView, or
                        // Android throws because the view already has a parent.
                        baseContainer.removeAllViews();
                        fillContainer.addView(mTabIndicator);
                    }
                } else {
                    if (baseContainer.getChildCount() == 0) {
                        fillContainer.removeAllViews();
                        baseContainer.addView(mTabIndicator);
                    }

                }
            }
        });
        // Results arrive on the main thread, so the scroll call inside runs on the UI thread.
        doubleEventDisposable = Rx2Bus.getInstance().toObservable(GoodsDoubleEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GoodsDoubleEvent>() {
                    @Override
                    public void accept(GoodsDoubleEvent event) throws Exception {
                        long time = System.currentTimeMillis();
                        // For example, events at 10000 ms and 10600 ms are 600 ms apart and
                        // trigger the scroll; a third at 11800 ms is 1200 ms after the second and
                        // does not. The time is stored on every event, so each event is measured
                        // only against the one just before it.
                        if (time - lastDoubleClickTime < 1000) {
                            rootNestView.smoothScrollTo(0, 0);
                        }
                        lastDoubleClickTime = time;
                    }
                });

        sliding_tabs.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Tab 0 is the popular tab and tab 1 the hot tab, matching the order in which
                // initViewPager adds the fragments.
                if (i == 0) {
                    GoodsEventTracker.onEvent("NewGoodsHomeFragment_purchase_popular_click", "title", "");
                } else if (i == 1) {
                    GoodsEventTracker.onEvent("NewGoodsHomeFragment_purchase_hot_click", "title", "");
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    private void loadHomeData() {
        // Type 48 feeds the top carousel and type 47 the exclusive block, as routed in
        // requestBanners; categories are requested between them.
        requestBanners(48);
        loadCategories();
        requestBanners(47);
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        // Posted so the layout params already exist; the carousel height is 0.4 of the screen
        // width, e.g. 432 px on a 1080 px wide screen.
        mCbBanner.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCbBanner.getLayoutParams();
                layoutParams.height = (int) (DensityUtils.getScreenWidth() * 0.4);
                mCbBanner.setLayoutParams(layoutParams);
            }
        });
        mCbBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the list stored by showBanners, so the click position is an index into the
                // same list used to build the pages.
                BannerRouter.open(getContext(), ListUtils.isNotEmpty(banners) ? banners.get(position) : null);
                if (ListUtils.isNotEmpty(banners) && banners.get(position) != null) {
                    trackClick(banners.get(position).getProfile(), banners.get(position).getRouteParams(), "NewGoodsHomeFragment_home_banner");
                }
            }
        });
    }

    private void initCategory() {
        // The proxy is created here, before the scroll listener below, which uses it on every
        // scroll.
        categoryScrollProxy = new View(getContext());
        rvCatogory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvCatogory.setAdapter(categoryAdapter = new NewGoodsHomeCategoryAdapter(getContext()));
        rvCatogory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the horizontal offset matters, so dy is dropped and the proxy's scrollX
                // follows the strip's total horizontal scroll.
                categoryScrollProxy.scrollBy(dx, 0);

                // Posted so the new margin is applied after the current scroll pass, using the
                // proxy's updated scrollX.
                mCategoryIndicator.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCategoryIndicator.getLayoutParams();
                        // With no category data the indicator moves 25 dp per screen width of
                        // scroll, scaled linearly.
                        if (ListUtils.isEmpty(firstCategories)) {
                            layoutParams.leftMargin = (int) (DensityUtils.dp2px(25.0F) * (categoryScrollProxy.getScrollX() * 1.0 / DensityUtils.getScreenWidth()));
                        } else {
                            // Up to five categories fit on one screen, so the indicator gets a
                            // fixed 40 dp width and does not move.
                            if (firstCategories.size() <= 5) {
                                layoutParams.width = DensityUtils.dp2px(40.0F);
                                layoutParams.leftMargin = 0;
                            } else {
                                // The scrollable distance is taken as one fifth of the screen
                                // width per category beyond five, and the indicator travels at
                                // most 25 dp over it. Example: screen 1080 px and 8 categories
                                // give 216 × 3 = 648 px, so scrollX 324 px sets the margin to half
                                // of 25 dp.
                                layoutParams.leftMargin = (int) (DensityUtils.dp2px(25.0F) * (categoryScrollProxy.getScrollX() * 1.0 / ((DensityUtils.getScreenWidth() / 5.0) * (firstCategories.size() - 5))));
                            }
                        }
                        mCategoryIndicator.setLayoutParams(layoutParams);
                    }
                });

            }
        });
    }

    private void setExclusiveLayout(int count) {
        // Each exclusive image is half of the screen width after 35 dp of margins; e.g. 1080 px
        // with 35 dp = 105 px gives (1080 − 105) / 2 = 487 px per image.
        final int imageSide = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(35.0F)) / 2;

        if (count == 3) {
            mExclusiveThree.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mExclusiveThree.getLayoutParams();
                    layoutParams.width = DensityUtils.getScreenWidth();
                    // The container is 38 dp taller than the left image, whose height comes from
                    // the same factor used for it below.
                    layoutParams.height = DensityUtils.dp2px(38.0F) + (int) (imageSide * 0.9705882352941176);
                    mExclusiveThree.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mIvLeftThree.getLayoutParams();
                    layoutParams1.width = imageSide;
                    layoutParams1.height = (int) (imageSide * 0.9705882352941176);
                    mIvLeftThree.setLayoutParams(layoutParams1);

                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mIvRightTopThree.getLayoutParams();
                    layoutParams2.width = imageSide;
                    layoutParams2.height = (int) (imageSide * 0.47058823529411764);
                    mIvRightTopThree.setLayoutParams(layoutParams2);

                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) mIvRightBottomThree.getLayoutParams();
                    layoutParams3.width = imageSide;
                    layoutParams3.height = (int) (imageSide * 0.47058823529411764);
                    mIvRightBottomThree.setLayoutParams(layoutParams3);

                    ImageView[] views = new ImageView[]{mIvLeftThree, mIvRightTopThree, mIvRightBottomThree};

                    // With one or two banners only that many images load and the rest keep their
                    // previous content; otherwise the first three banners fill all three slots.
                    if (ListUtils.isNotEmpty(exclusiveBanners) && exclusiveBanners.size() <= 2) {
                        for (int i = 0; i < exclusiveBanners.size(); i++) {
                            Glide.with(getContext()).load(AmountFormatter2.buildImageUrl(exclusiveBanners.get(i).getImg())).into(views[i]);
                        }
                    } else {
                        for (int i = 0; i < views.length; i++) {
                            Glide.with(getContext()).load(AmountFormatter2.buildImageUrl(exclusiveBanners.get(i).getImg())).into(views[i]);
                        }
                    }
                }
            });

        } else if (count == 4) {

            // The four-image grid gives every slot the same size, then loads the first four
            // banners in slot order.
            mExclusiveFour.post(new Runnable() {
                @Override
                public void run() {
                    ImageView[] views = new ImageView[]{mIvLeftTopFour, mIvRightTopFour, mIvLeftBottomFour, mIvRightBottomFour};

                    for (int i = 0; i < views.length; i++) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) views[i].getLayoutParams();
                        layoutParams.width = imageSide;
                        layoutParams.height = (int) (imageSide * 0.47058823529411764);
                        views[i].setLayoutParams(layoutParams);
                    }
                    for (int i = 0; i < views.length; i++) {
                        Glide.with(getContext()).load(AmountFormatter2.buildImageUrl(exclusiveBanners.get(i).getImg())).into(views[i]);
                    }
                }
            });
        }
    }


    private void requestBanners(final int type) {
        GoodsRequestHelper.requestBanners(getBaseActivity(), type, new GoodsRequestHelper.Callback() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String json) {
                // The type passed in is captured, so one callback class serves both requests and
                // stores the parsed list in the matching field before showing it.
                if (type == 47) {
                    exclusiveBanners = com.alibaba.fastjson.JSON.parseArray(json, BannerBean.class);
                    showExclusiveBanners(exclusiveBanners);
                } else if (type == 48) {
                    banners = com.alibaba.fastjson.JSON.parseArray(json, BannerBean.class);
                    showBanners(banners);
                }
            }
        });
    }

    /**
     * 展示顶部多个 banner
     *
     * @param list banner 列表
     */
    private void showBanners(List<BannerBean> list) {
        banners = list;
        // The URLs are built for every banner first; the carousel gets them as plain strings,
        // while the banner objects stay in the banners field for click handling.
        int size = ListUtils.getSize(list);
        List<String> resIds = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            resIds.add(AmountFormatter2.buildImageUrl(list.get(i).getImg()));
        }
        // The null check on mCbBanner skips the update when the view is not bound; an empty result
        // hides the carousel instead.
        if (size > 0 && mCbBanner != null) {
            ViewUtils.show(mCbBanner);
            mCbBanner.setPages(new HolderCreator() {
                @Override
                public Object createHolder() {
                    return new BannerViewHolder(ImageView.ScaleType.FIT_XY);
                }
            }, resIds);
            // Auto-turning and page dots are set up only for two or more pages, and only if the
            // carousel is not already turning, so later refreshes do not start it twice.
            if (size > 1 && !mCbBanner.isTurning()) {
                mCbBanner.setPageIndicator(new int[]{R.drawable.goods_banner_indicator_selected, R.drawable.goods_banner_indicator});
                mCbBanner.startTurning(5000);
            }
        } else {
            ViewUtils.hide(mCbBanner);
        }
    }

    private void showExclusiveBanners(final List<BannerBean> list) {
        // The divider is shown only when there is at least one exclusive banner and is hidden with
        // both layouts otherwise.
        if (ListUtils.getSize(list) >= 1) {
            ViewUtils.show(dividerView);
            ImageView[] views = null;
            // One to three banners use the three-image layout and four or more use the four-image
            // layout; banners past the fourth are not shown.
            if (list.size() <= 3) {
                ViewUtils.show(mExclusiveThree);
                ViewUtils.hide(mExclusiveFour);
                views = new ImageView[]{mIvLeftThree, mIvRightTopThree, mIvRightBottomThree};
                adjustExclusiveViews(views, list);

            } else if (list.size() >= 4) {
                ViewUtils.show(mExclusiveFour);
                ViewUtils.hide(mExclusiveThree);
                views = new ImageView[]{mIvLeftTopFour, mIvRightTopFour, mIvLeftBottomFour, mIvRightBottomFour};
                adjustExclusiveViews(views, list);
            }

            for (int i = 0; i < views.length; i++) {
                final int index = i;
                // Each listener captures its own slot index, so a click opens the banner at that
                // position in the list given to this call.
                views[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 图片位多于数据时，空白位不响应点击
                        if (index >= list.size()) {
                            return;
                        }
                        BannerRouter.open(getContext(), list.get(index));
                        if (ListUtils.isNotEmpty(list) && list.get(index) != null) {
                            trackClick(list.get(index).getProfile(), list.get(index).getRouteParams(), "NewGoodsHomeFragment_home_activity");
                        }
                    }
                });
            }

        } else {
            // With no exclusive banners both layouts and the divider are hidden, and the old click
            // listeners stay on the hidden views.
            ViewUtils.hide(mExclusiveFour);
            ViewUtils.hide(mExclusiveThree);
            ViewUtils.hide(dividerView);
        }
    }

    /**
     * Picks the size-setting branch from the number of slots: three slots give the three-image
     * layout, and four or more banners give the four-image one.
     */
    private void adjustExclusiveViews(ImageView[] views, List<BannerBean> list) {
        if (views.length == 3) {
            setExclusiveLayout(3);
        } else if (list.size() >= 4) {
            setExclusiveLayout(4);
        }
    }


    /**
     * 获取商城分类标签
     */

    private void loadCategories() {
        GoodsRequestHelper.requestCategories((Activity) getContext(), new GoodsRequestHelper.Callback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(String json) {
                // Only categories whose isRec flag is set are kept, in the order received, and the
                // adapter is updated only if at least one remains.
                List<FirstCategoryBean> list = com.alibaba.fastjson.JSON.parseArray(json, FirstCategoryBean.class);
                if (!ListUtils.isEmpty(list)) {
                    // A new list is built each time, so a refresh replaces the categories used by
                    // the indicator math instead of adding to them.
                    firstCategories = new ArrayList<>();
                    for (FirstCategoryBean f : list) {
                        if (f.isRec()) {
                            firstCategories.add(f);
                        }
                    }

                    if (!ListUtils.isEmpty(firstCategories)) {
                        categoryAdapter.setData(firstCategories);
                    }
                }
            }
        });
    }

    @OnClick({R.id.goods_common_top_bar_iv_help, R.id.goods_home_tv_search, R.id.iv_goods_home_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_goods_home_back:
                getActivity().finish();
                break;
            case R.id.goods_home_tv_search:
                // The context is cast to BaseActivity, so this fragment is expected to be hosted
                // by a BaseActivity subclass.
                GoodsSearchActivity.launch((BaseActivity) getContext(), v, 0, 1);
                GoodsEventTracker.onEvent(NewGoodsHomeFragmentPlanB.this.getClass().getCanonicalName() + "_search", getString(R.string.goods_home_search), getString(R.string.goods_home_search));
                break;
            case R.id.goods_common_top_bar_iv_help:
                showHelpPopup();
                break;
        }
    }

    private void showHelpPopup() {
        // The popup is created on the first click and reused on later ones, shown 30 px above the
        // usual drop-down spot under the help icon.
        if (goodsPopWindow == null && getActivity() != null)
            goodsPopWindow = GoodsPopWindow.getInstance(getActivity());
        goodsPopWindow.showAsDropDown(mIvHelp, 0, -30);
    }


    private void initViewPager() {
        fragments = new ArrayList<>();
        // Both child fragments get the pager so they can work with it; their order here fixes tab
        // 0 as popular and tab 1 as hot.
        recommendFragment = NewGoodsHomeRecommandFragment.newInstance(POPULAR_TAB, view_pager);
        recommendFragment.setOnLoadStateListener(new NewGoodsHomeRecommandFragment.OnLoadStateListener() {
            @Override
            public void onLoadFinished(boolean noMore) {
                if (refreshLayout != null) {
                    // A finished load closes a running load-more animation right away, whichever
                    // tab it came from.
                    if (refreshLayout.getState() == RefreshState.Loading) {
                        refreshLayout.finishLoadMore(0);
                    }
                    // Only the visible tab may change whether load-more is enabled, so a hidden
                    // tab finishing cannot switch the footer for the tab on screen.
                    if (currentTab == POPULAR_TAB) {
                        refreshLayout.setEnableLoadMore(!noMore);
                    }
                }

            }
        });
        hotRecommendFragment = NewGoodsHomeRecommandFragment.newInstance(HOT_TAB, view_pager);
        hotRecommendFragment.setOnLoadStateListener(new NewGoodsHomeRecommandFragment.OnLoadStateListener() {
            @Override
            public void onLoadFinished(boolean noMore) {
                if (refreshLayout != null) {
                    if (refreshLayout.getState() == RefreshState.Loading) {
                        refreshLayout.finishLoadMore(0);
                    }
                    if (currentTab == HOT_TAB) {
                        refreshLayout.setEnableLoadMore(!noMore);
                    }
                }
            }
        });
        fragments.add(recommendFragment);
        fragments.add(hotRecommendFragment);
        pagerAdapter = new GoodsHomePagerAdapter(getFragmentManager(), fragments);
        view_pager.setAdapter(pagerAdapter);
        sliding_tabs.setViewPager(view_pager);

        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager is given the selected page index to reset its height for that page.
                view_pager.resetHeight(position);
                if (position == 0) {
                    currentTab = POPULAR_TAB;
                    // Switching tabs resets currentTab and takes load-more state from the newly
                    // shown fragment, so the footer matches that tab's paging.
                    refreshLayout.setEnableLoadMore(recommendFragment.hasMore());
                } else {
                    currentTab = HOT_TAB;
                    refreshLayout.setEnableLoadMore(hotRecommendFragment.hasMore());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts with page 0, the popular tab, which matches the initial currentTab.
        view_pager.resetHeight(0);
    }

    /**
     * Sends a click event whose properties are the banner profile as subTitle and its route params
     * as superTitle, named by this class's canonical name followed by eventName.
     */
    public void trackClick(String subTitle, String superTitle, String eventName) {
        Map property = new HashMap<>();
        property.put("subTitle", subTitle);
        property.put("superTitle", superTitle);

        Analytics.trackEvent(property, getClass().getCanonicalName() + "" + eventName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the bus subscription is disposed here; the network callbacks are not cancelled by
        // this method.
        if (doubleEventDisposable != null) {
            doubleEventDisposable.dispose();
        }
    }
}
