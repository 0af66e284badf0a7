/*
 * Drives a fund ranking screen: a pager with one RevenueRankViewPagerItem per fund type, a radio
 * bar that picks the time period, two sortable column headers and a filter popup. Tab, radio and
 * header events all end in order(), which builds a request URL from the shared
 * key/order/ifbuy/orgid/week/month/tmonth/year fields and asks the visible page to reload. The
 * radio bar is relabelled per fund type, and the money-fund type ("hbx") keeps its own saved
 * period choice apart from the other types, both persisted through IfundSPConfig. Every setter of
 * the tab, period, order name or order type rebuilds one analytics name string and pushes it to
 * the current page.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.RevenueRankActivity;
import com.evtanix.android.bank.manager.FundCompany;
import com.evtanix.android.bank.manager.FundDescFactory;
import com.evtanix.android.bank.manager.RevenueRank;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.FlowLayout;
import com.evtanix.android.bank.widget.MaxHeightScrollView;
import com.evtanix.android.bank.widget.RevenueFilterView;
import com.evtanix.android.bank.widget.RevenueRankViewPagerItem;
import com.evtanix.android.bank.widget.TabPageIndicator;
import com.evtanix.android.bank.widget.TriangleView;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.ArrayList;
import java.util.List;

import unnamed.DynamicLoadHelper;
import unnamed.WebViewLauncher;
import unnamed.ViewCreatedListener;
import unnamed.ActivityInitHelper;

public class RevenueRankFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener, ConnectionChangeReceiver.NetWorkConnectListener,
        RevenueFilterView.OnFilterListener {

    /**
     * Resolved in onCreate either through the plugin proxy or directly from getActivity(), so
     * later code never depends on which host launched the fragment.
     */
    private RevenueRankActivity mActivity = null;

    private String[] tabTitles = null;

    /**
     * Request type codes, indexed in step with the pager: page i requests FUND_TYPES[i], and
     * initViewPager creates one page per entry (eight in all).
     */
    private static final String[] FUND_TYPES = {"all", "hbx", "gpx", "zsx", "zqx", "hhx", "bbx", "QDII"};

    /**
     * Analytics name segments for each pager tab, in the same index order as FUND_TYPES.
     */
    private static final String[] FUND_TAB_NAMES = {".all", ".money", ".stock", ".index", ".bond", ".mix", ".corpus",
            ".qdii"};

    /**
     * Analytics segments for the period bar; dealWithChecked picks an entry by button and fund
     * type, e.g. the first button gives ".annualize" for money funds and ".day" otherwise.
     */
    private static final String[] FUND_TAB_BOTTOM_NAMES = {".day", ".week", ".month", ".season", ".year", ".thisyear",
            ".annualize"};

    /**
     * Analytics segments for the sort column: index 0 or 2 for the net-value header (2 for money
     * funds), index 1 or 3 for the date header depending on its label.
     */
    private static final String[] ORDER_NAMES = {".arpu", ".zhangfu", ".arpudm", ".day7"};

    private static final String[] ORDER_TYPES = {".asc", ".desc"};

    private ImageView mBackBtn = null;
    private ImageView mSearchBtn = null;
    private ImageView mFilterBtn = null;
    private FragmentStatePagerAdapter pagerAdapter = null;
    private TabPageIndicator mTabPageIndicator = null;
    private ViewPager mViewPager = null;
    /**
     * Holds the pager pages; cleared and nulled in onDestroyView, which is why initViewPager
     * recreates it when null.
     */
    private List<Fragment> mViewList = new ArrayList<>();

    /**
     * The page currently shown; every reload, header sort and filter result is sent to this page
     * only.
     */
    private RevenueRankViewPagerItem mCurrentFragment = null;

    /**
     * True until the first request has been handed to a page; order() defers that first reload
     * until the page's view exists.
     */
    private boolean isFirstDrawUI = true;

    private TextView mNetText = null;
    private TextView mDateText = null;
    private RadioGroup mRadioGroup = null;
    private RadioButton mDayBtn = null;
    private RadioButton mMonthBtn = null;
    private RadioButton mTmonthBtn = null;
    private RadioButton mYearBtn = null;
    private RadioButton mNowYearBtn = null;
    private RadioButton mWeekBtn = null;
    private PopupWindow mFilterPop = null;
    private RevenueFilterView mFilterView = null;

    private LinearLayout mFundDescLayout = null;
    private TextView mFundDescTextView = null;
    private TextView mFundDescCloseTextView = null;
    private TextView mFundDescMoreTextView = null;
    private FrameLayout mTitleBarContainer;
    private RelativeLayout mTitleBar = null;
    private TextView mTitleBarTv = null;
    private MaxHeightScrollView mFilterContainer = null;
    private LinearLayout mFilterTimeContainer = null;
    private TextView mWeekTv = null;
    private TextView mMonthTv = null;
    private TextView mTMonthTv = null;
    private TextView mYearTv = null;
    private FlowLayout mNameContainer = null;
    private ImageView mHeadDivide = null;
    private TriangleView mSanjiaoIcon = null;
    private String mAppendAllNames;

    private static final String INCREASE = "涨幅";
    /**
     * Period key sent for the date column and read by changeTitleName; starts as "rate" and is
     * overwritten by dealWithChecked and changeTitleWithFundType.
     */
    public static String mDateType = "rate";
    public static String titleStr = "";
    /**
     * Companies picked in the filter popup; emptied in onCreate and replaced wholesale in
     * onFilterClick, then handed back to the filter view when the popup closes.
     */
    public static List<FundCompany> mSelectCompanies = new ArrayList<>();

    /**
     * Click counters that decide sort direction by parity: an odd count sorts descending, an even
     * one ascending. The right counter starts at 1, so the first tap on the date header makes it 2
     * and sorts ascending, while the first tap on the net header makes the left counter 1 and
     * sorts descending.
     */
    private int mLeftOrderCount = 0;
    private int mRightOrderCount = 1;
    /**
     * Which column sorts the list: 0 for the date column, 1 for the net column; orderByTab uses it
     * to keep the current column when the period changes.
     */
    private int orderParamFlag = 0;
    private int mActionPosition = 0;

    public String mType = null;
    /**
     * Sort key last used in a request; getFilterRequestUrl overwrites it on every call, so
     * onNetworkConnected and onFilterClick reuse whatever order() last sent.
     */
    private String key = "nowyear";
    private String order = "desc";
    private String ifbuy = "1";
    private String orgid = "";

    /**
     * Saved period button for non-money fund types; defaults to the this-year button.
     */
    private int mCheckedId = R.id.revenuerank_nowyear_tab;
    /**
     * Saved period button for the money fund type; 0 matches no button, so getIndex returns -1 for
     * it until a money-type button is checked.
     */
    private int mHBXCheckedId = 0;

    private List<RadioButton> mButtonList = new ArrayList<>();
    /**
     * The first time the money tab is shown its period is read from storage; later visits reuse
     * mHBXCheckedId.
     */
    private boolean isFirstToHBX = true;

    /**
     * Filter values from the popup, passed through unchanged into every request URL.
     */
    private int week = 0;
    private int month = 0;
    private int tmonth = 0;
    private int year = 0;

    private String mCurrentTabName = FUND_TAB_NAMES[0];
    private String mBottomTabName = FUND_TAB_BOTTOM_NAMES[0];
    private String mOrderName = ORDER_NAMES[1];
    private String mOrderType = ORDER_TYPES[1];
    private int mBottomCheckedId = 0;
    /**
     * Lets dealWithChecked skip the analytics event for the first check, which comes from
     * restoring the saved period rather than from a tap.
     */
    private boolean mFirstIn = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for connectivity callbacks; onDestroy unregisters by setting the listener back
        // to null.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        // Under the dynamic-load proxy the activity returned by getActivity() is the proxy, so the
        // plugin activity is looked up through the helper before the cast.
        if (getActivity() instanceof DLFragmentActivityProxy) {
            this.mActivity = (RevenueRankActivity) DynamicLoadHelper.getPluginActivity(
                    (DLFragmentActivityProxy) this.getActivity());
        } else {
            this.mActivity = (RevenueRankActivity) this.getActivity();
        }
        this.pageName = "list_topprofit";

        tabTitles = getActivity().getResources().getStringArray(R.array.ifund_fund_types);
        // The list is static, so a new instance would otherwise start with companies picked on an
        // earlier screen.
        mSelectCompanies.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_revenue_rank_layout, container, false);
        mTitleBarContainer = (FrameLayout) view.findViewById(R.id.title_bar_container);
        mBackBtn = (ImageView) view.findViewById(R.id.back_btn);
        mSearchBtn = (ImageView) view.findViewById(R.id.search_btn);
        mFilterBtn = (ImageView) view.findViewById(R.id.filter_btn);
        mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.tab_page_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.revenuerank_content_pager);
        mNetText = (TextView) view.findViewById(R.id.net_str_text);
        mDateText = (TextView) view.findViewById(R.id.date_rate_text);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.revenuerank_tab_layout);
        mDayBtn = (RadioButton) view.findViewById(R.id.revenuerank_day_tab);
        mMonthBtn = (RadioButton) view.findViewById(R.id.revenuerank_month_tab);
        mTmonthBtn = (RadioButton) view.findViewById(R.id.revenuerank_tmonth_tab);
        mYearBtn = (RadioButton) view.findViewById(R.id.revenuerank_year_tab);
        mNowYearBtn = (RadioButton) view.findViewById(R.id.revenuerank_nowyear_tab);
        mWeekBtn = (RadioButton) view.findViewById(R.id.revenuerank_week_tab);
        mTitleBarTv = (TextView) view.findViewById(R.id.title_name);
        mFundDescTextView = (TextView) view.findViewById(R.id.revenue_fund_desc_text);
        mFundDescCloseTextView = (TextView) view.findViewById(R.id.revenue_fund_desc_close_button);
        mFundDescLayout = (LinearLayout) view.findViewById(R.id.revenue_rank_fund_layout);
        mTitleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
        mFundDescMoreTextView = (TextView) view.findViewById(R.id.revenue_fund_desc_more);
        mFilterContainer = (MaxHeightScrollView) view.findViewById(R.id.filter_model);
        mWeekTv = (TextView) view.findViewById(R.id.week);
        mMonthTv = (TextView) view.findViewById(R.id.month);
        mTMonthTv = (TextView) view.findViewById(R.id.tmonth);
        mYearTv = (TextView) view.findViewById(R.id.year);
        mSanjiaoIcon = (TriangleView) view.findViewById(R.id.sanjiao_icon);
        mFilterTimeContainer = (LinearLayout) view.findViewById(R.id.time_filter);
        mNameContainer = (FlowLayout) view.findViewById(R.id.filter_name_container);
        mHeadDivide = (ImageView) view.findViewById(R.id.head_divide);
        // Order here defines the indexes saved to storage: day 0, month 1, tmonth 2, year 3,
        // nowyear 4, week 5. getIndex and obtainSelectedTimeItem both rely on it.
        mButtonList.add(mDayBtn);
        mButtonList.add(mMonthBtn);
        mButtonList.add(mTmonthBtn);
        mButtonList.add(mYearBtn);
        mButtonList.add(mNowYearBtn);
        mButtonList.add(mWeekBtn);
        // The pager opens on page 0, so the request type starts as its code.
        mType = FUND_TYPES[0];

        // Registers the checked-change listener before restoring the saved period, so the restore
        // in obtainSelectedTimeItem runs dealWithChecked and issues the first request.
        postEventMethod("1011");
        mBackBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mFilterBtn.setOnClickListener(this);
        mNetText.setOnClickListener(this);
        mDateText.setOnClickListener(this);
        mFundDescCloseTextView.setOnClickListener(this);
        mFundDescMoreTextView.setOnClickListener(this);
        // Pages must exist before the adapter is created, because getItem reads them straight from
        // mViewList.
        initViewPager();
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        mTabPageIndicator.setOnPageChangeListener(this);
        // Set before the radio listener fires so that order() has a page to reload.
        mCurrentFragment = (RevenueRankViewPagerItem) mViewList.get(0);
        mRadioGroup.setOnCheckedChangeListener(this);
        // Selects the saved period for the non-money types; through the checked listener this
        // triggers the first load via order().
        obtainSelectedTimeItem("all");
        initFilterView();

        return view;
    }

    // 从SP内读取之前选定的时间段索引
    private void obtainSelectedTimeItem(String temp) {
        // Restores the saved period button by its index in mButtonList, using a separate key for
        // the money type. A stored -1 falls back to the first button for money funds and to the
        // this-year button otherwise, and the chosen id is recorded for later tab switches.
        if (temp.equals("hbx")) {
            int index = IfundSPConfig.getInt("sp_hexin_new", "revenueRankHBX");
            if (index == -1) {
                mDayBtn.setChecked(true);
                mHBXCheckedId = mDayBtn.getId();
            } else if (index < mButtonList.size() - 1) {
                RadioButton radio = mButtonList.get(index);
                radio.setChecked(true);
                mHBXCheckedId = radio.getId();
            }
        } else {
            int index = IfundSPConfig.getInt("sp_hexin_new", "revenueRankNotHBX");
            // For other types any stored index other than -1 is used directly as a list position.
            if (index == -1) {
                mNowYearBtn.setChecked(true);
                mCheckedId = mNowYearBtn.getId();
            } else {
                RadioButton radio = mButtonList.get(index);
                radio.setChecked(true);
                mCheckedId = radio.getId();
            }
        }
    }

    /**
     * Builds the filter popup once per view. Its height depends on the device: a fixed 340
     * subtracted from the screen height when the helper asks for a limited popup, the screen
     * height minus status bar and title bar when a navigation bar is present, otherwise full
     * screen.
     */
    private void initFilterView() {
        mFilterView = (RevenueFilterView) LayoutInflater.from(getContext()).inflate(R.layout.ifund_revenue_page, null);
        if (ActivityInitHelper.needLimitPopupHeight()) {
            int height = DpToPXUtil.getScreenHeight(getActivity()) - 340;
            mFilterPop = new PopupWindow(mFilterView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else if (Utils.checkDeviceHasNavigationBar(getContext())) {
            int statusBarHeight = Utils.getStatusBarHeight(getContext());
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.ifund_page_home_title_height);
            int height = DpToPXUtil.getScreenHeight(getActivity()) - statusBarHeight - dimensionPixelSize;
            mFilterPop = new PopupWindow(mFilterView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            mFilterPop = new PopupWindow(mFilterView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mFilterPop.setAnimationStyle(R.style.ifund_revenue_popwindow_anim_style);
        mFilterPop.setOutsideTouchable(true);
        mFilterPop.setFocusable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older platform versions.
        mFilterPop.setBackgroundDrawable(new BitmapDrawable());
        mFilterPop.setTouchable(true);
        mFilterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancels a pending triangle reveal so it cannot appear after the popup has
                // already closed.
                mUiHandler.removeCallbacks(showFilter);
                if (TextUtils.isEmpty(titleStr)) {
                    mTitleBarTv.setText(getString(R.string.ifund_fund_revenue_bank));
                } else {
                    mTitleBarTv.setText(titleStr);
                }
                mSanjiaoIcon.setVisibility(View.GONE);
                mSearchBtn.setVisibility(View.VISIBLE);
                // Resets the filter view to the companies last applied, discarding selections that
                // were not confirmed.
                mFilterView.refreshView(mSelectCompanies);
                postEvent(
                        appendPageName(getCurrentTabName() + ".filter.close"));
            }
        });
        mFilterPop.update();
        mFilterView.setRevenueFilterListener(this);
        mFilterView.setmTitleBar(mTitleBarTv);
        mFilterView.setPop(mFilterPop);
    }

    private void showFilterView() {
        // Passes the current key, order and fund type so the filter's own requests match the list
        // being shown.
        mFilterView.setRequestParams(key, order, mType);
        mFilterPop.showAsDropDown(mTitleBar);
        // Shows the triangle marker 500 ms later, after the popup's enter animation; the dismiss
        // listener cancels this if the popup closes first.
        mUiHandler.postDelayed(showFilter, 500L);
        mSearchBtn.setVisibility(View.GONE);
        if (TextUtils.isEmpty(titleStr)) {
            mTitleBarTv.setText(getString(R.string.ifund_fund_filter));
        } else {
            mTitleBarTv.setText(titleStr);
        }
    }

    /**
     * Posted with a delay by showFilterView and removed in the popup's dismiss listener.
     */
    private Runnable showFilter = new Runnable() {
        @Override
        public void run() {
            mSanjiaoIcon.setVisibility(View.VISIBLE);
        }
    };

    private void dissmissFilterView() {
        if (mFilterPop.isShowing()) {
            mFilterPop.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adjusts the title bar container for the host each time the screen returns to the
        // foreground.
        TitleBar.adapterTitleBar(1, getContext(), mTitleBarContainer);
        // Only redraws the visible page when it already holds ranks; an empty page is left to its
        // own loading path.
        if (mCurrentFragment != null && mCurrentFragment.getRankList() != null &&
                mCurrentFragment.getRankList().size() > 0) {
            mCurrentFragment.applyRanks();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // Logs the previous tab name followed by the new tab's segment before the current name is
        // updated.
        postEvent(appendPageName(getCurrentTabName() + FUND_TAB_NAMES[index]));
        setCurrentTabName(FUND_TAB_NAMES[index]);
        // Must be updated before notifyTitleSelected, because restoring the period checks a
        // button, which reloads whatever mCurrentFragment points to.
        mCurrentFragment = (RevenueRankViewPagerItem) mViewList.get(index);
        mCurrentFragment.hideHeader();
        notifyTitleSelected(index);
        // Runs after notifyTitleSelected so that mType already holds the newly selected fund type.
        displayFundDesc(mType);
    }

    /**
     * Shows the description panel only for specific fund types whose description text is
     * non-empty; the "all" type and an empty text both hide it.
     */
    private void displayFundDesc(String type) {
        if (FUND_TYPES[0].equals(type)) {
            mFundDescLayout.setVisibility(View.GONE);
        } else {
            String text = FundDescFactory.getFundDesc(getActivity(), type);
            if (!"".equals(text)) {
                mFundDescLayout.setVisibility(View.VISIBLE);
                mFundDescTextView.setText(text);
            } else {
                mFundDescLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        dealWithChecked(checkedId);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches below then act on the view id.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_btn) {
            getActivity().finish();
        } else if (id == R.id.search_btn) {
            WebViewLauncher.gotoSearch((Context) getActivity(), pageName);
            postEvent(appendPageName(getCurrentTabName() + ".sousuo"),
                    "sousuo");
        } else if (id == R.id.filter_btn) {
            // The filter button toggles the popup: a second tap closes it instead of opening it
            // again.
            if (mFilterPop.isShowing()) {
                dissmissFilterView();
            } else {
                postEvent(appendPageName(getCurrentTabName() + ".filter.open"));
                showFilterView();
            }
        } else if (id == R.id.net_str_text) {
            if (mCurrentFragment != null) {
                mCurrentFragment.showLoadingDialog();
            }
            // Flips the net column's sort direction and reloads before the analytics order name is
            // chosen, so the event logged below carries the new direction.
            orderByLeft();
            // The money type logs a different order segment for the net column than other types.
            if (isFundMoneyType()) {
                setOrderName(ORDER_NAMES[2]);
            } else {
                setOrderName(ORDER_NAMES[0]);
            }
            postEvent(getAppendAllNames());
        } else if (id == R.id.date_rate_text) {
            if (mCurrentFragment != null) {
                mCurrentFragment.showLoadingDialog();
            }
            orderByDate();
            // The date header shows either a rise label or the seven-day annualized label; the
            // order segment is chosen from which one is currently displayed.
            if (mDateText.getText().toString().contains(INCREASE)) {
                setOrderName(ORDER_NAMES[1]);
            } else {
                setOrderName(ORDER_NAMES[3]);
            }
            postEvent(getAppendAllNames());
        } else if (id == R.id.revenue_fund_desc_close_button) {
            // Builds the analytics name by hand from page, tab, period and filter state, adding
            // ".des.close"; mFilterView is null only before initFilterView has run.
            postEvent(
                    pageName + getCurrentTabName() + getBottomTabName() + (
                            mFilterView == null ? ".cfilter"
                                    : mFilterView.getIsRequestFilter()) + ".des" +
                            ".close");
            disappearFundDesc();
        } else if (id == R.id.revenue_fund_desc_more) {
            gotoFundClass();
            postEvent(
                    pageName + getCurrentTabName() + getBottomTabName() + (
                            mFilterView == null ? ".cfilter"
                                    : mFilterView.getIsRequestFilter()) + ".des" +
                            ".open", "help_fundbasics");
        }

    }

    private void gotoFundClass() {
        if (getActivity() != null) {
            gotoBrowser(getActivity().getResources().getString(R.string.ifund_more_jijin_class_str),
                    "https://fund.example/public/help/jjkt.html");
        }
    }

    /**
     * The Activity cast relies on the host being an Activity, which is the case for both the proxy
     * and the plain host.
     */
    private void gotoBrowser(String webTitle, String goUrl) {
        WebViewLauncher.gotoBrowser((Activity) getActivity(), webTitle, goUrl);
    }

    private void disappearFundDesc() {
        mFundDescLayout.setVisibility(View.GONE);
        // Records the close for this fund type through the factory, which also supplies the text
        // shown by displayFundDesc.
        FundDescFactory.closeFundDesc(getActivity(), mType);
    }

    /**
     * Persists the two saved period buttons as list indexes; an id that matches no button gives -1
     * and is not written, so an earlier value stays.
     */
    private void writeSelectedTimeItemToSP() {
        int rankHBX = getIndex(mHBXCheckedId);
        int rank = getIndex(mCheckedId);
        if (rankHBX != -1) {
            IfundSPConfig.saveValue(getActivity(), "revenueRankHBX", Integer.valueOf(rankHBX), "sp_hexin_new");
        }
        if (rank != -1) {
            IfundSPConfig.saveValue(getActivity(), "revenueRankNotHBX", Integer.valueOf(rank), "sp_hexin_new");
        }
    }

    /**
     * Linear search of mButtonList for a button id; returns its position, or -1 for no match
     * (including the initial 0 and the -1 passed by clearCheck).
     */
    private int getIndex(int checkedId) {
        int index = -1;
        for (int i = 0; i < mButtonList.size(); i++) {
            RadioButton button = mButtonList.get(i);
            if (checkedId == button.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Switches sorting to the net column: resets the date column's arrow and counter, then picks
     * ascending or descending from the parity of the left counter and reloads with key "net".
     */
    private void orderByLeft() {
        orderParamFlag = 1;
        mLeftOrderCount++;

        // Resetting to 0 means the next date-header tap makes the counter 1 and sorts descending.
        mRightOrderCount = 0;

        Drawable descDrawable = getResources().getDrawable(
                R.drawable.ifund_order_desc);
        Drawable ascDrawable = getResources().getDrawable(
                R.drawable.ifund_order_asc);
        descDrawable.setBounds(0, 0, descDrawable.getMinimumWidth(),
                descDrawable.getMinimumHeight());

        ascDrawable.setBounds(0, 0, ascDrawable.getMinimumWidth(),
                ascDrawable.getMinimumHeight());

        mDateText.setCompoundDrawables(null, null, null, null);
        // Example: the first tap makes the count 1 and sorts descending, a second makes it 2 and
        // sorts ascending.
        if (mLeftOrderCount % 2 == 0) {
            mNetText.setCompoundDrawables(null, null, ascDrawable, null);
            setOrderType(ORDER_TYPES[0]);
            order("asc", "net");
        } else {
            mNetText.setCompoundDrawables(null, null, descDrawable, null);
            setOrderType(ORDER_TYPES[1]);
            order("desc", "net");
        }
    }

    /**
     * Switches sorting to the date column using the current period key in mDateType; mirrors
     * orderByLeft with the counters swapped.
     */
    private void orderByDate() {
        orderParamFlag = 0;
        mRightOrderCount++;
        // Resetting to 0 means the next net-header tap makes the counter 1 and sorts descending.
        mLeftOrderCount = 0;
        Drawable descDrawable = getResources().getDrawable(
                R.drawable.ifund_order_desc);
        Drawable ascDrawable = getResources().getDrawable(
                R.drawable.ifund_order_asc);

        descDrawable.setBounds(0, 0, descDrawable.getMinimumWidth(),
                descDrawable.getMinimumHeight());

        ascDrawable.setBounds(0, 0, ascDrawable.getMinimumWidth(),
                ascDrawable.getMinimumHeight());

        mNetText.setCompoundDrawables(null, null, null, null);

        // With the counter starting at 1, the first tap makes it 2 and sorts ascending; after a
        // net-header tap it restarts from 0 and the next date tap sorts descending.
        if (mRightOrderCount % 2 == 0) {
            mDateText.setCompoundDrawables(null, null, ascDrawable, null);
            setOrderType(ORDER_TYPES[0]);
            order("asc", mDateType);
        } else {
            mDateText.setCompoundDrawables(null, null, descDrawable, null);
            setOrderType(ORDER_TYPES[1]);
            order("desc", mDateType);
        }
    }

    /**
     * Handles every period change: recolours all buttons, maps the checked button to an analytics
     * segment and a period key for the current fund type, reloads, saves the choice and logs it. A
     * checkedId of -1 comes from clearCheck in notifyTitleSelected; it matches no branch and is
     * never stored as a saved id.
     */
    private void dealWithChecked(int checkedId) {
        setCheckedTextColor(mDayBtn, mDayBtn.isChecked());
        setCheckedTextColor(mMonthBtn, mMonthBtn.isChecked());
        setCheckedTextColor(mTmonthBtn, mTmonthBtn.isChecked());
        setCheckedTextColor(mYearBtn, mYearBtn.isChecked());
        setCheckedTextColor(mNowYearBtn, mNowYearBtn.isChecked());
        setCheckedTextColor(mWeekBtn, mWeekBtn.isChecked());

        if (checkedId == R.id.revenuerank_day_tab) {// 日，年化
            if (isFundMoneyType()) {
                setBottomTabName(FUND_TAB_BOTTOM_NAMES[6]);
            } else {
                setBottomTabName(FUND_TAB_BOTTOM_NAMES[0]);
            }
            if (mDayBtn.isChecked()) {
                // The money type sends "totalnet" for its first button; other types send "rate".
                // orderByTab then sorts by this key or by "net" according to orderParamFlag.
                mDateType = isFundMoneyType() ? "totalnet" : "rate";
                orderByTab(mDateType, orderParamFlag);
                if (!isFundMoneyType() && checkedId != -1) {
                    mCheckedId = checkedId;
                } else if (checkedId != -1 && isFundMoneyType()) {
                    mHBXCheckedId = checkedId;
                }
            }
        } else if (checkedId == R.id.revenuerank_month_tab) {
            if (isFundMoneyType()) {
                setBottomTabName(FUND_TAB_BOTTOM_NAMES[1]);
            } else {
                setBottomTabName(FUND_TAB_BOTTOM_NAMES[2]);
            }
            if (mMonthBtn.isChecked()) {
                mDateType = isFundMoneyType() ? "week" : "month";
                orderByTab(mDateType, orderParamFlag);
                if (!isFundMoneyType() && checkedId != -1) {
                    mCheckedId = checkedId;
                } else if (checkedId != -1 && isFundMoneyType()) {
                    mHBXCheckedId = checkedId;
                }
            }
        } else if (checkedId == R.id.revenuerank_tmonth_tab) {
            if (isFundMoneyType()) {
                setBottomTabName(FUND_TAB_BOTTOM_NAMES[2]);
            } else {
                setBottomTabName(FUND_TAB_BOTTOM_NAMES[3]);
            }
            if (mTmonthBtn.isChecked()) {
                mDateType = isFundMoneyType() ? "month" : "tmonth";

                orderByTab(mDateType, orderParamFlag);
                if (!isFundMoneyType() && checkedId != -1) {
                    mCheckedId = checkedId;
                } else if (checkedId != -1 && isFundMoneyType()) {
                    mHBXCheckedId = checkedId;
                }
            }
        } else if (checkedId == R.id.revenuerank_year_tab) {
            if (isFundMoneyType()) {
                setBottomTabName(FUND_TAB_BOTTOM_NAMES[3]);
            } else {
                setBottomTabName(FUND_TAB_BOTTOM_NAMES[4]);
            }
            if (mYearBtn.isChecked()) {
                mDateType = isFundMoneyType() ? "tmonth" : "year";
                orderByTab(mDateType, orderParamFlag);
                if (!isFundMoneyType() && checkedId != -1) {
                    mCheckedId = checkedId;
                } else if (checkedId != -1 && isFundMoneyType()) {
                    mHBXCheckedId = checkedId;
                }
            }
        } else if (checkedId == R.id.revenuerank_nowyear_tab) {
            if (isFundMoneyType()) {
                setBottomTabName(FUND_TAB_BOTTOM_NAMES[4]);
            } else {
                setBottomTabName(FUND_TAB_BOTTOM_NAMES[5]);
            }
            if (mNowYearBtn.isChecked()) {
                mDateType = isFundMoneyType() ? "year" : "nowyear";
                orderByTab(mDateType, orderParamFlag);
                if (!isFundMoneyType() && checkedId != -1) {
                    mCheckedId = checkedId;
                } else if (checkedId != -1 && isFundMoneyType()) {
                    mHBXCheckedId = checkedId;
                }
            }
        } else if (checkedId == R.id.revenuerank_week_tab) {
            // The week button is hidden for the money type, so this branch only stores into
            // mCheckedId.
            setBottomTabName(FUND_TAB_BOTTOM_NAMES[1]);
            if (mWeekBtn.isChecked()) {
                mDateType = "week";
                orderByTab(mDateType, orderParamFlag);
                if (!isFundMoneyType() && checkedId != -1) {
                    mCheckedId = checkedId;
                }
            }
        }

        // Saves only when some button is checked, so the unchecked state produced by clearCheck is
        // never written.
        if (mDayBtn.isChecked() || mMonthBtn.isChecked() || mTmonthBtn.isChecked() || mYearBtn.isChecked() ||
                mNowYearBtn.isChecked() || mWeekBtn.isChecked()) {
            writeSelectedTimeItemToSP();
        }
        // Logs a period change only after the first call, for a real button, and when it differs
        // from the last logged one. The first call only clears mFirstIn; later calls with -1 or a
        // repeated id fall through and leave mFirstIn false again.
        if (!mFirstIn && checkedId != mBottomCheckedId && checkedId != -1) {
            postEvent(pageName + getCurrentTabName() + getBottomTabName() +
                    (mFilterView == null ? ".cfilter" : mFilterView.getIsRequestFilter()));
            mBottomCheckedId = checkedId;
        } else {
            mFirstIn = false;
        }

    }

    /**
     * The money fund type is the one that uses the alternate labels, period keys and saved period.
     */
    private boolean isFundMoneyType() {
        return "hbx".equals(mType);
    }

    private void setCheckedTextColor(RadioButton rb, boolean checked) {
        // Opaque white text for the checked button, grey for the rest.
        rb.setTextColor(checked ? 0xffffffff : 0xff656572);
    }

    /**
     * Applies a pager tab change: sets the fund type, relabels the period bar and headers, adapts
     * the sort key, then re-checks the saved period, which in turn reloads through
     * dealWithChecked.
     */
    private void notifyTitleSelected(int index) {
        resetSlidingMenu();
        mActionPosition = index;
        mType = FUND_TYPES[index];
        changeTabWithFundType(mType);
        changeTitleWithFundType(mType);
        changeRequestKeyWithFundType(mType);
        // Clearing first makes the following setChecked a real change even when the same button id
        // is restored, so the checked listener fires and the new fund type is loaded.
        mRadioGroup.clearCheck();
        if (isFundMoneyType()) {
            // The first visit to the money tab restores from storage; after that mHBXCheckedId
            // already holds the choice.
            if (isFirstToHBX) {
                obtainSelectedTimeItem("hbx");
                isFirstToHBX = false;
            } else {
                setCheckedFromCheckId(mHBXCheckedId);
            }
        } else {
            setCheckedFromCheckId(mCheckedId);
        }
    }

    /**
     * Checks the button with the given id; an id matching no button, such as the initial
     * mHBXCheckedId of 0, leaves the bar unchecked and so triggers no reload.
     */
    private void setCheckedFromCheckId(int checkedId) {
        if (checkedId == R.id.revenuerank_day_tab) {
            mDayBtn.setChecked(true);
        } else if (checkedId == R.id.revenuerank_month_tab) {
            mMonthBtn.setChecked(true);
        } else if (checkedId == R.id.revenuerank_tmonth_tab) {
            mTmonthBtn.setChecked(true);
        } else if (checkedId == R.id.revenuerank_year_tab) {
            mYearBtn.setChecked(true);
        } else if (checkedId == R.id.revenuerank_nowyear_tab) {
            mNowYearBtn.setChecked(true);
        } else if (checkedId == R.id.revenuerank_week_tab) {
            mWeekBtn.setChecked(true);
        }
    }

    /**
     * The listener is a static field of SlidingMenuFragment and may be null when no sliding menu
     * is registered.
     */
    private void resetSlidingMenu() {
        if (SlidingMenuFragment.slidingMenuResetListener != null) {
            SlidingMenuFragment.slidingMenuResetListener.resetSlidingMenu();
        }
    }

    /**
     * Builds the request URL, which also stores the given order and key into the fields, then
     * reloads the current page from index 1.
     */
    private void order(String oSort, String date) {
        final String requestUrl = getFilterRequestUrl(date, oSort, ifbuy, orgid, week, month, tmonth, year);
        // Before the first page has drawn, the reload waits for that page's view-created callback;
        // the flag is checked again inside, so it only runs once.
        if (isFirstDrawUI) {
            mCurrentFragment.setViewCreatedListener(new ViewCreatedListener() {
                @Override
                public void onViewCreated() {
                    if (isFirstDrawUI) {
                        mCurrentFragment.reload(requestUrl, 1);
                        isFirstDrawUI = false;
                    }
                }
            });
            // The header label is updated immediately in both branches, even when the reload is
            // deferred.
            changeTitleName(mDateType);
        } else {
            mCurrentFragment.reload(requestUrl, 1);
            changeTitleName(mDateType);
        }

    }

    /**
     * 根据基金类型，改变按时间指标排序bar
     *
     * @param type 基金类型
     */
    private void changeTabWithFundType(String type) {
        // Texts for the money type replace the period names, and the week button is hidden because
        // the money bar covers week through its second button.
        if ("hbx".equals(type)) {
            mDayBtn.setText("年化");
            mMonthBtn.setText("周");
            mTmonthBtn.setText("月");
            mYearBtn.setText("季");
            mNowYearBtn.setText("年");
            mWeekBtn.setVisibility(View.GONE);
        } else {
            mDayBtn.setText("日");
            mMonthBtn.setText("月");
            mTmonthBtn.setText("季");
            mYearBtn.setText("年");
            mNowYearBtn.setText("今年");
            mWeekBtn.setVisibility(View.VISIBLE);
            mWeekBtn.setText("周");
        }
    }

    /**
     * Resets the period key and both header labels to each type's default; isAdded guards against
     * calls after the fragment has been detached.
     */
    private void changeTitleWithFundType(String type) {
        if (isAdded()) {
            if ("hbx".equals(type)) {
                mDateType = "totalnet";
                mNetText.setText("万份收益");
                mDateText.setText("七日年化");
            } else {
                mDateType = "rate";
                mNetText.setText("最新净值");
                mDateText.setText("日涨幅");
            }
        }
    }

    /**
     * Maps a period key to the date header label; any key not listed, such as "net", leaves the
     * label unchanged.
     */
    private void changeTitleName(String type) {
        if (isAdded()) {
            if (type.equals("rate")) {
                mDateText.setText("日涨幅");
            } else if (type.equals("week")) {
                mDateText.setText("周涨幅");
            } else if (type.equals("month")) {
                mDateText.setText("月涨幅");
            } else if (type.equals("tmonth")) {
                mDateText.setText("季涨幅");
            } else if (type.equals("year")) {
                mDateText.setText("年涨幅");
            } else if (type.equals("nowyear")) {
                mDateText.setText("今年涨幅");
            } else if (type.equals("totalnet")) {
                mDateText.setText("七日年化");
            }
        }
    }

    /**
     * Keeps the sort column when switching fund types but swaps the date-column key: "totalnet"
     * for money funds, "rate" for others.
     */
    private void changeRequestKeyWithFundType(String type) {
        // The totalnet/rate check must come first because "totalnet" also contains "net"; key
        // "net" stays "net", and a key like the initial "nowyear" is left as it is.
        if (key.contains("totalnet") || key.contains("rate")) {
            if ("hbx".equals(type)) {
                key = "totalnet";
            } else {
                key = "rate";
            }
        } else if (key.contains("net")) {
            key = "net";
        }
    }

    /**
     * fla 0 sorts by the given period key, any other value by the net column; in both cases the
     * last sort direction in the order field is kept.
     */
    private void orderByTab(String date, int fla) {
        if (fla == 0) {
            order(order, date);
        } else {
            order(order, "net");
        }
    }

    /**
     * Creates one page per fund type and gives each page the shared title and filter views, so
     * every page works on the same header widgets.
     */
    private void initViewPager() {
        if (mViewList == null) {
            mViewList = new ArrayList<>();
        }
        for (int i = 0; i < FUND_TYPES.length; i++) {
            RevenueRankViewPagerItem pagerItem = new RevenueRankViewPagerItem();
            pagerItem.setTitleView(mTitleBarTv);
            pagerItem.setFilterViews(mFilterContainer, mFilterTimeContainer, mWeekTv, mMonthTv, mTMonthTv,
                    mYearTv, mNameContainer, mHeadDivide);
            mViewList.add(pagerItem);
        }
    }

    /**
     * Builds the list request URL from the fund type, key, order and filter values.
     */
    private String getFilterRequestUrl(String key, String order, String ifbuy, String orgid,
                                       int week, int month, int tmonth, int year) {
        // Side effect: the arguments become the new current state, so later calls without explicit
        // arguments repeat this request.
        this.orgid = orgid;
        this.key = key;
        this.order = order;
        this.ifbuy = ifbuy;
        String fundNetUrl = Utils.getIfundHangqingUrl("/interface/net/minfo/");
        // The "%s" argument is passed through as-is, and the page count comes from a string
        // resource.
        return Utils.getFundNetUrl(fundNetUrl, mType, "0", "%s",
                getString(R.string.ifund_request_counts), key, order, "0", "0", orgid, ifbuy, week,
                month, tmonth, year);
    }

    @Override
    public void onNetworkConnected() {
        // On reconnect, only an empty or never-loaded current page is refetched, using the last
        // stored request parameters.
        List<RevenueRank> list = null;
        if (isAdded()) {
            list = mCurrentFragment.getRankList();
            // Pages that already show ranks are left untouched.
            if (list == null || list.size() == 0) {
                mCurrentFragment.reload(
                        getFilterRequestUrl(key, order, ifbuy, orgid, week, month, tmonth, year), 1);
            }
        }
    }

    @Override
    public void onNetWorkDisConnected() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pager views and references when the view is destroyed; onCreateView builds them
        // again when the view is recreated.
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager = null;
        }
        // Nulling the list is why initViewPager checks for null before adding pages.
        if (mViewList != null) {
            mViewList.clear();
            mViewList = null;
        }
        if (mTabPageIndicator != null) {
            mTabPageIndicator.removeAllTabView();
            mTabPageIndicator.removeAllViews();
            mTabPageIndicator = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super keeps the shared receiver from calling back into a destroyed
        // fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }

    @Override
    public void onFilterClick(List<RevenueRank> rankList, List<FundCompany> selectCompanies,
                              int week, int month, int tmonth, int year,
                              String ifBuy, String org, int type) {
        // Stores the filter values so later sorting and period changes keep applying them.
        this.week = week;
        this.month = month;
        this.tmonth = tmonth;
        this.year = year;
        this.ifbuy = ifBuy;
        this.orgid = org;
        mSelectCompanies.clear();
        mSelectCompanies.addAll(selectCompanies);
        // The filter view has already produced rankList, so the page only gets the matching URL
        // for later paging and then shows the list, without a new request from here.
        mCurrentFragment.setRequestUrl(
                getFilterRequestUrl(key, order, ifbuy, org, week, month, tmonth, year));
        mCurrentFragment.showRankPage(rankList, type);
    }

    /**
     * Serves pages from mViewList and titles from the fund-type string array; the array must not
     * be longer than mViewList or getItem would go out of range.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance instead of creating one, so each tab keeps the page
            // set up by initViewPager.
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the resource array, not from mViewList.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

    /**
     * Each of these setters rebuilds the combined analytics name so it always reflects the latest
     * tab, period, order name and order type.
     */
    public void setCurrentTabName(String currentTabName) {
        this.mCurrentTabName = currentTabName;
        setAppendAllNames();
    }

    public String getCurrentTabName() {
        return mCurrentTabName;
    }

    public String getBottomTabName() {
        return mBottomTabName;
    }

    public void setBottomTabName(String bottomTabName) {
        this.mBottomTabName = bottomTabName;
        setAppendAllNames();
    }

    public String getOrderName() {
        return mOrderName;
    }

    public void setOrderName(String orderName) {
        this.mOrderName = orderName;
        setAppendAllNames();
    }

    public String getOrderType() {
        return mOrderType;
    }

    public void setOrderType(String orderType) {
        this.mOrderType = orderType;
        setAppendAllNames();
    }

    public String getAppendAllNames() {
        return mAppendAllNames;
    }

    /**
     * Joins page name, tab, period, filter state, order name and order type, e.g. "list_topprofit"
     * + ".all" + ".day" + filter segment + ".zhangfu" + ".desc", and passes it to the current page
     * as its analytics prefix. Before the filter view exists, the filter segment is ".cfilter".
     */
    public void setAppendAllNames() {
        mAppendAllNames = pageName + getCurrentTabName() + getBottomTabName() + (mFilterView == null ? ".cfilter"
                : mFilterView.getIsRequestFilter()) + getOrderName() + getOrderType();
        if (mCurrentFragment != null) {
            mCurrentFragment.setPageNamePrefix(getAppendAllNames());
        }
    }
}
