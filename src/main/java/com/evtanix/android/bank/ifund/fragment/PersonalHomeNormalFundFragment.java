/*
 * Shows the detail page of one ordinary fund: a pull-to-refresh scroll view whose header, purchase
 * buttons, period returns, announcement, diagnosis, holdings and related-fund lists are filled
 * from a basic-data request and several follow-up network requests. onCreateView inflates the
 * layout once, wires listeners in initNormalFundUI, paints any data the host activity already
 * holds and starts pullDownToRefresh; requestSuccess then stores the new PersonalBasicData on the
 * host and repaints through dealWithNormalFund. Network callbacks may arrive off the main thread,
 * so view changes are posted to mHandler or mUiHandler and checked against isAdded(). A three-way
 * tab swaps the data container between a net-value chart, an intraday estimate chart and a web
 * page, while scroll callbacks send one-time analytics events guarded by boolean flags.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshCustomScrollView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.manager.PersonalBasicData;
import com.evtanix.android.bank.manager.PersonalFundRequest;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.JumpOrInstallHexinApp;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.StringCallback;
import com.evtanix.android.bank.widget.Browser;
import com.evtanix.android.bank.widget.ChartView;
import com.evtanix.android.bank.widget.FundDignoseContainer;
import com.evtanix.android.bank.widget.GzChartView;
import com.evtanix.android.bank.widget.NormalFundDignoseView;
import com.evtanix.android.fundtrade.obj.StockFundDiagnoseInfo;
import com.evtanix.android.fundtrade.view.CustomScrollView;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheManager;
import unnamed.DateFormatUtil;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.RequestListener;
import unnamed.ToastUtil;
import unnamed.WebViewLauncher;

/**
 * 普通型基金
 */
public class PersonalHomeNormalFundFragment extends PersonalHomeBaseFundFragment implements RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, ConnectionChangeReceiver.NetWorkConnectListener, PersonalFundRequest.PersonalFundRequestListener, CustomScrollView.OnScrollListener {

    private static final String TAG = "PersonalHomeNormalFundFragment";
    /**
     * Key of the JSON array that parseFundDignoseData hands to StockFundDiagnoseInfo.
     */
    private static final String DATA = "data";
    /**
     * Kept for the fragment's whole life so that a later onCreateView call, such as after
     * returning from a back-stack fragment, hands back the same view tree instead of inflating it,
     * re-reading the data and firing a new request.
     */
    private View rootView;
    //净值走势、估值、最新净值切换
    private RadioGroup mNormalFundNetLayout = null;
    /**
     * The three tabs of mNormalFundNetLayout; their ids are the cases in dealWithNetChecked,
     * postThrendCheckedEvent and onScrollBottom, and mFundGzBtn is hidden unless the basic data's
     * ifgz is "1".
     */
    private RadioButton mNetTrendBtn = null;
    private RadioButton mFundGzBtn = null;
    private RadioButton mNewNetBtn = null;

    /**
     * Pull-from-start only; its inner CustomScrollView reports scrolling to onScrollBottom and
     * onScrollChange, and onRefreshComplete stops its indicator.
     */
    private PullToRefreshCustomScrollView mNormalScrollView = null;
    //净值，折线，估值数据容器
    private LinearLayout mNormalDataContainer = null;

    //头容器
    private LinearLayout mTitleLayout = null;
    //头部数据
    private TextView mNetText = null;
    private TextView mRateText = null;
    private TextView mRateDateText = null;
    private TextView mTypeText = null;
    private TextView mAssestText = null;
    private TextView mTmonthSyText = null;
    private TextView mYearSyText = null;
    /**
     * Shows the struck-through original purchase fee in the normal case, a placeholder or nothing
     * in the special fee cases, and the not-open text (resized and recolored) when the fund cannot
     * be bought.
     */
    private TextView mSgOldFlText = null;
    /**
     * Current purchase fee with a "%" suffix, or the free-sale text when both fees are "0";
     * refreshNotBuyUI hides it entirely.
     */
    private TextView mSgflText = null;
    /**
     * These five links start unclickable and are only enabled in refreshChartView, once a
     * net-value chart response has been handled.
     */
    private TextView mCpxqText = null;
    private TextView mJyplText = null;
    private TextView mJjjlText = null;
    private TextView mZcpzText = null;
    private TextView mSytjText = null;
    /**
     * Its look and text follow one of three states chosen in dealWithNormalFund; every tap still
     * goes through gotoBuyActivity, which repeats the buy and ztsg checks itself.
     */
    private Button mBuyBtn = null;
    /**
     * Visible only when the basic data's dt is "1"; tapping calls gotoDtActivity.
     */
    private LinearLayout mDtBtn = null;
    /**
     * Read from the "showFundPageEnum" argument: "3" picks the latest-net tab, "2" the estimate
     * tab, anything else the net-trend tab; it is also passed to scrollToPosition once diagnosis
     * data is shown.
     */
    private String mShowFundPageEnum;
    //净值折线图
    private LinearLayout mNetChartLayout = null;
    //估值折线图
    private LinearLayout mGzChartLayout = null;
    //净值日期选择
    private RadioGroup mDateSelectBtn = null;
    /**
     * Period buttons of mDateSelectBtn, paired with the keys "month", "tmonth", "hyear" and "year"
     * in changeDate and dealWithDateChecked.
     */
    private RadioButton mMonthBtn = null;
    private RadioButton mTmonthBtn = null;
    private RadioButton mHyearBtn = null;
    private RadioButton mYearBtn = null;
    //净值图加载状态
    private LinearLayout mRequestChartView = null;
    /**
     * Shows the empty-data text or, after a failed request, becomes a tap-to-retry button set up
     * in refreshChartViewError.
     */
    private TextView mRequestChartFailView = null;
    //估值图加载状态
    private LinearLayout mGZRequestChartView = null;
    /**
     * Same roles as the net chart's progress and failure views, but for the estimate chart, driven
     * by refreshGzChartView and refreshGzChartViewError.
     */
    private TextView mGZRequestChartFailView = null;

    /**
     * Looked up from the inflated layout but moved into mNormalDataContainer by
     * dealWithNetChecked; clearDataContainer runs before each addView so the view is never added
     * while still attached.
     */
    private View mNormalNetChartContainer = null;
    private View mNormalGzContainer = null;

    /**
     * Its height is added to the announcement label's on-screen top in onScrollChange, so the
     * label only counts as shown once it sits above this bottom bar.
     */
    private LinearLayout mPersonalNormalTradeBottom;
    //阶段收益
    private TextView mNormalJdsyText = null;
    private TextView mNormalJdsySyMonthText = null;
    private TextView mNormalJdsyHspointMonthText = null;
    private TextView mNormalJdsySyTmonthText = null;
    private TextView mNormalJdsyHspointTmonthText = null;
    private TextView mNormalJdsySyHyearText = null;
    private TextView mNormalJdsyHspointHyearText = null;
    private TextView mNormalJdsySyYearText = null;
    private TextView mNormalJdsyHspointYearText = null;
    //资产配置
    private LinearLayout mStockContainer = null;
    /**
     * Separate holdings section for QDII data, filled with the qdiiMode variant of ZcListAdapter
     * and not wired for item clicks.
     */
    private LinearLayout mQdiiStockContainer = null;
    private ListView mStockListView = null;
    private ListView mQdiiStockListView = null;
    /**
     * Tapping this header opens product page index 2 and sends the ".deployhead" event.
     */
    private TextView mStockText = null;
    //基金公告
    private LinearLayout mFundReportContainer = null;
    /**
     * Whole announcement row; tapping it opens FundReportFragment.
     */
    private RelativeLayout mFundReportLayout = null;
    private TextView mFundReportTitle = null;
    private TextView mFundReportTime = null;
    /**
     * Label whose on-screen position onScrollChange checks to decide when the announcement list
     * counts as shown.
     */
    private TextView mFundReportStr = null;
    //基金诊断
    private FundDignoseContainer mFundDiagnoseContainer = null;
    private LinearLayout mDiagnoseViewContainer = null;
    /**
     * Created in code rather than found in the layout; initFundDignose places it into
     * mDiagnoseViewContainer.
     */
    private NormalFundDignoseView mFundDiagnoseView = null;
    /**
     * Whole diagnosis block; hidden when the diagnosis request fails and made visible once three
     * or more entries parse.
     */
    private LinearLayout mDiagnoseGroup = null;
    //基金关联
    private LinearLayout mAssociatedFundsContainer = null;
    private ListView mAssociatedFundsListView = null;
    //基金同类
    private LinearLayout mSimilarFundsContainer = null;
    private ListView mSimilarFundsListView = null;
    private RadioGroup mSimilarFundsRadioGroup = null;
    /**
     * Keyed by similar-fund type name, the same text given to each radio button, so
     * onCheckedChanged can look a list up from the tapped button's label; replaced on each
     * associated-funds response.
     */
    private Map<String, List<Map<String, String>>> mSimilarFundsMap = null;
    /**
     * Replaced by parseFundDignoseData; the diagnosis radio group reads only indexes 0 to 2 and
     * only while the list has at least three entries.
     */
    private List<StockFundDiagnoseInfo> mDiagnoseInfos = new ArrayList<>();

    /**
     * Kept across refreshes so changeDate re-selects the same period after new basic data arrives;
     * it is also the period argument placed into the chart URL.
     */
    private String mNetMonthDateSelected = "month";
    /**
     * Bound to the main looper so network callbacks can post view updates to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean isLoadUrlError = false;

    /**
     * Id of the tab last handled by dealWithNetChecked; -1 means none yet, so the first selection
     * sends no switch event, and dealWithNormalFund sets it back to -1 before reloading the
     * estimate chart.
     */
    private int lastChecked = -1;

    /**
     * Same role as lastChecked for the period buttons, read by dealWithDateChecked to name the
     * period-switch event.
     */
    private int lastMonthChecked = -1;
    // 基金公告列表是否发送显示列表，true 已发送显示列表，false 未显示列表
    private boolean IsJJGG_Send = false;
    /**
     * Cached in onCreate and compared in onScrollChange with the announcement label's on-screen
     * top.
     */
    private int mScreenHeight = 0;
    //页面滑动到趋势列表底部的Tag信息：true，首次滑动到底部；false，非首次滑动到底部
    private boolean IsArputrendTag_FristScrollBottom = true;
    //页面滑动到实时列表底部的Tag信息：true，首次滑动到底部；false，非首次滑动到底部
    private boolean IsRealtimeTag_FristScrollBottom = true;
    //页面滑动到近期净值页底部的Tag信息：true，首次滑动到底部；false，非首次滑动到底部
    private boolean IsArpudayTag_FristScrollBottom = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mShowFundPageEnum stays null and the net-trend tab
        // is chosen by default.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            mShowFundPageEnum = BundleUtil.getString(arguments, "showFundPageEnum");
        }
        // When hosted through the dynamic-load proxy the real PersonalFundActivity is the plugin
        // activity behind the proxy; otherwise it is the fragment's own activity. Either way the
        // cast assumes a PersonalFundActivity.
        if (getActivity() instanceof DLFragmentActivityProxy) {
            mActivity = (PersonalFundActivity) DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy) getActivity());
        } else {
            mActivity = (PersonalFundActivity) getActivity();
        }
        // The shared receiver keeps one listener, so this fragment replaces any earlier one and
        // onDestroy clears it again.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        mScreenHeight = DpToPXUtil.getScreenHeight(getActivity());
        // Must run after mActivity is set, since it writes to and reads from the host activity.
        initActionName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built on an earlier call; inflation, data painting and the first request
        // below run only when there is no root view yet.
        if (!Utils.isRootViewNULL(rootView)) {
            return rootView;
        }
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_personal_normal_home_layout, container, false);
        initNormalFundUI(rootView);
        // Paints whatever basic data the host already holds, which may be null on first open;
        // dealWithArgument skips null.
        dealWithArgument(mActivity.mPersonalBasicData);
        // Must follow initNormalFundUI, which creates mFundDiagnoseView and finds its container.
        initFundDignose();
        // The first load uses the same path as a pull gesture, clearing the cache and requesting
        // basic data for the host's fund code.
        pullDownToRefresh();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the host's title bar is visible whenever
        // this page is in front.
        mActivity.setTitleLayoutVisibility(View.VISIBLE);
    }

    private void initActionName() {
        // pageName, read back from the host, prefixes every analytics key in this fragment; for
        // example postEvent(pageName + ".buy.lull") when buying is paused.
        mActivity.setAction_name("details_fund_");
        pageName = mActivity.getAction_name();
    }

    @Override
    public void initNormalFundUI(View rootView) {
        // The base class sets up its shared views first; the lookups below cover only this
        // layout's own ids.
        super.initNormalFundUI(rootView);
        mTitleLayout = ((LinearLayout)rootView.findViewById(R.id.personal_fund_normal_title));
        mNetText = (TextView)rootView.findViewById(R.id.personal_net_text);
        mRateText = (TextView)rootView.findViewById(R.id.personal_rate_text);
        mRateDateText = (TextView)rootView.findViewById(R.id.personal_rate_date_text);
        mTypeText = (TextView)rootView.findViewById(R.id.personal_type_text);
        mAssestText = (TextView)rootView.findViewById(R.id.personal_assest_text);
        mTmonthSyText = (TextView)rootView.findViewById(R.id.personal_tmonth_text);
        mYearSyText = (TextView)rootView.findViewById(R.id.personal_year_text);
        mSgOldFlText = (TextView)rootView.findViewById(R.id.personal_sgoldfl_text);
        mSgflText = (TextView)rootView.findViewById(R.id.personal_sgfl_text);
        mBuyBtn = (Button)rootView.findViewById(R.id.personal_comfirm_buy_btn);
        mDtBtn = (LinearLayout)rootView.findViewById(R.id.personal_comfirm_dt_btn);
        mCpxqText = (TextView)rootView.findViewById(R.id.personal_normal_cpxq);
        mJyplText = (TextView)rootView.findViewById(R.id.personal_normal_jypl);
        mJjjlText = (TextView)rootView.findViewById(R.id.personal_normal_jjjl);
        mZcpzText = (TextView)rootView.findViewById(R.id.personal_normal_zcpz);
        mSytjText = (TextView)rootView.findViewById(R.id.personal_normal_sytj);
        mFundDiagnoseContainer = (FundDignoseContainer)rootView.findViewById(R.id.diagnose_container);
        mDiagnoseViewContainer = (LinearLayout)rootView.findViewById(R.id.diagonse_view_container);
        // Built in code with the activity as context; until initFundDignose adds it to a container
        // it is not shown.
        mFundDiagnoseView = new NormalFundDignoseView(getActivity());
        mDiagnoseGroup = (LinearLayout)rootView.findViewById(R.id.diagnose);
        mNormalScrollView = (PullToRefreshCustomScrollView)rootView.findViewById(R.id.personal_normal_scrollview);
        mNormalDataContainer = (LinearLayout)rootView.findViewById(R.id.personal_jz_data_view);
        mNormalFundNetLayout = (RadioGroup)rootView.findViewById(R.id.radio_group);
        mNetTrendBtn = (RadioButton)rootView.findViewById(R.id.net_trend_btn);
        mFundGzBtn = (RadioButton)rootView.findViewById(R.id.fund_gz_btn);
        mNewNetBtn = (RadioButton) rootView.findViewById(R.id.new_net_btn);

        // These two containers are swapped in and out of mNormalDataContainer by the tab handler,
        // so they are kept as fields instead of being looked up each time.
        mNormalNetChartContainer = rootView.findViewById(R.id.personal_normal_netchart);
        mNormalGzContainer = rootView.findViewById(R.id.personal_normal_gz);
        mDateSelectBtn = (RadioGroup)rootView.findViewById(R.id.radio_group2);
        mMonthBtn = (RadioButton)rootView.findViewById(R.id.month_btn);
        mTmonthBtn = (RadioButton)rootView.findViewById(R.id.tmonth_btn);
        mHyearBtn = (RadioButton)rootView.findViewById(R.id.hyear_btn);
        mYearBtn = (RadioButton)rootView.findViewById(R.id.year_btn);
        mNetChartLayout = ((LinearLayout)rootView.findViewById(R.id.line_chart_layout));
        mGzChartLayout = (LinearLayout)rootView.findViewById(R.id.fund_gz_layout);

        mRequestChartView = (LinearLayout)rootView.findViewById(R.id.personal_request_chart_process);
        mRequestChartFailView = (TextView)rootView.findViewById(R.id.personal_request_chart_fail);

        mGZRequestChartView = (LinearLayout)rootView.findViewById(R.id.personal_request_gz_chart_process);
        mGZRequestChartFailView = (TextView)rootView.findViewById(R.id.personal_request_gz_chart_fail);

        mStockContainer = (LinearLayout)rootView.findViewById(R.id.personal_normal_zc_layout);
        mStockListView = (ListView)rootView.findViewById(R.id.personal_normal_zc_list);
        mQdiiStockContainer = (LinearLayout)rootView.findViewById(R.id.personal_normal_qdii_zc_layout);
        mQdiiStockListView = (ListView)rootView.findViewById(R.id.personal_normal_qdii_zc_list);
        mStockText = (TextView)rootView.findViewById(R.id.personal_normal_zc_stock);

        mNormalJdsyText = (TextView)rootView.findViewById(R.id.personal_normal_jdsy);
        mNormalJdsySyMonthText = (TextView)rootView.findViewById(R.id.personal_normal_jdsy_sy_month);
        mNormalJdsyHspointMonthText = (TextView)rootView.findViewById(R.id.personal_normal_jdsy_hspoint_month);
        mNormalJdsySyTmonthText = (TextView)rootView.findViewById(R.id.personal_normal_jdsy_sy_tmonth);
        mNormalJdsyHspointTmonthText = (TextView)rootView.findViewById(R.id.personal_normal_jdsy_hspoint_tmonth);
        mNormalJdsySyHyearText = (TextView)rootView.findViewById(R.id.personal_normal_jdsy_sy_hyear);
        mNormalJdsyHspointHyearText = (TextView)rootView.findViewById(R.id.personal_normal_jdsy_hspoint_hyear);
        mNormalJdsySyYearText = (TextView)rootView.findViewById(R.id.personal_normal_jdsy_sy_year);
        mNormalJdsyHspointYearText = (TextView)rootView.findViewById(R.id.personal_normal_jdsy_hspoint_year);

        mFundReportContainer = (LinearLayout)rootView.findViewById(R.id.personal_normal_fund_report_container);
        mFundReportLayout = (RelativeLayout)rootView.findViewById(R.id.personal_normal_fund_report_layout);
        mFundReportTitle = (TextView)rootView.findViewById(R.id.personal_normal_fund_report_title);
        mFundReportTime = (TextView)rootView.findViewById(R.id.personal_normal_fund_report_time);
        mFundReportStr = (TextView)rootView.findViewById(R.id.jijingonggao_str);

        mAssociatedFundsContainer = (LinearLayout)rootView.findViewById(R.id.personal_normal_associated_funds_container);
        mAssociatedFundsListView = (ListView)rootView.findViewById(R.id.personal_normal_association_funds_list);
        mSimilarFundsContainer = (LinearLayout)rootView.findViewById(R.id.personal_normal_similar_funds_container);
        mSimilarFundsRadioGroup = (RadioGroup)rootView.findViewById(R.id.personal_normal_similar_funds_radiogroup);
        mSimilarFundsListView = (ListView)rootView.findViewById(R.id.personal_normal_similar_funds_list);
        mPersonalNormalTradeBottom = (LinearLayout)rootView.findViewById(R.id.personal_normal_trade_bottom);

        // Sets up the optional layout pieces handled by the base class on the same root view.
        initOptionalLayout(rootView);
        //插件模式下不响应持仓股票点击
        if (!DynamicLoadHelper.isPluginMode()) {
            // The holdings list gets its click handler only outside plugin mode; the QDII list
            // never gets one.
            mStockListView.setOnItemClickListener(zccgItemClickListener);
        }

        // Header links and buttons share this fragment's onClick, which dispatches on view id; the
        // product-detail links use normalCpClickListener instead.
        mStockText.setOnClickListener(this);
        mNormalJdsyText.setOnClickListener(this);
        // The net tabs, period buttons and similar-fund tabs all share one onCheckedChanged, which
        // tells them apart by comparing the group instance.
        mNormalFundNetLayout.setOnCheckedChangeListener(this);
        mDateSelectBtn.setOnCheckedChangeListener(this);
        mBuyBtn.setOnClickListener(this);
        mDtBtn.setOnClickListener(this);
        mFundReportLayout.setOnClickListener(this);
        mCpxqText.setOnClickListener(normalCpClickListener);
        mJyplText.setOnClickListener(normalCpClickListener);
        mZcpzText.setOnClickListener(normalCpClickListener);
        mSytjText.setOnClickListener(normalCpClickListener);
        mJjjlText.setOnClickListener(normalCpClickListener);
        mTitleLayout.setOnClickListener(this);
        mSimilarFundsRadioGroup.setOnCheckedChangeListener(this);
        ((CustomScrollView)mNormalScrollView.getRefreshableView()).setOnScrollListener(this);
        // Only pull-down refresh is enabled, and content stays visible and scrollable while
        // refreshing.
        mNormalScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mNormalScrollView.setOnRefreshListener(this);
        mNormalScrollView.setScrollingWhileRefreshingEnabled(true);
        mNormalScrollView.setShowViewWhileRefreshing(true);
        mNormalScrollView.setCustomPaddingTop(true);

        // Done after setOnClickListener above because setting a click listener makes a view
        // clickable again; refreshChartView turns them back on after a chart response.
        mCpxqText.setClickable(false);
        mJyplText.setClickable(false);
        mJjjlText.setClickable(false);
        mZcpzText.setClickable(false);
        mSytjText.setClickable(false);

        // A stored config value of "1" shows the fund-comment link and hides the manager link; any
        // other value, including a missing one, does the reverse, so exactly one of the two is
        // visible.
        if ("1".equals(IfundSPConfig.getString("sp_hexin_new", "sp_key_if_comment"))) {
            mJyplText.setVisibility(View.VISIBLE);
            mJjjlText.setVisibility(View.GONE);
        } else {
            mJyplText.setVisibility(View.GONE);
            mJjjlText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action; tapping the title opens product page
        // index 0, the return header index 3 and the holdings header index 2.
        int id = v.getId();
        if (id == R.id.personal_comfirm_buy_btn) {
            gotoBuyActivity(mActivity.mFundCode);
        } else if (id == R.id.personal_comfirm_dt_btn) {
            gotoDtActivity();
        } else if (id == R.id.personal_fund_normal_title) {
            // Unlike the header links below, the title tap sends no analytics event.
            WebViewLauncher.openProductPage(0, mActivity.mPersonalBasicData, getActivity());
        } else if (id == R.id.personal_normal_jdsy) {
            WebViewLauncher.openProductPage(3, mActivity.mPersonalBasicData, getActivity());
            postEvent(pageName + ".rankhead", "details_fund_intro_" + mActivity.mFundCode);
        } else if (id == R.id.personal_normal_zc_stock) {
            WebViewLauncher.openProductPage(2, mActivity.mPersonalBasicData, getActivity());
            postEvent(pageName + ".deployhead", "details_fund_intro_" + mActivity.mFundCode);
        } else if (id == R.id.personal_normal_fund_report_layout) {
            gotoFundReport(mActivity.mPersonalBasicData);
            postEvent(pageName + ".arputrend.gglist", "list_gonggao_fund_" + mActivity.mFundCode);
        }
    }


    private void gotoFundReport(PersonalBasicData personalBasicData) {
        Bundle bundle = new Bundle();
        // The report page receives the full basic data plus the code and name taken from the host
        // activity.
        bundle.putParcelable("personal_basic", personalBasicData);
        bundle.putString("fundCode", mActivity.mFundCode);
        bundle.putString("fundName", mActivity.mFundName);
        // Replaces the shared content container and adds the change to the back stack under
        // "personal_fundreport", so Back returns here and onCreateView hands back the kept root
        // view.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment FundReportFragment = new FundReportFragment();
        FundReportFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content, FundReportFragment);
        fragmentTransaction.addToBackStack("personal_fundreport");
        fragmentTransaction.commit();
    }


    private void initFundDignose() {
        // Clearing first keeps repeated calls from adding the diagnosis view a second time.
        mDiagnoseViewContainer.removeAllViews();
        mDiagnoseViewContainer.addView(mFundDiagnoseView);
        mFundDiagnoseContainer.setRadionGroupOncheckChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Taps are ignored until at least three diagnosis entries exist; each of the three
                // buttons then shows the entry at index 0, 1 or 2.
                if (mDiagnoseInfos.size() >= 3) {
                    if (checkId == R.id.first_button) {
                        mFundDiagnoseView.refreshFundDignoseData(mDiagnoseInfos.get(0));
                    } else if (checkId == R.id.second_button) {
                        mFundDiagnoseView.refreshFundDignoseData(mDiagnoseInfos.get(1));
                    } else if (checkId == R.id.third_button) {
                        mFundDiagnoseView.refreshFundDignoseData(mDiagnoseInfos.get(2));
                    }
                }
            }
        });
    }

    /**
     * 购买
     *
     * @param fundCode 基金code
     */
    private void gotoBuyActivity(String fundCode) {
        // Three outcomes: buy is not "1" or there is no data shows the not-buyable toast; buy "1"
        // with ztsg "1" shows the paused toast; buy "1" otherwise opens the trade flow for the
        // given fund code.
        if (mActivity.mPersonalBasicData != null && "1".equals(mActivity.mPersonalBasicData.getBuy())) {//buy=1可以购买
            // Each refusal branch also sends the ".buy.lull" event before its toast.
            if ("1".equals(mActivity.mPersonalBasicData.getZtsg())) {
                //暂停申购
                postEvent(pageName + ".buy.lull");
                ToastUtil.makeText(getActivity(), "该基金暂停购买", 3000, 1, 17, 0).show();
            } else {
                // Both branches pass the same event name, trace key and login function to
                // FundTradeHelper.gotoBuy.
                if ("1".equals(mActivity.mPersonalBasicData.getIssyb())) {
                    FundTradeHelper.gotoBuy(getActivity(), fundCode, pageName + ".buy",
                            "buy_botht_fillin_" + fundCode, "func_login");
                } else {
                    FundTradeHelper.gotoBuy(getActivity(), fundCode, pageName + ".buy",
                            "buy_botht_fillin_" + fundCode, "func_login");
                }
            }
        } else {
            // Message text comes from a string resource here, while the paused case uses an inline
            // string.
            postEvent(pageName + ".buy.lull");
            ToastUtil.makeText(getActivity(), getActivity().getResources().getString(R.string.ifund_fund_personal_no_buy), 3000, 1, 17, 0).show();
        }
    }

    //普通基金头数据
    private void dealWithArgument(PersonalBasicData personalBasicData) {
        // On first open the host may hold no data yet; the page is then painted later by
        // requestSuccess.
        if (personalBasicData != null) {
            dealWithNormalFund(personalBasicData);
        }
    }

    //点击产品详情
    View.OnClickListener normalCpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the tapped link to a section index of PersonalProductDetailFragment: product
            // details 0, manager 1, asset allocation 2, return statistics 3. The comment link
            // returns early to its own page, and an unmatched id keeps index 0.
            int index = 0;
            int viewId = v.getId();
            if (viewId == R.id.personal_normal_jypl) {
                postEvent(pageName + ".pinglun", "details_fund_pinglun_" + mActivity.mFundCode);
                FundTradeHelper.gotoFundComment(getContext(), mActivity.mFundName, mActivity.mFundCode);
                return;
            } else if (viewId == R.id.personal_normal_cpxq) {
                index = 0;
                postEvent(pageName + ".pdhead", "details_fund_intro_" + mActivity.mFundCode);
            } else if (viewId == R.id.personal_normal_jjjl) {
                index = 1;
                postEvent(pageName + ".managehead", "details_fund_intro_" + mActivity.mFundCode);
            } else if (viewId == R.id.personal_normal_zcpz) {
                index = 2;
                postEvent(pageName + ".deployhead", "details_fund_intro_" + mActivity.mFundCode);
            } else if (viewId == R.id.personal_normal_sytj) {
                index = 3;
                postEvent(pageName + ".rankhead", "details_fund_intro_" + mActivity.mFundCode);
            }
            // Called with the host's current data, so nothing opens while that data is still null.
            gotoNormalProductDetail(index, mActivity.mPersonalBasicData);
        }
    };

    /**
     * 产品详情item点击
     */
    private void gotoNormalProductDetail(int index, PersonalBasicData personalBasicData) {
        // Does nothing without basic data; otherwise pushes the detail page onto the back stack
        // under "personal_product".
        if (personalBasicData != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("product_param", index);
            bundle.putParcelable("personal_basic", personalBasicData);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment personalProductFragment = new PersonalProductDetailFragment();
            personalProductFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.content, personalProductFragment);
            fragmentTransaction.addToBackStack("personal_product");
            fragmentTransaction.commit();
        }
    }

    /**
     * 访问服务器成功后的回调
     *
     * @param data PersonalBasicData
     */
    @Override
    public void requestSuccess(PersonalBasicData data) {
        // Stored on the host first so later readers such as gotoBuyActivity, dealWithNetChecked
        // and requestDate see the fresh copy.
        mActivity.mPersonalBasicData = data;
        dealWithNormalFund(data);
        // The diagnosis request is made only when the data's ifzj is "1"; otherwise the diagnosis
        // block keeps its current visibility.
        if ("1".equals(data.getIfzj())) {
            requestFundDignose();
        }
        // Both sections are GONE until a response shows one, and an error sets them GONE again, so
        // this request is repeated on each refresh only until some related funds have been shown.
        if (mSimilarFundsContainer.getVisibility() == View.GONE && mAssociatedFundsContainer.getVisibility() == View.GONE) {
            requestAssociatedFunds();
        }
    }

    private void requestAssociatedFunds() {
        // Only the fund code is a real parameter; every other slot of the URL builder is "0".
        final String url = Utils.getFundNetUrl(Utils.getIfundHangqingUrl("/interface/net/similar/"), "0", mActivity.mFundCode, "0", "0", "0", "0", "0", "0", "0", "0");
        MiddleProxy.sendRequest(new RequestListener() {
            @Override
            public void showWatingDialog() {

            }

            @Override
            public void receive(String url, Object obj) {
                // The proxy delivers raw bytes, decoded here as UTF-8; parsing and view changes
                // then run on the main thread.
                byte[] arr = (byte[]) obj;
                try {
                    final String str = new String(arr, "utf-8");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dealWithAssociatedFundsData(str);
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyRequestTimeout(String message) {
                // Timeout and failure are handled the same way: both related-fund sections are
                // hidden.
                dealWithAssociatedFundsError();
            }

            @Override
            public void notifyRequestSuccess(String message) {

            }

            @Override
            public void notifyRequestFail(String message) {
                dealWithAssociatedFundsError();
            }
        }, url);
    }

    private void dealWithAssociatedFundsError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Hides both sections together, since one response feeds both.
                mAssociatedFundsContainer.setVisibility(View.GONE);
                mSimilarFundsContainer.setVisibility(View.GONE);
            }
        });
    }

    private void dealWithAssociatedFundsData(String json) {
        try {
            // An empty body leaves both sections as they were.
            if (!Utils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing "associatedFunds" or "similarFunds" key throws JSONException; the
                // catch below only logs it, so anything already posted stays and the rest is
                // skipped.
                JSONArray associatedArray = jsonObject.getJSONArray("associatedFunds");
                List<Map<String, String>> associatedFunds = new ArrayList<Map<String, String>>();
                // Flattens every group's "listData" into one list, each row a map of fundName,
                // fundCode and year; the group boundaries are not kept.
                for (int i = 0; i < associatedArray.length(); i++) {
                    JSONArray array = associatedArray.getJSONObject(i).getJSONArray("listData");
                    for (int j = 0; j < array.length(); j++) {
                        Map<String, String> map = new HashMap<String, String>();
                        JSONObject funds = array.getJSONObject(j);
                        map.put("fundName", funds.optString("fundName"));
                        map.put("fundCode", funds.optString("fundCode"));
                        map.put("year", funds.optString("year"));
                        associatedFunds.add(map);
                    }
                }
                // The associated section is only shown when at least one row was parsed; otherwise
                // it stays GONE.
                if (associatedFunds.size() > 0) {
                    refreshAssociatedFunds(mAssociatedFundsListView, associatedFunds, true);
                }
                // A new map is made on each response, so onCheckedChanged always reads the latest
                // groups.
                JSONArray similarArray = jsonObject.getJSONArray("similarFunds");
                mSimilarFundsMap = new HashMap<String, List<Map<String, String>>>();
                String firstTypeName = "";
                // Each similar-fund group adds one tab and one map entry; with groups "A" then
                // "B", tab A is styled as selected and list A is shown first.
                for (int i = 0; i < similarArray.length(); i++) {
                    List<Map<String, String>> similarFundsList = new ArrayList<Map<String, String>>();
                    JSONObject jing = similarArray.getJSONObject(i);
                    String typeName = jing.optString("typeName");
                    // The first non-empty type name becomes the initially shown group; an empty
                    // name is refused by addSimilarFundsRadioButton and leaves firstTypeName
                    // empty, so the next group takes that role.
                    if ("".equals(firstTypeName)) {
                        addSimilarFundsRadioButton(typeName, mSimilarFundsRadioGroup, true);
                        firstTypeName = typeName;
                    } else {
                        addSimilarFundsRadioButton(typeName, mSimilarFundsRadioGroup, false);
                    }
                    JSONArray similarFunds = jing.getJSONArray("listData");
                    for (int k = 0; k < similarFunds.length(); k++) {
                        Map<String, String> map = new HashMap<String, String>();
                        JSONObject funds = similarFunds.getJSONObject(k);
                        map.put("fundName", funds.optString("fundName"));
                        map.put("fundCode", funds.optString("fundCode"));
                        map.put("year", funds.optString("year"));
                        similarFundsList.add(map);
                    }
                    // A repeated type name overwrites the earlier list under the same key.
                    mSimilarFundsMap.put(typeName, similarFundsList);
                }
                // Shows the first group's list; refreshAssociatedFunds returns without change if
                // that list is null or empty.
                if (mSimilarFundsMap.size() > 0) {
                    List<Map<String, String>> list = mSimilarFundsMap.get(firstTypeName);
                    refreshAssociatedFunds(mSimilarFundsListView, list, false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshAssociatedFunds(final ListView listView, final List<Map<String, String>> list, final boolean isAssociated) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The runnable may run after the fragment is detached, when getActivity() and
                // resources are no longer usable.
                if (!isAdded()) {
                    return;
                }
                // An empty list leaves the section's visibility as it was.
                if (list == null || list.size() == 0) {
                    return;
                }
                // The same method serves both lists; the flag only decides which section is made
                // visible.
                if (isAssociated) {
                    mAssociatedFundsContainer.setVisibility(View.VISIBLE);
                } else {
                    mSimilarFundsContainer.setVisibility(View.VISIBLE);
                }
                // The list keeps its existing layout params and only the height is rewritten.
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                int height = list.size() < 10 ? list.size() : 10;
                // The list sits inside the scroll view, so its height is fixed at 50dp per shown
                // row to show every row without inner scrolling, capped at the adapter's 10 rows.
                // For example, 3 funds give 150dp, converted to pixels for the screen density.
                params.height = DpToPXUtil.dipTopx(getActivity(), height * 50);
                listView.setLayoutParams(params);
                // A fresh adapter per call; the click listener reads rows from this adapter, so
                // positions always match the list shown.
                final AssociatedFundsAdapter adapter = new AssociatedFundsAdapter(list);
                listView.setAdapter(adapter);
                // Tapping a row opens that fund's detail page by the row's fundCode and fundName.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Map<String, String> item = (Map<String, String>) adapter.getItem(position);
                        WebViewLauncher.openFundDetail(getContext(), item.get("fundCode"), item.get("fundName"));
                    }
                });
            }
        });
    }

    @Override
    public void requestFail() {
        // Called from the network callback; onRefreshComplete handles being off the main thread.
        onRefreshComplete();
        // The toast is posted and checked against isAdded() and a non-null activity because the
        // failure may arrive after the page is gone.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    ToastUtil.showToast(getActivity(), "网络连接失败，请重试！");
                }
            }
        });
    }

    /**
     * 处理普通型基金
     *
     * @param personalBasicData 普通基金的所有数据
     */
    private void dealWithNormalFund(final PersonalBasicData personalBasicData) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Everything below touches views and resources, so the whole repaint is skipped
                // when the fragment is no longer attached.
                if (isAdded()) {
                    // Stops the pull indicator as soon as the new data is painted.
                    onRefreshComplete();
                    String type = personalBasicData.getType();
                    // An empty type shows "--"; the net, rate and return values below use the
                    // default string resource instead.
                    mTypeText.setText("".equals(type) ? "--" : type);
                    //净值
                    String net = personalBasicData.getNet();
                    // Sign decides the color for net, rate, three-month and one-year values: a
                    // leading "-" gives the green color resource, anything else red; an empty
                    // value shows the default text in black.
                    if ("".equals(net)) {
                        mNetText.setText(getString(R.string.ifund_default_str));
                        mNetText.setTextColor(Color.BLACK);
                    } else {
                        if (net.startsWith("-")) {
                            mNetText.setText(net);
                            mNetText.setTextColor(getResources().getColor(R.color.ifund_text_green));
                        } else {
                            mNetText.setText(net);
                            mNetText.setTextColor(getResources().getColor(R.color.ifund_text_red));
                        }
                    }
                    String rate = personalBasicData.getRate();
                    // Rate, three-month and one-year values get a "%" suffix; net is shown as
                    // given.
                    if ("".equals(rate)) {
                        mRateText.setText(getString(R.string.ifund_default_str));
                        mRateText.setTextColor(Color.BLACK);
                    } else {
                        if (rate.startsWith("-")) {
                            mRateText.setText(rate + "%");
                            mRateText.setTextColor(getResources().getColor(R.color.ifund_text_green));
                        } else {
                            mRateText.setText(rate + "%");
                            mRateText.setTextColor(getResources().getColor(R.color.ifund_text_red));
                        }
                    }
                    String date = personalBasicData.getDate();
                    // A non-empty date is reformatted with DateFormatUtil and wrapped in
                    // parentheses; an empty date clears the text.
                    if ("".equals(date)) {
                        mRateDateText.setText("");
                    } else {
                        String rateData = DateFormatUtil.formatDate(date, "yyyy-mm-dd", "mm-dd");
                        mRateDateText.setText("(" + rateData + ")");
                    }

                    String asset = personalBasicData.getAsset();
                    // Asset size gets the "亿元" unit suffix, or "--" when empty.
                    mAssestText.setText("".equals(asset) ? "--" : asset + "亿元");

                    String tMonth = personalBasicData.getTmonth();
                    if ("".equals(tMonth)) {
                        mTmonthSyText.setText(getString(R.string.ifund_default_str));
                        mTmonthSyText.setTextColor(Color.BLACK);
                    } else {
                        if (tMonth.startsWith("-")) {
                            mTmonthSyText.setText(tMonth + "%");
                            mTmonthSyText.setTextColor(getResources().getColor(R.color.ifund_text_green));
                        } else {
                            mTmonthSyText.setText(tMonth + "%");
                            mTmonthSyText.setTextColor(getResources().getColor(R.color.ifund_text_red));
                        }
                    }

                    String year = personalBasicData.getYear();
                    if ("".equals(year)) {
                        mYearSyText.setText(getString(R.string.ifund_default_str));
                        mYearSyText.setTextColor(Color.BLACK);
                    } else {
                        if (year.startsWith("-")) {
                            mYearSyText.setText(year + "%");
                            mYearSyText.setTextColor(getResources().getColor(R.color.ifund_text_green));
                        } else {
                            mYearSyText.setText(year + "%");
                            mYearSyText.setTextColor(getResources().getColor(R.color.ifund_text_red));
                        }
                    }

                    // Picks one of three buy states: buy "1" and ztsg "1" is paused, buy "1"
                    // otherwise is buyable, and any other buy value is not open.
                    if ("1".equals(personalBasicData.getBuy())) { //支持购买
                        if ("1".equals(personalBasicData.getZtsg())) { //暂停申购
                            refreshPauseBuyUI(personalBasicData);
                        } else {//支持购买
                            refreshBuyUI(personalBasicData);
                        }
                    } else {
                        refreshNotBuyUI();
                    }
                    // The regular-investment button follows dt alone, independent of the buy
                    // state.
                    if ("1".equals(personalBasicData.getDt())) { //支持定投
                        mDtBtn.setVisibility(View.VISIBLE);
                    } else {
                        mDtBtn.setVisibility(View.GONE);
                    }
                    // Re-checks the stored period; a radio button that is already checked raises
                    // no change callback, so the net chart is only fetched here when the checked
                    // period actually changes, as on the first paint.
                    changeDate(mNetMonthDateSelected);
                    // Estimate tab visibility must be set before the tab choice below, which only
                    // checks a tab that is visible.
                    mFundGzBtn.setVisibility("1".equals(personalBasicData.getIfgz()) ? View.VISIBLE : View.GONE);

                    // If the requested tab is hidden nothing is checked here; for example "2" with
                    // ifgz not "1" leaves the previous tab, if any, selected.
                    if ("3".equals(mShowFundPageEnum)) {//展示净值
                        if (mNewNetBtn.getVisibility() == View.VISIBLE) {
                            mNewNetBtn.setChecked(true);
                        }
                    } else if ("2".equals(mShowFundPageEnum)) {//展示估值
                        if (mFundGzBtn.getVisibility() == View.VISIBLE) {
                            mFundGzBtn.setChecked(true);
                        }
                    } else {//默认展示净值
                        if (mNetTrendBtn.getVisibility() == View.VISIBLE) {
                            mNetTrendBtn.setChecked(true);
                        }
                    }

                    // Removing the old chart makes the getChildCount() == 0 test in
                    // dealWithNetChecked pass, so a new estimate request is sent; lastChecked is
                    // reset to keep postThrendCheckedEvent silent.
                    if (mGzChartLayout != null && mGzChartLayout.getChildCount() > 0) {
                        mGzChartLayout.removeAllViews();
                        // When the estimate tab is still checked, its chart is loaded again here
                        // without sending a switch event.
                        if (mFundGzBtn.isChecked()) {
                            lastChecked = -1;
                            dealWithNetChecked(R.id.fund_gz_btn);
                        }
                    }

                    // Period returns and the announcement are repainted on every refresh, after
                    // the tab handling above.
                    setNormalJdsy(personalBasicData.getNormalJdsy());
                    setFundReport(personalBasicData);
                    dealWithRiskText(personalBasicData);
                }
            }
        });
    }

    private void setFundReport(PersonalBasicData personalBasicData) {
        String title = personalBasicData.getReportTitle();
        String time = personalBasicData.getReportTime();
        // Without a title the whole announcement section is hidden and the time is ignored.
        if (!Utils.isTextNull(title)) {
            mFundReportContainer.setVisibility(View.VISIBLE);
            // Titles over 26 characters keep their first 26 and gain "..."; a 30-character title
            // becomes 29 characters.
            int textLimit = 26;
            if (title.length() > textLimit) {
                title = title.substring(0, 26) + "...";
            }
            mFundReportTitle.setText(title);
            // The time is reformatted from dashes to dots with DateFormatUtil before display.
            time = DateFormatUtil.formatDate(time, "yyyy-MM-dd", "yyyy.MM.dd");
            mFundReportTime.setText(time);
        } else {
            mFundReportContainer.setVisibility(View.GONE);
        }
    }

    private void setNormalJdsy(Map<String, Map<String, String>> jdsyMap) {
        // Without the period map the previous texts stay as they were.
        if (jdsyMap == null) {
            Log.e(TAG, "PersonalHomeNormalFundFragment jdsyMap is null");
            return;
        }

        // Each period map carries "sy" and "hspoint"; an absent period leaves its two texts
        // unchanged.
        Map<String, String> monthMap = jdsyMap.get("month");
        if (monthMap != null) {
            String month = monthMap.get("sy");
            String monthPoint = monthMap.get("hspoint");

            // Empty values become "--", others get "%"; setTextColorWithIncome then reads the text
            // back to add the sign and color.
            mNormalJdsySyMonthText.setText("".equals(month) ? "--" : monthMap.get("sy") + "%");
            mNormalJdsyHspointMonthText.setText("".equals(monthPoint) ? "--" : monthMap.get("hspoint") + "%");
            setTextColorWithIncome(mNormalJdsySyMonthText);
            setTextColorWithIncome(mNormalJdsyHspointMonthText);
        }

        Map<String, String> tmonthMap = jdsyMap.get("tmonth");
        if (tmonthMap != null) {
            String tmonth = tmonthMap.get("sy");
            String tmonthPoint = tmonthMap.get("hspoint");

            mNormalJdsySyTmonthText.setText("".equals(tmonth) ? "--" : tmonthMap.get("sy") + "%");
            mNormalJdsyHspointTmonthText.setText("".equals(tmonthPoint) ? "--" : tmonthMap.get("hspoint") + "%");
            setTextColorWithIncome(mNormalJdsySyTmonthText);
            setTextColorWithIncome(mNormalJdsyHspointTmonthText);
        }

        Map<String, String> hyearMap = jdsyMap.get("hyear");
        if (hyearMap != null) {
            String hyear = hyearMap.get("sy");
            String hyearPoint = hyearMap.get("hspoint");

            mNormalJdsySyHyearText.setText("".equals(hyear) ? "--" : hyearMap.get("sy") + "%");
            mNormalJdsyHspointHyearText.setText("".equals(hyearPoint) ? "--" : hyearMap.get("hspoint") + "%");
            setTextColorWithIncome(mNormalJdsySyHyearText);
            setTextColorWithIncome(mNormalJdsyHspointHyearText);
        }

        Map<String, String> yearMap = jdsyMap.get("year");
        if (yearMap != null) {
            String year = yearMap.get("sy");
            String yearPoint = yearMap.get("hspoint");

            mNormalJdsySyYearText.setText("".equals(year) ? "--" : yearMap.get("sy") + "%");
            mNormalJdsyHspointYearText.setText("".equals(yearPoint) ? "--" : yearMap.get("hspoint") + "%");
            setTextColorWithIncome(mNormalJdsySyYearText);
            setTextColorWithIncome(mNormalJdsyHspointYearText);
        }
    }

    private void setTextColorWithIncome(TextView view) {
        // Works on the text already set by setNormalJdsy, so it must be called after that text is
        // written.
        String value = view.getText().toString().trim();
        // "--" or an empty text is replaced by the default string resource and the text color is
        // left as it was.
        if (Utils.isTextNull(value) || "--".equals(value)) {
            view.setText(getResources().getString(R.string.ifund_default_str));
        } else {
            // Negative values keep their text and take one color value; others gain a "+" prefix
            // and another, so "3.2%" becomes "+3.2%".
            if (value.startsWith("-")) {
                view.setText(value);
                view.setTextColor(-10709208);
            } else {
                view.setText("+" + value);
                view.setTextColor(-46007);
            }
        }
    }

    private void refreshBuyUI(PersonalBasicData personalBasicData) {
        String sgoldfl = personalBasicData.getSgoldfl();
        String sgfl = personalBasicData.getSgfl();

        // Both fees empty shows the default text with no current fee.
        if ("".equals(sgoldfl) && "".equals(sgfl)) {
            mSgOldFlText.setText(getString(R.string.ifund_default_str));
            mSgflText.setText("");
        } else {
            // Both fees "0" means no fee: the old-fee text is cleared and the free-sale text is
            // shown.
            if (sgoldfl.equals("0") && sgfl.equals("0")) {
                mSgOldFlText.setText("");
                mSgflText.setText(getString(R.string.ifund_fund_personal_free_sale));
            } else if (sgoldfl.equals("999") && sgfl.equals("999")) {
                mSgOldFlText.setText(getString(R.string.ifund_default_str));
                mSgflText.setText("");
            } else {
                // Any other pair shows the old fee struck through and the current fee beside it,
                // for example sgoldfl "1.5" and sgfl "0.15" give a struck "1.5%" and "0.15%".
                String deletLineText = sgoldfl + "%";
                SpannableString sp = new SpannableString(deletLineText);
                sp.setSpan(new StrikethroughSpan(), 0, deletLineText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSgOldFlText.setText(sp);
                mSgflText.setText(sgfl + "%");
            }
        }

        // The background, text color and label are set back here. The mSgflText visibility and
        // mSgOldFlText size and color changed by the other states are left as they are.
        mBuyBtn.setBackgroundResource(R.drawable.ifund_personal_comfirm_buy_btn_selector);
        // Buyable state: the selector background with white text and the "购买" label.
        mBuyBtn.setTextColor(Color.rgb(255, 255, 255));
        mBuyBtn.setText("购买");
    }

    private void refreshPauseBuyUI(PersonalBasicData personalBasicData) {
        String sgoldfl = personalBasicData.getSgoldfl();
        String sgfl = personalBasicData.getSgfl();

        // Fee text is rendered with the same rules as refreshBuyUI; only the button styling below
        // differs.
        if ("".equals(sgoldfl) && "".equals(sgfl)) {
            mSgOldFlText.setText(getString(R.string.ifund_default_str));
            mSgflText.setText("");
        } else {
            if (sgoldfl.equals("0") && sgfl.equals("0")) {
                mSgOldFlText.setText("");
                mSgflText.setText(getString(R.string.ifund_fund_personal_free_sale));
            } else if (sgoldfl.equals("999") && sgfl.equals("999")) {
                mSgOldFlText.setText(getString(R.string.ifund_default_str));
                mSgflText.setText("");
            } else {
                String deletLineText = sgoldfl + "%";
                SpannableString sp = new SpannableString(deletLineText);
                sp.setSpan(new StrikethroughSpan(), 0, deletLineText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSgOldFlText.setText(sp);
                mSgflText.setText(sgfl + "%");
            }
        }

        // 设置暂停申购样式
        mBuyBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_single_fund_bottom));
        // The paused label only changes the look; a tap still reaches gotoBuyActivity, which shows
        // the paused toast.
        mBuyBtn.setTextColor(getResources().getColor(R.color.ifund_open_rate_text_color));
        mBuyBtn.setText("暂停购买");
    }

    private void refreshNotBuyUI() {
        // Hides the current fee and turns the old-fee text into the not-open message at 14sp in
        // gray; a tap on the button takes the not-buyable toast branch of gotoBuyActivity.
        mSgflText.setVisibility(View.GONE);
        mSgOldFlText.setText(getString(R.string.ifund_fund_personal_no_open_buy));
        mSgOldFlText.setTextSize(14);
        mSgOldFlText.setTextColor(Color.rgb(119, 119, 119));
        mBuyBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_single_fund_bottom));
        mBuyBtn.setTextColor(getResources().getColor(R.color.ifund_open_rate_text_color));
        mBuyBtn.setText("暂不支持交易");
    }

    //改变日期
    private void changeDate(String date) {
        // A key that matches none of the four cases checks nothing.
        if ("month".equals(date)) { //一月
            mMonthBtn.setChecked(true);
        } else if ("tmonth".equals(date)) { //最近3月
            mTmonthBtn.setChecked(true);
        } else if ("hyear".equals(date)) {  //6月
            mHyearBtn.setChecked(true);
        } else if ("year".equals(date)) {  //一年
            mYearBtn.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // Each branch identifies its group by instance; the net and period handlers also require
        // the fragment to be attached.
        if (radioGroup == mNormalFundNetLayout) {
            if (isAdded()) {
                dealWithNetChecked(checkId);
            }
        } else if (radioGroup == mDateSelectBtn) {
            if (isAdded()) {
                dealWithDateChecked(checkId);
            }
        } else if (radioGroup == mSimilarFundsRadioGroup) {
            // The tapped tab's label is the key into mSimilarFundsMap, matching the type names
            // used when the tabs were built.
            RadioButton similarRadioBtn = (RadioButton) radioGroup.findViewById(checkId);
            if (similarRadioBtn != null && mSimilarFundsMap != null && mSimilarFundsMap.size() > 0) {
                // A missing or empty list leaves the current rows shown; only the tab styling
                // below changes.
                List<Map<String, String>> similarList = mSimilarFundsMap.get(similarRadioBtn.getText());
                if (similarList != null && similarList.size() > 0) {
                    refreshAssociatedFunds(mSimilarFundsListView, similarList, false);
                }
            }
            // Restyles every tab: the checked one with the selected look, all others with the
            // unselected look; every child is cast to RadioButton.
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                if (similarRadioBtn == radioButton) {
                    setCheckedRadioBtn(radioButton);
                } else {
                    setUnCheckedRadioBtn(radioButton);
                }
            }
        }
    }

    private void setCheckedRadioBtn(RadioButton radioBtn) {
        // Selected style: a fixed text color value and the tab indicator drawable.
        radioBtn.setTextColor(-46007);
        radioBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_base_tabpager_indicator_selected));
    }

    private void setUnCheckedRadioBtn(RadioButton radioBtn) {
        // Unselected style: fixed text and background color values, replacing the indicator
        // drawable.
        radioBtn.setTextColor(-10855846);
        radioBtn.setBackgroundColor(-526345);
    }

    //净值走势、估值、最新净值的切换
    private void dealWithNetChecked(int checkId) {
        // Each tab switch scrolls the page back to the top before swapping the content.
        mNormalScrollView.getRefreshableView().smoothScrollTo(0, 0);
        // Clears the container first so the chosen content view can be added without already
        // having a parent.
        clearDataContainer(mNormalDataContainer);
        // The switch event is skipped on the first selection and after dealWithNormalFund resets
        // lastChecked.
        if (lastChecked != -1) {
            postThrendCheckedEvent(checkId, lastChecked);
        }
        String url = null;
        // Each branch marks its own tab with the pressed color and the other two with the normal
        // color, then adds its content view.
        if (checkId == R.id.net_trend_btn) {
            mNewNetBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_normal));
            mFundGzBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_normal));
            mNetTrendBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mNormalDataContainer.addView(mNormalNetChartContainer);
        } else if (checkId == R.id.fund_gz_btn) {
            mNewNetBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_normal));
            mFundGzBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mNetTrendBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_normal));
            mNormalDataContainer.addView(mNormalGzContainer);
            // The estimate chart and holdings are only requested when basic data exists and no
            // chart is drawn, so switching back to this tab reuses the chart already shown.
            if (mActivity.mPersonalBasicData != null && mGzChartLayout.getChildCount() == 0) {
                mGZRequestChartView.setVisibility(View.VISIBLE);
                mGZRequestChartFailView.setVisibility(View.GONE);
                mGzChartLayout.setVisibility(View.GONE);
                // The estimate request uses the data's hqCode rather than the fund code.
                url = String.format("https://gz-fund.example/?module=api&controller=index&action=chart&info=vm_fd_%1$s&start=0930", mActivity.mPersonalBasicData.getHqCode());
                requestGZ(url);
                // Holdings are fetched only on this path, together with the estimate chart.
                requestZccg(mActivity.mFundCode);
            }
        } else if (checkId == R.id.new_net_btn) {
            mNetTrendBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_normal));
            mFundGzBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_normal));
            mNewNetBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            // A new web layout is inflated on each selection of this tab and loads the recent-net
            // page built from the fund code.
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_personal_home_webview, null);
            mNormalDataContainer.addView(layout);
            Browser webViewClient = (Browser) layout.findViewById(R.id.personal_home_web);
            LinearLayout requestProcess = (LinearLayout) layout.findViewById(R.id.personal_request_process);
            LinearLayout networkUnavailable = (LinearLayout) layout.findViewById(R.id.network_inavailable);
            url = Utils.getIfundHangqingUrl("/mobile/") + mActivity.mFundCode + "/nearnet.html";
            showWebContent(requestProcess, webViewClient, url, networkUnavailable);
        }
        // Stored after the event so postThrendCheckedEvent sees the previous tab.
        lastChecked = checkId;
    }

    /**
     * 趋势切换统计
     *
     * @param newCheckId
     * @param lastChecked
     */
    private void postThrendCheckedEvent(int newCheckId, int lastChecked) {
        String lstr = null;
        String nstr = null;
        // Builds pageName + old suffix + new suffix; switching from net trend to estimate gives
        // pageName + ".arputrend.realtime".
        if (lastChecked != -1) {
            if (newCheckId == R.id.net_trend_btn) {
                nstr = ".arputrend";
            } else if (newCheckId == R.id.fund_gz_btn) {
                nstr = ".realtime";
            } else if (newCheckId == R.id.new_net_btn) {
                nstr = ".arpuday";
            }

            if (lastChecked == R.id.net_trend_btn) {
                lstr = ".arputrend";
            } else if (lastChecked == R.id.fund_gz_btn) {
                lstr = ".realtime";
            } else if (lastChecked == R.id.new_net_btn) {
                lstr = ".arpuday";
            }
            postEvent(pageName + lstr + nstr);
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void showWebContent(final LinearLayout requestProcess, final Browser webViewClient, String url, final LinearLayout networkUnavailable) {
        // Returns without loading when the fragment has no activity or the web view is missing;
        // the other views passed in are not touched here.
        if (getActivity() == null || webViewClient == null) {
            return;
        }
        webViewClient.loadUrl(url);
    }

    private void dealWithDateChecked(int checkId) {
        if (!isAdded()) {
            return;
        }
        // As with the tabs, the first period selection sends no switch event.
        if (lastMonthChecked != -1) {
            postThrendMonthCheckedEvent(checkId, lastMonthChecked);
        }
        // Shows the progress view and hides the old chart until refreshChartView or
        // refreshChartViewError replaces it.
        mRequestChartView.setVisibility(View.VISIBLE);
        mRequestChartFailView.setVisibility(View.GONE);
        mNetChartLayout.setVisibility(View.GONE);
        if (mNetChartLayout.getChildCount() > 0) {
            mNetChartLayout.removeAllViews();
        }
        String url = null;
        String str = null;
        // The selected period gets white text, the other three the pressed color; each branch also
        // stores its key and event suffix, e.g. three months gives "tmonth" and ".month3".
        if (checkId == R.id.month_btn) {
            mMonthBtn.setTextColor(getResources().getColor(R.color.ifund_white));
            mTmonthBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mHyearBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mYearBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mNetMonthDateSelected = "month";
            str = ".month1";
        } else if (checkId == R.id.tmonth_btn) {
            mMonthBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mTmonthBtn.setTextColor(getResources().getColor(R.color.ifund_white));
            mHyearBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mYearBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mNetMonthDateSelected = "tmonth";
            str = ".month3";
        } else if (checkId == R.id.hyear_btn) {
            mMonthBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mTmonthBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mHyearBtn.setTextColor(getResources().getColor(R.color.ifund_white));
            mYearBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mNetMonthDateSelected = "hyear";
            str = ".month6";
        } else if (checkId == R.id.year_btn) {
            mMonthBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mTmonthBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mHyearBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mYearBtn.setTextColor(getResources().getColor(R.color.ifund_white));
            mNetMonthDateSelected = "year";
            str = ".month12";
        }
        // The fund code and the stored period key are the only real parameters; all other slots
        // are "0".
        url = Utils.getFundNetUrl(Utils.getIfundHangqingUrl("/interface/net/flash/"), "0", mActivity.mFundCode,
                "0", "0", "0",
                "0", "0", mNetMonthDateSelected, "0", "0");
        // The suffix becomes part of the chart's action name, e.g. pageName +
        // ".arputrend.month3.chart".
        requestDate(url, ".arputrend" + str);
        lastMonthChecked = checkId;
    }

    private void postThrendMonthCheckedEvent(int newCheckId, int lastChecked) {
        String nstr = null;
        String lstr = null;
        // Switching from one month to one year posts pageName + ".arputrend.month1.month12".
        if (lastChecked != -1) {
            if (newCheckId == R.id.month_btn) {
                nstr = ".month1";
            } else if (newCheckId == R.id.tmonth_btn) {
                nstr = ".month3";
            } else if (newCheckId == R.id.hyear_btn) {
                nstr = ".month6";
            } else if (newCheckId == R.id.year_btn) {
                nstr = ".month12";
            }

            if (lastChecked == R.id.month_btn) {
                lstr = ".month1";
            } else if (lastChecked == R.id.tmonth_btn) {
                lstr = ".month3";
            } else if (lastChecked == R.id.hyear_btn) {
                lstr = ".month6";
            } else if (lastChecked == R.id.year_btn) {
                lstr = ".month12";
            }
            postEvent(pageName + ".arputrend" + lstr + nstr);
        }
    }

    private void requestDate(String url) {
        // Used by the retry tap; with no suffix, the redrawn chart gets no action name.
        requestDate(url, null);
    }

    private void requestDate(final String url, final String actionSuffix) {
        // Nothing is requested while the host has no basic data, since the chart view needs its
        // fund type.
        if (mActivity.mPersonalBasicData != null) {
            MiddleProxy.sendRequest(new RequestListener() {
                @Override
                public void showWatingDialog() {

                }

                @Override
                public void receive(String mUrl, Object obj) {
                    // Decoded as UTF-8; drawing is skipped if the fragment was detached while
                    // waiting.
                    byte[] arr = (byte[]) obj;
                    try {
                        String str = new String(arr, "utf-8");
                        if (isAdded()) {
                            refreshChartView(str, actionSuffix);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void notifyRequestTimeout(String message) {
                    // Timeout and failure both go to the error view, passing the proxy's message
                    // string along.
                    refreshChartViewError(message);
                }

                @Override
                public void notifyRequestSuccess(String message) {

                }

                @Override
                public void notifyRequestFail(String message) {
                    refreshChartViewError(message);
                }
            }, url);
        }
    }

    private void refreshChartView(final String content, final String actionSuffix) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Views and resources are unusable once detached, so late responses are dropped.
                if (!isAdded()) {
                    return;
                }
                // An empty body shows the "数据为空" text in the failure view instead of a chart.
                if (content == null || "".equals(content)) {
                    mRequestChartView.setVisibility(View.GONE);
                    mRequestChartFailView.setVisibility(View.VISIBLE);
                    mRequestChartFailView.setText("数据为空");
                    mNetChartLayout.setVisibility(View.GONE);
                    return;
                }
                // Without basic data no chart is drawn, but the links below are still enabled.
                if (mActivity.mPersonalBasicData != null) {
                    mRequestChartView.setVisibility(View.GONE);
                    mRequestChartFailView.setVisibility(View.GONE);
                    mNetChartLayout.setVisibility(View.VISIBLE);
                    if (mNetChartLayout != null && mNetChartLayout.getChildCount() > 0) {
                        mNetChartLayout.removeAllViews();
                    }
                    // A new ChartView parses the body and is told the fund type from the basic
                    // data.
                    ChartView chartView = new ChartView(getActivity(), content, mActivity.mPersonalBasicData.getType());
                    // The retry path passes no suffix, so its chart gets no action name.
                    if (!TextUtils.isEmpty(actionSuffix)) {
                        chartView.setActionName(pageName + actionSuffix + ".chart");
                    }
                    mNetChartLayout.addView(chartView);
                }

                // The product-detail links first become usable here, after the first non-empty
                // chart response.
                mCpxqText.setClickable(true);
                mJyplText.setClickable(true);
                mJjjlText.setClickable(true);
                mZcpzText.setClickable(true);
                mSytjText.setClickable(true);
            }
        });
    }

    private void refreshChartViewError(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // Clears any partly shown chart before showing the failure view.
                if (mNetChartLayout != null && mNetChartLayout.getChildCount() > 0) {
                    mNetChartLayout.removeAllViews();
                }
                mNetChartLayout.setVisibility(View.GONE);
                mRequestChartView.setVisibility(View.GONE);
                mRequestChartFailView.setVisibility(View.VISIBLE);
                // The failure view becomes a retry button: it shows progress again and calls
                // requestDate with the string this method received.
                mRequestChartFailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRequestChartView.setVisibility(View.VISIBLE);
                        mRequestChartFailView.setVisibility(View.GONE);
                        requestDate(url);
                    }
                });
            }
        });
    }

    private void requestGZ(final String url) {
        // No request is sent from a detached fragment.
        if (!isAdded()) {
            return;
        }
        MiddleProxy.sendRequest(new RequestListener() {
            @Override
            public void showWatingDialog() {

            }

            @Override
            public void receive(String mUrl, Object obj) {
                byte[] arr = (byte[]) obj;
                try {
                    String str = new String(arr, "utf-8");
                    // The body is handled only while attached, same as the net chart.
                    if (isAdded()) {
                        refreshGzChartView(str);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyRequestTimeout(String message) {
                // Timeout and failure both lead to the estimate error view with its retry tap.
                refreshGzChartViewError(message);
            }

            @Override
            public void notifyRequestSuccess(String message) {

            }

            @Override
            public void notifyRequestFail(String message) {
                refreshGzChartViewError(message);
            }
        }, url);
    }

    private void refreshGzChartView(final String content) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                List<Map<String, String>> list = null;
                // A null or empty parse result shows the "数据为空" text instead of a chart.
                if ((list = getGzMapList(content)) == null || list.size() == 0) {
                    Logger.e(TAG, "refreshGzChartView getGzList is null");
                    mGZRequestChartView.setVisibility(View.GONE);
                    mGZRequestChartFailView.setVisibility(View.VISIBLE);
                    mGZRequestChartFailView.setText("数据为空");
                    mGzChartLayout.setVisibility(View.GONE);
                    return;
                }
                mGZRequestChartView.setVisibility(View.GONE);
                mGZRequestChartFailView.setVisibility(View.GONE);
                mGzChartLayout.setVisibility(View.VISIBLE);
                // Any old chart is removed first so the layout always holds at most one
                // GzChartView, which onDestroy relies on.
                if (mGzChartLayout != null && mGzChartLayout.getChildCount() > 0) {
                    mGzChartLayout.removeAllViews();
                }
                // The chart takes the parsed points and is tagged with the ".realtime.chart"
                // action name.
                GzChartView gzChartView = new GzChartView(getActivity(), list);
                gzChartView.setActionName(pageName + ".realtime.chart");
                mGzChartLayout.addView(gzChartView);
            }
        });
    }

    private void refreshGzChartViewError(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // Clears any drawn chart, so a later switch back to the tab sends a new request.
                if (mGzChartLayout != null && mGzChartLayout.getChildCount() > 0) {
                    mGzChartLayout.removeAllViews();
                }
                mGzChartLayout.setVisibility(View.GONE);
                mGZRequestChartView.setVisibility(View.GONE);
                mGZRequestChartFailView.setVisibility(View.VISIBLE);
                // Tapping the failure view shows progress and calls requestGZ with the string this
                // method received.
                mGZRequestChartFailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGZRequestChartView.setVisibility(View.VISIBLE);
                        mGZRequestChartFailView.setVisibility(View.GONE);
                        requestGZ(url);
                    }
                });
            }
        });
    }

    private List<Map<String, String>> getGzMapList(String content) {
        // Stays null when the content is null or any part of the parse fails.
        List<Map<String, String>> list = null;
        if (content == null) {
            Logger.e(TAG, "getGzMapList content is null");
        } else {
            String data;
            try {
                // Takes the part after the first "|" (escaped because "|" is a regex operator),
                // then the third "~" field; for "a|b~c~09:30,1.2,0.5;09:31,1.21,0.6" this gives
                // the two records after the last "~".
                data = content.split("\\|")[1].split("~")[2];

                // Each ";"-separated record is "time,gz,income"; a record with fewer than three
                // fields throws, so the whole result is discarded, and an empty data part fails
                // the same way.
                String[] arr = data.split(";");
                List<Map<String, String>> result = new ArrayList<Map<String, String>>();

                for (int i = 0; i <= arr.length - 1; i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    String[] strs = arr[i].split(",");
                    map.put("time", strs[0]);
                    map.put("gz", strs[1]);
                    map.put("income", strs[2]);
                    result.add(map);
                }
                list = result;
            } catch (Exception e) {
                // Any parse error ends here with null, which refreshGzChartView shows as empty
                // data.
                e.printStackTrace();
            }
        }
        return list;
    }

    private void requestZccg(String fundCode) {
        // Holdings request for the given fund code, with the other URL slots set to "0".
        final String url = Utils.getFundNetUrl(Utils.getIfundHangqingUrl("/interface/net/tenzc/"), "0", fundCode, "0", "0",
                "0", "0", "0", "0", "0", "0");
        // Bodies go to dealWithZc while attached; timeout and failure hide both holdings sections.
        MiddleProxy.sendRequest(new RequestListener() {
            @Override
            public void showWatingDialog() {

            }

            @Override
            public void receive(String mUrl, Object obj) {
                byte[] arr = (byte[]) obj;
                try {
                    String str = new String(arr, "utf-8");
                    if (isAdded()) {
                        dealWithZc(str);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyRequestTimeout(String message) {
                refreshExceptionZcList();
            }

            @Override
            public void notifyRequestSuccess(String message) {

            }

            @Override
            public void notifyRequestFail(String message) {
                refreshExceptionZcList();
            }
        }, url);
    }

    private void requestFundDignose() {
        String dignoseUrl = Utils.getIfundHangqingUrl("/public/awc/*.json".replace(getString(R.string.ifund_widcard), mActivity.mFundCode));
        // Sent through VolleyUtils rather than MiddleProxy; the response body arrives as a String.
        VolleyUtils.get().url(dignoseUrl).build().execute(new StringCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            // A null body shows the response-error toast; responses for a detached fragment are
            // ignored.
            public void handleResponse(String response) {
                if (isAdded()) {
                    if (response == null) {
                        showToast(getString(R.string.ifund_ft_response_error_tip), false);
                    } else {
                        parseFundDignoseData(response);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Any request error hides the whole diagnosis block on the UI handler.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDiagnoseGroup.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    private void parseFundDignoseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Replaces the list the diagnosis radio listener reads, even when the new list has
            // fewer than three entries.
            mDiagnoseInfos = StockFundDiagnoseInfo.parseStockFundDignoseInfos(jsonObject.getJSONArray(DATA));
            // With fewer than three entries nothing is shown or changed on screen.
            if (mDiagnoseInfos.size() >= 3) {
                final String[] titles = getFundDiagnoseTitles();
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The radio group's checked state is set up before the titles, then the
                        // block is shown and the page scrolled according to mShowFundPageEnum.
                        mFundDiagnoseContainer.initRadionGroupChecked();
                        mFundDiagnoseContainer.setTitles(titles);
                        mDiagnoseGroup.setVisibility(View.VISIBLE);
                        scrollToPosition(mNormalScrollView, mDiagnoseGroup, mShowFundPageEnum);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String[] getFundDiagnoseTitles() {
        // One title per diagnosis entry, in list order, matching the indexes used by the radio
        // listener.
        String[] titles = new String[mDiagnoseInfos.size()];
        for (int i = 0; i < mDiagnoseInfos.size(); i++) {
            titles[i] = mDiagnoseInfos.get(i).getTitle();
        }
        return titles;
    }

    private void dealWithZc(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // Uses optJSONObject, so a missing "data" key gives null rather than an exception.
            JSONObject data = jsonObject.optJSONObject("data");
            List<List<Map<String, String>>> stockLists = new ArrayList<List<Map<String, String>>>();
            // This is a substring test on the raw body, so it also passes when only "qdiistock"
            // appears; optJSONArray then returns null for a missing "stock" key and no list is
            // added.
            if (json.contains("stock")) {
                JSONArray sjj = data.optJSONArray("stock");
                if (sjj != null && sjj.length() > 0) {
                    for (int i = 0; i < sjj.length(); i++) {
                        // The "stock" value is an array of arrays; each inner array becomes one
                        // list, kept even when empty.
                        JSONArray stockArray = sjj.optJSONArray(i);
                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                        if (stockArray != null && stockArray.length() > 0) {
                            for (int j = 0; j < stockArray.length(); j++) {
                                Map<String, String> map = new HashMap<String, String>();
                                JSONObject stock = stockArray.optJSONObject(j);
                                // Regular rows keep the stock name, holding ratio as data1, change
                                // rate as data2 and the code used by the click listener.
                                map.put("name", stock.optString("name"));
                                map.put("data1", stock.optString("ccRate"));
                                map.put("data2", stock.optString("rate"));
                                map.put("code", stock.optString("code"));
                                list.add(map);
                            }
                        }
                        stockLists.add(list);
                    }
                }
            }

            List<List<Map<String, String>>> qdiiStockLists = new ArrayList<List<Map<String, String>>>();
            // QDII rows store totalPrice as data2 and no code, so they cannot open a stock page.
            if (json.contains("qdiistock")) {
                JSONArray sjj = data.optJSONArray("qdiistock");
                if (sjj != null && sjj.length() > 0) {
                    for (int i = 0; i < sjj.length(); i++) {
                        JSONArray stockArray = sjj.optJSONArray(i);
                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                        if (stockArray != null && stockArray.length() > 0) {
                            for (int j = 0; j < stockArray.length(); j++) {
                                Map<String, String> map = new HashMap<String, String>();
                                JSONObject stock = stockArray.optJSONObject(j);
                                map.put("name", stock.optString("name"));
                                map.put("data1", stock.optString("ccRate"));
                                map.put("data2", stock.optString("totalPrice"));
                                list.add(map);
                            }
                        }
                        qdiiStockLists.add(list);
                    }
                }
            }

            // Both result lists are handed over together, possibly empty, which hides the matching
            // sections.
            refrehsZcList(stockLists, qdiiStockLists);
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body hides both holdings sections.
            refreshExceptionZcList();
        }
    }

    private void refrehsZcList(final List<List<Map<String, String>>> stockLists, final List<List<Map<String, String>>> qdiiLists) {
        // The attached check is done before posting, not inside the runnable.
        if (!isAdded()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first inner list of each kind is shown; an empty outer list hides that
                // section.
                if (stockLists != null && stockLists.size() > 0) {
                    List<Map<String, String>> stockList = stockLists.get(0);
                    mStockContainer.setVisibility(View.VISIBLE);
                    refreshZcList(mStockListView, stockList, false);
                } else {
                    mStockContainer.setVisibility(View.GONE);
                }

                if (qdiiLists != null && qdiiLists.size() > 0) {
                    List<Map<String, String>> qdiiStockList = qdiiLists.get(0);
                    mQdiiStockContainer.setVisibility(View.VISIBLE);
                    refreshZcList(mQdiiStockListView, qdiiStockList, true);
                } else {
                    mQdiiStockContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 资产持仓点击股票跳转到股票详情页
     */
    private AdapterView.OnItemClickListener zccgItemClickListener = new AdapterView.OnItemClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Only taps from the regular holdings list are handled, and only while its adapter is
            // a ZcListAdapter.
            if (mStockListView == null || adapterView != mStockListView) {
                return;
            }
            // Positions at or beyond the adapter's count, which is capped at ten, are ignored.
            ZcListAdapter adapter = (ZcListAdapter) mStockListView.getAdapter();
            if (adapter == null || position >= adapter.getCount()) {
                return;
            }
            Map<String, String> map = (Map<String, String>) adapter.getItem(position);
            if (map == null) {
                return;
            }

            String stockName = map.get("name");
            String stockCode = map.get("code");
            if (stockCode == null || stockName == null) {
                return;
            }

            if (getActivity() == null) {
                return;
            }
            // Needs both a code and a name from the row, and a live activity, before the stock
            // helper dialog is built and shown.
            new JumpOrInstallHexinApp(getActivity(), stockCode, stockName).show();
        }
    };

    private void refreshZcList(ListView listView, List<Map<String, String>> list, boolean qdiiMode) {
        if (!isAdded()) {
            return;
        }
        // Runs on the main thread, called from the runnable in refrehsZcList.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Height is 50dp per row up to ten rows, so the list shows all its rows without scrolling
        // inside the page; 12 holdings give 500dp and the adapter shows ten.
        int height = list.size() < 10 ? list.size() : 10;
        params.height = DpToPXUtil.dipTopx(getActivity(), height * 50);
        listView.setLayoutParams(params);
        // A new adapter per call; qdiiMode picks the row style.
        listView.setAdapter(new ZcListAdapter(list, qdiiMode));
    }

    private void refreshExceptionZcList() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                mStockContainer.setVisibility(View.GONE);
                mQdiiStockContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Row adapter for both holdings lists; data1 is always a percentage, and data2 is a colored
     * percentage for regular stocks or plain text in QDII mode.
     */
    class ZcListAdapter extends BaseAdapter {
        private List<Map<String, String>> items = null;
        private boolean qdiiMode = false;

        public ZcListAdapter(List<Map<String, String>> list, boolean qdiiMode) {
            items = list;
            this.qdiiMode = qdiiMode;
        }

        @Override
        public int getCount() {
            // Caps the rows at ten to match the list height set in refreshZcList; getItem is not
            // capped and relies on positions below this count.
            int count = 0;
            if (items == null) {
                count = 0;
            } else if (items.size() < 10) {
                count = items.size();
            } else {
                count = 10;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when one is given, inflating only when none is available.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(R.layout.ifund_personal_normal_zc_list_item, null);
            }

            TextView nameText = (TextView) convertView.findViewById(R.id.personal_zc_name);
            TextView data1Text = (TextView) convertView.findViewById(R.id.personal_zc_data1);
            TextView data2Text = (TextView) convertView.findViewById(R.id.personal_zc_data2);

            Map<String, String> map = items.get(position);
            if (map == null) {
                return null;
            }

            nameText.setText(map.get("name"));
            data1Text.setText("".equals(map.get("data1")) ? "--" : map.get("data1") + "%");
            // Regular rows get the selector background and a colored data2 with "%", green for a
            // leading "-" and red otherwise; empty data2 shows "--".
            if (!qdiiMode) {
                convertView.setBackgroundResource(R.drawable.ifund_item_selector);
                if ("".equals(map.get("data2"))) {
                    data2Text.setText("--");
                } else {
                    if (map.get("data2").startsWith("-")) {
                        data2Text.setTextColor(getResources().getColor(R.color.ifund_text_green));
                        data2Text.setText(map.get("data2") + "%");
                    } else {
                        data2Text.setTextColor(getResources().getColor(R.color.ifund_text_red));
                        data2Text.setText(map.get("data2") + "%");
                    }
                }
            } else {
                // QDII rows show data2 as given, without "%" or coloring.
                data2Text.setText("".equals(map.get("data2")) ? "--" : map.get("data2"));
            }

            return convertView;
        }
    }

    /**
     * Row adapter for both related-fund lists, showing the fund name and its year return.
     */
    class AssociatedFundsAdapter extends BaseAdapter {
        private List<Map<String, String>> items = null;

        public AssociatedFundsAdapter(List<Map<String, String>> list) {
            items = list;
        }

        /**
         * Capped at ten rows, the same limit refreshAssociatedFunds uses for the list height.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (items == null) {
                count = 0;
            } else if (items.size() < 10) {
                count = items.size();
            } else {
                count = 10;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused when available.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(R.layout.ifund_personal_normal_associate_funds_list_item, null);
            }

            TextView nameText = (TextView) convertView.findViewById(R.id.personal_associate_funds_name);
            TextView yearData = (TextView) convertView.findViewById(R.id.personal_associate_funds_year_data);

            Map<String, String> map = items.get(position);
            if (map == null) {
                return null;
            }

            nameText.setText(map.get("fundName"));
            // An empty year shows "--"; otherwise the value gets "%" and is green for a leading
            // "-" and red otherwise.
            if ("".equals(map.get("year"))) {
                yearData.setText("--");
            } else {
                yearData.setTextColor(map.get("year").startsWith("-") ? getResources().getColor(R.color.ifund_text_green) : getResources().getColor(R.color.ifund_text_red));
                yearData.setText(map.get("year") + "%");
            }

            return convertView;
        }
    }

    private void addSimilarFundsRadioButton(String typeName, RadioGroup radioGroup, boolean isChecked) {
        // Null or empty type names and a missing group are logged and skipped, so no tab is built
        // for them.
        if (radioGroup == null || typeName == null || "".equals(typeName)) {
            Logger.d("PersonalHomeNormalFragment", "addlikeFundsRadioButton radioGroup or btnString is null");
            return;
        }
        // Inflation needs a live activity, so nothing is added once detached.
        if (!isAdded()) {
            return;
        }
        // Each tab is inflated from its own layout with no parent, labeled with the type name that
        // keys mSimilarFundsMap.
        RadioButton radioBtn = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.ifund_personal_normal_similar_funds_radiobutton, null);
        radioBtn.setText(typeName);
        // Tabs are wrap-content wide and 45dp tall, with 10dp left and 15dp right margins.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, DpToPXUtil.dipTopx(getActivity(), 45.0F));
        params.setMargins(DpToPXUtil.dipTopx(getActivity(), 10.0F), 0, DpToPXUtil.dipTopx(getActivity(), 15.0F), 0);
        radioGroup.addView(radioBtn, params);
        // The flag only chooses the styling; the radio group's checked state is not set here.
        if (isChecked) {
            setCheckedRadioBtn(radioBtn);
        } else {
            setUnCheckedRadioBtn(radioBtn);
        }
    }

    @Override
    public void onScroll(boolean isScroll) {
    }

    @Override
    public void onScrollBottom(boolean isScroll) {
        //是否滑动底部
        if (isScroll) {
            // Each tab's bottom event fires once, checked against the tab checked right now;
            // reaching the bottom on net trend also sends the announcement-shown event if it has
            // not been sent yet.
            if (mNormalFundNetLayout.getCheckedRadioButtonId() == R.id.net_trend_btn && IsArputrendTag_FristScrollBottom) {
                postEvent(pageName + ".arputrend.bottom");
                IsArputrendTag_FristScrollBottom = false;
                if (!IsJJGG_Send) {
                    postEvent(pageName + ".arputrend.show.gglist");
                    IsJJGG_Send = true;
                }
            } else if (mNormalFundNetLayout.getCheckedRadioButtonId() == R.id.fund_gz_btn && IsRealtimeTag_FristScrollBottom) {
                postEvent(pageName + ".realtime.bottom");
                IsRealtimeTag_FristScrollBottom = false;
            } else if (mNormalFundNetLayout.getCheckedRadioButtonId() == R.id.new_net_btn && IsArpudayTag_FristScrollBottom) {
                postEvent(pageName + ".arpuday.bottom");
                IsArpudayTag_FristScrollBottom = false;
            }
        }
    }

    @Override
    public void onScrollChange(int dx, int dy, int oldx, int oldy) {
        // Checked on every scroll change until the event is sent, and only while net trend is
        // checked and the announcement section is not GONE.
        if (isSendShowListEvent()) {
            int[] screenLocation = new int[2];
            // 获取基金公告的 textView 在当前屏幕的位置
            mFundReportStr.getLocationOnScreen(screenLocation);

            // Fires when the label's top plus the bottom bar's height fits within the screen; with
            // a 1920px screen and 150px bar, a top of 1700 qualifies (1850) while 1800 does not
            // (1950).
            if ((screenLocation[1] + mPersonalNormalTradeBottom.getHeight()) <= mScreenHeight) {
                postEvent(pageName + ".arputrend.show.gglist");
                IsJJGG_Send = true;
            }
        }
    }

    /**
     * 判断是否发送展示列表事件
     *
     * @return true 发送， false 不发送
     */
    private boolean isSendShowListEvent() {
        // True only when the event is not yet sent, the checked net tab id equals net_trend_btn,
        // and the report section is not GONE.
        return (!IsJJGG_Send && mNormalFundNetLayout.getCheckedRadioButtonId() == R.id.net_trend_btn && mFundReportContainer.getVisibility() != View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull on a detached fragment is ignored.
        if (isAdded()) {
            pullDownToRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    private void pullDownToRefresh() {
        // Clears the whole CacheManager before the request, on first view creation and on each
        // pull.
        CacheManager.clearAll();
        // This fragment is the listener, so the result comes back through requestSuccess or
        // requestFail.
        PersonalFundRequest.requestPersonalBasic(getActivity(), mActivity.mFundCode, this);
    }

    private void onRefreshComplete() {
        // Called both from posted runnables and from network callbacks; off the main thread the
        // call is posted to mHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) { //当前在主线程
            if (mNormalScrollView != null) {
                mNormalScrollView.onRefreshComplete();
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mNormalScrollView != null) {
                        mNormalScrollView.onRefreshComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onNetworkConnected() {
        // Reloads basic data when the connection returns, without the cache clear done by
        // pullDownToRefresh.
        if (isAdded()) {
            PersonalFundRequest.requestPersonalBasic(getActivity(), mActivity.mFundCode, this);
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onDestroy() {
        // Unregisters first so no reconnect callback reaches this fragment during teardown.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
        // Removes the net chart and any content views held by the data container, then drops the
        // container.
        if (mNetChartLayout != null) {
            mNetChartLayout.removeAllViews();
        }
        if (mNormalDataContainer != null) {
            mNormalDataContainer.removeAllViews();
            mNormalDataContainer = null;
        }
        // The estimate layout holds at most one child, always a GzChartView, whose points are
        // recycled before the views are removed.
        if (mGzChartLayout != null) {
            if (mGzChartLayout.getChildCount() > 0) {
                GzChartView gzChartView = (GzChartView) mGzChartLayout.getChildAt(0);
                gzChartView.recycleGzPoint();
            }
            mGzChartLayout.removeAllViews();
        }
    }
}
