/*
 * Shows a paged, filterable list of fixed-income products inside a pull-to-refresh scroll view,
 * with a banner and an account strip above it. The list comes from a Volley GET request. The
 * fragment is the scroll view's refresh listener, so pulling down reloads page one and pulling up
 * asks for the next page. Each successful response fills the adapter, rebuilds the banner and then
 * resizes a bottom filler view. The filter bar exists twice: once inline and once pinned at the
 * top, which becomes visible once the inline bar scrolls under the title. Both copies write to the
 * same sort fields and the same two dropdowns. mCurrentPageNum and mLastPageNum are shared by
 * every request path, and any filter change resets the page to "1" before calling request().
 */
package com.evtanix.android.bank.ifund.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.FinancialActivity;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.ForbidScrollListView;
import com.evtanix.android.bank.widget.FundBanner;
import com.evtanix.android.bank.widget.SelectConditionsLayout;
import com.evtanix.android.bank.widget.SolidChargeListScrollView;
import com.evtanix.android.fundtrade.obj.BannerBean;
import com.evtanix.android.fundtrade.obj.SolidChargeListBannerBean;
import com.evtanix.android.fundtrade.obj.SolidChargeListBean;
import com.evtanix.android.fundtrade.view.CustomScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomDialog;
import unnamed.EventTracker;
import unnamed.FundToast;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.JumpUtil;
import unnamed.RequestQueueManager;
import unnamed.SolidChargeDetailsLauncher;
import unnamed.StatusBarUtil;
import unnamed.TextViewUtil;

/**
 * Serves as the click handler for both filter bars and the head links, the refresh listener for
 * the scroll view, the network listener, the dropdown selection listener and the scroll listener,
 * so every user and system event ends up in one of its methods.
 */
public class SolidChargeListFragment extends BaseLazyFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView>,
        ConnectionChangeReceiver.NetWorkConnectListener, SelectConditionsLayout.SelectConditionsClickListener, CustomScrollView.OnScrollListener {
    private static final String TAG = "SolidChargeListFragment";
    /**
     * Default values of the three sort fields. dealWithResetLayout hides the reset button only
     * when all three fields equal these defaults.
     */
    private static final String SORT_YIELD_DEFAULT = "N";
    private static final String SORT_DEADLINE_DEFAULT = "0";
    private static final String SORT_CAN_BUY_DEFAULT = "0";
    private static final String SORT_CAN_BUY_1 = "1";
    private static final String SORT_DEADLINE_1 = "1";
    private static final String SORT_DEADLINE_4 = "4";
    private static final String SORT_DEADLINE_5 = "5";
    private static final String SORT_DEADLINE_6 = "6";
    private static final String SORT_YIELD_A = "A";
    private static final String SORT_YIELD_AD = "AD";
    private static final String SORT_YIELD_D = "D";
    private static final String SORT_YIELD_DD = "DD";
    /**
     * The only value mLastPullStatus ever takes. dealWithListData advances the page number when it
     * matches.
     */
    private static final String PULL_UP = "1";
    private static final int DIVIDE_LINE_HEIGHT = 1;
    /**
     * Banner height as a fraction of screen width. On a 1080 px wide screen the banner is 432 px
     * tall.
     */
    private static final double BANNER_ASPECT_RATIO = 0.4;
    /**
     * Both lists are indexed by dropdown position, so their order must match the string arrays
     * loaded in onCreate. For example, tapping the third deadline entry (position 2) sends "5",
     * and tapping the fourth yield entry sends "DD".
     */
    private static final List<String> DEAD_LINE_REQUEST_PARAMS_LIST = new ArrayList<>();
    private static final List<String> YIELD_REQUEST_PARAMS_LIST = new ArrayList<>();

    static {
        DEAD_LINE_REQUEST_PARAMS_LIST.add("0");
        DEAD_LINE_REQUEST_PARAMS_LIST.add("1");
        DEAD_LINE_REQUEST_PARAMS_LIST.add("5");
        DEAD_LINE_REQUEST_PARAMS_LIST.add("6");
        DEAD_LINE_REQUEST_PARAMS_LIST.add("4");
        YIELD_REQUEST_PARAMS_LIST.add("N");
        YIELD_REQUEST_PARAMS_LIST.add("D");
        YIELD_REQUEST_PARAMS_LIST.add("AD");
        YIELD_REQUEST_PARAMS_LIST.add("DD");
    }

    /**
     * Static flag read and cleared in onResume. When it is set on return, the list switches to the
     * "can buy" filter and reloads.
     */
    public static boolean isFromSolidChargeDetailsFragment = false;
    private String mProcess;
    private View rootView;
    private LayoutInflater mInflater;
    private LinearLayout mDeadLineLayout;
    private LinearLayout mYieldLayout;
    private LinearLayout mSeeCanBuyLayout;
    private LinearLayout mResetLayout;

    private LinearLayout mDeadLineLayout_Top;
    private LinearLayout mYieldLayout_Top;
    private LinearLayout mSeeCanBuyLayout_Top;
    private LinearLayout mResetLayout_Top;

    private TextView mDeadLineStr_Top;
    private ImageView mDeadLineIcon_Top;
    private ImageView mSeeCanBuyIcon_Top;
    private TextView mYieldStr_Top;
    private ImageView mYieldIcon_Top;

    private TextView mDeadLineStr;
    private ImageView mDeadLineIcon;
    private ImageView mSeeCanBuyIcon;
    private TextView mYieldStr;
    private ImageView mYieldIcon;
    private LinearLayout mNetWorkError;
    private TextView mNetWorkErrorText;
    private ConnectionChangeReceiver mConnectionChangeReceiver;

    private SolidChargeListScrollView mPullToRefreshScrollView;
    private ForbidScrollListView mListView;
    private int mItemHeight;
    private SolidChargeListAdapter mSolidChargeListAdapter;
    private LinearLayout mEmptyView;
    private LinearLayout mTopSelectLayout;
    private LinearLayout mSelectLayout;
    private FundBanner mFundBanner;
    private int mScreenHeight;

    private SelectConditionsLayout mDeadLineSelectRootLayout;
    private SelectConditionsLayout mYieldSelectRootLayout;

    private String[] mSelectConditionsDeadLineArray;
    private String[] mSelectConditionsYieldArray;

    private String mSort_Yield = SORT_YIELD_DEFAULT;
    private String mSort_Deadline = SORT_DEADLINE_DEFAULT;
    private String mSort_CanBuy = SORT_CAN_BUY_DEFAULT;//0 表示默认"全部" 1 表示"只看能买"
    /**
     * Kept as strings because they go straight into the request URL. mCurrentPageNum is the page
     * the next request asks for, and mLastPageNum is the value restored when a request fails or
     * returns no list.
     */
    private String mCurrentPageNum = "1";
    private String mLastPageNum = "1";
    /**
     * Taken from the response's "next" field. onPullUpToRefresh treats "0" as "no more pages" and
     * shows a toast.
     */
    private String mNext;
    private String mLastPullStatus = PULL_UP;
    private ArrayList<SolidChargeListBean> mSolidChargeListBeans = new ArrayList<>();
    private ArrayList<SolidChargeListBannerBean> mSolidChargeListBannerBeans = new ArrayList<>();
    private String mSolidChargeListBannerDate = null;//banner的date,相同时不刷新banner
    private String mSolidChargeListBannerDateNew = null;//banner的当次请求的新date

    private LinearLayout mMyOrderLayout;
    private LinearLayout mMyPositionLayout;

    private TitleBar mTitleBar;
    private LinearLayout mHeadLayout;
    private LinearLayout mSolidChargeListHeadLayout;
    private int mTitleLayoutHeight;
    private int mStatusBarHeight;
    private int mSelectConditionsHeight;//单个筛选条件view的高度
    /**
     * Reused buffer for getLocationOnScreen, so each scroll event avoids allocating a new array.
     */
    private int[] location_selectLayout = new int[2];
    private String mActionNamePrefix;
    /**
     * Handler on the main looper, used to post the filler-height update after each response.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Changed only by hideTitleLayout. It must be set before onCreateView, because initTitleLayout
     * reads it there. It also changes every height calculation that subtracts the title bar.
     */
    private boolean isShowTitleLayout = true;
    private View mFillView;//页面底部的占位view

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        mConnectionChangeReceiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(getContext());
        mConnectionChangeReceiver.setNetworkConnectListener(this);
        mStatusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        mScreenHeight = DpToPXUtil.getScreenHeight(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProcess = bundle.getString("process");
        }

        mTitleLayoutHeight = getResources().getDimensionPixelSize(R.dimen.ifund_title_bar_height);
        mSelectConditionsHeight = getResources().getDimensionPixelSize(R.dimen.ifund_size_42);
        mSelectConditionsDeadLineArray = getResources().getStringArray(R.array.ifund_solid_charge_dead_line_select_conditions_string_array);
        mSelectConditionsYieldArray = getResources().getStringArray(R.array.ifund_solid_charge_yield_select_conditions_string_array);
    }

    /**
     * pageName is the analytics prefix used in every event string. Inside FinancialActivity it
     * comes from setActionNamePrefix, so that setter must run before the fragment is first
     * visible.
     */
    private void initPageName() {
        if (Utils.getActivityPlugin(getActivity()) instanceof FinancialActivity) {
            pageName = mActionNamePrefix;
        } else {
            pageName = "list_fundfixed";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!Utils.isRootViewNULL(this.rootView)) {
            return this.rootView;
        } else {
            mInflater = inflater;
            rootView = inflater.inflate(R.layout.ifund_fragment_solidchargelist_layout, null);
            initView();
            initTitleLayout();
            initHeadView();
            initPullToRefreshScroll();
            // Both bars use the same child ids, so each call stores its own set of fields. onClick
            // compares by id, which means a tap on either copy takes the same branch.
            initSelectLayout(mTopSelectLayout, true);
            initSelectLayout(mSelectLayout, false);
            setSelectConditionsLayout();
            dealWithProcess();
            mTitleBar.setLeftBtnOnClickListener(this);
            mMyOrderLayout.setOnClickListener(this);
            mMyPositionLayout.setOnClickListener(this);
            mPullToRefreshScrollView.setOnScrollListener(this);
            mNetWorkError.setOnClickListener(this);
            return this.rootView;
        }

    }

    /**
     * 处理传入的过程字段
     */
    private void dealWithProcess() {
        // Opening from the details screen starts the list on "can buy only". The sort field is set
        // here, before the first request builds its URL.
        if ("process_solidchargedetails".equals(mProcess)) {
            dealWithResetLayout(View.VISIBLE);
            mSeeCanBuyIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solidchargelist_seecanbuy));
            mSeeCanBuyIcon_Top.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solidchargelist_seecanbuy));
            mSort_CanBuy = SORT_CAN_BUY_1;
        }

    }

    private void initView() {
        mPullToRefreshScrollView = (SolidChargeListScrollView) rootView.findViewById(R.id.solidcharge_scrollview);
        mListView = (ForbidScrollListView) rootView.findViewById(R.id.solid_charge_list_view);
        mDeadLineSelectRootLayout = (SelectConditionsLayout) rootView.findViewById(R.id.deadline_select_root_layout);
        mYieldSelectRootLayout = (SelectConditionsLayout) rootView.findViewById(R.id.yield_select_root_layout);
        mTitleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        mTopSelectLayout = (LinearLayout) rootView.findViewById(R.id.top_select_layout);
        // Kept hidden until onScrollChange finds the inline bar has scrolled under the title.
        mTopSelectLayout.setVisibility(View.GONE);
        mEmptyView = (LinearLayout) rootView.findViewById(R.id.remind_layout);
        mFillView = rootView.findViewById(R.id.fill_layout);
        mNetWorkError = (LinearLayout) rootView.findViewById(R.id.view_data_loading);
        mNetWorkErrorText = (TextView) rootView.findViewById(R.id.notice_load_net_data_error);
        // Html.fromHtml lets the font tag color the second phrase of the retry hint.
        mNetWorkErrorText.setText(Html.fromHtml("\u52a0\u8f7d\u5931\u8d25 <font color='#5ab3ff'>\u70b9\u51fb\u91cd\u8bd5</font>"));
        mHeadLayout = (LinearLayout) rootView.findViewById(R.id.head_layout);
    }


    private void initTitleLayout() {
        if (!isShowTitleLayout) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect only if called before onCreateView; after that, initTitleLayout has already
     * run.
     */
    public void hideTitleLayout() {
        isShowTitleLayout = false;
    }

    private void initHeadView() {
        mSolidChargeListHeadLayout = (LinearLayout) rootView.findViewById(R.id.solidchargelist_head_layout);
        mMyOrderLayout = (LinearLayout) rootView.findViewById(R.id.myorder_layout);
        mMyPositionLayout = (LinearLayout) rootView.findViewById(R.id.my_position_layout);
        mSelectLayout = (LinearLayout) rootView.findViewById(R.id.select_layout);
        mSelectLayout.setVisibility(View.VISIBLE);
    }

    private void initPullToRefreshScroll() {
        // BOTH enables pull-down, which reloads page "1", and pull-up, which asks for the next
        // page.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshScrollView.setOnRefreshListener(this);
    }

    /**
     * Looks up one bar's views and sends their clicks to this fragment. The flag chooses which
     * field set receives them, the pinned copy or the inline one.
     */
    private void initSelectLayout(LinearLayout selectLayout, boolean isTopLayout) {
        if (isTopLayout) {
            mYieldLayout_Top = (LinearLayout) selectLayout.findViewById(R.id.yield_layout);
            mDeadLineLayout_Top = (LinearLayout) selectLayout.findViewById(R.id.dead_line_layout);
            mSeeCanBuyLayout_Top = (LinearLayout) selectLayout.findViewById(R.id.see_can_buy_layout);
            mResetLayout_Top = (LinearLayout) selectLayout.findViewById(R.id.reset_layout);

            mDeadLineIcon_Top = (ImageView) selectLayout.findViewById(R.id.deadline_icon);
            mDeadLineStr_Top = (TextView) selectLayout.findViewById(R.id.deadline_str);
            mSeeCanBuyIcon_Top = (ImageView) selectLayout.findViewById(R.id.can_buy_icon);
            mYieldStr_Top = (TextView) selectLayout.findViewById(R.id.yield_str);
            mYieldIcon_Top = (ImageView) selectLayout.findViewById(R.id.yield_icon);

            mYieldLayout_Top.setOnClickListener(this);
            mDeadLineLayout_Top.setOnClickListener(this);
            mSeeCanBuyLayout_Top.setOnClickListener(this);
            mResetLayout_Top.setOnClickListener(this);
        } else {
            mYieldLayout = (LinearLayout) selectLayout.findViewById(R.id.yield_layout);
            mDeadLineLayout = (LinearLayout) selectLayout.findViewById(R.id.dead_line_layout);
            mSeeCanBuyLayout = (LinearLayout) selectLayout.findViewById(R.id.see_can_buy_layout);
            mResetLayout = (LinearLayout) selectLayout.findViewById(R.id.reset_layout);

            mDeadLineIcon = (ImageView) selectLayout.findViewById(R.id.deadline_icon);
            mDeadLineStr = (TextView) selectLayout.findViewById(R.id.deadline_str);
            mSeeCanBuyIcon = (ImageView) selectLayout.findViewById(R.id.can_buy_icon);
            mYieldStr = (TextView) selectLayout.findViewById(R.id.yield_str);
            mYieldIcon = (ImageView) selectLayout.findViewById(R.id.yield_icon);

            mYieldLayout.setOnClickListener(this);
            mDeadLineLayout.setOnClickListener(this);
            mSeeCanBuyLayout.setOnClickListener(this);
            mResetLayout.setOnClickListener(this);
        }
    }


    /**
     * Rebuilds the banner only when the key of this response differs from the key last shown. A
     * matching key keeps the current banner view and its playback. An empty banner list hides any
     * existing banner instead of removing it.
     */
    private void initBanner(ArrayList<SolidChargeListBannerBean> solidChargeListBannerBeans) {
        ArrayList<BannerBean> bannerBeans = SolidChargeListBannerBean.getBannerBeans(solidChargeListBannerBeans);
        if (bannerBeans != null && bannerBeans.size() > 0) {
            if (!mSolidChargeListBannerDateNew.equals(mSolidChargeListBannerDate)) {
                mSolidChargeListBannerDate = mSolidChargeListBannerDateNew;
                // The old banner is removed and a new one is inserted at index 0, so the head
                // keeps the banner above the other rows.
                mSolidChargeListHeadLayout.removeView(mFundBanner);
                mFundBanner = (FundBanner) mInflater.inflate(R.layout.ifund_fragment_home_banner, null);
                mSolidChargeListHeadLayout.addView(mFundBanner, 0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFundBanner.getLayoutParams();
                layoutParams.height = (int) (DpToPXUtil.getScreenWidth(getContext()) * BANNER_ASPECT_RATIO);
                mFundBanner.setLayoutParams(layoutParams);
                mFundBanner.setVisibility(View.VISIBLE);
                mFundBanner.initBanner(bannerBeans);
                mFundBanner.setPageName(pageName);
            }
        } else {
            if (mFundBanner != null) {
                mFundBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter is created lazily on the first successful response. The empty view is attached
     * at the same time, so the ListView can show it whenever the adapter count is zero.
     */
    private void setListView() {
        if (mListView.getAdapter() == null) {
            mSolidChargeListAdapter = new SolidChargeListAdapter();
            mListView.setEmptyView(mEmptyView);
            mListView.setAdapter(mSolidChargeListAdapter);
        }
    }

    private void setSelectConditionsLayout() {
        mDeadLineSelectRootLayout.setSelectConditionsListener(this);
        mYieldSelectRootLayout.setSelectConditionsListener(this);
    }

    /**
     * The URL carries yield sort, deadline sort, can-buy flag and page number. With the defaults
     * on the first page it ends in "0_0_N_0_0_1.txt". The first constructor argument, 0, is
     * Volley's GET method.
     */
    private void request() {
        String extraUrl = String.format("/interface/FixedIncome/gsList/0_0_%s_%s_%s_%s.txt", mSort_Yield, mSort_Deadline,
                mSort_CanBuy, mCurrentPageNum);
        StringRequest jsObjRequest = new StringRequest(
                0,
                Utils.getIfundHangqingUrl(extraUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonObject) {
                        // The response can arrive after the fragment is detached. Without this
                        // guard, calls such as getString would throw there.
                        if (!isAdded()) {
                            return;
                        }
                        setScrollViewFocus();
                        // An empty body shows the error dialog and restores mCurrentPageNum to
                        // mLastPageNum, so a retry asks for the same page again.
                        if (TextUtils.isEmpty(jsonObject)) {
                            dealWithDataError(getString(R.string.ifund_error_request_tips2));
                            mCurrentPageNum = mLastPageNum;
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(jsonObject);
                            String status = jsonObj.optString("status");
                            // A status other than "0" shows the server's own message in the dialog
                            // and also rolls the page back.
                            if (!"0".equals(status)) {
                                dealWithDataError(jsonObj.optString("message"));
                                mCurrentPageNum = mLastPageNum;
                            } else {
                                mNext = jsonObj.optString("next");
                                mSolidChargeListBeans = SolidChargeListBean.parseSolidChargeListBeans(jsonObj.optString("list"));
                                JSONObject jsonObjBanner = jsonObj.optJSONObject("banner");
                                if (jsonObjBanner != null) {
                                    mSolidChargeListBannerDateNew = jsonObjBanner.optString("list");
                                    mSolidChargeListBannerBeans = SolidChargeListBannerBean.parseSolidChargeListBannerBean(mSolidChargeListBannerDateNew, jsonObjBanner.optString("date"));
                                } else {
                                    mSolidChargeListBannerBeans = new ArrayList<>();
                                }
                                // A null parse result still shows the dialog, but processing
                                // continues. dealWithListData handles a null list by rolling back
                                // the page.
                                if (mSolidChargeListBannerBeans == null || mSolidChargeListBeans == null) {
                                    dealWithDataError(getString(R.string.ifund_error_request_tips2));
                                }
                                // Order: stop the refresh indicator, make sure the adapter exists,
                                // apply the rows, then the banner. dealWithListData calls the
                                // adapter, so setListView must come before it.
                                onRefreshComplete();
                                setListView();
                                dealWithListData(mSolidChargeListBeans);
                                initBanner(mSolidChargeListBannerBeans);
                                // The filler height depends on measured view heights. It is
                                // computed 10 ms later, after the new rows and banner have had a
                                // chance to lay out.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setFillLayoutParams(getFillLayoutHeight());
                                    }
                                }, 10);
                            }
                        } catch (JSONException e) {
                            dealWithDataError(getString(R.string.ifund_error_request_tips2));
                            onRefreshComplete();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // With no connection, the tappable retry strip is shown instead of a dialog. Tapping
            // it starts a refresh through onClick.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                onRefreshComplete();
                if (error instanceof NoConnectionError) {
                    mNetWorkError.setVisibility(View.VISIBLE);
                } else {
                    dealWithDataError(getString(R.string.ifund_error_request_tips2));
                }
            }
        });
        // The tag lets onDestroy cancel every pending list request with one cancelAll(TAG).
        jsObjRequest.setTag(TAG);
        jsObjRequest.setShouldCache(false);
        RequestQueueManager.getInstance().add(jsObjRequest);
    }

    /**
     * Completes the pull-to-refresh only when it is actually in the refreshing state.
     */
    private void onRefreshComplete() {
        if (mPullToRefreshScrollView.isRefreshing()) {
            mPullToRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * Sizes the empty view to fill the screen below the inline bar. Example: screen 1920, bar top
     * 600, bar height 120, title 144 and a 36 px margin give 1020 px. With the title hidden, the
     * title height is also subtracted, plus the status bar when TitleBar.isAdapterTitleBar is set.
     */
    private void setEmptyViewHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEmptyView.getLayoutParams();
        layoutParams.height = mScreenHeight - mSelectLayout.getTop() - mSelectLayout.getHeight()
                - mTitleBar.getHeight() - (int) getResources().getDimension(R.dimen.ifund_size_12);

        if (!isShowTitleLayout) {
            if (TitleBar.isAdapterTitleBar) {
                layoutParams.height = layoutParams.height - mTitleLayoutHeight - mStatusBarHeight;
            } else {
                layoutParams.height = layoutParams.height - mTitleLayoutHeight;
            }
        }
        mEmptyView.setLayoutParams(layoutParams);
    }

    /**
     * 计算填充view的高度
     */
    private int getFillLayoutHeight() {
        int height = atLastHeight() - contentHeight();
        if (height <= 0) {
            height = 0;
        }
        return height;
    }

    /***
     * 设置占位符的高度
     */
    private void setFillLayoutParams(int height) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        mFillView.setLayoutParams(layoutParams);
    }

    /**
     * Target content height: one screen minus the title bar plus the inline bar's top offset.
     * Example: 1920 − 144 + 600 = 2376. It gets the same title and status-bar deductions as
     * setEmptyViewHeight.
     */
    private int atLastHeight() {
        int atLastHeight = mScreenHeight - mTitleBar.getHeight() + mSelectLayout.getTop();
        if (!isShowTitleLayout) {
            if (TitleBar.isAdapterTitleBar) {
                atLastHeight = atLastHeight - mTitleLayoutHeight - mStatusBarHeight;
            } else {
                atLastHeight = atLastHeight - mTitleLayoutHeight;
            }

        }
        return atLastHeight;
    }

    /**
     * When the empty view is visible, its assigned height stands in for the list. Otherwise the
     * list height is estimated from the row count. The head layout is added in both cases.
     */
    private int contentHeight() {
        return mEmptyView.getVisibility() == View.VISIBLE ? mEmptyView.getLayoutParams().height + mHeadLayout.getHeight() : getListViewHeight() + mHeadLayout.getHeight();
    }

    /**
     * mItemHeight is measured from rendered rows, so this estimate assumes rows of equal height.
     * For example, 10 rows at 240 px give 2400 px. It returns 0 before any adapter exists.
     */
    private int getListViewHeight() {
        return (mSolidChargeListAdapter == null || mSolidChargeListAdapter.getCount() == 0) ? 0 : mItemHeight * mSolidChargeListAdapter.getCount();
    }

    /**
     * A null list restores the page number and leaves the adapter as it was. A non-null list, even
     * an empty one, is applied.
     */
    private void dealWithListData(ArrayList<SolidChargeListBean> solidChargeListBeans) {
        if (solidChargeListBeans == null) {
            mCurrentPageNum = mLastPageNum;
        } else {
            setFillLayoutParams(mScreenHeight);//先将占位符高度恢复为一屏高
            // An empty page sizes the empty view, which the ListView shows because the adapter
            // count becomes zero.
            if (solidChargeListBeans.size() == 0) {
                setEmptyViewHeight();
            }
            // Page "1" replaces the rows. Later pages append to them, so pulling up grows the
            // list.
            if (mCurrentPageNum.equals("1")) {
                mSolidChargeListAdapter.replaceData(solidChargeListBeans);
            } else {
                mSolidChargeListAdapter.appendData(solidChargeListBeans);
            }
            // The page number advances after each successful load, so it names the next page for
            // a pull-up. mLastPageNum follows it so a later failure returns here.
            if (PULL_UP.equals(mLastPullStatus)) {
                mCurrentPageNum = String.valueOf(Integer.valueOf(mCurrentPageNum) + 1);
                mLastPageNum = mCurrentPageNum;
            }
        }
    }

    @Override
    public void dealWithDataError(String errorTitle) {
        createNotDismissDialog(getActivity(), errorTitle, getString(R.string.ifund_ft_confirm),
                new CustomDialog.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(Context context, CustomDialog customDialog,
                                              Dialog dlg, int id, int optionID) {
                        dissmissNormalDialog();
                        onBackPressed();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mConnectionChangeReceiver.unregisterConnectionChangeReceiver(mConnectionChangeReceiver, getContext());
        RequestQueueManager.getInstance().cancelAll(TAG);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            onBackPressed();
        } else if (id == R.id.dead_line_layout) {
            // Dropdown toggles are ignored during a refresh. Opening one dropdown closes the
            // other, so at most one is visible.
            if (!mPullToRefreshScrollView.isRefreshing()) {
                if (mDeadLineSelectRootLayout.getVisibility() == View.VISIBLE) {
                    setDeadLineVisibility(View.GONE, mDeadLineIcon);
                    setDeadLineVisibility(View.GONE, mDeadLineIcon_Top);
                } else {
                    setDeadLineVisibility(View.VISIBLE, mDeadLineIcon_Top);
                    setDeadLineVisibility(View.VISIBLE, mDeadLineIcon);
                    showSelectConditionsLayout(mDeadLineSelectRootLayout, mSelectConditionsDeadLineArray);
                }
                setYieldVisibility(View.GONE, mYieldIcon);
                setYieldVisibility(View.GONE, mYieldIcon_Top);
            }
        } else if (id == R.id.see_can_buy_layout) {
            // Flips the can-buy filter and reloads from page "1" at once. onClickSeeCanBuyLayout
            // has already reset the page.
            if (!mPullToRefreshScrollView.isRefreshing()) {
                onClickSeeCanBuyLayout();
                request();
            }
        } else if (id == R.id.yield_layout) {

            if (!mPullToRefreshScrollView.isRefreshing()) {
                if (mYieldSelectRootLayout.getVisibility() == View.VISIBLE) {
                    setYieldVisibility(View.GONE, mYieldIcon);
                    setYieldVisibility(View.GONE, mYieldIcon_Top);
                } else {
                    setYieldVisibility(View.VISIBLE, mYieldIcon);
                    setYieldVisibility(View.VISIBLE, mYieldIcon_Top);
                    showSelectConditionsLayout(mYieldSelectRootLayout, mSelectConditionsYieldArray);
                }
                setDeadLineVisibility(View.GONE, mDeadLineIcon);
                setDeadLineVisibility(View.GONE, mDeadLineIcon_Top);
            }
        } else if (id == R.id.myorder_layout) {
            if (Logger.isInnerDevelop()) {
                JumpUtil.openWebPage(getActivity(), null, null, pageName, Utils.getIfundHangqingUrl("/ifundapp_app/public/ruanWen/160621gs/myReservation.html"));
            } else {
                JumpUtil.openWebPage(getActivity(), null, null, pageName, Utils.getIfundHangqingUrl("/ifundapp_app/public/ruanWen/160621gs/myReservation.html"));
            }
        } else if (id == R.id.my_position_layout) {
            // When the details fragment is already on the back stack, the whole activity is
            // finished. Otherwise the position page opens.
            if (Utils.isFragmentBackStackhaveSpecificFragment(getFragmentManager(),
                    "backstack_solidchargedetailsfragment")) {
                getActivity().finish();
            } else {
                JumpUtil.openPositionPage(getActivity(), null, null, pageName);
            }
        } else if (id == R.id.reset_layout) {
            // Resets both bars and the shared sort fields, closes both dropdowns, and reloads from
            // page "1" with the default filters.
            postEvent(pageName+".filterreset");
            resetLayoutEvent(mYieldIcon, mYieldStr, mSeeCanBuyIcon, mDeadLineStr, mDeadLineIcon, mResetLayout);

            resetLayoutEvent(mYieldIcon_Top, mYieldStr_Top, mSeeCanBuyIcon_Top, mDeadLineStr_Top, mDeadLineIcon_Top, mResetLayout_Top);

            setDeadLineVisibility(View.GONE, mDeadLineIcon_Top);
            setDeadLineVisibility(View.GONE, mDeadLineIcon);
            setYieldVisibility(View.GONE, mYieldIcon);
            setYieldVisibility(View.GONE, mYieldIcon_Top);
            request();
        } else if (v == mNetWorkError) {
            // Starts a refresh and hides the strip. The refresh callback then issues the request.
            setRefreshing();
            mNetWorkError.setVisibility(View.GONE);
        }
    }

    /**
     * 设置刷新状态 调用mPullToRefreshScrollView刷新数据
     */
    private void setRefreshing() {
        if (mPullToRefreshScrollView != null) {
            mPullToRefreshScrollView.setDefaultMode();
            mPullToRefreshScrollView.setRefreshing();
        }
    }

    /**
     * Places a dropdown just under whichever filter bar is on screen. If the options would run
     * past the screen bottom, it first scrolls the page up by the shortfall.
     */
    private void showSelectConditionsLayout(SelectConditionsLayout selectConditionsLayout, String[] selectConditionsArray) {
        int[] top_pos = new int[2];
        if (mTopSelectLayout.getVisibility() == View.VISIBLE) {
            mTopSelectLayout.getLocationOnScreen(top_pos);
        } else {
            mSelectLayout.getLocationOnScreen(top_pos);
        }

        // Example: screen 1920, 5 options of 126 px, bar top 1200, bar height 120 and a 10 px gap
        // give −40. The page then scrolls up 40 px.
        int tempHeight = mScreenHeight - mSelectConditionsHeight * selectConditionsArray.length
                - top_pos[1] - mSelectLayout.getHeight() - 10;
        if (tempHeight < 0) {
            mPullToRefreshScrollView.getRefreshableView().scrollBy(0, Math.abs(tempHeight));
        }

        // The position is read again after the possible scroll, so the margin matches where the
        // bar now is.
        int[] now_pos = new int[2];
        if (mTopSelectLayout.getVisibility() == View.VISIBLE) {
            mTopSelectLayout.getLocationOnScreen(now_pos);
        } else {
            mSelectLayout.getLocationOnScreen(now_pos);
        }
        int height;
        // getLocationOnScreen includes the status bar. Without the adapted title bar, the
        // status-bar height is subtracted to get the margin.
        if (TitleBar.isAdapterTitleBar) {
            height = now_pos[1] + mSelectLayout.getHeight();
        } else {
            height = now_pos[1] + mSelectLayout.getHeight() - mStatusBarHeight;
        }
        if (!isShowTitleLayout) {
            if (TitleBar.isAdapterTitleBar) {
                height = height - mTitleLayoutHeight - mStatusBarHeight;
            } else {
                height = height - mTitleLayoutHeight;
            }
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectConditionsLayout.getLayoutParams();
        layoutParams.setMargins(0, height, 0, 0);
        selectConditionsLayout.setLayoutParams(layoutParams);
    }

    /**
     * The icon is updated before the flip, and seeCanBuyLayoutEvent draws the state being switched
     * to. Example: "0" shows the can-buy icon, then the field becomes "1". The caller sends the
     * request.
     */
    private void onClickSeeCanBuyLayout() {
        seeCanBuyLayoutEvent(mSeeCanBuyIcon);
        seeCanBuyLayoutEvent(mSeeCanBuyIcon_Top);
        switch (mSort_CanBuy) {
            case SORT_CAN_BUY_DEFAULT:
                mSort_CanBuy = SORT_CAN_BUY_1;
                break;
            case SORT_CAN_BUY_1:
                mSort_CanBuy = SORT_CAN_BUY_DEFAULT;
                break;
        }
        setDeadLineVisibility(View.GONE, mDeadLineIcon);
        setDeadLineVisibility(View.GONE, mDeadLineIcon_Top);
        dealWithResetLayout();
        mCurrentPageNum = "1";
    }

    /**
     * Called once per bar. The shared sort fields and dropdowns are reset on both calls, so
     * running it twice is harmless. Only this bar's views change.
     */
    private void resetLayoutEvent(ImageView yieldIcon, TextView yieldStr,
                                  ImageView seeCanBuyIcon, TextView deadLineStr,
                                  ImageView deadLineIcon, LinearLayout resetLayout) {
        mSort_Yield = SORT_YIELD_DEFAULT;
        yieldIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solid_charge_list_no_down));
        yieldStr.setText(getString(R.string.ifund_solid_charge_yield_str));
        mYieldSelectRootLayout.resetConditions();

        mSort_CanBuy = SORT_CAN_BUY_DEFAULT;
        seeCanBuyIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solid_charge_list_see_all));

        mSort_Deadline = SORT_DEADLINE_DEFAULT;
        deadLineStr.setText(getString(R.string.ifund_solidcharge_deadline_str));
        deadLineIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solid_charge_list_no_down));

        resetLayout.setVisibility(View.INVISIBLE);

        mDeadLineSelectRootLayout.resetConditions();
        mCurrentPageNum = "1";
    }

    /**
     * Draws the icon for the opposite of the current value, so it must run before mSort_CanBuy
     * flips.
     */
    private void seeCanBuyLayoutEvent(ImageView seeCanBuyIcon) {
        switch (mSort_CanBuy) {
            case SORT_CAN_BUY_DEFAULT:
                seeCanBuyIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solidchargelist_seecanbuy));
                break;
            case SORT_CAN_BUY_1:
                seeCanBuyIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solid_charge_list_see_all));
                break;
        }
    }

    /**
     * Entry 0 of the array is the option that maps to the default "0". Its label is swapped for
     * the generic deadline title. The method then closes the dropdown, resets the page, updates
     * reset visibility and reloads.
     */
    private void changeDeadline(String deadLine_param, String deadLineStr) {

        if (mSelectConditionsDeadLineArray[0].equals(deadLineStr)) {
            deadLineStr = getString(R.string.ifund_solidcharge_deadline_str);
        }

        mSort_Deadline = deadLine_param;

        mDeadLineStr.setText(deadLineStr);
        mDeadLineStr_Top.setText(deadLineStr);

        setDeadLineVisibility(View.GONE, mDeadLineIcon_Top);
        setDeadLineVisibility(View.GONE, mDeadLineIcon);

        mDeadLineIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solid_charge_list_no_down));
        mDeadLineIcon_Top.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solid_charge_list_no_down));

        mCurrentPageNum = "1";
        dealWithResetLayout();
        request();
    }

    /**
     * Mirrors changeDeadline for yield. Entry 0 maps to the default "N" and shows the generic
     * yield title.
     */
    private void changeYield(String yield_param, String yieldStr) {

        if (mSelectConditionsYieldArray[0].equals(yieldStr)) {
            yieldStr = getString(R.string.ifund_solid_charge_yield_str);
        }

        mSort_Yield = yield_param;

        TextViewUtil.setText(mYieldStr, yieldStr);
        TextViewUtil.setText(mYieldStr_Top, yieldStr);

        setYieldVisibility(View.GONE, mDeadLineIcon_Top);
        setYieldVisibility(View.GONE, mDeadLineIcon);

        mYieldIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solid_charge_list_no_down));
        mYieldIcon_Top.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solid_charge_list_no_down));

        mCurrentPageNum = "1";
        dealWithResetLayout();
        request();
    }

    /**
     * The dropdown is shared, but each bar has its own arrow icon, so callers invoke this once per
     * icon. Scroll locking is recomputed after each call.
     */
    private void setDeadLineVisibility(int status, ImageView deadLineIcon) {
        mDeadLineSelectRootLayout.setVisibility(status);
        if (status == View.GONE) {
            deadLineIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solid_charge_list_no_down));
        } else if (status == View.VISIBLE) {
            deadLineIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solidchargelist_up));
        }
        setPullToRefreshScrollViewScrollStatus();
    }

    private void setYieldVisibility(int status, ImageView yieldIcon) {
        mYieldSelectRootLayout.setVisibility(status);
        if (status == View.GONE) {
            yieldIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solid_charge_list_no_down));
        } else if (status == View.VISIBLE) {
            yieldIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solidchargelist_up));
        }
        setPullToRefreshScrollViewScrollStatus();
    }

    /**
     * 设置mPullToRefreshScrollView的scroll_status
     */
    private void setPullToRefreshScrollViewScrollStatus() {
        if (mYieldSelectRootLayout.getVisibility() == View.GONE && mDeadLineSelectRootLayout.getVisibility() == View.GONE) {
            mPullToRefreshScrollView.setScrollStatus(true);
        } else {
            mPullToRefreshScrollView.setScrollStatus(false);
        }
    }


    /**
     * The reset button shows when any filter is off its default. For example, a deadline of "5"
     * makes both reset buttons visible.
     */
    private void dealWithResetLayout() {
        if (mSort_Yield.equals(SORT_YIELD_DEFAULT) && mSort_CanBuy.equals(SORT_CAN_BUY_DEFAULT) && mSort_Deadline.equals(SORT_DEADLINE_DEFAULT)) {
            mResetLayout.setVisibility(View.INVISIBLE);
            mResetLayout_Top.setVisibility(View.INVISIBLE);
        } else {
            mResetLayout.setVisibility(View.VISIBLE);
            mResetLayout_Top.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 同时设置两个reset layout的可见性
     */
    private void dealWithResetLayout(int status) {
        mResetLayout.setVisibility(status);
        mResetLayout_Top.setVisibility(status);
    }

    /**
     * 设置ActionNamePrefix
     */
    public void setActionNamePrefix(String actionNamePrefix) {
        mActionNamePrefix = actionNamePrefix;
    }

    /**
     * Keeps its own list across pages. The fragment's mSolidChargeListBeans holds only the latest
     * response.
     */
    class SolidChargeListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<SolidChargeListBean> items = new ArrayList<>();

        /**
         * Registers item clicks on the fragment's ListView. This works only because setListView
         * creates the adapter after initView has found mListView.
         */
        public SolidChargeListAdapter() {
            mListView.setOnItemClickListener(this);
        }

        /**
         * A null argument leaves the current rows untouched. Otherwise the elements are copied
         * into this adapter's own list.
         */
        public void replaceData(List<SolidChargeListBean> items) {
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        void appendData(List<SolidChargeListBean> items) {
            if (items != null) {
                this.items.addAll(items);
                notifyDataSetChanged();
            }

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ItemViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ItemViewHolder();
                convertView = mInflater.inflate(R.layout.ifund_fragment_solidchargelist_item, null);

                viewHolder.itemRootLayout = (RelativeLayout) convertView.findViewById(R.id.item_root_layout);
                viewHolder.fundName = (TextView) convertView.findViewById(R.id.fundname);
                viewHolder.yield = (TextView) convertView.findViewById(R.id.yield);
                viewHolder.yieldStr = (TextView) convertView.findViewById(R.id.yield_str);
                viewHolder.deadLine = (TextView) convertView.findViewById(R.id.dead_line);
                viewHolder.minBuy = (TextView) convertView.findViewById(R.id.minbuy);
                viewHolder.doneHint = (TextView) convertView.findViewById(R.id.donehint);
                viewHolder.redBtn = (TextView) convertView.findViewById(R.id.red_btn);
                viewHolder.soldOutIcon = (ImageView) convertView.findViewById(R.id.sold_out_icon);
                viewHolder.deadLineLayout = (FrameLayout) convertView.findViewById(R.id.dead_line_layout);

                viewHolder.redBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is shared across binds and reads the position stored on the
                        // button at bind time. Example event for the first row, not pinned, with
                        // default filters and pageName "list_fundfixed":
                        // "list_fundfixed.nottop.tuijian.moren.moren.1.buy".
                        final int position = (Integer) v.getTag();
                        // Status "1" goes to the buy flow and "2" to the reservation flow. Other
                        // statuses do nothing on tap.
                        if ("1".equals(items.get(position).getStatus())) {
                            JumpUtil.gotoBuy(getContext(),
                                    items.get(position).getFundCode(), pageName + getSortBarStatusForBuriedPoint(items.get(position).getIsTop())+ (position + 1)
                                            + ".buy", "", "func_login",
                                    "fundfixed_" + items.get(position).getSeq());
                        } else if ("2".equals(items.get(position).getStatus())) {
                            JumpUtil.gotoReserve(getContext(),
                                    items.get(position).getFundCode(), null, null, items.get(position).getMinBuy(), items.get(position).getOpenStartDay(), pageName +getSortBarStatusForBuriedPoint(items.get(position).getIsTop())+ (position + 1),
                                    "fundfixed_" + items.get(position).getSeq());
                        }
                    }
                });

                convertView.setTag(viewHolder);
                final View finalConvertView = convertView;
                // Records a newly created row's height after its first layout, then unregisters.
                // Each new row overwrites mItemHeight, which getListViewHeight multiplies by the
                // row count.
                convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mItemHeight = finalConvertView.getLayoutParams().height;
                        mItemHeight = finalConvertView.getHeight();
                        finalConvertView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                reMeasureDeadLineViewHeight(viewHolder.yield, viewHolder.deadLineLayout);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();

            }
            // Must be set on every bind, so that recycled rows report their current position to
            // the button listener.
            viewHolder.redBtn.setTag(position);
            viewHolder.fundName.setText(items.get(position).getFundName());
            String yield = Utils.jointStrUnSyc(items.get(position).getYearsy(), getResources().getString(R.string.ifund_rate_unit));
            viewHolder.yield.setText(yield);
            viewHolder.yieldStr.setText(items.get(position).getYearTitle());
            viewHolder.deadLine.setText(String.format(getString(R.string.ifund_dynamic_date_str), items.get(position).getDeadline()));
            String minbuy_str = "";
            // Numeric minimums go through Utils.formatAmount. Other values are shown as they are.
            if (Utils.isNumerical(items.get(position).getMinBuy())) {
                minbuy_str = Utils.formatAmount(items.get(position).getMinBuy(), getContext());
            } else {
                minbuy_str = items.get(position).getMinBuy();
            }
            viewHolder.minBuy.setText(String.format(getString(R.string.ifund_dynamic_minbuy_str), minbuy_str));

            // The hint shows only when it is non-empty and not equal to the default placeholder
            // string.
            if (!Utils.isEmpty(items.get(position).getDoneHint_New()) &&
                    !items.get(position).getDoneHint_New().equals(getString(R.string.ifund_default_str))) {
                viewHolder.doneHint.setVisibility(View.VISIBLE);
                viewHolder.doneHint.setText(items.get(position).getDoneHint_New());
            } else {
                viewHolder.doneHint.setVisibility(View.GONE);
            }

            // Status "3" shows the sold-out icon and the hint and hides the action button. Status
            // "1" styles the button as buy and "2" as reserve.
            if ("3".equals(items.get(position).getStatus())) {
                viewHolder.soldOutIcon.setVisibility(View.VISIBLE);
                viewHolder.doneHint.setVisibility(View.VISIBLE);
                viewHolder.redBtn.setVisibility(View.GONE);
            } else if ("1".equals(items.get(position).getStatus())) {
                viewHolder.soldOutIcon.setVisibility(View.GONE);
                viewHolder.doneHint.setVisibility(View.GONE);
                viewHolder.redBtn.setVisibility(View.VISIBLE);
                viewHolder.redBtn.setBackgroundResource(R.drawable.ifund_solidchargelist_red_btn_bg);
                viewHolder.redBtn.setTextColor(getResources().getColor(R.color.ifund_ft_white));
                viewHolder.redBtn.setText(getString(R.string.ifund_solidcharge_buy_str));
            } else if ("2".equals(items.get(position).getStatus())) {
                viewHolder.soldOutIcon.setVisibility(View.GONE);
                viewHolder.doneHint.setVisibility(View.GONE);
                viewHolder.redBtn.setVisibility(View.VISIBLE);
                viewHolder.redBtn.setBackgroundResource(R.drawable.ifund_solid_charge_reserve);
                viewHolder.redBtn.setTextColor(getResources().getColor(R.color.ifund_color_fe5d4e));
                viewHolder.redBtn.setText(getString(R.string.ifund_solidcharge_order_str));
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            postEvent(pageName+ getSortBarStatusForBuriedPoint(items.get(position).getIsTop())
                    + (position + 1) + ".details","1", "details_fundfixed_" + items.get(position).getSeq(),null,"fundfixed_" + items.get(position).getSeq());
            SolidChargeDetailsLauncher.launch(getActivity(),
                    items.get(position).getFundName(),
                    items.get(position).getFundCode(),items.get(position).getSeq(),
                    items.get(position).getOpenStartDay());
        }
    }

    class ItemViewHolder {
        RelativeLayout itemRootLayout;
        TextView fundName;
        TextView yield;
        TextView yieldStr;
        TextView deadLine;
        TextView minBuy;
        TextView doneHint;
        TextView redBtn;
        ImageView soldOutIcon;
        FrameLayout deadLineLayout;
    }

    @Override
    public void onNetworkConnected() {
        if (isAdded()) {
            mNetWorkError.setVisibility(View.GONE);
            setRefreshing();
        }
    }

    @Override
    public void onNetWorkDisConnected() {
        if (isAdded()) {
            FundToast.show(getActivity(),
                    getString(R.string.ifund_network_break));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
        mCurrentPageNum = "1";
        request();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
        mLastPullStatus = PULL_UP;
        if ("0".equals(mNext)) {
            FundToast.makeText(getContext(), getResources().getString(R.string.ifund_last_page),
                    3000, 1).show();
        }
        request();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFromSolidChargeDetailsFragment) {
            mPullToRefreshScrollView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    setScrollViewFocus();
                    mPullToRefreshScrollView.getRefreshableView().scrollTo(0, 0);
                    onClickSeeCanBuyLayout();
                    dealWithResetLayout(View.VISIBLE);
                    mSort_CanBuy = SORT_CAN_BUY_1;
                    setRefreshing();
                    isFromSolidChargeDetailsFragment = false;
                    mTopSelectLayout.setVisibility(View.GONE);
                    mSeeCanBuyIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solidchargelist_seecanbuy));
                    mSeeCanBuyIcon_Top.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solidchargelist_seecanbuy));
                }
            });
        }
        if (mFundBanner != null && mFundBanner.getVisibility() == View.VISIBLE) {
            mFundBanner.startPlay();
        }
        if (mSolidChargeListAdapter != null) {
            mSolidChargeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFundBanner != null && mFundBanner.getVisibility() == View.VISIBLE) {
            mFundBanner.stopPlay();
        }
    }

    @Override
    public boolean onBackPressed() {
        EventTracker.track(pageName + ".fanhui");
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return true;
    }

    @Override
    public void onScroll(boolean isEnd) {
        //暂时无用
    }

    @Override
    public void onScrollChange(int l, int t, int oldl, int oldt) {
        //刷新时不计算
        if (!mPullToRefreshScrollView.isRefreshing()) {
            mSelectLayout.getLocationOnScreen(location_selectLayout);
            if ((location_selectLayout[1] - mTitleLayoutHeight - mStatusBarHeight) <= 0) {
                mTopSelectLayout.setVisibility(View.VISIBLE);
            } else {
                mTopSelectLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollBottom(boolean isEnd) {
        //暂时无用
    }

    /**
     * Builds the filter part of analytics event names from the current sort fields. Unknown values
     * fall back to ".moren" or ".tuijian". Example: pinned item with yield "D", deadline "6" and
     * can-buy "1" gives ".istop.profit.m12.enable.".
     */
    private String getSortBarStatusForBuriedPoint(String isTop) {
        String status = "";
        String buyStatus = "";
        String dueStatus = "";
        String yieldStatus = "";
        switch (mSort_CanBuy) {
            case SORT_CAN_BUY_DEFAULT:
                buyStatus = ".moren";
                break;
            case SORT_CAN_BUY_1:
                buyStatus = ".enable";
                break;
            default:
                buyStatus = ".moren";
                break;
        }
        switch (mSort_Deadline) {
            case SORT_DEADLINE_DEFAULT:
                dueStatus = ".moren";
                break;
            case SORT_DEADLINE_1:
                dueStatus = ".m3";
                break;
            case SORT_DEADLINE_5:
                dueStatus = ".m6";
                break;
            case SORT_DEADLINE_6:
                dueStatus = ".m12";
                break;
            case SORT_DEADLINE_4:
                dueStatus = ".year";
                break;
            default:
                dueStatus = ".moren";
                break;
        }
        switch (mSort_Yield) {
            case SORT_YIELD_D:
                yieldStatus = ".profit";
                break;
            case SORT_YIELD_AD:
                yieldStatus = ".atime";
                break;
            case SORT_YIELD_DD:
                yieldStatus = ".dtime";
                break;
            default:
                yieldStatus = ".tuijian";
                break;
        }

        if ("1".equals(isTop)) {
            status = ".istop" + yieldStatus + dueStatus + buyStatus + ".";
        } else {
            status = ".nottop" + yieldStatus + dueStatus + buyStatus + ".";
        }
        return status;
    }

    /**
     * 设置scroll 焦点
     */
    private void setScrollViewFocus() {
        mPullToRefreshScrollView.getRefreshableView().setFocusableInTouchMode(true);
        mPullToRefreshScrollView.getRefreshableView().setFocusable(true);
        mPullToRefreshScrollView.getRefreshableView().requestFocus();
        mListView.setFocusable(false);
        mListView.setFocusableInTouchMode(false);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        initPageName();
        setRefreshing();
    }

    @Override
    public void selectConditionsClickEventListener(View rootParent, int position) {
        if (rootParent == mYieldSelectRootLayout) {
            changeYield(YIELD_REQUEST_PARAMS_LIST.get(position), mSelectConditionsYieldArray[position]);
        } else if (rootParent == mDeadLineSelectRootLayout) {
            changeDeadline(DEAD_LINE_REQUEST_PARAMS_LIST.get(position), mSelectConditionsDeadLineArray[position]);
        }
    }

    /**
     * Posted so the yield text has been laid out and has a height. The deadline frame then gets
     * fixed margins and the same height as that text.
     */
    private void reMeasureDeadLineViewHeight(final TextView textView, final FrameLayout frameLayout) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.ifund_solidcharge_list_dead_line_layout_marginLeft),
                        0, 0, getResources().getDimensionPixelOffset(R.dimen.ifund_solid_charge_list_dead_line_marge_bottom));
                layoutParams.height = textView.getHeight();
                frameLayout.setLayoutParams(layoutParams);
            }
        });
    }
}
