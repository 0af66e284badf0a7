/*
 * Shows the signed-in user's fund holdings in three tabs: held assets, daily income and paged
 * history income. Each tab fires an HTTP request through RequestManager2 with this fragment as
 * callback; onData and onError tell the responses apart by URL substring and hand them to a
 * parser. The parsers write shared fields such as totalAssetText, pieBeans, availableVol, the
 * history totals and the page counters, which the view code then reads. View changes are posted to
 * mUiHandler and recheck isAdded(), because a response can arrive after the fragment has detached.
 * Held-asset JSON is also cached in RequestManager2, so reopening the tab can draw the last result
 * before a refresh.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.common.net.NetworkUtil;
import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshScrollView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.SolidChargeActivity;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.PieChart;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.FundValueBean;
import com.evtanix.android.fundtrade.obj.HistoryProfitBean;
import com.evtanix.android.fundtrade.obj.PieCharBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.view.FundValueDailyIncomeAdapter;
import com.evtanix.android.fundtrade.view.HistoryProfitListView;
import com.evtanix.android.fundtrade.view.IncomeChartView;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProfitRateSource;
import unnamed.DynamicLoadHelper;
import unnamed.AppConfig;
import unnamed.WebViewLauncher;
import unnamed.ToastUtil;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.TradeGuideHelper;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.NumberUtils;
import unnamed.CustomDialog;
import unnamed.HistoryProfitAdapter;
import unnamed.ConfigUtil;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * One object acts as click, list-scroll, tab-change and pull-to-refresh listener for the asset
 * scroll view, and as the network listener and request callback for all three requests, so one
 * onData/onError pair serves every endpoint.
 */
public class FundValueDetailFragment extends BaseFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,
		ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {

	private TitleBar titleBar;
	/**
	 * One ARGB colour per pie slice, in the order buildPieData appends slices (hb, pt, lcb, gs);
	 * showPieChart passes the array as is, so its length has to cover the four slices.
	 */
	private static final int[] pieColors = { 0xff22e3b8, 0xff3ba7ff, 0xffffcc53, 0xfffe5d4e };
	private RadioGroup tabLayout = null;
	private RadioButton fundValueTab = null;
	private RadioButton dailyIncomeTab = null;
	private RadioButton historyProfitTab = null;
	private PullToRefreshScrollView refreshScrollView = null;
	private TextView requestErrorText = null;
	private View contentLayout = null;
	private View fundValueLayout = null;
	private View dailyIncomeLayout = null;
	private View historyProfitLayout = null;
	/**
	 * Read from the arguments; 0 makes an all-zero asset response show showEmptyView instead of
	 * showNoDataView, and it also decides whether hasDataNotConfirmedText is hidden.
	 */
	private int tradeReqCount = 0;

	/**
	 * Set during parsing to the pie total truncated to two decimals, or "0" when no total is
	 * positive; onFundValueLoaded reads it to choose between the empty views and the content, and
	 * the pie shows it as its centre value.
	 */
	private String totalAssetText = null;
	/**
	 * Four slices rebuilt on each successful asset parse, or null when every total is zero;
	 * showPieChart does nothing for null.
	 */
	private List<PieCharBean> pieBeans = null;
	private LinearLayout pieChartLayout = null;
	private PieChart pieChart = null;
	private ImageView pieChartLineBottom = null;

	private LinearLayout hbLayout = null;
	private LinearLayout hbAddViewLayout = null;
	private TextView hbValueText = null;

	private LinearLayout ptLayout = null;
	private LinearLayout ptAddViewLayout = null;
	private TextView ptValueText = null;

	private LinearLayout lcbLayout = null;
	private LinearLayout lcbAddViewLayout = null;
	private TextView lcbValueText = null;

	//超级宝
	private LinearLayout superCoinLayout = null;
	private TextView superCoinValueText = null;
	/**
	 * Two-decimal text of the response's avaiableVol when it is positive, otherwise the literal
	 * string "null"; it is added to the money-fund pie total and drives the super coin row.
	 */
	private String availableVol = null;

	private LinearLayout gsLayout = null;
	private LinearLayout gsAddViewLayout = null;
	private TextView gsValueText = null;

	private boolean loaded = false;

	/**
	 * The "process" argument; two of its values show the not-confirmed hint and enable the scroll
	 * to the gs section, and the login value also sets LoginFragment.popBackOnResume on back.
	 */
	private String processType = null;
	private TextView noContentText = null;
	private Button rechargeButton = null;
	private ImageView shortPositionImg = null;
	private TextView chargeTenText = null;
	private ImageView noLineImg = null;
	private ImageView notConfirmImg = null;
	private TextView notConfirmedText = null;
	private TextView hasDataNotConfirmedText = null;
	private TradeGuideHelper tradeGuide = null;
	/**
	 * Vertical offset of the asset scroll view, saved in onPause and restored after
	 * refreshFundValueViews redraws; it is reset to 0 on pull-down and when a forced refresh first
	 * shows the cache.
	 */
	private int scrollPosition = 0;

	/**
	 * Rate entries from the arguments; matchProfitRate copies a rate onto each held fund whose
	 * account id and fund code match.
	 */
	private List<ProfitRateSource.FundRateEntry> fundRatioList = null;

	private ViewPager dailyIncomePager = null;
	private IncomeChartView incomeChartView = null;
	private LinearLayout dailyIncomeTextLayout = null;
	/**
	 * Kept after the first non-empty daily income response so that checking the tab again redraws
	 * from memory without a request.
	 */
	private List<Map<String, String>> dailyIncomeList = null;
	private Dialog guideDialog = null;
	private TextView currentDayDetailText = null;
	private TextView dailyIncomeNoFundText = null;
	private TextView dailyIncomeText = null;
	private Button licaibaoButton = null;
	private ImageView dailyIncomeShortPositionImg = null;
	private ImageView dailyIncomeNoLineImg = null;

	private HistoryProfitListView historyProfitListView = null;
	private TextView noHistoryProfitText = null;
	private LinearLayout noHistoryIntroLayout = null;
	private TextView totalInvestorText = null;
	private TextView totalIncomeText = null;
	private TextView moneyIncomeText = null;
	/**
	 * History summary strings; only a successful history response changes them, and
	 * showHistoryEmpty and showHistoryProfit show whatever they hold at the time.
	 */
	private String totalAmount = "";
	private String totalIncomeValue = "";
	private String moneyIncomeValue = "";
	/**
	 * Last non-empty history page; when it is non-empty, opening the history tab redraws the
	 * grouped data instead of reloading page 1.
	 */
	private List<HistoryProfitBean> historyProfitList = null;
	/**
	 * Both collections keep filling across pages, because groupHistoryByYear appends without
	 * clearing; only clearHistoryProfit resets them, before page 1 is reloaded.
	 */
	private List<String> historyYears = new ArrayList<>();// 历史收益年份
	private Map<String, List<HistoryProfitBean>> historyByYear = new HashMap<>();// 历史收益，按年分组
	/**
	 * True from loadHistoryPage until onRequestFinished, which runs after every request of any
	 * kind; while true, history pull-down and pull-up start no new request.
	 */
	private boolean loading = false;
	/**
	 * Both page numbers come from the server's i_n_rowbegin and sum fields via
	 * Utils.getPageFromNumCount; pull-up stops asking once currentPage is at least totalPages.
	 */
	private int currentPage = 1;
	private int totalPages = 1;
	/**
	 * Updated by onScroll on the history list and copied into listSelection before a reload, so
	 * showHistoryProfit can jump back to that row.
	 */
	private int firstVisibleItem = 0;
	private int listSelection = 0;
	private TextView oneStepText = null;
	private Button firstLessonButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		if (DynamicLoadHelper.isPluginMode()) {
			activity = (Activity) DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy) activity);
		}
		if (!(activity instanceof FundTradeActivity)) {
			FundTradeHelper.prepareTradeContext(Integer.valueOf(8), activity);
		}
		initArguments();
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ifund_ft_my_trade_layout, container, false);
		titleBar = (TitleBar) view.findViewById(R.id.title_bar);
		titleBar.setLeftBtnOnClickListener(this);
		titleBar.setRightBtnOnClickListener(this);

		initViews(view);
		return view;
	}

	/**
	 * Binds every view of the three tabs, sets up both refresh widgets and then selects the first
	 * tab, which starts the first data load.
	 */
	private void initViews(View view) {
		tabLayout = (RadioGroup) view.findViewById(R.id.ft_my_trade_tab_layout);
		fundValueTab = (RadioButton) view.findViewById(R.id.ft_my_trade_fundvalue_tab);
		dailyIncomeTab = (RadioButton) view.findViewById(R.id.ft_my_trade_dailyincome_tab);
		historyProfitTab = (RadioButton) view.findViewById(R.id.ft_my_trade_historyprofit_tab);
		// tab 对应的内容
		fundValueLayout = view.findViewById(R.id.ft_my_trade_fundvalue_layout);
		dailyIncomeLayout = view.findViewById(R.id.ft_my_trade_dailyincome_layout);
		historyProfitLayout = view.findViewById(R.id.ft_my_trade_historyprofit_layout);

		// 我的资产
		refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.ft_fundvalue_detail_scroll);
		requestErrorText = (TextView) view.findViewById(R.id.ft_fundvalue_request_error);
		contentLayout = view.findViewById(R.id.ft_fundvalue_detail_content_layout);
		pieChartLayout = (LinearLayout) view.findViewById(R.id.ft_fundvalue_detail_piechart_layout);
		pieChart = (PieChart) view.findViewById(R.id.ft_fundvalue_detail_piechart);
		pieChartLineBottom = (ImageView) view.findViewById(R.id.ft_fundvalue_detail_piechart_line_buttom);

		hbLayout = (LinearLayout) view.findViewById(R.id.ft_fundvalue_detail_hb_layout);
		hbAddViewLayout = (LinearLayout) view.findViewById(R.id.ft_fundvalue_detail_hb_addview_layout);
		hbValueText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_hb_value_text);

		ptLayout = (LinearLayout) view.findViewById(R.id.ft_fundvalue_detail_pt_layout);
		ptAddViewLayout = (LinearLayout) view.findViewById(R.id.ft_fundvalue_detail_pt_addview_layout);
		ptValueText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_pt_value_text);

		lcbLayout = (LinearLayout) view.findViewById(R.id.ft_fundvalue_detail_lcb_layout);
		lcbAddViewLayout = (LinearLayout) view.findViewById(R.id.ft_fundvalue_detail_lcb_addview_layout);
		lcbValueText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_lcb_value_text);

		// 超级宝
		superCoinLayout = (LinearLayout) view.findViewById(R.id.ft_fundvalue_detail_super_coin_layout);
		superCoinValueText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_super_coin_value_text);
		
		gsLayout = (LinearLayout) view.findViewById(R.id.ft_fundvalue_detail_gs_layout);
		gsAddViewLayout = (LinearLayout) view.findViewById(R.id.ft_fundvalue_detail_gs_addview_layout);
		gsValueText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_gs_value_text);
		noContentText = (TextView) view.findViewById(R.id.ft_no_content_text);
		rechargeButton = (Button) view.findViewById(R.id.ft_imme_recharge_btn);
		notConfirmedText = (TextView) view.findViewById(R.id.ft_not_confirmed_text);
		hasDataNotConfirmedText = (TextView) view.findViewById(R.id.ft_has_data_not_confirmed_text);
		chargeTenText = (TextView) view.findViewById(R.id.ft_charge_ten_text);
		shortPositionImg = (ImageView) view.findViewById(R.id.ft_short_position_img);
		noLineImg = (ImageView) view.findViewById(R.id.ft_no_line);
		notConfirmImg = (ImageView) view.findViewById(R.id.ft_not_confirm_img);

		// 当日收益
		dailyIncomePager = (ViewPager) view.findViewById(R.id.ft_fundvalue_dailyincome_content_pager);
		incomeChartView = (IncomeChartView) view.findViewById(R.id.ft_dailyincome_chart_view);
		dailyIncomeTextLayout = (LinearLayout) view.findViewById(R.id.ft_dailyincome_text_layout);
		currentDayDetailText = (TextView) view.findViewById(R.id.ft_current_day_detail_text);
		dailyIncomeNoFundText = (TextView) view.findViewById(R.id.ft_dailyincome_no_fund_text);
		dailyIncomeText = (TextView) view.findViewById(R.id.ft_dailyincome_income_text);
		licaibaoButton = (Button) view.findViewById(R.id.ft_dailyincome_goto_licaibao_btn);
		dailyIncomeNoLineImg = (ImageView) view.findViewById(R.id.ft_dailyincome_no_line);
		dailyIncomeShortPositionImg = (ImageView) view.findViewById(R.id.ft_dailyincome_short_position_img);

		// 历史收益
		historyProfitListView = (HistoryProfitListView) view.findViewById(R.id.ft_history_porfit_listview);
		noHistoryProfitText = (TextView) view.findViewById(R.id.ft_no_history_profit_content_text);
		totalInvestorText = (TextView) view.findViewById(R.id.ft_history_porfit_total_investor_text);
		totalIncomeText = (TextView) view.findViewById(R.id.ft_history_porfit_total_income_text);
		moneyIncomeText = (TextView) view.findViewById(R.id.ft_history_porfit_money_income_text);
		noHistoryIntroLayout = (LinearLayout) view.findViewById(R.id.ft_no_history_introduce_layout);
		oneStepText = (TextView) view.findViewById(R.id.ft_history_only_one_step_text);
		firstLessonButton = (Button) view.findViewById(R.id.ft_history_invest_first_lesson_btn);

		// 初始化 refresh
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setOnRefreshListener(this);
		refreshScrollView.setScrollingWhileRefreshingEnabled(true);
		refreshScrollView.setShowViewWhileRefreshing(true);
		refreshScrollView.setCustomPaddingTop(true);
		ScrollView scrollView = refreshScrollView.getRefreshableView();
		// Stretches the scroll content to the viewport height, so the empty and error views fill
		// the page even when they are short.
		scrollView.setFillViewport(true);

		// 收益记录上拉加载
		historyProfitListView.setOnRefreshListener(historyRefreshListener);
		historyProfitListView.setOnScrollListener(this);

		// The listener has to be set before selectInitialTab: checking the button then fires
		// onCheckedChanged, which shows the tab and loads its data.
		tabLayout.setOnCheckedChangeListener(this);
		selectInitialTab(getArguments()); // 此处用于指定刚打开时显示的是哪个tab,进去后看持有资产或者当日收入
		rechargeButton.setOnClickListener(this);
		licaibaoButton.setOnClickListener(this);
		firstLessonButton.setOnClickListener(this);
		superCoinLayout.setOnClickListener(this);
	}

	private void initArguments() {
		// With no bundle, or with missing keys, tradeReqCount stays 0 and fundRatioList and
		// processType stay null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			tradeReqCount = bundle.getInt("tradeReqCount");
			fundRatioList = bundle.getParcelableArrayList("fundRatioList");
			processType = bundle.getString("process");
		}
	}

	/**
	 * 设置外部参数指定初始时显示哪一个tab的值
	 *
	 * @param bundle
	 */
	private void selectInitialTab(Bundle bundle) {
		if (bundle != null) {
			String tabKey = bundle.getString("type");
			if (tabKey != null) {
				if ("daily_income".equals(tabKey)) {
					dailyIncomeTab.setChecked(true);
					return;
				}
			}
		}
		// Reached with no bundle, no "type" key or any value other than "daily_income".
		fundValueTab.setChecked(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		initTradeGuide();
	}

	@Override
	public void onPause() {
		// The page tag is set before super.onPause(), which presumably reads it.
		setPageTag("p_capital_mingxi_meiri_lishi");
		super.onPause();
		// Saved so that the next redraw of the assets can scroll back to the same place.
		scrollPosition = refreshScrollView.getRefreshableView().getScrollY();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.left_btn) {// 点击左键
			onBackPressed();
		} else if (viewId == R.id.right_btn) {// 点击右键
			postEventMethod("fundvalue_detail_tip_onclick");
			openTipFragment();
		} else if (viewId == R.id.ft_imme_recharge_btn) {// 点击立即充值
			postEventMethod("fundvalue_detail_tab_lijichongzhi_onclick");
			openAccount();
		} else if (viewId == R.id.ft_dailyincome_goto_licaibao_btn) {
			openLicaibaoPage();
		} else if (viewId == R.id.ft_history_invest_first_lesson_btn) {
			openHistoryProfitHelp();
		} else if (viewId == R.id.ft_fundvalue_detail_super_coin_layout) {
			postEventMethod("fundvalue_detail_super_onclick");
			openAccount();
		}
	}

	@Override
	public boolean onBackPressed() {
		if (getActivity() != null) {
			postEventMethod("trade_mx_back_onclick");
			int count = getFragmentManager().getBackStackEntryCount();
			if (count < 1) {
				getActivity().finish();
			} else {
				if ("process_login_fundvaluedetailfragment".equals(processType)) {
					LoginFragment.popBackOnResume = true;
				}
				getFragmentManager().popBackStack();
			}
		}
		return true;
	}

	// 打开交易账户页面
	private void openAccount() {
		FundTradeHelper.openTradePage(getActivity(),"account");
	}

	private void openHistoryProfitHelp() {
		postEventMethod("fundvalue_historyprofit_tab_touzidiyike_onclick");
		JumpProtocolUtil.protocolUrl(Utils.getIfundHangqingUrl("/ifundapp_app/public/160429/index1.html"), getActivity());
	}

	/**
	 * 打开理财宝页面
	 */
	private void openLicaibaoPage() {
		postEventMethod("fundvalue_dailyincome_tab_licaibao_onclick");
		JumpProtocolUtil.protocolUrl("action=lcb", getActivity());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switchTab(checkedId);
	}

	/**
	 * 打开tip fragment
	 */
	private void openTipFragment() {
		// The isAdded guard keeps getActivity() non-null; the tip replaces R.id.content and goes
		// on the back stack, so back returns to this fragment.
		if (isAdded()) {
			Bundle bundle = new Bundle();
			bundle.putInt("help_tip", 9);
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			TipFragment tipFragment = new TipFragment();
			tipFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.content, tipFragment);
			fragmentTransaction.addToBackStack("fundValueDetailTip");
			fragmentTransaction.commit();
		}
	}

	/**
	 * 切换tab
	 *
	 * @param checkedId
	 */
	private void switchTab(int checkedId) {
		// Leaving for the asset or history tab closes the income guide dialog; the daily income
		// and history tabs hide the trade guide, which only refreshFundValueViews shows again.
		if (checkedId == R.id.ft_my_trade_fundvalue_tab) {// 持有资产
			dismissGuideDialog();
			showFundValueTab();
		} else if (checkedId == R.id.ft_my_trade_dailyincome_tab) {// 当日收益
			showDailyIncomeTab();
			hideTradeGuide();
		} else if (checkedId == R.id.ft_my_trade_historyprofit_tab) {// 历史收益
			dismissGuideDialog();
			hideTradeGuide();
			showHistoryProfitTab();
		}
	}

	private void showFundValueTab() { // 显示持有资产
		// The event is posted and the tab is reloaded each time it is checked, including the first
		// check from selectInitialTab.
		postEventMethod("fundvalue_detail_tab_btn_onclick");
		fundValueTab.setTextColor(0xffffffff);
		dailyIncomeTab.setTextColor(0xff656572);
		historyProfitTab.setTextColor(0xff656572);
		fundValueLayout.setVisibility(View.VISIBLE);
		dailyIncomeLayout.setVisibility(View.GONE);
		historyProfitLayout.setVisibility(View.GONE);
		loadFundValueTab();
	}

	private void showDailyIncomeTab() { // 显示当日收益
		postEventMethod("fundvalue_dailyincome_tab_btn_onclick");
		fundValueTab.setTextColor(0xff656572);
		dailyIncomeTab.setTextColor(0xffffffff);
		historyProfitTab.setTextColor(0xff656572);
		fundValueLayout.setVisibility(View.GONE);
		dailyIncomeLayout.setVisibility(View.VISIBLE);
		historyProfitLayout.setVisibility(View.GONE);

		// An empty or missing cached list counts as no data and causes a request.
		if (dailyIncomeList != null && dailyIncomeList.size() > 0) {
			postDailyIncome(dailyIncomeList);
		} else {
			requestDailyIncome();
		}

	}

	private void showHistoryProfitTab() {
		postEventMethod("fundvalue_historyprofit_tab_btn_onclick");
		fundValueTab.setTextColor(0xff656572);
		dailyIncomeTab.setTextColor(0xff656572);
		historyProfitTab.setTextColor(0xffffffff);
		fundValueLayout.setVisibility(View.GONE);
		dailyIncomeLayout.setVisibility(View.GONE);
		historyProfitLayout.setVisibility(View.VISIBLE);
		// A reset here goes back to page 1 with empty groups, so the reload does not append to
		// stale years.
		if (historyProfitList != null && historyProfitList.size() > 0) {
			showHistoryProfit(historyYears, historyByYear);
		} else {
			currentPage = 1;
			clearHistoryProfit();
			loadHistoryPage(currentPage);
		}
	}

	private void loadFundValueTab() {
		// Three cases. With no cache the scroll view enters its refreshing state; since
		// requestFundValue is only called from onPullDownToRefresh, that is how fresh data is
		// loaded. With a cache and the refresh flag set, the cache is drawn from the top and a
		// refresh is started. Otherwise only the cache is drawn.
		String fundValueJson = RequestManager2.getCachedFundValue();
		if (fundValueJson == null || "".equals(fundValueJson)) {
			refreshScrollView.setRefreshing();
			// Clearing the flag keeps the next tab switch from forcing another refresh.
			AppConfig.fundValueNeedsRefresh = false;
		} else if (AppConfig.fundValueNeedsRefresh) {
			scrollPosition = 0;
			onFundValueLoaded(fundValueJson);
			refreshScrollView.setRefreshing();
			AppConfig.fundValueNeedsRefresh = false;
		} else {
			// Hidden until refreshFundValueViews has restored scrollPosition and made it visible
			// again, so the content does not show at the wrong offset first.
			refreshScrollView.setVisibility(View.INVISIBLE);
			onFundValueLoaded(fundValueJson);
		}
	}

	/**
	 * 请求收益总览数据
	 */
	private void requestFundValue() {
		Context context = getContext();
		// Offline, onError is called directly with the bare path instead of a full URL; it still
		// holds "/rs/incomequery/sharelistgs/", so onError's asset branch applies.
		if (!Utils.isNetWorkAvailable(context)) {
			onError("", "/rs/incomequery/sharelistgs/"+FundTradeHelper.getCustId(getActivity()));
		} else {
			RequestParams params = new RequestParams();
			params.url = Utils.getIfundTradeUrl("/rs/incomequery/sharelistgs/"+FundTradeHelper.getCustId(getActivity()));
			params.method = 0;
			// Method 0 and request type 100 are used the same way by all three requests in this
			// class.
			params.requestType = 100;
			RequestManager2.request(params, this, getActivity(), true);
		}
	}

	/**
	 * 请求每日收益数据
	 */
	private void requestDailyIncome() {
		// The progress bar shown here is hidden in onRequestFinished.
		displayProgressBarLay();
		RequestParams params = new RequestParams();
		params.url = Utils.getIfundTradeUrl("/rs/incomequery/querydailyprofit/"+FundTradeHelper.getCustId(getActivity()));
		params.method = 0;
		params.requestType = 100;
		RequestManager2.request(params, this, getActivity(), true);
	}

	/**
	 * 请求历史收益数据
	 *
	 * @param curPage
	 */
	private void loadHistoryPage(int curPage) {
		// Marks a load in progress and shows the list's refreshing state until onRequestFinished
		// ends it.
		loading = true;
		historyProfitListView.setRefreshing();
		RequestParams params = new RequestParams();
		params.url = Utils.getIfundTradeUrl("/rs/incomequery/querysharehistory/"+FundTradeHelper.getCustId(getActivity()));
		params.method = 0;
		params.requestType = 100;
		HashMap<String, String> parameters = new HashMap<String, String>();
		// Paging goes by a row offset and a fixed page size of 20, matching pageOffset.
		parameters.put("offer", pageOffset(curPage));
		parameters.put("limit", "20");
		params.params = parameters;
		RequestManager2.request(params, this, getActivity(), true);
	}

	private String pageOffset(int page) {
		// Converts a 1-based page number to a 1-based row offset for pages of 20: page 1 gives
		// "1", page 3 gives "41".
		return String.valueOf((page - 1) * 20 + 1);
	}

	/**
	 * 解析收益总览数据
	 *
	 * @param json
	 * @return
	 */
	private Map<Integer, List<FundValueBean>> parseFundValueResponse(String json) {

		if (json != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObject == null) {
				return null;
			}
			String message = jsonObject.optString("message");
			String responseCode = jsonObject.optString("code");
			if ("0000".equals(responseCode)) {
				JSONObject singleDataObject = jsonObject.optJSONObject("singleData");
				if (singleDataObject != null) {
					// Has to run before the totals are summed below, because availableVol is added
					// to the money total.
					parseAvailableVol(singleDataObject);
					Map<Integer, List<FundValueBean>> maps = null;
					JSONArray currentShareListGSResult = singleDataObject.optJSONArray("currentShareListGSResult");
					BigDecimal hbTotal = BigDecimal.ZERO;
					BigDecimal ptTotal = BigDecimal.ZERO;
					BigDecimal lcbTotal = BigDecimal.ZERO;
					BigDecimal gsTotal = BigDecimal.ZERO;
					// An empty or missing array leaves maps null, but the totals, and so the pie,
					// are still built from availableVol.
					if (currentShareListGSResult != null && currentShareListGSResult.length() > 0) {
						List<FundValueBean> hbLists = new ArrayList<FundValueBean>();
						List<FundValueBean> ptLists = new ArrayList<FundValueBean>();
						List<FundValueBean> lcbLists = new ArrayList<FundValueBean>();
						List<FundValueBean> gsLists = new ArrayList<FundValueBean>();
						for (int i = 0; i < currentShareListGSResult.length(); i++) {
							JSONObject object = currentShareListGSResult.optJSONObject(i);
							FundValueBean bean = FundValueBean.parsListData(object);
							// A holding is ignored when its type, value or group is not numeric,
							// so it counts neither in the pie nor in the lists.
							if (Utils.isNumerical(bean.getFundType())&&
									Utils.isNumerical(bean.getCurrentValueText())&&
									Utils.isNumerical(bean.getFundGroup())){
								// 按基金类型累计饼图金额
								switch (Integer.valueOf(bean.getFundType())) {
								case 0:
									hbTotal = hbTotal.add(new BigDecimal(bean.getCurrentValueText()));
									break;
								case 1:
									ptTotal = ptTotal.add(new BigDecimal(bean.getCurrentValueText()));
									break;
								case 2:
									lcbTotal = lcbTotal.add(new BigDecimal(bean.getCurrentValueText()));
									break;
								case 3:
									gsTotal = gsTotal.add(new BigDecimal(bean.getCurrentValueText()));
									break;
								default:
									break;
								}
								// 按基金分组归入列表
								switch (Integer.valueOf(bean.getFundGroup())) {
								case 0:
									hbLists.add(bean);
									break;
								case 1:
									ptLists.add(bean);
									break;
								case 2:
									gsLists.add(bean);
									break;
								case 3:
									gsLists.add(bean);
									break;
								default:
									lcbLists.add(bean);
									break;
								}
							}
						}
						maps = new HashMap<Integer, List<FundValueBean>>();
						// The map keys 0, 1, 98 and 99 are the ones read back by applyProfitRates
						// and refreshFundValueViews.
						maps.put(99, gsLists);
						maps.put(0, hbLists);
						maps.put(1, ptLists);
						maps.put(98, lcbLists);
					}

					//把超级宝数据的总额加入到货币基金里
					if (NumberUtils.toDouble(availableVol) > 0) {
						hbTotal = hbTotal.add(BigDecimal.valueOf(NumberUtils.toDouble(availableVol)));
					}

					// The pie is rebuilt only when at least one total is positive. Otherwise
					// pieBeans is cleared and totalAssetText is set to zero.
					if (hbTotal.compareTo(BigDecimal.ZERO)==1||ptTotal.compareTo(BigDecimal.ZERO)==1||lcbTotal.compareTo(BigDecimal.ZERO)==1||gsTotal.compareTo(BigDecimal.ZERO)==1) {
						buildPieData(hbTotal, ptTotal, lcbTotal, gsTotal);
					} else {
						totalAssetText = "0";
						pieBeans = null;
					}
					// maps is null here when the holdings array was empty, even though the pie
					// state has just been updated.
					return maps;
				}
			} else {
				// The server message is shown as it is; the daily and history parsers replace a
				// blank message with a default text.
				showToast(message, false);
			}
		}
		return null;
	}

	/**
	 * 解析超级宝相关数据
	 *
	 * @param jsonObject 解析json, singleData里的数据
	 */
	private void parseAvailableVol(JSONObject jsonObject) {
		double available = 0;

		try {
			available = Double.valueOf(jsonObject.optString("avaiableVol", "null"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (available > 0) {
			availableVol = Utils.formatDoublePointNumStr(available, 2);
		} else {
			availableVol = "null";
		}

	}

	/**
	 * Builds four slices in a fixed order, zero slices included. The total is truncated to two
	 * decimals; each share is part/total rounded half-up to four places, then multiplied by 100.
	 * For hb 100.50 and gs 50: total 150.50, hb 0.6678 becomes "66.7800", gs 0.3322 becomes
	 * "33.2200". The result goes into totalAssetText and pieBeans.
	 */
	private List<PieCharBean> buildPieData(BigDecimal hbTotal, BigDecimal ptTotal, BigDecimal lcbTotal, BigDecimal gsTotal) {    
        BigDecimal total = hbTotal.add(ptTotal.add(lcbTotal.add(gsTotal))).setScale(2, RoundingMode.DOWN); 
        BigDecimal one = new BigDecimal(100);
        PieCharBean hb = new PieCharBean();  
        hb.setVal(hbTotal+"");  
        hb.setName("货币类");  
        hb.setPct(hbTotal.divide(total, 4, BigDecimal.ROUND_HALF_UP).multiply(one).toString());
        

        PieCharBean pt = new PieCharBean();  
        pt.setVal(ptTotal+"");
        pt.setName("债券类");
        pt.setPct(ptTotal.divide(total, 4, BigDecimal.ROUND_HALF_UP).multiply(one).toString());
        

        PieCharBean lcb = new PieCharBean();  
        lcb.setVal(lcbTotal+"");  
        lcb.setName("混合类");
        lcb.setPct(lcbTotal.divide(total, 4, BigDecimal.ROUND_HALF_UP).multiply(one).toString());
        

        PieCharBean gs = new PieCharBean();  
        gs.setVal(gsTotal+"");  
        gs.setName("股票类");
        gs.setPct(gsTotal.divide(total, 4, BigDecimal.ROUND_HALF_UP).multiply(one).toString());

        List<PieCharBean>list = new ArrayList<PieCharBean>();
        list.add(hb);
        list.add(pt);
        list.add(lcb);
        list.add(gs);
        // totalAssetText is later read as the pie centre value and as the zero test in
        // onFundValueLoaded.
        totalAssetText =total.toString();
        pieBeans = new ArrayList<PieCharBean>();
        pieBeans.clear();
        pieBeans.addAll(list);
        return list;  
    }
	



	/**
	 * 解析当日收入数据
	 *
	 * @param json
	 * @return
	 */
	private List<Map<String, String>> parseDailyIncome(String json) {
		List<Map<String, String>> list = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String message = jsonObject.optString("message");
			String code = jsonObject.optString("code");

			if (!code.equals("0000")) {
				message = message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault())) ? "请求数据异常，请重试！" : message;
				showToast(message, false);
			}
			JSONObject singleData = jsonObject.getJSONObject("singleData");
			JSONArray ov_cursor = singleData.getJSONArray("ov_cursor");
			list = new ArrayList<Map<String, String>>();
			for (int i = 0; i < ov_cursor.length(); i++) {
				JSONObject obj = ov_cursor.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("date", obj.optString("date"));
				map.put("yesterdayIncome", obj.optString("yesterdayIncome"));
				map.put("workflag", obj.optString("workflag"));
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Only a "0000" response updates the summary fields and page counters and returns beans; a
	 * failed code, an exception or an empty array returns null. Exceptions also show the default
	 * toast. The total income shown is totalIncome minus totalCharge, for example "120.00" and
	 * "5.50" give 114.5 passed to formatAmount.
	 */
	private List<HistoryProfitBean> parseHistoryProfit(String json) {
		List<HistoryProfitBean> list = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String message = jsonObject.optString("message");
			String code = jsonObject.optString("code");
			if (!code.equals("0000")) {
				message = message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault())) ? "请求数据异常，请重试！" : message;
				showToast(message, false);
			} else {
				JSONObject singleData = jsonObject.getJSONObject("singleData");
				String totalCharge = singleData.optString("totalCharge");
				totalIncomeValue = singleData.optString("totalIncome");
				totalIncomeValue = subtractAmountsSafe(totalIncomeValue, totalCharge);

				totalAmount = singleData.optString("totalAmount");
				moneyIncomeValue = singleData.optString("moneyIncome");

				String sum = singleData.optString("sum");
				totalPages = Utils.getPageFromNumCount(sum);
				String i_n_rowbegin = singleData.optString("i_n_rowbegin");
				// currentPage comes from the row the server reports it started at, not from the
				// page that was requested.
				currentPage = Utils.getPageFromNumCount(i_n_rowbegin);

				JSONArray shareHisIncomeListResult = singleData.getJSONArray("shareHisIncomeListResult");
				if (shareHisIncomeListResult != null && shareHisIncomeListResult.length() > 0) {
					List<HistoryProfitBean> beans = new ArrayList<HistoryProfitBean>();
					for (int i = 0; i < shareHisIncomeListResult.length(); i++) {
						JSONObject obj = shareHisIncomeListResult.optJSONObject(i);
						HistoryProfitBean bean = new HistoryProfitBean();
						bean.setFundName(obj.optString("fundName"));
						bean.setFundCode(obj.optString("fundCode"));
						bean.setStartDate(obj.optString("startDate"));
						bean.setEndDate(obj.optString("endDate"));
						bean.setCustId(obj.optString("custId"));
						bean.setBankName(obj.optString("bankName"));
						bean.setBankAccountSuffix(obj.optString("bankAccountSuffix"));
						bean.setConfirmedAmount(obj.optString("confirmedAmount"));
						bean.setCharge(obj.optString("charge"));
						bean.setIncome(obj.optString("income"));
						beans.add(bean);
					}
					list = beans;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("请求数据异常，请重试！", false);
		}
		return list;
	}

	@Override
	public void onData(byte[] data, String url) {
		onRequestFinished();
		if (data != null) {
			String json = null;
			try {
				json = new String(data, "utf-8");
				dispatchResponse(json, url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onError(Object error, String url) {
		onRequestFinished();
		if (isAdded()) {
			if (!NetworkUtil.isNetworkConnected(getActivity())) {
				showToast(getString(R.string.ifund_ft_request_error_tip), false);
			}
			if (url.contains("/rs/incomequery/querydailyprofit/")) {
				mUiHandler.post(new Runnable() {
					@Override
					public void run() {
						incomeChartView.setVisibility(View.GONE);
						showDailyIncomeNoFund();
					}
				});
			}
			if (url.contains("/rs/incomequery/sharelistgs/")) {
				// 刷新获取数据错误
				String responseJson = RequestManager2.getCachedFundValue();
				if (responseJson == null || "".equals(responseJson)) {
					mUiHandler.post(new Runnable() {

						@Override
						public void run() {
							requestErrorText.setVisibility(View.VISIBLE);
							contentLayout.setVisibility(View.GONE);
						}
					});
				}
			}
		}

	}

	/**
	 * 根据请求分发数据
	 *
	 * @param responseJson
	 * @param url
	 */
	private void dispatchResponse(String responseJson, String url) {
		if (url.contains("/rs/incomequery/sharelistgs/")) {
			onFundValueLoaded(responseJson);
		} else if (url.contains("/rs/incomequery/querydailyprofit/")) {
			handleDailyIncomeResponse(responseJson);
		} else {
			handleHistoryProfitResponse(responseJson);
		}
	}

	/**
	 * 持有资产数据返回
	 *
	 * @param json
	 */
	private void onFundValueLoaded(String json) {
		RequestManager2.cacheFundValue(json);
		Map<Integer, List<FundValueBean>> groups = parseFundValueResponse(json);

		if (!isAdded()) {
			return;
		}
		if (groups != null) {
			if (NumberUtils.toFloat(totalAssetText) == 0) {// 总资产=0
				if (tradeReqCount == 0) {
					showEmptyView();
				} else {
					showNoDataView();
				}
			} else {// 总资产 > 0
				applyProfitRates(groups, fundRatioList);
				refreshFundValueViews(pieBeans, groups,availableVol);
			}
		} else {
			if(NumberUtils.toFloat(availableVol) > 0){
				refreshFundValueViews(pieBeans, groups,availableVol);
			}else{
				showNoDataView();
			}
		}
	}

	/**
	 * Parsing happens before the isAdded check; only a non-empty list is cached and drawn.
	 */
	private void handleDailyIncomeResponse(String json) {
		List<Map<String, String>> list = parseDailyIncome(json);
		if (!isAdded()) {
			return;
		}
		if (list != null && list.size() > 0) {
			dailyIncomeList = list;
			postDailyIncome(list);
		} else {
			showDailyIncomeNoFund();
		}
	}

	/**
	 * Shows the daily income empty state; hideDailyIncomeNoFund hides the same five views again.
	 */
	private void showDailyIncomeNoFund() {
		dailyIncomeNoFundText.setVisibility(View.VISIBLE);
		dailyIncomeText.setVisibility(View.VISIBLE);
		dailyIncomeShortPositionImg.setVisibility(View.VISIBLE);
		dailyIncomeNoLineImg.setVisibility(View.VISIBLE);
		licaibaoButton.setVisibility(View.VISIBLE);
	}

	private void hideDailyIncomeNoFund() {
		dailyIncomeNoFundText.setVisibility(View.GONE);
		dailyIncomeText.setVisibility(View.GONE);
		licaibaoButton.setVisibility(View.GONE);
		dailyIncomeShortPositionImg.setVisibility(View.GONE);
		dailyIncomeNoLineImg.setVisibility(View.GONE);
	}

	/**
	 * A non-empty page is appended to the year groups before they are drawn; an empty or failed
	 * page shows the no-history layout with the last known totals.
	 */
	private void handleHistoryProfitResponse(String json) {
		List<HistoryProfitBean> list = parseHistoryProfit(json);
		if (!isAdded()) {
			return;
		}
		if (list != null && list.size() > 0) {
			historyProfitList = list;
			groupHistoryByYear(list);
			postHistoryProfit(historyYears, historyByYear);
		} else {
			showHistoryEmpty();
		}
	}

	/**
	 * The keys match those set in parseFundValueResponse; a missing key gives a null list, which
	 * matchProfitRate skips.
	 */
	private void applyProfitRates(Map<Integer, List<FundValueBean>> groups, List<ProfitRateSource.FundRateEntry> fundRate) {
		List<FundValueBean> hbGroup = groups.get(0);
		matchProfitRate(hbGroup, fundRate);

		List<FundValueBean> lcbGroup = groups.get(98);
		matchProfitRate(lcbGroup, fundRate);

		List<FundValueBean> ptGroup = groups.get(1);
		matchProfitRate(ptGroup, fundRate);

		List<FundValueBean> gsGroup = groups.get(99);
		matchProfitRate(gsGroup, fundRate);
	}

	/**
	 * 匹配收益率
	 *
	 * @param list
	 * @param fundRate
	 */
	private void matchProfitRate(List<FundValueBean> list, List<ProfitRateSource.FundRateEntry> fundRate) {
		if (list != null && fundRate != null) {
			for (int i = 0; i < list.size(); i++) {
				FundValueBean bean = list.get(i);
				if (bean != null) {
					for (int j = 0; j < fundRate.size(); j++) {
						ProfitRateSource.FundRateEntry rate = fundRate.get(j);
						if (rate != null && bean.getTransActionAccountId().equals(rate.getAccountId()) && bean.getFundCode().equals(rate.getFundCode())) {
							bean.setProfitrate(rate.profitRate);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 刷新资产视图
	 */
	private void refreshFundValueViews(final List<PieCharBean> pieBeans, final Map<Integer, List<FundValueBean>> groups, final String availableVol) {
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					contentLayout.setVisibility(View.VISIBLE);
					requestErrorText.setVisibility(View.GONE);

					// 显示饼图
					showPieChart(pieBeans);

					// Sections are filled by key: hb from 0, pt from 98, lcb from 1 and gs from
					// 99; a null map hides every section.
					fillFundSection(hbLayout, hbAddViewLayout, hbValueText, groups == null ? null : groups.get(0));
					fillFundSection(ptLayout, ptAddViewLayout, ptValueText, groups == null ? null : groups.get(98));
					fillFundSection(lcbLayout, lcbAddViewLayout, lcbValueText, groups == null ? null : groups.get(1));
					fillFundSection(gsLayout, gsAddViewLayout, gsValueText, groups == null ? null : groups.get(99));
					showAmountRow(superCoinLayout, superCoinValueText, availableVol);
					// Posting to the scroll view's queue lets the new rows be laid out before
					// scrolling to the saved offset; showing the view afterwards undoes the
					// INVISIBLE set in loadFundValueTab.
					refreshScrollView.getRefreshableView().post(new Runnable() {

						@Override
						public void run() {
							refreshScrollView.getRefreshableView().scrollTo(0, scrollPosition);
							refreshScrollView.setVisibility(View.VISIBLE);
						}
					});

					noContentText.setVisibility(View.GONE);

					// The hint is hidden only when there are no pending trade requests and
					// processType is neither of the two process values.
					if (tradeReqCount == 0 && !"process_login_fundvaluedetailfragment".equals(processType)
							&& !"process_fundvaluedetailfragment".equals(processType)) {
						hasDataNotConfirmedText.setVisibility(View.GONE);
					} else {
						hasDataNotConfirmedText.setVisibility(View.VISIBLE);
					}

					// The response may arrive after the user has switched tabs, so the guide is
					// shown only while the asset tab is visible.
					if (fundValueLayout.getVisibility() == View.VISIBLE) {
						showTradeGuide();
					}
				}
			}
		});

	}

	/**
	 * 空白页
	 */
	private void showEmptyView() {
		// Replaces the scroll content with the no-content text and images; the recharge prompt
		// follows updateRechargeVisibility.
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					refreshScrollView.setVisibility(View.GONE);
					notConfirmedText.setVisibility(View.GONE);
					notConfirmImg.setVisibility(View.GONE);
					requestErrorText.setVisibility(View.GONE);
					noContentText.setVisibility(View.VISIBLE);
					shortPositionImg.setVisibility(View.VISIBLE);
					noLineImg.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.VISIBLE);
					updateRechargeVisibility();
				}
			}
		});
	}

	/**
	 * 显示充值
	 */
	private void updateRechargeVisibility() {
		// The recharge text and button are shown or hidden together, following the remote config.
		if (ConfigUtil.isRechargeHidden()) {
			chargeTenText.setVisibility(View.GONE);
			rechargeButton.setVisibility(View.GONE);
		} else {
			chargeTenText.setVisibility(View.VISIBLE);
			rechargeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 还没有资产显示空白页
	 */
	private void showNoDataView() {
		// Shows the no-holdings state, with the same views and recharge rule as showEmptyView.
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					refreshScrollView.setVisibility(View.GONE);
					notConfirmedText.setVisibility(View.GONE);
					notConfirmImg.setVisibility(View.GONE);
					requestErrorText.setVisibility(View.GONE);
					noContentText.setVisibility(View.VISIBLE);
					shortPositionImg.setVisibility(View.VISIBLE);
					noLineImg.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.VISIBLE);
					updateRechargeVisibility();
				}
			}
		});
	}

	/**
	 * 发送当日收入数据
	 *
	 * @param list
	 */
	private void postDailyIncome(final List<Map<String, String>> list) {
		// Posting makes sure the views are touched on the UI thread, and isAdded is checked again
		// when the Runnable runs because the fragment may detach in between.
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					showDailyIncome(list);
				}
			}
		});
	}

	private void postHistoryProfit(final List<String> years, final Map<String, List<HistoryProfitBean>> historyProfitBeanMap) {
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					showHistoryProfit(years, historyProfitBeanMap);
				}
			}
		});
	}

	private void showHistoryEmpty() {
		// Totals are shown even when the list is empty, falling back to "0.00" for an empty
		// investment total.
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					totalInvestorText.setText(Utils.isTextNull(totalAmount) ? "0.00" : totalAmount);
					setIncomeText(totalIncomeValue, totalIncomeText);
					setIncomeText(moneyIncomeValue, moneyIncomeText);

					historyProfitListView.setVisibility(View.GONE);
					noHistoryIntroLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 显示饼图
	 */
	private void showPieChart(List<PieCharBean> list) {
		// Slice percentages are parsed from text, for example "66.7800" becomes 66.78, and a value
		// that cannot be parsed draws as 0; the centre shows totalAssetText.
		if (isAdded() && list != null && list.size() != 0) {
			pieChartLineBottom.setVisibility(View.VISIBLE);
			pieChartLayout.setVisibility(View.VISIBLE);
			int count = list.size();
			float[] num = new float[count];
			String[] title = new String[count];
			int[] colors = pieColors;

			for (int x = 0; x < count; x++) {
				num[x] = parseFloatSafe(list.get(x).getPct());// 百分比
				title[x] = list.get(x).getName();
			}
			pieChart.setData(totalAssetText, "总资产", num, title, colors);
		}
	}

	/**
	 * 基金集合填充到视图中
	 *
	 * @param fundLayout
	 * @param fundAddViewLayout
	 * @param fundValueText
	 * @param list
	 */
	private void fillFundSection(LinearLayout fundLayout, LinearLayout fundAddViewLayout, TextView fundValueText,
			List<FundValueBean> list) {
		if (!isAdded() || getActivity() == null) {
			return;
		}
		if (list != null && list.size() > 0) {
			fundLayout.setVisibility(View.VISIBLE);
			double sum = 0;
			if (fundAddViewLayout.getChildCount() > 0) {
				fundAddViewLayout.removeAllViews();
			}
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null) {
					View itemView = null;
					if (String.valueOf(2).equals(list.get(i).getFundGroup()) ||
							String.valueOf(3).equals(list.get(i).getFundGroup())){
						itemView = createFundItemWithStatus(list.get(i));
					}else {
						itemView = createFundItem(list.get(i));
					}
					fundAddViewLayout.addView(itemView);// 添加基金视图
					if ("0".equals(list.get(i).getFundType())) {//货币型，可用份额
						sum += NumberUtils.toDouble(list.get(i).getAvailableVol());
					} else {
						sum += NumberUtils.toDouble(list.get(i).getCurrentValueText());
					}
				}
			}
			fundValueText.setText("¥" + NumberUtils.formatAmount(sum));
			// Called for every filled section; scrollToSection itself acts only for gsLayout.
			scrollToSection(fundLayout);
		} else {
			fundLayout.setVisibility(View.GONE);
		}
	}


	/**
	 *超级宝显示，没有可用份额时隐藏
	 * @param superCoinLayout LinearLayout 布局
	 * @param superCoinValueText TextView 超级宝 金额
	 * @param availableVol  超级宝 可用份额
	 */
	private void showAmountRow(LinearLayout superCoinLayout, TextView superCoinValueText,
							   String availableVol) {
		// The row is hidden when Utils.isTextNull reports availableVol as empty; otherwise the
		// value is shown after a "¥" sign.
		if (!isAdded() || getActivity() == null) {
			return;
		}
		if (Utils.isTextNull(availableVol)) {

			superCoinLayout.setVisibility(View.GONE);
		} else {
			String moneyText = "¥" + availableVol;
			superCoinLayout.setVisibility(View.VISIBLE);
			superCoinValueText.setText(moneyText);
		}
	}

	/**
	 * 当跳转到页面时，外部参数指定需要滚动到股市类页面
	 * @param fundLayout
	 */
	private void scrollToSection(final LinearLayout fundLayout) {
		// Only for the two process values, only for the gs section and only when no refresh is
		// running; the short delay gives layout time to set fundLayout.getTop().
		if (("process_login_fundvaluedetailfragment".equals(processType) || "process_fundvaluedetailfragment".equals(processType))
				&& fundLayout == gsLayout && !refreshScrollView.isRefreshing()) {
			fundLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshScrollView.getRefreshableView().scrollTo(0, fundLayout.getTop());
				}
			}, 10);
		}
	}

	/**
	 * Row for group 2 and 3 holdings. iscc "1" shows a deadline (resetday 0 uses the "today"
	 * string, an empty resetday the default string); values other than 1, 2 and 3 show the
	 * buy-confirming text. A tap on iscc "2" or "3" opens a dialog with the arrival date; any
	 * other tap opens the fund's web page.
	 */
	private View createFundItemWithStatus(final FundValueBean bean) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_my_trade_fundvalue_item_layout, null);
		TextView fundNameText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_item_fundname);//名称
		TextView fundCodeText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_item_fundcode);//代码
		TextView currentValueText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_item_currentvalue);//资产
		View deadlineDivider = view.findViewById(R.id.ft_fundvalue_detail_item_deadline_divider);

		if ("1".equals(bean.getIscc())) {
			deadlineDivider.setVisibility(View.VISIBLE);
			TextView deadlineText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_item_deadline);
			deadlineText.setVisibility(View.VISIBLE);
			if (!Utils.isEmpty(bean.getResetday())) {
				if (Integer.parseInt(bean.getResetday()) == 0) {
					deadlineText.setText(getString(R.string.ifund_solid_income_deadline_today));// 如果是0天，则显示即将到期
				} else {
					deadlineText.setText(getString(R.string.ifund_solid_income_deadline, bean.getResetday()));
				}
			} else {
				deadlineText.setText(getString(R.string.ifund_solid_income_deadline, getString(R.string.ifund_default_str)));
			}
		}

		TextView fundTypeText = (TextView) view.findViewById(R.id.last_income_value);
		fundTypeText.setVisibility(View.VISIBLE);
		setProfitText(bean.getProfitorlossText(), fundTypeText);// 显示昨日收益
		ImageView ivArrowRight = (ImageView) view.findViewById(R.id.image);// 右三角
		ivArrowRight.setVisibility(View.VISIBLE);
		TextView dataText = (TextView) view.findViewById(R.id.data);//数据时间
		if (!Utils.isEmpty(bean.getAlternationDate())) {//显示日期
			dataText.setVisibility(View.VISIBLE);
			// The date is rewritten from the yyyyMMdd pattern to "(MM-dd)" and shown only when
			// present.
			dataText.setText(DateFormatUtil.formatDate(bean.getAlternationDate(), "yyyyMMdd", "(MM-dd)"));
		}

		if ("0".equals(bean.getFundType())) {
			currentValueText.setText(bean.getAvailableVol());//可用份额
		} else {
			currentValueText.setText(bean.getCurrentValueText());//资产
		}
		TextView notConfirmedTextInItem = (TextView) view
				.findViewById(R.id.fund_message);
		if (!"1".equals(bean.getIscc()) && !"3".equals(bean.getIscc()) && !"2".equals(bean.getIscc())) {
			notConfirmedTextInItem.setText(getString(R.string.ifund_buy_confirming));
		}

		fundNameText.setText(bean.getFundName());
		fundCodeText.setText(bean.getFundCode());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemClick();
			}

			private void onItemClick() {
				if ("2".equals(bean.getIscc())) {
					// 续期提示
					createDialog(getActivity(), getString(R.string.ifund_solid_income_renewal_confirming), getString(
							R.string.ifund_solid_income_renewal_confirming_msg, bean.getVc_arrivaldate()), getString(R
							.string.ifund_button_confirm), new CustomDialog.DialogButtonListener() {
						@Override
						public void onButtonClick(Context context, CustomDialog dialog, Dialog dlg, int requestId, int type) {
							dlg.dismiss();
						}
					});
				} else if ("3".equals(bean.getIscc())) {
					// 赎回确认中提示
					createDialog(getActivity(), getString(R.string.ifund_solid_income_redemption_confirming), getString(
							R.string.ifund_solid_income_redemption_confirming_msg, bean.getVc_arrivaldate()), getString(R
							.string.ifund_button_confirm), new CustomDialog.DialogButtonListener() {
						@Override
						public void onButtonClick(Context context, CustomDialog dialog, Dialog dlg, int requestId, int type) {
							dlg.dismiss();
						}
					});
				} else {
					openDefault();
				}
			}

			private void openDefault() {
				// The host activity type decides which web page launcher is used; both get the
				// same fund fields.
				if(getActivity() instanceof SolidChargeActivity){
					WebViewLauncher.openSolidChargeFundDetail(getActivity(),bean.getFundGroup(),bean.getIscc(),bean.getFundName(),bean.getFundCode(),bean.getTransActionAccountId());
				}else {
					WebViewLauncher.openFundDetail(getActivity(),bean.getFundGroup(),bean.getIscc(),bean.getFundName(),bean.getFundCode(),bean.getTransActionAccountId());
				}
			}
		});
		return view;
	}

	/**
	 * 创建单条基金信息视图
	 *
	 * @param bean
	 * @return
	 */
	private View createFundItem(final FundValueBean bean) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_my_trade_fundvalue_item_layout, null);
		TextView fundNameText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_item_fundname);//名称
		TextView fundCodeText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_item_fundcode);//代码
		TextView currentValueText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_item_currentvalue);//资产
		TextView fundIncomeText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_item_totalincome_value);
		TextView fundRateText = (TextView) view.findViewById(R.id.ft_fundvalue_detail_item_ratio_value);
		
		
		fundNameText.setText(bean.getFundName());
		fundCodeText.setText(bean.getFundCode());
		if ("0".equals(bean.getFundType())) {
			currentValueText.setText(bean.getAvailableVol());
		} else {
			currentValueText.setText(bean.getCurrentValueText());
		}
		// The rate is set when it is empty or anything other than exactly "0", so a rate of "0"
		// leaves the view as inflated.
		if (TextUtils.isEmpty(bean.getProfitrate())|| !bean.getProfitrate().equals("0")) {
			setRatioText(bean.getProfitrate(), fundRateText);//收益率
		}
		
		// Income is total fund income minus charges as floats; for example "12.30" and "1.30" give
		// about 11.0 before formatAmount.
		setProfitText(subtractAmounts(bean.getTotalFundIncome(), bean.getFundCharge()), fundIncomeText);//收益
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postEventMethod("fundvalue_detail_single_fund_detail_onclick");
				openSingleFundDetail(bean);
			}
		});
		return view;
	}

	private void setRatioText(String rate, TextView fundRateText) {
		// Utils.setRatioTextColor colours the view and returns the text; a non-empty result is
		// shown as "(x%)".
		String source = Utils.setRatioTextColor(rate, fundRateText, getActivity());
		if (!TextUtils.isEmpty(source)) {
			String result = "(" + source + "%)";
			fundRateText.setText(result);
		}
	}

	/**
	 * Unlike subtractAmountsSafe, the parsing here relies on NumberUtils.toFloat rather than
	 * catching NumberFormatException.
	 */
	private String subtractAmounts(String totalIncome, String fundCharge) {
		float total = NumberUtils.toFloat(totalIncome);
		float charge = NumberUtils.toFloat(fundCharge);

		return NumberUtils.formatAmount(total - charge);
	}

	private void showDailyIncome(List<Map<String, String>> list) {
		hideDailyIncomeNoFund();
		dailyIncomeTextLayout.setVisibility(View.VISIBLE);
		incomeChartView.setVisibility(View.VISIBLE);
		dailyIncomePager.setVisibility(View.VISIBLE);
		incomeChartView.setData(list);
		// 收益走势
		List<FundValueDailyIncomeFragment> fragmentList = new ArrayList<FundValueDailyIncomeFragment>();
		// Pages are added in reverse, so the last page is list.get(0); with entries d0, d1 and d2
		// the pages are d2, d1, d0, and setCurrentItem(2) opens on d0.
		for (int i = list.size() - 1; i >= 0; i--) {
			FundValueDailyIncomeFragment fragment = new FundValueDailyIncomeFragment();
			fragment.setDate(list.get(i).get("date"));
			fragmentList.add(fragment);
		}
		// Child fragment manager because the pages are fragments nested in this one.
		FundValueDailyIncomeAdapter adapter = new FundValueDailyIncomeAdapter(getChildFragmentManager(), fragmentList);
		dailyIncomePager.setAdapter(adapter);
		dailyIncomePager.setCurrentItem(list.size() - 1, false);
		// The holiday label follows the workflag of the first entry, the one the pager opens on:
		// "0" adds the holiday text.
		if ("0".equals(list.get(0).get("workflag"))) {
			currentDayDetailText.setText("当日明细(节假日)");
		} else {
			currentDayDetailText.setText("当日明细");
		}
		// The chart is linked to the pager and the label, keeping the selected day and the detail
		// text together.
		incomeChartView.setViewPager(dailyIncomePager, currentDayDetailText);
		// 显示收益走势指南
		showIncomeGuide();
	}

	/**
	 * 显示收益走势操作指南
	 */
	private void showIncomeGuide() {
		// Shown only while the preference flag is false. The flag is written right after show()
		// and again when the image is tapped, so closing the dialog any other way still counts as
		// seen.
		if (getActivity() != null) {
			if (!IfundSPConfig.getBoolean("sp_hexin_new", "fundvalue_income_guide")) {// 只显示一次
				guideDialog = new Dialog(getActivity(), R.style.IFundDialog);
				guideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				guideDialog.setCancelable(true);
				guideDialog.setCanceledOnTouchOutside(true);
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_fundvalue_daily_income_guide_layout,
						null);
				ImageView guideImg = (ImageView) view.findViewById(R.id.ft_dailyincome_guide_img);
				guideImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (guideDialog != null) {
							guideDialog.dismiss();
							IfundSPConfig.putValue(getActivity(), "fundvalue_income_guide", true, "sp_hexin_new");
						}
					}
				});
				guideDialog.setContentView(view);
				guideDialog.show();
				IfundSPConfig.putValue(getActivity(), "fundvalue_income_guide", true, "sp_hexin_new");
			}
		}
	}

	/**
	 * 初始化交易引导
	 */
	private void initTradeGuide() {
		// Needs getView(), so it is only valid after onCreateView; onResume meets that.
		tradeGuide = new TradeGuideHelper(getActivity(), getView(),
				R.layout.ifund_ft_fundvalue_detail_trade_guide_layout, "fundValue_trade_guide",
				"sp_hexin_new");
	}

	/**
	 * 显示交易引导
	 */
	private void showTradeGuide() {
		if (tradeGuide != null) {
			tradeGuide.show();
		}
	}

	/**
	 * 隐藏交易引导
	 */
	private void hideTradeGuide() {
		if (tradeGuide != null) {
			tradeGuide.hide();
		}
	}

	/**
	 * 关闭guideDialog
	 */
	private void dismissGuideDialog() {
		if (guideDialog != null) {
			guideDialog.dismiss();
			guideDialog = null;
		}
	}

	/**
	 * 打开单个基金详情
	 *
	 * @param bean
	 */
	private void openSingleFundDetail(FundValueBean bean) {
		// The bean travels as a Parcelable argument, and the back stack entry brings the user back
		// here.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		Bundle bundle = new Bundle();
		bundle.putParcelable("FundValueBean", bean);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		SingleFundDetailFragment singleFundDetailFragment = new SingleFundDetailFragment();
		singleFundDetailFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.content, singleFundDetailFragment);
		fragmentTransaction.addToBackStack("singleFundDetail");
		fragmentTransaction.commit();
	}

	/**
	 * The totals are refreshed each time; a new adapter is built over all groups so far, and the
	 * saved row is restored only when it is in range (a saved row 25 in a 20-row list is skipped).
	 */
	private void showHistoryProfit(List<String> years, Map<String, List<HistoryProfitBean>> historyProfitBeanMap) {
		totalInvestorText.setText(Utils.isTextNull(totalAmount) ? "0.00" : totalAmount);

		setIncomeText(totalIncomeValue, totalIncomeText);
		setIncomeText(moneyIncomeValue, moneyIncomeText);

		if (years != null && historyProfitBeanMap != null) {
			historyProfitListView.setVisibility(View.VISIBLE);
			noHistoryProfitText.setVisibility(View.GONE);
			HistoryProfitAdapter adapter = new HistoryProfitAdapter(getActivity(), years, historyProfitBeanMap);
			historyProfitListView.setAdapter(adapter);
			if (listSelection < historyProfitListView.getListView().getCount()) {
				historyProfitListView.getListView().setSelection(listSelection);
			}
		}
	}

	/**
	 * 历史收益按年分组
	 *
	 * @param list
	 */
	private void groupHistoryByYear(List<HistoryProfitBean> list) {
		// Years are kept in the order they are first seen, and each new year gets an empty list
		// before its first bean is added, so historyYears and historyByYear always hold the same
		// keys.
		if (list != null && list.size() > 0) {
			for (HistoryProfitBean bean : list) {
				String yearString = yearOf(bean.getStartDate());
				if (!historyYears.contains(yearString)) {
					historyYears.add(yearString);
					historyByYear.put(yearString, new ArrayList<HistoryProfitBean>());// 添加年份
				}
				if (historyYears.contains(yearString)) {
					historyByYear.get(yearString).add(bean);
				}
			}
		}
	}

	private String yearOf(String dateString) {
		return DateFormatUtil.formatDate(dateString, "yyyymmdd", "yyyy");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Records the top row so that a later pull can save it as the position to restore.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Pull-down reloads from page 1 after clearing the groups; pull-up asks for currentPage + 1.
	 * On the last page pull-up shows a toast and calls onFastRefeshComplete to end the indicator,
	 * since no request will end it.
	 */
	PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView> historyRefreshListener = new PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
			if (isAdded() && !loading) {
				saveListPosition(firstVisibleItem);
				clearHistoryProfit();
				currentPage = 1;
				loadHistoryPage(currentPage);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
			if (isAdded()) {
				if (currentPage >= totalPages) {
					ToastUtil.makeText(getActivity(), "已经是最后一页!", 3000, 0, 81, 0).show();
					historyProfitListView.onFastRefeshComplete();
				} else {
					if (!loading) {
						saveListPosition(firstVisibleItem);
						loadHistoryPage(currentPage + 1);
					}
				}
			}
		}
	};

	/**
	 * The index is applied after the next redraw by showHistoryProfit.
	 */
	private void saveListPosition(int position) {
		listSelection = position;
	}

	/**
	 * 设置总收益或者 总收益率颜色，文本
	 * @param content
	 * @param textView
	 */
	private void setProfitText(String content, TextView textView) {
		if (!Utils.isTextNull(content)) {
			if (content.startsWith("-")) {
				textView.setTextColor(getResources().getColor(R.color.ifund_text_green));
				textView.setText(content);
			} else {
				textView.setTextColor(getResources().getColor(R.color.ifund_fundvaluedetailfragment_color_fe5d4e));
				String value = "+" + content;
				textView.setText(value);
			}
		} else {
			textView.setTextColor(0xff323232);
			textView.setText("--");
		}
	}

	/**
	 * Like setProfitText, except that a zero value shows gray "0.00" and an empty value also shows
	 * "0.00": "-1.5" gives green "-1.5", "0" gives "0.00", "2" gives red "+2".
	 */
	private void setIncomeText(String content, TextView textView) {
		if (!Utils.isTextNull(content)) {
			if (content.startsWith("-")) {
				textView.setTextColor(getResources().getColor(R.color.ifund_text_green));
				textView.setText(content);
			} else {
				if (NumberUtils.toFloat(content) == 0) {
					textView.setTextColor(0xff323232);
					textView.setText("0.00");
				} else {
					textView.setTextColor(getResources().getColor(R.color.ifund_text_red));
					String value = "+" + content;
					textView.setText(value);
				}
			}
		} else {
			textView.setTextColor(0xff323232);
			textView.setText("0.00");
		}
	}

	/**
	 * A string that is not a number gives 0, for example "abc" gives 0.0.
	 */
	private float parseFloatSafe(String pctString) {
		float result = 0.0f;
		try {
			result = Float.parseFloat(pctString);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * On a NumberFormatException from either field the raw totalIncome text is returned unchanged;
	 * otherwise the difference goes through formatAmount.
	 */
	private String subtractAmountsSafe(String totalIncome, String messageCharge) {
		String result = totalIncome;
		try {
			float incomeValue = Float.parseFloat(totalIncome) - Float.parseFloat(messageCharge);
			result = NumberUtils.formatAmount(incomeValue);// 总收益减去费用
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onNetworkConnected() {

	}

	@Override
	public void onNetWorkDisConnected() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (isAdded()) {
			scrollPosition = 0;
			requestFundValue();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	/**
	 * Runs after every request, whatever the endpoint: both refresh indicators stop, loading is
	 * cleared and the progress bar is hidden, inline on the main thread or posted otherwise.
	 */
	private void onRequestFinished() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			refreshScrollView.onRefreshComplete();
			historyProfitListView.onRefreshComplete();
			loading = false;
			hideProgressBarLay();
		} else {
			mUiHandler.post(new Runnable() {
				@Override
				public void run() {

					refreshScrollView.onRefreshComplete();
					historyProfitListView.onRefreshComplete();
					loading = false;
					hideProgressBarLay();
				}
			});
		}
	}

	/**
	 * Empties both collections and installs an empty adapter before a reload from page 1, so stale
	 * rows disappear while the request runs.
	 */
	private void clearHistoryProfit() {
		if (historyYears != null) {
			historyYears.clear();
			historyByYear.clear();
			if (historyProfitListView != null) {
				historyProfitListView.setRest(true);
				HistoryProfitAdapter adapter = new HistoryProfitAdapter(getActivity(), historyYears, historyByYear);
				historyProfitListView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onDestroy() {
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
		super.onDestroy();
		if (hbAddViewLayout.getChildCount() > 0) {
			hbAddViewLayout.removeAllViews();
			hbAddViewLayout = null;
		}
		if (ptAddViewLayout.getChildCount() > 0) {
			ptAddViewLayout.removeAllViews();
			ptAddViewLayout = null;
		}
		if (lcbAddViewLayout.getChildCount() > 0) {
			lcbAddViewLayout.removeAllViews();
			lcbAddViewLayout = null;
		}
		if (gsAddViewLayout.getChildCount() > 0) {
			gsAddViewLayout.removeAllViews();
			gsAddViewLayout = null;
		}

		if (dailyIncomePager != null) {
			dailyIncomePager.removeAllViews();
		}
		dismissGuideDialog();
	}

}
