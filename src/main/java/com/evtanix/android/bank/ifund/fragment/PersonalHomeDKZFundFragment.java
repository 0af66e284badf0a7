/*
 * Renders the detail page for a fund with open purchase and redemption windows, and routes taps
 * from that page to the buy, fixed-investment, detail, comment and announcement screens. onCreate
 * finds the host PersonalFundActivity and reads the open-window info. onCreateView inflates and
 * binds the views once, draws any basic data the activity already holds, and starts a fresh
 * request whose result comes back through requestSuccess or requestFail. Network callbacks can
 * arrive off the main thread, so every view update is posted to a main-looper handler and checks
 * isAdded first. The shared fields lastChecked, mNetMonthDateSelected and the chart layouts decide
 * which requests a tab switch or a data refresh sends.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.dialog.InstructionDialog;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.StringCallback;
import com.evtanix.android.bank.widget.Browser;
import com.evtanix.android.bank.widget.ChartView;
import com.evtanix.android.bank.widget.FundDignoseContainer;
import com.evtanix.android.bank.widget.GzChartView;
import com.evtanix.android.bank.widget.NormalFundDignoseView;
import com.evtanix.android.bank.widget.OpenTime;
import com.evtanix.android.fundtrade.obj.DkzInfo;
import com.evtanix.android.fundtrade.obj.StockFundDiagnoseInfo;
import com.evtanix.android.fundtrade.view.CustomScrollView;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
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
 * Acts as the listener for its own radio groups, the pull-to-refresh scroll view, network changes,
 * the basic-data request and scroll events, so all of these callbacks land on this one instance.
 */
public class PersonalHomeDKZFundFragment extends PersonalHomeBaseFundFragment implements
        RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,
        ConnectionChangeReceiver.NetWorkConnectListener, PersonalFundRequest.PersonalFundRequestListener,
        CustomScrollView.OnScrollListener {

    /**
     * Tag passed to Log.e when the stage-return map or the valuation content is missing.
     */
    private static final String TAG = "PersonalHomeNormalFundFragment";
    private static final String DATA = "data";
    /**
     * Label text for the two lines of the open-window dialog. initDKZLabel sets the pair, and
     * createIntroductionDialog reads it back when the deadline container is tapped.
     */
    private String dialogFirLineStr;
    private String dialogSecLineStr;
    private View rootView;
    /**
     * Open-window info, read from the activity's basic data in onCreate only. While it is null,
     * the deadline container stays hidden and the buy button shows a toast instead of starting the
     * buy flow.
     */
    private DkzInfo mDKZInfo;
    private RelativeLayout mDeadLineContainer;
    private TextView mDeadLineTitle;
    private OpenTime mOpenTime;
    //----------------------------------buy bottom--------------------------------------//
    private LinearLayout mPersonalNormalTradeBottom;
    // 普通基金
    private RadioGroup mNormalFundNetLayout = null;
    private RadioButton mNetTrendBtn = null;
    private RadioButton mFundGzBtn = null;
    private RadioButton mNewNetBtn = null;
    // 默认选中页签：2->基金估值，3->最新净值，其余->基金净值趋势
    private String mShowFundPageEnum;
    private PullToRefreshCustomScrollView mNormalScrollView = null;
    // 变量数据容器
    private LinearLayout mNormalDataContainer = null;
    // 标题
    private LinearLayout mTitleLayout = null;
    private TextView mNetText = null;
    private TextView mRateText = null;
    private TextView mRateDateText = null;
    private TextView mTypeText = null;
    private TextView mAssestText = null;
    private TextView mTmonthSyText = null;
    private TextView mYearSyText = null;
    private TextView mSgOldFlText = null;
    private TextView mSgflText = null;
    // 产品资料
    private TextView mCpxqText = null;
    private TextView mJyplText = null;
    private TextView mJjjlText = null;
    private TextView mZcpzText = null;
    private TextView mSytjText = null;
    // 底栏
    private Button mBuyBtn = null;
    private LinearLayout mDtBtn = null;
    // 净值图
    private LinearLayout mNetChartLayout = null;
    // 估值图
    private LinearLayout mGzChartLayout = null;
    // 月份选择
    private RadioGroup mDateSelectBtn = null;
    private RadioButton mMonthBtn = null;
    private RadioButton mTmonthBtn = null;
    private RadioButton mHyearBtn = null;
    private RadioButton mYearBtn = null;
    private LinearLayout mRequestChartView = null;
    private TextView mRequestChartFailView = null;
    // 估值
    private LinearLayout mGZRequestChartView = null;
    private TextView mGZRequestChartFailView = null;
    // 净值和估值
    private View mNormalNetChartContainer = null;
    private View mNormalGzContainer = null;
    // 阶段收益
    private TextView mNormalJdsyText = null;
    private TextView mNormalJdsySyMonthText = null;
    private TextView mNormalJdsyHspointMonthText = null;
    private TextView mNormalJdsySyTmonthText = null;
    private TextView mNormalJdsyHspointTmonthText = null;
    private TextView mNormalJdsySyHyearText = null;
    private TextView mNormalJdsyHspointHyearText = null;
    private TextView mNormalJdsySyYearText = null;
    private TextView mNormalJdsyHspointYearText = null;
    // 基金持仓
    private LinearLayout mStockContainer = null;
    private LinearLayout mQdiiStockContainer = null;
    private ListView mStockListView = null;
    private ListView mQdiiStockListView = null;
    private TextView mStockText = null;
    // 基金公告
    private LinearLayout mFundReportContainer = null;
    private RelativeLayout mFundReportLayout = null;
    private TextView mFundReportTitle = null;
    private TextView mFundReportTime = null;
    private TextView mFundReportStr = null;
    // 相关基金
    private LinearLayout mAssociatedFundsContainer = null;
    private ListView mAssociatedFundsListView = null;
    // 同类基金
    private LinearLayout mSimilarFundsContainer = null;
    private ListView mSimilarFundsListView = null;
    private RadioGroup mSimilarFundsRadioGroup = null;
    /**
     * Similar-fund lists keyed by type name. The same name is the text of the radio button for
     * that type, and onCheckedChanged looks the list up by that text.
     */
    private Map<String, List<Map<String, String>>> mSimilarFundsMap = null;
    // 基金诊断相关
    private FundDignoseContainer mFundDiagnoseContainer = null;
    private LinearLayout mDiagnoseViewContainer = null;
    private NormalFundDignoseView mFundDiagnoseView = null;
    private LinearLayout mDiagnoseGroup = null;
    /**
     * Replaced as a whole by parseFundDignoseData. The diagnosis tab listener reads it by index 0
     * to 2, so it does nothing until the list holds at least three entries.
     */
    private List<StockFundDiagnoseInfo> mDiagnoseInfos = new ArrayList<StockFundDiagnoseInfo>();
    /**
     * Chosen chart range: one of "month", "tmonth", "hyear" or "year". It goes into the net-chart
     * request URL, and changeDate re-applies it on every data refresh.
     */
    private String mNetMonthDateSelected = "month";
    /**
     * Bound to the main looper, so Runnables posted from network callback threads touch views on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the WebViewClient callbacks of the latest history page load. onReceivedError sets
     * it, and onPageFinished reads it to choose between the page and the failure view.
     */
    private boolean isLoadUrlError = false;
    /**
     * Id of the previously selected net/valuation tab. It stays -1 until the first selection, so
     * that first selection posts no tab-switch event.
     */
    private int lastChecked = -1;
    /**
     * Same role as lastChecked, for the chart range group.
     */
    private int lastMonthChecked = -1;
    /**
     * Set once the announcement exposure event has been posted, from either onScrollChange or
     * onScrollBottom. After that neither method posts it again.
     */
    private boolean IsJJGG_Send = false;
    /**
     * Screen height in pixels, compared with the announcement's on-screen position in
     * onScrollChange.
     */
    private int mScreenHeight = 0;
    // 各页签首次滑到底部的埋点标记
    private boolean IsArputrendTag_FristScrollBottom = true;
    private boolean IsRealtimeTag_FristScrollBottom = true;
    private boolean IsArpudayTag_FristScrollBottom = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are optional. Without them mShowFundPageEnum stays null and the default
        // tab is used.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mShowFundPageEnum = BundleUtil.getString(mBundle, "showFundPageEnum");
        }
        // In plugin mode the activity is a proxy, and the real PersonalFundActivity is fetched
        // through DynamicLoadHelper. Otherwise the host is cast directly, and a host of any other
        // type throws ClassCastException.
        if (getActivity() instanceof DLFragmentActivityProxy) {
            mActivity = (PersonalFundActivity) DynamicLoadHelper
                    .getPluginActivity((DLFragmentActivityProxy) getActivity());
        } else {
            mActivity = (PersonalFundActivity) getActivity();
        }
        // 注册网络变化监听
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        // Read once here, for the announcement visibility test in onScrollChange.
        mScreenHeight = DpToPXUtil.getScreenHeight(getActivity());
        // Must run before any postEvent call, because every event name starts with pageName.
        initActionName();
        // mDKZInfo is taken only at this point, so later basic-data refreshes do not update the
        // deadline label.
        if (mActivity.mPersonalBasicData != null) {
            mDKZInfo = mActivity.mPersonalBasicData.getDkzInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, for example when returning from a
        // fragment pushed onto the back stack. In that case it is returned as is, with no
        // rebinding and no new request.
        if (!Utils.isRootViewNULL(rootView)) {
            return rootView;
        }
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.ifund_personal_normal_home_layout, container, false);
        initNormalFundUI(rootView);
        // Draws whatever basic data the activity already holds, so the page is not blank.
        // pullDownToRefresh then fetches fresh data, which is drawn again in requestSuccess.
        dealWithArgument(mActivity.mPersonalBasicData);
        // 初始化基金诊断
        initFundDignose();
        pullDownToRefresh();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the activity's title bar again on every resume, including a return from a detail
        // fragment pushed by this one.
        mActivity.setTitleLayoutVisibility(View.VISIBLE);
    }

    private void initActionName() {
        // Stores the prefix on the activity and then reads it back, so pageName matches whatever
        // the activity keeps.
        mActivity.setAction_name("details_fund_");
        pageName = mActivity.getAction_name();
    }

    @Override
    public void initNormalFundUI(View view) {
        // The base class binds its shared views first, and this fragment's own views follow.
        super.initNormalFundUI(view);

        mTitleLayout = (LinearLayout) view
                .findViewById(R.id.personal_fund_normal_title);
        mNetText = (TextView) view.findViewById(R.id.personal_net_text);
        mRateText = (TextView) view.findViewById(R.id.personal_rate_text);
        mRateDateText = (TextView) view
                .findViewById(R.id.personal_rate_date_text);
        mTypeText = (TextView) view.findViewById(R.id.personal_type_text);
        mAssestText = (TextView) view.findViewById(R.id.personal_assest_text);
        mTmonthSyText = (TextView) view.findViewById(R.id.personal_tmonth_text);
        mYearSyText = (TextView) view.findViewById(R.id.personal_year_text);
        mSgOldFlText = (TextView) view
                .findViewById(R.id.personal_sgoldfl_text);
        mSgflText = (TextView) view.findViewById(R.id.personal_sgfl_text);
        mBuyBtn = (Button) view.findViewById(R.id.personal_comfirm_buy_btn);
        mDtBtn = (LinearLayout) view
                .findViewById(R.id.personal_comfirm_dt_btn);
        mCpxqText = (TextView) view.findViewById(R.id.personal_normal_cpxq);
        mJyplText = (TextView) view.findViewById(R.id.personal_normal_jypl);
        mJjjlText = (TextView) view.findViewById(R.id.personal_normal_jjjl);
        mZcpzText = (TextView) view.findViewById(R.id.personal_normal_zcpz);
        mSytjText = (TextView) view.findViewById(R.id.personal_normal_sytj);
        mFundDiagnoseContainer = (FundDignoseContainer) view.findViewById(R.id.diagnose_container);
        mDiagnoseViewContainer = (LinearLayout) view.findViewById(R.id.diagonse_view_container);
        // Created in code rather than taken from the layout. initFundDignose attaches it to its
        // container.
        mFundDiagnoseView = new NormalFundDignoseView(getActivity());
        mDiagnoseGroup = (LinearLayout) view.findViewById(R.id.diagnose);

        mNormalScrollView = (PullToRefreshCustomScrollView) view
                .findViewById(R.id.personal_normal_scrollview);
        mNormalDataContainer = (LinearLayout) view
                .findViewById(R.id.personal_jz_data_view);
        mNormalFundNetLayout = (RadioGroup) view
                .findViewById(R.id.radio_group);
        mNetTrendBtn = (RadioButton) view.findViewById(R.id.net_trend_btn);
        mFundGzBtn = (RadioButton) view.findViewById(R.id.fund_gz_btn);
        mNewNetBtn = (RadioButton) view.findViewById(R.id.new_net_btn);
        mNormalNetChartContainer = view
                .findViewById(R.id.personal_normal_netchart);
        mNormalGzContainer = view.findViewById(R.id.personal_normal_gz);
        mDateSelectBtn = (RadioGroup) view.findViewById(R.id.radio_group2);
        mMonthBtn = (RadioButton) view.findViewById(R.id.month_btn);
        mTmonthBtn = (RadioButton) view.findViewById(R.id.tmonth_btn);
        mHyearBtn = (RadioButton) view.findViewById(R.id.hyear_btn);
        mYearBtn = (RadioButton) view.findViewById(R.id.year_btn);
        mNetChartLayout = (LinearLayout) view
                .findViewById(R.id.line_chart_layout);
        mGzChartLayout = (LinearLayout) view.findViewById(R.id.fund_gz_layout);
        mRequestChartView = (LinearLayout) view
                .findViewById(R.id.personal_request_chart_process);
        mRequestChartFailView = (TextView) view
                .findViewById(R.id.personal_request_chart_fail);
        mGZRequestChartView = (LinearLayout) view
                .findViewById(R.id.personal_request_gz_chart_process);
        mGZRequestChartFailView = (TextView) view
                .findViewById(R.id.personal_request_gz_chart_fail);
        mStockContainer = (LinearLayout) view
                .findViewById(R.id.personal_normal_zc_layout);
        mStockListView = (ListView) view
                .findViewById(R.id.personal_normal_zc_list);
        mQdiiStockContainer = (LinearLayout) view
                .findViewById(R.id.personal_normal_qdii_zc_layout);
        mQdiiStockListView = (ListView) view
                .findViewById(R.id.personal_normal_qdii_zc_list);
        mStockText = (TextView) view
                .findViewById(R.id.personal_normal_zc_stock);
        mNormalJdsyText = (TextView) view
                .findViewById(R.id.personal_normal_jdsy);
        mNormalJdsySyMonthText = (TextView) view
                .findViewById(R.id.personal_normal_jdsy_sy_month);
        mNormalJdsyHspointMonthText = (TextView) view
                .findViewById(R.id.personal_normal_jdsy_hspoint_month);
        mNormalJdsySyTmonthText = (TextView) view
                .findViewById(R.id.personal_normal_jdsy_sy_tmonth);
        mNormalJdsyHspointTmonthText = (TextView) view
                .findViewById(R.id.personal_normal_jdsy_hspoint_tmonth);
        mNormalJdsySyHyearText = (TextView) view
                .findViewById(R.id.personal_normal_jdsy_sy_hyear);
        mNormalJdsyHspointHyearText = (TextView) view
                .findViewById(R.id.personal_normal_jdsy_hspoint_hyear);
        mNormalJdsySyYearText = (TextView) view
                .findViewById(R.id.personal_normal_jdsy_sy_year);
        mNormalJdsyHspointYearText = (TextView) view
                .findViewById(R.id.personal_normal_jdsy_hspoint_year);

        mFundReportContainer = (LinearLayout) view.findViewById(R.id.personal_normal_fund_report_container);
        mFundReportLayout = (RelativeLayout) view.findViewById(R.id.personal_normal_fund_report_layout);
        mFundReportTitle = (TextView) view.findViewById(R.id.personal_normal_fund_report_title);
        mFundReportTime = (TextView) view.findViewById(R.id.personal_normal_fund_report_time);
        mFundReportStr = (TextView) view.findViewById(R.id.jijingonggao_str);

        mAssociatedFundsContainer = (LinearLayout) view.findViewById(R.id.personal_normal_associated_funds_container);
        mAssociatedFundsListView = (ListView) view.findViewById(R.id.personal_normal_association_funds_list);

        mSimilarFundsContainer = (LinearLayout) view.findViewById(R.id.personal_normal_similar_funds_container);
        mSimilarFundsRadioGroup = (RadioGroup) view.findViewById(R.id.personal_normal_similar_funds_radiogroup);
        mSimilarFundsListView = (ListView) view.findViewById(R.id.personal_normal_similar_funds_list);

        mPersonalNormalTradeBottom = (LinearLayout) view.findViewById(R.id.personal_normal_trade_bottom);
        mDeadLineContainer = (RelativeLayout) view.findViewById(R.id.open_deadline_container);
        mDeadLineTitle = (TextView) view.findViewById(R.id.deadline_title);
        mOpenTime = (OpenTime) view.findViewById(R.id.dead_line);

        // Lets the base class set up its optional sections on the same root view.
        initOptionalLayout(view);
        // Tapping a holding is only possible outside plugin mode. In plugin mode the stock list
        // gets no item listener.
        if (!DynamicLoadHelper.isPluginMode()) {
            mStockListView.setOnItemClickListener(zccgItemClickListener);
        }
        mStockText.setOnClickListener(this);
        mNormalJdsyText.setOnClickListener(this);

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

        ((CustomScrollView) mNormalScrollView.getRefreshableView()).setOnScrollListener(this);
        // Only a pull from the top refreshes, so onPullUpToRefresh is never reached in this mode.
        mNormalScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mNormalScrollView.setOnRefreshListener(this);
        mNormalScrollView.setScrollingWhileRefreshingEnabled(true);
        mNormalScrollView.setShowViewWhileRefreshing(true);
        mNormalScrollView.setCustomPaddingTop(true);

        // 净值图加载完成前不可点击
        mCpxqText.setClickable(false);
        mJyplText.setClickable(false);
        mJjjlText.setClickable(false);
        mZcpzText.setClickable(false);
        mSytjText.setClickable(false);

        // 开启评论时显示基金评论，否则显示基金经理
        if ("1".equals(IfundSPConfig.getString("sp_hexin_new", "sp_key_if_comment"))) {
            mJyplText.setVisibility(View.VISIBLE);
            mJjjlText.setVisibility(View.GONE);
        } else {
            mJyplText.setVisibility(View.GONE);
            mJjjlText.setVisibility(View.VISIBLE);
        }
        // Runs last, after mOpenTime and the deadline views are bound, because it writes to them.
        initDKZLabel();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The detail page opens on a tab index: 0 product info, 2
        // portfolio, 3 stage returns.
        int id = v.getId();
        if (id == R.id.personal_comfirm_buy_btn) {
            gotoBuyActivity(mActivity.mFundCode);

        } else if (id == R.id.personal_comfirm_dt_btn) {
            gotoDtActivity();

        } else if (id == R.id.personal_fund_normal_title) {
            gotoNormalProductDetail(0, mActivity.mPersonalBasicData);

        } else if (id == R.id.personal_normal_jdsy) {
            postEvent(pageName + ".rankhead",
                    "details_fund_intro_" + mActivity.mFundCode);
            gotoNormalProductDetail(3, mActivity.mPersonalBasicData);

        } else if (id == R.id.personal_normal_zc_stock) {
            // 跳转到“投资组合”页面
            postEvent(pageName + ".deployhead",
                    "details_fund_intro_" + mActivity.mFundCode);
            gotoNormalProductDetail(2, mActivity.mPersonalBasicData);

        } else if (id == R.id.personal_normal_fund_report_layout) {
            gotoFundReport(mActivity.mPersonalBasicData);
            postEvent(pageName + ".arputrend.gglist", "list_gonggao_fund_" + mActivity.mFundCode);

        } else if (id == R.id.open_deadline_container) {
            // The container's listener is only attached when mDKZInfo is set, and this check keeps
            // the dialog code from ever receiving null.
            if (mDKZInfo == null) {
                return;
            }
            postEvent(pageName + ".sgdes");
            createIntroductionDialog(mDKZInfo).show();

        }

    }

    /**
     * 跳转到历史基金公告页面
     */
    private void gotoFundReport(PersonalBasicData personalBasicData) {
        // Passes the basic data, code and name to the announcement list fragment.
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("personal_basic", personalBasicData);
        mBundle.putString("fundCode", mActivity.mFundCode);
        mBundle.putString("fundName", mActivity.mFundName);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment fragment = new FundReportFragment();
        fragment.setArguments(mBundle);
        // Replaces the shared content container and adds the change to the back stack, so Back
        // returns here and onCreateView hands back the kept root view.
        ft.replace(R.id.content, fragment);
        ft.addToBackStack("personal_fundreport");
        ft.commit();
    }

    private void initDKZLabel() {
        // Without open-window info the deadline container keeps its layout visibility and gets no
        // click listener.
        if (mDKZInfo == null) {
            return;
        }
        boolean canBuy = mDKZInfo.isCanBuy();
        boolean canSh = mDKZInfo.isCanSh();
        boolean ysdh = mDKZInfo.isYSDH();
        // Sets the default dialog labels. The closed-purchase branch below overwrites them with
        // the "next open" labels.
        dealWithDialogLinesStr(R.string.ifund_purchase_open_day, R.string.ifund_redemption_open_day);
        // When purchase is open, the countdown runs to the purchase end date. Otherwise it runs to
        // the next purchase start, under the "next open day" title.
        if (canBuy) {// 可申购：显示申购截止时间
            mOpenTime.setTime(mDKZInfo.getPurchase_end(), mDKZInfo.getNowtime(), mDKZInfo.getEndTime());
            dealWithLineTitle(getString(R.string.ifund_buy_deadline));
        } else {// 不可申购：显示下个开放日
            mOpenTime.setTime(mDKZInfo.getPurchase_start(), mDKZInfo.getNowtime(), mDKZInfo.getEndTime());
            dealWithLineTitle(getString(R.string.ifund_next_open_day));
            dealWithDialogLinesStr(R.string.ifund_next_purchase_open_day, R.string.ifund_next_redemption_open_day);
        }

        // Passes the buy, redemption and third flag to the activity, which adjusts its own views
        // from them.
        mActivity.dealWithDKZ(canBuy, ysdh, canSh);
        mDeadLineContainer.setVisibility(View.VISIBLE);
        mDeadLineContainer.setOnClickListener(this);
    }

    private void dealWithLineTitle(String msg) {
        // When OpenTime shows the year, the day-string resource is cut out of the title. For
        // example, a title that contains that resource ends up with it removed.
        if (isTimeShowYear() && msg.contains(getString(R.string.ifund_day_str))) {
            msg = msg.replace(getString(R.string.ifund_day_str), "");
        }
        mDeadLineTitle.setText(msg);
    }

    private void dealWithDialogLinesStr(int firstLineStr, int secondLineStr) {
        setDialogFirLineStr(getString(firstLineStr));
        setDialogSecLineStr(getString(secondLineStr));
    }

    /**
     * 是否显示年
     */
    public boolean isTimeShowYear() {
        // Treated as false when the OpenTime view is not bound.
        return mOpenTime == null ? false : mOpenTime.isShowYear();
    }

    private Dialog createIntroductionDialog(DkzInfo dkzInfo) {
        InstructionDialog dialog = null;
        // Returns null for null info, so callers must check first. onClick checks mDKZInfo before
        // calling.
        if (dkzInfo == null) {
            return dialog;
        }
        //购买
        String titleStr = getString(R.string.ifund_openline_title);
        String buttonText = getString(R.string.ifund_knows);
        String purchase_start = dkzInfo.getPurchase_start();
        String purchase_end = dkzInfo.getPurchase_end();
        String startData = "";
        String endData = "";
        // If the purchase window and the current time fall in the same year as judged by
        // Utils.checkThisYear, dates are shown as MM月dd日. Otherwise they are shown as yyyy年MM月dd日.
        if (Utils.checkThisYear(dkzInfo.getPurchase_start(), dkzInfo.getPurchase_end(), dkzInfo.getNowtime())) {
            startData = getMonthDay(purchase_start);
            endData = getMonthDay(purchase_end);

        } else {
            startData = getYearMonthDay(purchase_start);
            endData = getYearMonthDay(purchase_end);

        }
        StringBuffer stringBuffer1 = new StringBuffer();
        // Builds "start-end endTime". The same end-time string is appended to the purchase range
        // and to the redemption range.
        stringBuffer1.append(startData).append("-").append(endData).append(" ").append(dkzInfo.getEndTime());
        //赎回
        String redeem_stat = dkzInfo.getRedeem_stat();
        String redeem_end = dkzInfo.getRedeem_end();
        String startData1 = "";
        String endData1 = "";
        // The redemption range is formatted the same way, using the redemption start and end
        // dates.
        if (Utils.checkThisYear(dkzInfo.getRedeem_stat(), dkzInfo.getRedeem_end(), dkzInfo.getNowtime())) {
            startData1 = getMonthDay(redeem_stat);
            endData1 = getMonthDay(redeem_end);
        } else {
            startData1 = getYearMonthDay(redeem_stat);
            endData1 = getYearMonthDay(redeem_end);
        }
        StringBuilder stringBuffer2 = new StringBuilder();
        stringBuffer2.append(startData1).append("-").append(endData1).append(" ").append(dkzInfo.getEndTime());
        // Format arguments in order: first label, purchase range, second label, redemption range.
        // The labels come from the pair chosen in initDKZLabel.
        String contentStr = String.format(getString(R.string.ifund_openline_descption), getDialogFirLineStr(),
                stringBuffer1.toString(), getDialogSecLineStr(), stringBuffer2.toString());
        // Extra text is appended only when isYSDH is true.
        if (dkzInfo.isYSDH()) {
            contentStr += getString(R.string.ifund_ysds_description);
        }
        // The dialog can be dismissed by Back or by a touch outside it, and its single button just
        // closes it.
        dialog = DialogUtil.getInstructionDialogBuilder(getContext())
                .setCancelable(true)
                .setContentText(contentStr)
                .setTitle(titleStr)
                .setNeutralButton(buttonText, null)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create();

        return dialog;
    }

    private String getYearMonthDay(String time) {
        // Converts a yyyy-MM-dd input to a full date with year, month and day characters. Parsing
        // is left to DateFormatUtil.
        String year_month_day = DateFormatUtil.formatDate(time, "yyyy-MM-dd", "yyyy年MM月dd日");
        return year_month_day;
    }

    private String getMonthDay(String time) {
        // Same conversion as getYearMonthDay, without the year.
        String month_day = DateFormatUtil.formatDate(time, "yyyy-MM-dd", "MM月dd日");
        return month_day;
    }

    private void setOpenLabel(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.ifund_title_bar_color));
        tv.setBackgroundResource(R.drawable.ifund_dkz_red_background);
    }

    private void setCloseLabel(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.ifund_color_666666));
        tv.setBackgroundResource(R.drawable.ifund_dkz_gray_background);
    }

    /**
     * 初始化基金诊断
     */
    private void initFundDignose() {
        // Clears the container before adding, so it holds only the current diagnosis view.
        mDiagnoseViewContainer.removeAllViews();
        mDiagnoseViewContainer.addView(mFundDiagnoseView);

        mFundDiagnoseContainer.setRadionGroupOncheckChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each of the three tabs shows the entry at the matching index. With fewer than
                // three entries, taps leave the view unchanged.
                if (mDiagnoseInfos.size() >= 3) {
                    if (checkedId == R.id.first_button) {
                        mFundDiagnoseView.refreshFundDignoseData(mDiagnoseInfos.get(0));
                    } else if (checkedId == R.id.second_button) {
                        mFundDiagnoseView.refreshFundDignoseData(mDiagnoseInfos.get(1));
                    } else if (checkedId == R.id.third_button) {
                        mFundDiagnoseView.refreshFundDignoseData(mDiagnoseInfos.get(2));
                    }
                }
            }
        });
    }

    private void gotoBuyActivity(String code) {
        // With no open-window info, only a toast is shown.
        if (mDKZInfo == null) {
            showNoOpenTipInBottom();
        } else {
            // If purchase is open, the buy flow starts with the page's event tags. If it is
            // closed, a same-kind fund list opens and a separate event is posted.
            if (mDKZInfo.isCanBuy()) {
                if ("1".equals(mActivity.mPersonalBasicData.getIssyb())) {
                    FundTradeHelper.gotoFundBuy(getActivity(), code, pageName + ".buy", "buy_botht_fillin_" + code, "func_login");
                } else {
                    FundTradeHelper.gotoFundBuy(getActivity(), code, pageName + ".buy", "buy_botht_fillin_" + code, "func_login");
                }
            } else {
                postEvent(pageName + ".samekind", "list_fundbondtime");
                WebViewLauncher.openSameKindFunds(getActivity(), code);
            }

        }

    }

    private void showNoOpenTipInBottom() {
        ToastUtil.makeToast(getActivity(), getActivity().getResources().getString(R.string.ifund_fund_personal_no_buy),
                3000, 1, 17, 0).show();
    }

    private void dealWithArgument(PersonalBasicData obj) {
        // Null data, such as before the first request has finished, leaves the views as inflated.
        if (obj != null) {
            dealWithNormalFund(obj);
        }

    }

    // 进入基金详情
    private void gotoNormalProductDetail(int position,
                                         PersonalBasicData personal_basic) {
        // Nothing happens while basic data is null. The tab index becomes "product_param" for the
        // detail fragment.
        if (personal_basic != null) {
            Bundle mBundle = new Bundle();
            mBundle.putInt("product_param", position);
            mBundle.putParcelable("personal_basic", personal_basic);
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            Fragment fragment = new PersonalProductDetailFragment();
            fragment.setArguments(mBundle);
            ft.replace(R.id.content, fragment);
            // The change goes on the back stack, like gotoFundReport, so Back returns to this
            // page.
            ft.addToBackStack("personal_product");
            ft.commit();
        }
    }

    @Override
    public void requestSuccess(PersonalBasicData mPersonalBasicData) {
        // Stored on the activity first, because requestDate, dealWithNetChecked and
        // gotoNormalProductDetail all read mActivity.mPersonalBasicData.
        mActivity.mPersonalBasicData = mPersonalBasicData;
        dealWithNormalFund(mPersonalBasicData);

        // Diagnosis is requested only when the ifzj flag is "1". Otherwise the diagnosis group
        // keeps its layout visibility.
        if ("1".equals(mPersonalBasicData.getIfzj())) {
            requestFundDignose();
        }

        // Related funds are requested only while both of their containers are hidden, meaning not
        // yet loaded or failed. Once either is shown, refreshing does not request them again.
        if (mSimilarFundsContainer.getVisibility() == View.GONE
                && mAssociatedFundsContainer.getVisibility() == View.GONE) {
            requestAssociatedFunds();
        }
    }

    /**
     * 请求相关基金和同类基金数据
     */
    private void requestAssociatedFunds() {
        // Builds the similar-funds URL. The fund code is the third argument of getFundNetUrl, and
        // all other slots are "0".
        String url = Utils.getIfundHangqingUrl("/interface/net/similar/");

        String requestUrl = Utils.getFundNetUrl(url, "0",
                mActivity.mFundCode, "0", "0",
                "0", "0", "0", "0", "0", "0");
        MiddleProxy.sendRequest(new RequestListener() {

            @Override
            public void showWatingDialog() {
            }

            // The body arrives as UTF-8 bytes. Parsing happens on the callback thread, and the
            // list updates are posted to the main thread by refreshAssociatedFunds.
            public void receive(String url, Object content) {
                byte[] response = (byte[]) content;
                String result = "";
                try {
                    result = new String(response, "utf-8");
                    dealWithAssociatedFundsData(result);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyRequestTimeout(String url) {
                // A timeout is handled the same way as a failure: both sections are hidden.
                dealWithAssociatedFundsError();
            }

            @Override
            public void notifyRequestSuccess(String url) {
            }

            @Override
            public void notifyRequestFail(String url) {
                dealWithAssociatedFundsError();
            }
        }, requestUrl);
    }

    private void dealWithAssociatedFundsError() {
        // Hides both sections, which also lets the next requestSuccess ask for them again.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAssociatedFundsContainer.setVisibility(View.GONE);
                mSimilarFundsContainer.setVisibility(View.GONE);
            }
        });
    }

    private void dealWithAssociatedFundsData(String jsonData) {
        try {
            // An empty body returns without touching the views.
            if (Utils.isEmpty(jsonData)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonData);

            // 相关基金
            JSONArray associatedFunds = jsonObject
                    .getJSONArray("associatedFunds");
            List<Map<String, String>> listData1 = new ArrayList<Map<String, String>>();
            // Flattens the listData of every group into one list, keeping fund name, code and
            // yearly return.
            for (int i = 0; i < associatedFunds.length(); i++) {
                JSONObject object1 = associatedFunds.getJSONObject(i);
                JSONArray listData = object1.getJSONArray("listData");
                for (int j = 0; j < listData.length(); j++) {
                    Map<String, String> map = new HashMap<String, String>();
                    JSONObject object2 = listData.getJSONObject(j);
                    map.put("fundName", object2.optString("fundName"));
                    map.put("fundCode", object2.optString("fundCode"));
                    map.put("year", object2.optString("year"));
                    listData1.add(map);
                }
            }
            // An empty list leaves the related section hidden.
            if (listData1.size() > 0) {
                refreshAssociatedFunds(mAssociatedFundsListView, listData1, true);
            }

            // 同类基金
            JSONArray similarFunds = jsonObject.getJSONArray("similarFunds");
            // Rebuilt on every parse. The radio buttons, by contrast, are appended to the group
            // each time this runs.
            mSimilarFundsMap = new HashMap<String, List<Map<String, String>>>();
            String typeName01 = "";
            for (int i = 0; i < similarFunds.length(); i++) {
                List<Map<String, String>> listData2 = new ArrayList<Map<String, String>>();
                JSONObject object3 = similarFunds.getJSONObject(i);
                String typeName = object3.optString("typeName");
                // The first non-empty type name becomes the default type, whose button is styled
                // as checked and whose list is shown first. If the first name is empty, that
                // button is skipped and the next name becomes the default.
                if ("".equals(typeName01)) {
                    typeName01 = typeName;
                    addSimilarFundsRadioButton(typeName01,
                            mSimilarFundsRadioGroup, true);
                } else {
                    addSimilarFundsRadioButton(typeName,
                            mSimilarFundsRadioGroup, false);
                }
                // Each fund entry keeps the same three keys as the related list, so
                // AssociatedFundsAdapter can render both.
                JSONArray listData3 = object3.getJSONArray("listData");
                for (int j = 0; j < listData3.length(); j++) {
                    Map<String, String> map = new HashMap<String, String>();
                    JSONObject object4 = listData3.getJSONObject(j);
                    map.put("fundName", object4.optString("fundName"));
                    map.put("fundCode", object4.optString("fundCode"));
                    map.put("year", object4.optString("year"));
                    listData2.add(map);
                }
                // A repeated type name replaces the earlier list in the map, but each occurrence
                // still adds its own button.
                mSimilarFundsMap.put(typeName, listData2);
            }
            // Shows the default type's list. If every type name was empty, that lookup returns
            // null and refreshAssociatedFunds skips it.
            if (mSimilarFundsMap.size() > 0) {
                List<Map<String, String>> listData4 = mSimilarFundsMap
                        .get(typeName01);
                refreshAssociatedFunds(mSimilarFundsListView, listData4, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshAssociatedFunds(final ListView listView,
                                        final List<Map<String, String>> list, final boolean isAssociatedFunds) {
        // Posted because the caller runs on a network thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty list, or a fragment that is no longer added, leaves the
                // section's visibility unchanged.
                if (isAdded() && list != null && list.size() != 0) {
                    if (isAssociatedFunds) {
                        mAssociatedFundsContainer.setVisibility(View.VISIBLE);
                    } else {
                        mSimilarFundsContainer.setVisibility(View.VISIBLE);
                    }
                    // The list sits inside a scroll view, so it gets a fixed height of 50dp per
                    // shown entry, capped at the adapter's 10 rows. For example, 4 funds give 200dp.
                    ViewGroup.LayoutParams layoutParams = listView
                            .getLayoutParams();
                    int size = list.size() < 10 ? list.size() : 10;
                    layoutParams.height = DpToPXUtil.dipTopx(
                            getActivity(), size * 50);
                    listView.setLayoutParams(layoutParams);
                    final AssociatedFundsAdapter adapter = new AssociatedFundsAdapter(
                            list);
                    listView.setAdapter(adapter);
                    // A tap opens a new fund detail activity for the tapped fund's code and name.
                    // The launch goes through DynamicLoadHelper, so it also works in plugin mode.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            final Map<String, String> map = (Map<String, String>) adapter
                                    .getItem(position);
                            Intent intent = new Intent(
                                    getActivity(), PersonalFundActivity.class);
                            intent.putExtra("code", map.get("fundCode"));
                            intent.putExtra("name", map.get("fundName"));
                            DynamicLoadHelper.startActivity(
                                    getActivity(), intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void requestFail() {
        // Ends the pull-to-refresh spinner first, then posts the failure toast to the main thread.
        onRefreshComplete();
        // 弹窗提示
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    ToastUtil.showToast(getActivity(), "网络连接失败，请重试！");
                }
            }
        });

    }

    // 处理普通基金数据
    private void dealWithNormalFund(final PersonalBasicData data) {

        // Everything runs inside a posted Runnable, because requestSuccess is called from the
        // request callback. The data object is captured as final.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // 结束下拉刷新
                    onRefreshComplete();
                    // An empty type is shown as "--".
                    String type = data.getType();
                    // 基金类型
                    mTypeText.setText(("".equals(type)) ? "--" : type);
                    // 基金净值
                    String net = data.getNet();
                    // Net value, change rate, three-month and yearly figures share one color rule.
                    // A leading "-" gives ifund_text_green, and anything else, including "0.00",
                    // gives ifund_text_red. An empty value shows the default string in black.
                    if ("".equals(net)) {
                        mNetText.setText(getString(R.string.ifund_default_str));
                        mNetText.setTextColor(Color.BLACK);
                    } else {
                        mNetText.setText(net);
                        mNetText.setTextColor(net.startsWith("-") ? getResources()
                                .getColor(R.color.ifund_text_green) :
                                getResources().getColor(R.color.ifund_text_red));
                    }
                    // 涨跌幅
                    String rate = data.getRate();
                    if ("".equals(rate)) {
                        mRateText.setText(getString(R.string.ifund_default_str));
                        mRateText.setTextColor(Color.BLACK);
                    } else {
                        // The rate arrives without a percent sign, so "1.23" is shown as "1.23%".
                        mRateText.setText(rate + "%");
                        mRateText.setTextColor(rate.startsWith("-") ? getResources()
                                .getColor(R.color.ifund_text_green) :
                                getResources().getColor(R.color.ifund_text_red));
                    }

                    // An empty date clears the text. Otherwise the formatted date is shown in
                    // parentheses.
                    String date = data.getDate();
                    if ("".equals(date)) {
                        mRateDateText.setText("");
                    } else {
                        String dateTextStr = DateFormatUtil
                                .formatDate(date, "yyyy-mm-dd", "mm-dd");
                        mRateDateText.setText("(" + dateTextStr + ")");
                    }
                    // 基金规模
                    String asset = data.getAsset();
                    // The scale is shown with the 亿元 unit appended, for example "12.5" becomes
                    // "12.5亿元".
                    mAssestText.setText(("".equals(asset)) ? "--" : (asset + "亿元"));
                    // 近三月涨幅
                    String tmonth = data.getTmonth();
                    if ("".equals(tmonth)) {
                        mTmonthSyText
                                .setText(getString(R.string.ifund_default_str));
                        mTmonthSyText.setTextColor(Color.BLACK);
                    } else {
                        mTmonthSyText.setText(tmonth + "%");
                        mTmonthSyText.setTextColor(tmonth.startsWith("-") ?
                                getResources().getColor(R.color.ifund_text_green) :
                                getResources().getColor(R.color.ifund_text_red));
                    }
                    // 年度涨幅
                    String year = data.getYear();
                    if ("".equals(year)) {
                        mYearSyText
                                .setText(getString(R.string.ifund_default_str));
                        mYearSyText.setTextColor(Color.BLACK);
                    } else {
                        mYearSyText.setText(year + "%");
                        mYearSyText.setTextColor(year.startsWith("-") ?
                                getResources().getColor(R.color.ifund_text_green) :
                                getResources().getColor(R.color.ifund_text_red));
                    }
                    // 底栏数据
                    if ("1".equals(data.getBuy())) {// 开放申购
                        if ("1".equals(data.getZtsg())) {// 暂停申购
                            // Paused purchase renders fees the same way as open purchase, and also
                            // changes the button text to the same-kind prompt.
                            refreshPauseBuyUI(data);
                        } else {
                            refreshBuyUI(data);
                        }
                    } else {// 申购未开放
                        refreshNotBuyUI();
                    }
                    // 定投
                    if ("1".equals(data.getDt())) {// 开放定投
                        // When fixed investment is open, the buy button takes weight 1 next to the
                        // investment button. Otherwise the investment button is hidden and the buy
                        // button takes weight 0.5.
                        mDtBtn.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams buyLayoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                        mBuyBtn.setLayoutParams(buyLayoutParams);
                    } else {// 不开放
                        mDtBtn.setVisibility(View.GONE);
                        LinearLayout.LayoutParams buyLayoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
                        mBuyBtn.setLayoutParams(buyLayoutParams);
                    }
                    // 日期
                    changeDate(mNetMonthDateSelected);

                    // 是否有估值数据
                    mFundGzBtn.setVisibility("1".equals(data.getIfgz()) ? View.VISIBLE : View.GONE);
                    // Picks the start tab. "3" picks latest net value and "2" picks valuation, but
                    // only while that button is visible. Everything else falls back to net trend,
                    // so "2" on a fund without valuation opens net trend. setChecked only fires
                    // onCheckedChanged when the checked id actually changes.
                    if ("3".equals(mShowFundPageEnum) && mNewNetBtn.getVisibility() == View.VISIBLE) {
                        mNewNetBtn.setChecked(true);
                    } else if ("2".equals(mShowFundPageEnum) && mFundGzBtn.getVisibility() == View.VISIBLE) {
                        mFundGzBtn.setChecked(true);
                    } else if (mNetTrendBtn.getVisibility() == View.VISIBLE) {
                        mNetTrendBtn.setChecked(true);
                    }

                    // This runs after the tab selection above, so a valuation load started by that
                    // selection is not affected. Clearing the chart here makes the next switch to
                    // the valuation tab fetch the data again, because dealWithNetChecked only
                    // requests while the layout is empty. While the valuation tab stays selected,
                    // its chart is kept, because re-checking that tab fires nothing.
                    if (mGzChartLayout != null && mGzChartLayout.getChildCount() > 0
                            && mNormalFundNetLayout.getCheckedRadioButtonId() != R.id.fund_gz_btn) {
                        mGzChartLayout.removeAllViews();
                    }

                    // 阶段收益
                    setNormalJdsy(data.getNormalJdsy());
                    // 基金公告
                    setFundReport(data);
                    // 风险属性
                    dealWithRiskText(data);

                }

            }
        });

    }

    private void setFundReport(PersonalBasicData data) {
        // The title and time come from the basic data of the latest refresh.
        String reportTitle = data.getReportTitle();
        String reportTime = data.getReportTime();
        // A missing title hides the whole announcement section, which also stops
        // isSendShowListEvent from firing.
        if (!Utils.isTextNull(reportTitle)) {
            mFundReportContainer.setVisibility(View.VISIBLE);
            // Titles longer than 26 characters are cut. For example, a 30-character title shows
            // its first 26 characters followed by "...".
            mFundReportTitle.setText(reportTitle.length() > 26 ? reportTitle.substring(0, 26) + "..." : reportTitle);
            mFundReportTime.setText(DateFormatUtil.formatDate(reportTime, "yyyy-MM-dd", "yyyy.MM.dd"));
        } else {
            mFundReportContainer.setVisibility(View.GONE);
        }
    }

    private void setNormalJdsy(Map<String, Map<String, String>> jdsyMap) {
        // A null map is logged and all stage-return texts keep their current content.
        if (jdsyMap == null) {
            Log.e(TAG, TAG + " jdsyMap is null");
            return;
        }
        // Handles the four periods month, tmonth, hyear and year the same way. A missing period
        // keeps its old text.
        Map<String, String> month = jdsyMap.get("month");
        if (month != null) {
            // An empty value becomes "--", and any other value gets "%". setTextColorWithIncome
            // then adds the sign and color.
            mNormalJdsySyMonthText.setText(("".equals(month.get("sy"))) ? "--"
                    : (month.get("sy") + "%"));
            mNormalJdsyHspointMonthText
                    .setText(("".equals(month.get("hspoint"))) ? "--" : (month
                            .get("hspoint") + "%"));
            setTextColorWithIncome(mNormalJdsySyMonthText);
            setTextColorWithIncome(mNormalJdsyHspointMonthText);
        }

        Map<String, String> tmonth = jdsyMap.get("tmonth");
        if (tmonth != null) {
            mNormalJdsySyTmonthText.setText(("".equals(tmonth.get("sy"))) ? "--"
                    : (tmonth.get("sy") + "%"));
            mNormalJdsyHspointTmonthText
                    .setText(("".equals(tmonth.get("hspoint"))) ? "--" : (tmonth
                            .get("hspoint") + "%"));
            setTextColorWithIncome(mNormalJdsySyTmonthText);
            setTextColorWithIncome(mNormalJdsyHspointTmonthText);
        }

        Map<String, String> hyear = jdsyMap.get("hyear");
        if (hyear != null) {
            mNormalJdsySyHyearText.setText(("".equals(hyear.get("sy"))) ? "--"
                    : (hyear.get("sy") + "%"));
            mNormalJdsyHspointHyearText
                    .setText(("".equals(hyear.get("hspoint"))) ? "--" : (hyear
                            .get("hspoint") + "%"));
            setTextColorWithIncome(mNormalJdsySyHyearText);
            setTextColorWithIncome(mNormalJdsyHspointHyearText);
        }
        Map<String, String> year = jdsyMap.get("year");
        if (year != null) {
            mNormalJdsySyYearText.setText(("".equals(year.get("sy"))) ? "--"
                    : (year.get("sy") + "%"));
            mNormalJdsyHspointYearText.setText(("".equals(year.get("hspoint"))) ? "--"
                    : (year.get("hspoint") + "%"));
            setTextColorWithIncome(mNormalJdsySyYearText);
            setTextColorWithIncome(mNormalJdsyHspointYearText);
        }

    }

    private void setTextColorWithIncome(TextView view) {
        // Works on the text just set by setNormalJdsy, not on the raw value.
        String data = view.getText().toString().trim();
        // "--" or blank is replaced by the default string resource and the text color is left
        // unchanged.
        if (Utils.isTextNull(data) || "--".equals(data)) {
            view.setText(getResources().getString(R.string.ifund_default_str));
        } else {
            // A negative value keeps its text and gets 0xff5c9728. A non-negative value gets a "+"
            // prefix and 0xffff4c49, so "1.5%" becomes "+1.5%".
            if (data.startsWith("-")) {
                view.setText(data);
                view.setTextColor(0xff5c9728);
            } else {
                view.setText("+" + data);
                view.setTextColor(0xffff4c49);
            }
        }
    }

    // 申购开放
    private void refreshBuyUI(PersonalBasicData data) {

        // Four cases, checked in order. Both fees empty shows the default placeholder. Both "0"
        // shows the free-of-charge text. Both "999" shows the placeholder. Anything else shows the
        // old fee struck through next to the current fee.
        String sgoldfl = data.getSgoldfl();
        String sgfl = data.getSgfl();
        if ("".equals(sgoldfl) && "".equals(sgfl)) {
            mSgOldFlText.setText(getString(R.string.ifund_default_str));
            mSgflText.setText("");
        } else if (sgoldfl.equals("0") && sgfl.equals("0")) {

            mSgOldFlText.setText("");
            mSgflText.setText(getString(R.string.ifund_fund_personal_free_sale));
        } else if (sgoldfl.equals("999") && sgfl.equals("999")) {
            mSgOldFlText.setText(getString(R.string.ifund_default_str));
            mSgflText.setText("");
        } else {

            // For example, old "1.5" and new "0.15" show "1.5%" with a strikethrough over its
            // whole length, beside "0.15%".
            String oldSgFei = sgoldfl + "%";
            SpannableString spannableString = new SpannableString(oldSgFei);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spannableString.setSpan(strikethroughSpan, 0, oldSgFei.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mSgOldFlText.setText(spannableString);
            mSgflText.setText(sgfl + "%");
        }

    }

    // 申购暂停
    private void refreshPauseBuyUI(PersonalBasicData data) {

        // Uses the same fee rules as refreshBuyUI. The one addition is the button label, which
        // switches to the same-kind prompt.
        String sgoldfl = data.getSgoldfl();
        String sgfl = data.getSgfl();
        if ("".equals(sgoldfl) && "".equals(sgfl)) {
            mSgOldFlText.setText(getString(R.string.ifund_default_str));
            mSgflText.setText("");
        } else if (sgoldfl.equals("0") && sgfl.equals("0")) {
            mSgOldFlText.setText("");
            mSgflText.setText(getString(R.string.ifund_fund_personal_free_sale));
        } else if (sgoldfl.equals("999") && sgfl.equals("999")) {
            mSgOldFlText.setText(getString(R.string.ifund_default_str));
            mSgflText.setText("");
        } else {

            String oldSgFei = sgoldfl + "%";
            SpannableString spannableString = new SpannableString(oldSgFei);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spannableString.setSpan(strikethroughSpan, 0, oldSgFei.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mSgOldFlText.setText(spannableString);
            mSgflText.setText(sgfl + "%");
        }
        mBuyBtn.setText("查看其它同类产品");

    }

    // 申购未开放
    private void refreshNotBuyUI() {
        // Hides the current-fee view and reuses the old-fee view, in a 14sp grey text, to say
        // purchase is not open.
        mSgflText.setVisibility(View.GONE);
        mSgOldFlText.setText(getString(R.string.ifund_fund_personal_no_open_buy));
        mSgOldFlText.setTextSize(14);
        mSgOldFlText.setTextColor(Color.rgb(119, 119, 119));
        mBuyBtn.setText("查看其它同类产品");
    }

    private void changeDate(String date) {

        // Checking the range button fires dealWithDateChecked only if the checked id changes. An
        // unknown value checks nothing.
        if ("month".equals(date)) {
            mMonthBtn.setChecked(true);
        } else if ("tmonth".equals(date)) {
            mTmonthBtn.setChecked(true);
        } else if ("hyear".equals(date)) {
            mHyearBtn.setChecked(true);
        } else if ("year".equals(date)) {
            mYearBtn.setChecked(true);
        }
    }

    // 标题换色
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Routes the three groups wired in initNormalFundUI. The diagnosis tabs use their own
        // listener, set up in initFundDignose.
        if (group == mNormalFundNetLayout) {
            if (isAdded()) {
                dealWithNetChecked(checkedId);
            }
        } else if (group == mDateSelectBtn) {
            if (isAdded()) {
                dealWithDateChecked(checkedId);
            }
        } else if (group == mSimilarFundsRadioGroup) {
            // Looks up the list by the tapped button's text, which is the type name used as the
            // map key.
            RadioButton selectRadioButton = (RadioButton) group
                    .findViewById(checkedId);
            if (selectRadioButton != null && mSimilarFundsMap != null
                    && mSimilarFundsMap.size() > 0) {
                List<Map<String, String>> listData = mSimilarFundsMap
                        .get(selectRadioButton.getText());
                if (listData != null && listData.size() > 0) {
                    refreshAssociatedFunds(mSimilarFundsListView, listData,
                            false);
                }
            }
            // Restyles every button in the group, so only the selected one looks checked.
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton button = (RadioButton) group.getChildAt(i);
                if (selectRadioButton == button) {
                    setCheckedRadioBtn(button);
                } else {
                    setUnCheckedRadioBtn(button);
                }
            }
        }
    }

    /**
     * The same two styles are used when addSimilarFundsRadioButton creates a button.
     */
    private void setCheckedRadioBtn(RadioButton radioButton) {
        radioButton.setTextColor(0xffff4c49);
        radioButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.ifund_base_tabpager_indicator_selected));
    }

    private void setUnCheckedRadioBtn(RadioButton radioButton) {
        radioButton.setTextColor(0xff5a5a5a);
        radioButton.setBackgroundColor(0xfff7f7f7);
    }

    // 净值/估值
    private void dealWithNetChecked(int id) {
        // Scrolls back to the top and empties the data container, so exactly one section is shown
        // after a switch.
        mNormalScrollView.getRefreshableView().smoothScrollTo(0, 0);
        clearDataContainer(mNormalDataContainer);
        // Posts a from/to event for every switch except the very first selection.
        if (lastChecked != -1) {
            postThrendCheckedEvent(id, lastChecked);
        }
        if (id == R.id.net_trend_btn) {// 显示基金净值趋势
            mNewNetBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_normal));
            mFundGzBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_normal));
            mNetTrendBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            // The net-trend section is a view that is reused. Its chart is reloaded through the
            // range group, not here.
            mNormalDataContainer.addView(mNormalNetChartContainer);
        } else if (id == R.id.fund_gz_btn) {// 显示基金估值提示
            mNewNetBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_normal));
            mFundGzBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mNetTrendBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_normal));
            mNormalDataContainer.addView(mNormalGzContainer);
            // Valuation data is loaded only when basic data exists and the chart layout is empty.
            // Valuation and holdings are requested in parallel.
            if (mActivity.mPersonalBasicData != null && mGzChartLayout.getChildCount() == 0) {
                mGZRequestChartView.setVisibility(View.VISIBLE);
                mGZRequestChartFailView.setVisibility(View.GONE);
                mGzChartLayout.setVisibility(View.GONE);
                // The valuation chart URL takes the fund's quote code from the basic data.
                String gzRequestUrl = String
                        .format("https://gz-fund.example/?module=api&controller=index&action=chart&info=vm_fd_%1$s&start=0930",
                                mActivity.mPersonalBasicData.getHqCode());
                requestGZ(gzRequestUrl);
                // The holdings list is requested only here, so it fills once the valuation tab has
                // been opened with an empty chart.
                requestZccg(mActivity.mFundCode);
            }
        } else if (id == R.id.new_net_btn) {// 显示历史净值
            mNetTrendBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_normal));
            mFundGzBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_normal));
            mNewNetBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            // Inflates a new web layout on every selection of this tab. The previous one was
            // already removed by clearDataContainer.
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_personal_home_webview, null);
            LinearLayout processView = (LinearLayout) layout
                    .findViewById(R.id.personal_request_process);
            mNormalDataContainer.addView(layout);
            final Browser browser = (Browser) layout
                    .findViewById(R.id.personal_home_web);
            final LinearLayout failView = (LinearLayout) layout
                    .findViewById(R.id.network_inavailable);

            // The page URL is the quote base for "/mobile/", then the fund code, then
            // "/nearnet.html".
            String urlStr = Utils.getIfundHangqingUrl("/mobile/") + mActivity.mFundCode + "/nearnet.html";

            showWebContent(processView, browser, urlStr, failView);
        }

        // Updated after the event has been posted, so the next switch reports this tab as the one
        // it came from.
        lastChecked = id;
    }

    private void postThrendCheckedEvent(int thisChecked, int lastChecked) {
        String checkedStr = null;
        String lastStr = null;
        // The event name is pageName followed by the old tab's suffix and then the new one. For
        // example, going from net trend to valuation posts pageName + ".arputrend.realtime".
        if (lastChecked != -1) {
            if (thisChecked == R.id.net_trend_btn) {
                checkedStr = ".arputrend";
            } else if (thisChecked == R.id.fund_gz_btn) {
                checkedStr = ".realtime";
            } else if (thisChecked == R.id.new_net_btn) {
                checkedStr = ".arpuday";
            }

            if (lastChecked == R.id.net_trend_btn) {
                lastStr = ".arputrend";
            } else if (lastChecked == R.id.fund_gz_btn) {
                lastStr = ".realtime";
            } else if (lastChecked == R.id.new_net_btn) {
                lastStr = ".arpuday";
            }
            postEvent(pageName + lastStr + checkedStr);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showWebContent(final LinearLayout processView,
                                final Browser browser, String url,
                                final LinearLayout failView) {
        // 历史净值
        if (getActivity() != null && browser != null) {

            // Starts in the loading state: spinner shown, page and failure view hidden.
            processView.setVisibility(View.VISIBLE);
            browser.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            // 页面加载的默认状态
            isLoadUrlError = false;
            browser.getWebView().getSettings().setJavaScriptEnabled(true);
            browser.getWebView().setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webview, String url) {
                    super.onPageFinished(webview, url);
                    processView.setVisibility(View.GONE);

                    // Notifies the JS bridge once per page load. onPageStarted clears the flag
                    // again for the next navigation.
                    if (!browser.mHasRegisterJSBridge) {
                        browser.mHasRegisterJSBridge = true;
                        WebviewJavaScriptBridge.getInstance().onWebviewPageLoadFinish();
                    }

                    // onPageFinished can arrive after onReceivedError, so the flag decides between
                    // the page and the failure view.
                    if (!isLoadUrlError) {
                        browser.setVisibility(View.VISIBLE);
                        failView.setVisibility(View.GONE);
                    } else {
                        browser.setVisibility(View.GONE);
                        failView.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    browser.mHasRegisterJSBridge = false;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description,
                            failingUrl);
                    isLoadUrlError = true;
                    processView.setVisibility(View.GONE);
                    browser.setVisibility(View.GONE);
                    failView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels the load.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // tel: links are consumed without action. Protocol links go to
                    // JumpProtocolUtil. Every other URL also returns true, so no link navigates
                    // inside this WebView.
                    if (url.startsWith("tel:")) {
                        return true;
                    }
                    if (JumpProtocolUtil.protocolUrl(url, getActivity())) {
                        return true;
                    }
                    return true;
                }
            });
            browser.loadUrl(url);

        }
    }

    // 月份选择
    private void dealWithDateChecked(int id) {
        // Ignored once the fragment is detached, because the colors below read from resources.
        if (!isAdded()) {
            return;
        }
        // Posts a range-switch event for every change except the first.
        if (lastMonthChecked != -1) {
            postThrendMonthCheckedEvent(id, lastMonthChecked);
        }
        String optionStr = null;
        // Shows the spinner and removes the old chart before the request, so a stale chart is
        // never left on screen during loading.
        mRequestChartView.setVisibility(View.VISIBLE);
        mRequestChartFailView.setVisibility(View.GONE);
        mNetChartLayout.setVisibility(View.GONE);

        if (mNetChartLayout.getChildCount() > 0) {
            mNetChartLayout.removeAllViews();
        }
        // The selected range gets white text and the others the pressed color. Each range maps to
        // an event suffix: month → .month1, tmonth → .month3, hyear → .month6, year → .month12.
        if (id == R.id.month_btn) {
            mMonthBtn.setTextColor(getResources().getColor(R.color.ifund_white));
            mTmonthBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mHyearBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mYearBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mNetMonthDateSelected = "month";
            optionStr = ".month1";

        } else if (id == R.id.tmonth_btn) {
            mMonthBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mTmonthBtn.setTextColor(getResources().getColor(R.color.ifund_white));
            mHyearBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mYearBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mNetMonthDateSelected = "tmonth";
            optionStr = ".month3";
        } else if (id == R.id.hyear_btn) {
            mMonthBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mTmonthBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mHyearBtn.setTextColor(getResources().getColor(R.color.ifund_white));
            mYearBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mNetMonthDateSelected = "hyear";
            optionStr = ".month6";
        } else if (id == R.id.year_btn) {
            mMonthBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mTmonthBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mHyearBtn.setTextColor(getResources().getColor(R.color.ifund_personal_bar_text_pressed));
            mYearBtn.setTextColor(getResources().getColor(R.color.ifund_white));
            mNetMonthDateSelected = "year";
            optionStr = ".month12";
        }

        String url = Utils.getIfundHangqingUrl("/interface/net/flash/");

        // The range name goes into the ninth argument of getFundNetUrl, and the fund code into the
        // third.
        String requestUrl = Utils.getFundNetUrl(url, "0",
                mActivity.mFundCode, "0", "0",
                "0", "0", "0", mNetMonthDateSelected, "0", "0");
        // The chart's action name becomes pageName + actionSuffix + ".chart". For example, the
        // three-month range gives pageName + ".arputrend.month3.chart".
        String actionSuffix = ".arputrend" + optionStr;
        requestDate(requestUrl, actionSuffix);
        lastMonthChecked = id;
    }

    /**
     * Same naming as postThrendCheckedEvent, under ".arputrend". For example, going from month to
     * year posts pageName + ".arputrend.month1.month12".
     */
    private void postThrendMonthCheckedEvent(int thisChecked, int lastChecked) {
        String checkedStr = null;
        String lastStr = null;
        if (lastChecked != -1) {
            if (thisChecked == R.id.month_btn) {
                checkedStr = ".month1";
            } else if (thisChecked == R.id.tmonth_btn) {
                checkedStr = ".month3";
            } else if (thisChecked == R.id.hyear_btn) {
                checkedStr = ".month6";
            } else if (thisChecked == R.id.year_btn) {
                checkedStr = ".month12";
            }

            if (lastChecked == R.id.month_btn) {
                lastStr = ".month1";
            } else if (lastChecked == R.id.tmonth_btn) {
                lastStr = ".month3";
            } else if (lastChecked == R.id.hyear_btn) {
                lastStr = ".month6";
            } else if (lastChecked == R.id.year_btn) {
                lastStr = ".month12";
            }
            postEvent(pageName + ".arputrend" + lastStr + checkedStr);
        }
    }

    /**
     * Used by the retry button. A chart loaded this way gets no action name.
     */
    private void requestDate(String url) {
        requestDate(url, null);
    }

    private void requestDate(String url, final String actionSuffix) {
        // Nothing is sent while basic data is null.
        if (mActivity.mPersonalBasicData != null) {
            MiddleProxy.sendRequest(new RequestListener() {

                @Override
                public void showWatingDialog() {
                }

                @Override
                public void receive(String url, Object content) {
                    byte[] response = (byte[]) content;
                    try {
                        String result = new String(response, "utf-8");
                        if (isAdded()) {
                            refreshChartView(result, actionSuffix);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void notifyRequestTimeout(String url) {
                    // A timeout and a failure both switch the chart area to the tap-to-retry view.
                    refreshChartViewError(url);

                }

                @Override
                public void notifyRequestSuccess(String url) {
                }

                @Override
                public void notifyRequestFail(String url) {
                    refreshChartViewError(url);
                }
            }, url);
        }

    }

    private void refreshChartView(final String data, final String actionSuffix) {
        // Posted to the main thread. An empty body shows the "数据为空" message instead of a chart.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (data != null && !"".equals(data)) {

                        if (mActivity.mPersonalBasicData != null) {
                            mRequestChartView.setVisibility(View.GONE);
                            mRequestChartFailView.setVisibility(View.GONE);
                            mNetChartLayout.setVisibility(View.VISIBLE);
                            // Removes any earlier chart, because a response can arrive after
                            // another range was chosen.
                            if (mNetChartLayout != null && mNetChartLayout.getChildCount() > 0) {
                                mNetChartLayout.removeAllViews();
                            }
                            // ChartView is built from the raw response text plus the fund type
                            // from the basic data.
                            ChartView chartView = new ChartView(getActivity(), data,
                                    mActivity.mPersonalBasicData.getType());
                            if (!TextUtils.isEmpty(actionSuffix)) {
                                chartView.setActionName(pageName + actionSuffix + ".chart");
                            }

                            mNetChartLayout.addView(chartView);


                        }
                        // The detail links, which were disabled in initNormalFundUI, become
                        // clickable once any non-empty chart data has arrived.
                        mCpxqText.setClickable(true);
                        mJyplText.setClickable(true);
                        mJjjlText.setClickable(true);
                        mZcpzText.setClickable(true);
                        mSytjText.setClickable(true);

                    } else {
                        mRequestChartView.setVisibility(View.GONE);
                        mRequestChartFailView.setVisibility(View.VISIBLE);
                        mRequestChartFailView.setText("数据为空");
                        mNetChartLayout.setVisibility(View.GONE);
                    }

                }
            }

        });
    }

    private void refreshChartViewError(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (mNetChartLayout != null && mNetChartLayout.getChildCount() > 0) {
                        mNetChartLayout.removeAllViews();
                    }
                    mNetChartLayout.setVisibility(View.GONE);
                    mRequestChartView.setVisibility(View.GONE);
                    mRequestChartFailView.setVisibility(View.VISIBLE);
                    // Turns the failure text into a retry button that shows the spinner and
                    // re-sends the same URL.
                    mRequestChartFailView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mRequestChartView.setVisibility(View.VISIBLE);
                            mRequestChartFailView.setVisibility(View.GONE);
                            // 请求数据
                            requestDate(url);
                        }
                    });
                }
            }

        });
    }

    private void requestGZ(String url) {
        // Skipped once the fragment is detached, including retries from a stale failure view.
        if (!isAdded()) {
            return;
        }
        MiddleProxy.sendRequest(new RequestListener() {

            @Override
            public void showWatingDialog() {
            }

            @Override
            public void receive(String url, Object content) {
                byte[] response = (byte[]) content;
                try {
                    final String result = new String(response, "utf-8");
                    if (isAdded()) {
                        refreshGzChartView(result);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyRequestTimeout(String url) {
                refreshGzChartViewError(url);

            }

            @Override
            public void notifyRequestSuccess(String url) {

            }

            @Override
            public void notifyRequestFail(String url) {
                refreshGzChartViewError(url);
            }
        }, url);
    }

    private void refreshGzChartView(final String content) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Parses on the main thread. A null or empty result shows the "数据为空" message.
                    List<Map<String, String>> getList = getGzMapList(content);
                    if (getList != null && getList.size() != 0) {

                        mGZRequestChartView.setVisibility(View.GONE);
                        mGZRequestChartFailView.setVisibility(View.GONE);
                        mGzChartLayout.setVisibility(View.VISIBLE);
                        if (mGzChartLayout != null && mGzChartLayout.getChildCount() > 0) {
                            mGzChartLayout.removeAllViews();
                        }
                        GzChartView gzChartView = new GzChartView(getActivity(), getList);
                        // Valuation charts always use the fixed ".realtime.chart" action name.
                        gzChartView.setActionName(pageName + ".realtime.chart");
                        mGzChartLayout.addView(gzChartView);
                    } else {
                        Log.e(TAG, "refreshGzChartView getGzList is null");
                        mGZRequestChartView.setVisibility(View.GONE);
                        mGZRequestChartFailView.setVisibility(View.VISIBLE);
                        mGZRequestChartFailView.setText("数据为空");
                        mGzChartLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void refreshGzChartViewError(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (mGzChartLayout != null && mGzChartLayout.getChildCount() > 0) {
                        mGzChartLayout.removeAllViews();
                    }
                    mGzChartLayout.setVisibility(View.GONE);

                    mGZRequestChartView.setVisibility(View.GONE);
                    mGZRequestChartFailView.setVisibility(View.VISIBLE);
                    // Same retry pattern as the net chart: show the spinner and re-request the
                    // same URL.
                    mGZRequestChartFailView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mGZRequestChartView.setVisibility(View.VISIBLE);
                            mGZRequestChartFailView.setVisibility(View.GONE);
                            // 请求数据
                            requestGZ(url);
                        }
                    });
                }
            }

        });
    }

    // 估值数据
    private List<Map<String, String>> getGzMapList(String content) {
        // A null body is logged and returns null, which refreshGzChartView treats as no data.
        if (content == null) {
            Log.e(TAG, "getGzMapList content is null");
            return null;
        }

        // 处理数据
        List<Map<String, String>> list = null;
        try {
            // Splits fields on '|', takes the second field, splits it on '~', and takes the third
            // piece. That piece is split on ';' into points, and each point is "time,gz,income".
            // For example, "a|x~y~t1,1.01,0.2;t2,1.02,0.3" gives two maps.
            String[] dataSplitStrings = content.split("\\|");

            String dataString = dataSplitStrings[1];
            String[] dateSplitDataSplitStrings = dataString.split("~");

            String dateSplitDataString = dateSplitDataSplitStrings[2];
            String[] groupSplitStrings = dateSplitDataString.split(";");
            list = new ArrayList<Map<String, String>>();
            for (int i = 0; i <= groupSplitStrings.length - 1; i++) {
                Map<String, String> tempMap = new HashMap<String, String>();
                String[] itemSplitStrings = groupSplitStrings[i].split(",");
                tempMap.put("time", itemSplitStrings[0]);
                tempMap.put("gz", itemSplitStrings[1]);
                tempMap.put("income", itemSplitStrings[2]);
                list.add(tempMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Registered only outside plugin mode. A tapped holding opens JumpOrInstallHexinApp, but only
     * when both the code and the name are present.
     */
    private AdapterView.OnItemClickListener zccgItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            if (mStockListView != null && parent == mStockListView) {
                ZcListAdapter zcListAdapter = (ZcListAdapter) mStockListView
                        .getAdapter();
                if (zcListAdapter != null) {
                    // Guards against positions beyond the adapter's 10-row cap.
                    if (position < zcListAdapter.getCount()) {
                        Map<String, String> obj = (Map<String, String>) zcListAdapter
                                .getItem(position);
                        if (obj != null) {
                            String fundname = obj.get("name");
                            String fundcode = obj.get("code");
                            if (fundcode != null && fundname != null) {
                                if (getActivity() != null) {
                                    JumpOrInstallHexinApp jumpOrInstallHexinApp = new JumpOrInstallHexinApp(getActivity(), fundcode, fundname);
                                    jumpOrInstallHexinApp.show();
                                }
                            }
                        }
                    }
                }
            }

        }
    };

    private void requestZccg(String code) {
        // Holdings URL with the fund code as the third argument and all other slots set to "0".
        String url = Utils.getIfundHangqingUrl("/interface/net/tenzc/");
        String requestUrl = Utils.getFundNetUrl(
                url, "0", code, "0", "0", "0", "0", "0", "0", "0", "0");
        MiddleProxy.sendRequest(new RequestListener() {

            @Override
            public void showWatingDialog() {
            }

            @Override
            public void receive(String url, Object response) {
                byte[] data = (byte[]) response;
                try {
                    String result = new String(data, "utf-8");
                    // Parsing is skipped once the fragment is detached.
                    if (isAdded()) {
                        dealWithZc(result);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyRequestTimeout(String url) {
                // A timeout and a failure both hide both holdings sections.
                refreshExceptionZcList();

            }

            @Override
            public void notifyRequestSuccess(String url) {
            }

            @Override
            public void notifyRequestFail(String url) {
                refreshExceptionZcList();

            }
        }, requestUrl);
    }

    /**
     * 请求基金诊断数据
     */
    private void requestFundDignose() {
        // Builds the diagnosis path by replacing the ifund_widcard resource text in the template
        // with the fund code.
        String awcUrl = Utils.getIfundHangqingUrl("/public/awc/*.json".replace(getString(R.string.ifund_widcard), mActivity.mFundCode));
        VolleyUtils
                .get()
                .url(awcUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        if (isAdded()) {
                            // An empty body shows an error toast and leaves the diagnosis group as
                            // it is.
                            if (TextUtils.isEmpty(response)) {
                                showToast(getString(R.string.ifund_ft_response_error_tip), false);
                            } else {
                                parseFundDignoseData(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // An error hides the diagnosis group, using the base class's UI handler.
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDiagnoseGroup.setVisibility(View.GONE);
                            }
                        });
                    }
                });
    }

    /**
     * 解析诊断数据
     */
    private void parseFundDignoseData(String response) {
        // Requires a "data" array. A JSON error is only printed, and the group stays as it is.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray(DATA);
            // The list is replaced even when it holds fewer than three entries, which makes the
            // tab listener ignore taps afterwards.
            mDiagnoseInfos = StockFundDiagnoseInfo.parseStockFundDignoseInfos(jsonArray);
            // At least three entries are needed before the group is shown, matching the three
            // tabs.
            if (mDiagnoseInfos.size() >= 3) {
                final String[] mFundDignoseTitles = getFundDiagnoseTitles();
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the checked tab, sets the titles and shows the group. Then
                        // scrollToPosition adjusts the scroll view for the requested start page.
                        mFundDiagnoseContainer.initRadionGroupChecked();
                        mFundDiagnoseContainer.setTitles(mFundDignoseTitles);
                        mDiagnoseGroup.setVisibility(View.VISIBLE);
                        //更新scrollview布局
                        scrollToPosition(mNormalScrollView, mDiagnoseGroup, mShowFundPageEnum);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects one title per entry, in list order.
     */
    private String[] getFundDiagnoseTitles() {
        String[] titles = new String[mDiagnoseInfos.size()];
        for (int i = 0; i < mDiagnoseInfos.size(); i++) {
            titles[i] = mDiagnoseInfos.get(i).getTitle();
        }
        return titles;
    }

    private void dealWithZc(final String result) {
        try {
            JSONObject resultObject = new JSONObject(result);
            // The holdings payload sits under "data". Each of "stock" and "qdiistock" is an array
            // of groups, and each group is an array of holdings.
            JSONObject dataObject = resultObject.optJSONObject(DATA);

            final List<List<Map<String, String>>> stockList = new ArrayList<>();
            // Tests the raw text. "qdiistock" also contains "stock", so this passes when only QDII
            // data exists; optJSONArray then returns null and the stock list stays empty.
            if (result.contains("stock")) {
                JSONArray stockArray = dataObject.optJSONArray("stock");
                if (stockArray != null && stockArray.length() > 0) {
                    for (int i = 0; i < stockArray.length(); i++) {
                        JSONArray tcArray = stockArray.optJSONArray(i);
                        List<Map<String, String>> tcList = new ArrayList<>();
                        if (tcArray != null && tcArray.length() > 0) {
                            for (int j = 0; j < tcArray.length(); j++) {
                                Map<String, String> tcMap = new HashMap<>();
                                JSONObject tcObject = tcArray.optJSONObject(j);
                                tcMap.put("name", tcObject.optString("name"));
                                // Stock rows keep the position ratio as data1, the change rate as
                                // data2, and the code used by zccgItemClickListener.
                                tcMap.put("data1", tcObject.optString("ccRate"));
                                tcMap.put("data2", tcObject.optString("rate"));
                                tcMap.put("code", tcObject.optString("code"));
                                tcList.add(tcMap);
                            }
                        }
                        stockList.add(tcList);
                    }
                }
            }
            final List<List<Map<String, String>>> qdiiList = new ArrayList<>();
            if (result.contains("qdiistock")) {
                JSONArray qdiistockArray = dataObject.optJSONArray("qdiistock");
                if (qdiistockArray != null && qdiistockArray.length() > 0) {
                    for (int i = 0; i < qdiistockArray.length(); i++) {
                        JSONArray tcArray = qdiistockArray.optJSONArray(i);
                        List<Map<String, String>> tcList = new ArrayList<>();
                        if (tcArray != null && tcArray.length() > 0) {
                            for (int j = 0; j < tcArray.length(); j++) {
                                Map<String, String> tcMap = new HashMap<>();
                                JSONObject tcObject = tcArray.optJSONObject(j);
                                tcMap.put("name", tcObject.optString("name"));
                                tcMap.put("data1", tcObject.optString("ccRate"));
                                // QDII rows keep the total price as data2 and no code.
                                tcMap.put("data2", tcObject.optString("totalPrice"));
                                tcList.add(tcMap);
                            }
                        }
                        qdiiList.add(tcList);
                    }
                }
            }

            refrehsZcList(stockList, qdiiList);

        } catch (JSONException e) {
            // A JSON failure hides both holdings sections.
            e.printStackTrace();
            refreshExceptionZcList();
        }
    }

    private void refrehsZcList(final List<List<Map<String, String>>> stockList,
                               final List<List<Map<String, String>>> qdiiList) {

        if (isAdded()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (stockList == null || stockList.size() <= 0) {
                        mStockContainer.setVisibility(View.GONE);
                    } else {
                        // Only the first group of each kind is shown.
                        List<Map<String, String>> latest = stockList.get(0);
                        mStockContainer.setVisibility(View.VISIBLE);
                        refreshZcList(mStockListView, latest, false);
                    }
                    if (qdiiList == null || qdiiList.size() <= 0) {
                        mQdiiStockContainer.setVisibility(View.GONE);
                    } else {
                        List<Map<String, String>> latest = qdiiList.get(0);
                        mQdiiStockContainer.setVisibility(View.VISIBLE);
                        refreshZcList(mQdiiStockListView, latest, true);
                    }
                }
            });
        }
    }

    private void refreshZcList(ListView listView, List<Map<String, String>> data, boolean isQdii) {
        if (isAdded()) {
            // The list sits in a scroll view, so its height is fixed at 50dp per row, capped at 10
            // rows to match ZcListAdapter. For example, 12 holdings give 500dp and show 10 rows.
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            int size = data.size() < 10 ? data.size() : 10;
            layoutParams.height = DpToPXUtil.dipTopx(
                    getActivity(), size * 50);
            listView.setLayoutParams(layoutParams);
            ZcListAdapter stockAdapter = new ZcListAdapter(data, isQdii);
            listView.setAdapter(stockAdapter);
        }
    }

    private void refreshExceptionZcList() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Hides both sections, but only while the fragment is still added.
                if (isAdded()) {
                    mStockContainer.setVisibility(View.GONE);
                    mQdiiStockContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The comment link opens the comment page. Each other link opens the detail fragment on its
     * tab: 0 product info, 1 manager, 2 portfolio, 3 stage returns, with an event posted for each.
     */
    View.OnClickListener normalCpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int position = 0;
            if (id == R.id.personal_normal_jypl) {
                postEvent(pageName + ".pinglun",
                        "details_fund_pinglun_" + mActivity.mFundCode);
                FundTradeHelper.gotoFundComment(
                        getContext(), mActivity.mFundName,
                        mActivity.mFundCode);
            } else {
                if (id == R.id.personal_normal_cpxq) {
                    postEvent(pageName + ".pdhead",
                            "details_fund_intro_" + mActivity.mFundCode);
                    position = 0;
                } else if (id == R.id.personal_normal_jjjl) {
                    postEvent(pageName + ".managehead",
                            "details_fund_intro_" + mActivity.mFundCode);
                    position = 1;
                } else if (id == R.id.personal_normal_zcpz) {
                    postEvent(pageName + ".deployhead",
                            "details_fund_intro_" + mActivity.mFundCode);
                    position = 2;
                } else if (id == R.id.personal_normal_sytj) {
                    postEvent(pageName + ".rankhead",
                            "details_fund_intro_" + mActivity.mFundCode);
                    position = 3;
                }
                gotoNormalProductDetail(position, mActivity.mPersonalBasicData);
            }
        }
    };
    private void addSimilarFundsRadioButton(String string,
                                            RadioGroup radioGroup, boolean isChecked) {
        // A null group or a null or empty name is only logged, and no button is added.
        if (radioGroup == null || string == null || "".equals(string)) {
            Logger.d("PersonalHomeNormalFragment",
                    "addlikeFundsRadioButton radioGroup or btnString is null");
        } else {
            if (isAdded()) {
                RadioButton button = (RadioButton) LayoutInflater.from(
                        getActivity()).inflate(
                        R.layout.ifund_personal_normal_similar_funds_radiobutton,
                        null);
                button.setText(string);
                // Buttons are 45dp tall, with 10dp left and 15dp right margins.
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DpToPXUtil.dipTopx(getActivity(), 45.0f));
                layoutParams
                        .setMargins(DpToPXUtil.dipTopx(getActivity(), 10.0f),
                                0, DpToPXUtil.dipTopx(getActivity(), 15.0f), 0);
                radioGroup.addView(button, layoutParams);
                // Only styles the button. It does not check it in the RadioGroup.
                if (isChecked) {
                    setCheckedRadioBtn(button);
                } else {
                    setUnCheckedRadioBtn(button);
                }
            }

        }
    }

    @Override
    public void onScroll(boolean position) {

    }

    @Override
    public void onScrollBottom(boolean bottom) {
        //滑到底部上拉记录scrollview 滑动底部。
        if (bottom) {
            // Each tab posts its bottom-reached event once for the lifetime of this fragment.
            // Reaching the bottom on net trend also counts as seeing the announcement, if that
            // event has not been sent yet.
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
    public void onScrollChange(int x, int y, int oldx, int oldy) {
        //判断公告是否处于显示窗口，如果处于记录
        if (isSendShowListEvent()) {
            // The announcement counts as visible when its top y plus the bottom trade bar's height
            // fits within the screen. For example, a top of 1700, a bar of 150 and a screen of
            // 1920 give 1850 ≤ 1920, so the event is sent.
            int[] location = new int[2];//减去底部 List显示内容底部高度
            mFundReportStr.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
            if (location[1] + mPersonalNormalTradeBottom.getHeight() <= mScreenHeight) {
                postEvent(pageName + ".arputrend.show.gglist");
                IsJJGG_Send = true;
            }
        }
    }

    private boolean isSendShowListEvent() {
        // Checked only while the event is unsent, the net-trend tab is selected and the
        // announcement section is not hidden.
        return !IsJJGG_Send && mNormalFundNetLayout.getCheckedRadioButtonId() == R.id.net_trend_btn && mFundReportContainer.getVisibility() != View.GONE;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ignored when detached, because the request needs the activity.
        if (isAdded()) {
            pullDownToRefresh();
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    private void pullDownToRefresh() {
        // Clears CacheManager before asking for basic data. The answer arrives in requestSuccess
        // or requestFail.
        CacheManager.clear();
        PersonalFundRequest.requestPersonalBasic(getActivity(),
                mActivity.mFundCode, this);
    }

    private void onRefreshComplete() {
        // Completes the refresh directly on the main thread, and posts it from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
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
        // Reloads basic data when the connection returns, without clearing CacheManager.
        if (isAdded()) {
            PersonalFundRequest.requestPersonalBasic(getActivity(),
                    mActivity.mFundCode, this);
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    /**
     * Renders related and similar funds from maps with the keys fundName, fundCode and year,
     * showing at most 10 rows.
     */
    class AssociatedFundsAdapter extends BaseAdapter {
        private List<Map<String, String>> dataList = null;

        public AssociatedFundsAdapter(List<Map<String, String>> list) {
            dataList = list;
        }

        public int getCount() {
            if (dataList == null) {
                return 0;
            }
            if (dataList.size() >= 10) {
                return 10;
            }
            return dataList.size();
        }

        public Object getItem(int position) {
            if (dataList == null) {
                return null;
            }
            return dataList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row view when one is given, and inflates a new row otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(
                                R.layout.ifund_personal_normal_associate_funds_list_item,
                                null);
            }
            TextView nameTextView = (TextView) convertView
                    .findViewById(R.id.personal_associate_funds_name);
            TextView yearTextView = (TextView) convertView
                    .findViewById(R.id.personal_associate_funds_year_data);
            Map<String, String> map = dataList.get(position);
            if (map == null) {
                return null;
            }

            nameTextView.setText(map.get("fundName"));
            // An empty yearly return shows "--" and keeps the current color. Otherwise the sign
            // picks the green or red resource and "%" is appended.
            if ("".equals(map.get("year"))) {
                yearTextView.setText("--");
            } else {
                yearTextView.setTextColor(map.get("year").startsWith("-") ?
                        getResources().getColor(R.color.ifund_text_green) :
                        getResources().getColor(R.color.ifund_text_red));
                yearTextView.setText(map.get("year") + "%");
            }
            return convertView;
        }
    }

    /**
     * Renders holdings rows. isQdii selects how the second column is shown.
     */
    class ZcListAdapter extends BaseAdapter {
        private List<Map<String, String>> dataList = null;
        private boolean isQdii = false;

        public ZcListAdapter(List<Map<String, String>> list, boolean isQdii) {
            dataList = list;
            this.isQdii = isQdii;
        }

        @Override
        public int getCount() {
            if (dataList == null) {
                return 0;
            }
            // Caps the count at 10 rows, the same cap used for the height in refreshZcList.
            if (dataList.size() >= 10) {
                return 10;
            }
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            if (dataList == null) {
                return null;
            }
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.ifund_personal_normal_zc_list_item, null);
            }

            TextView nameTextView = (TextView) convertView
                    .findViewById(R.id.personal_zc_name);
            TextView data1TextView = (TextView) convertView
                    .findViewById(R.id.personal_zc_data1);
            TextView data2TextView = (TextView) convertView
                    .findViewById(R.id.personal_zc_data2);

            Map<String, String> map = dataList.get(position);
            if (map == null) {
                return null;
            }

            nameTextView.setText(map.get("name"));
            // The first column shows data1 with "%", or "--" when it is empty.
            String data1 = ("".equals(map.get("data1"))) ? "--" : (map
                    .get("data1") + "%");
            data1TextView.setText(data1);
            // Stock rows get a selector background and a signed color on the percent. QDII rows
            // show data2 as raw text with no percent sign.
            if (!isQdii) {
                convertView.setBackgroundResource(R.drawable.ifund_item_selector);
                if ("".equals(map.get("data2"))) {
                    data2TextView.setText("--");
                } else {
                    data2TextView.setTextColor(map.get("data2").startsWith("-") ?
                            getResources().getColor(R.color.ifund_text_green) :
                            getResources().getColor(R.color.ifund_text_red));
                    data2TextView.setText(map.get("data2") + "%");
                }
            } else {
                data2TextView.setText(("".equals(map.get("data2"))) ? "--" : (map
                        .get("data2")));
            }
            return convertView;
        }
    }

    @Override
    public void onDestroy() {
        // Detaches from the network receiver first, so onNetworkConnected cannot reach a destroyed
        // fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
        if (mNetChartLayout != null) {
            mNetChartLayout.removeAllViews();
        }
        if (mNormalDataContainer != null) {
            mNormalDataContainer.removeAllViews();
            mNormalDataContainer = null;
        }

        // refreshGzChartView only ever adds a GzChartView to this layout, so its first child is
        // cast to that type and recycled before the views are removed.
        if (mGzChartLayout != null) {
            if (mGzChartLayout.getChildCount() > 0) {
                GzChartView mGzLayout = (GzChartView) mGzChartLayout.getChildAt(0);
                mGzLayout.recycleGzPoint();
            }

            mGzChartLayout.removeAllViews();
        }


    }

    /**
     * Read by createIntroductionDialog and set through dealWithDialogLinesStr.
     */
    public String getDialogSecLineStr() {
        return dialogSecLineStr;
    }

    public void setDialogSecLineStr(String dialogSecLineStr) {
        this.dialogSecLineStr = dialogSecLineStr;
    }

    public String getDialogFirLineStr() {
        return dialogFirLineStr;
    }

    public void setDialogFirLineStr(String dialogFirLineStr) {
        this.dialogFirLineStr = dialogFirLineStr;
    }
}
