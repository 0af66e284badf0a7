package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsHelper;
import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.widget.OpenTime;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.DailyIncomeBean;
import com.evtanix.android.fundtrade.obj.DkzInfo;
import com.evtanix.android.fundtrade.obj.FundValueBean;
import com.evtanix.android.fundtrade.obj.LcbRedemptionBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.SingleFundDetailDividendBean;
import com.evtanix.android.fundtrade.obj.SingleFundDetailTradeDetailBean;
import com.evtanix.android.fundtrade.view.SingleFundDetailListView;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfigUtil;
import unnamed.DateFormatUtil;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.NumberUtils;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.TrackingEvents;
import unnamed.ToastUtil;
import unnamed.WebViewLauncher;

/**
 * Registers itself as the click, tab-change, pull-to-refresh, network and request listener, so all
 * of those events funnel into the methods below; the four list request methods all share the
 * single loading flag.
 */
public class SingleFundDetailFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {

	private TextView estimateValue = null;// 估值
	private TextView estimateRatio = null;// 估值比率
	private TextView moreActionsText = null;// 更多操作文字
	private TextView fundChargeValue = null;// 收费
	
	private TextView currentValue = null;// 当前值
	private TextView usableVolValue = null;// 可用值
	private TextView currentValueLabel = null;// 当前值标题
	private TextView usableVolLabel = null;// 可用值标题
	
	private TextView bankText = null;// 银行
	/**
	 * Holds the more-actions popup. showMoreActionsPopup dismisses and nulls it while it is
	 * showing and builds a new one otherwise, and onDestroyView dismisses it if it is still
	 * showing.
	 */
	private PopupWindow popupWindow = null;
	private TitleBar titleBar;
	
	private TextView profitText = null;//持有收益
    private ImageView profitHelpIcon = null;
	private LinearLayout profitContainer = null;//持有收益
	
	private RadioGroup radioGroup = null;// 单选框
	private RadioButton radioTabOne = null;// 单选框1
	private RadioButton radioTabTwo = null;// 单选框2
	private RadioButton radioTabThree = null;// 单选框3
	
	private LinearLayout noDataView = null;// 没有数据时显示的界面
	private LinearLayout listBarLayout = null;// 列表标题
	
	private SingleFundDetailListView dueDateList = null;// 到期日
	private SingleFundDetailListView dailyIncomeList = null;// 每日收益
	private SingleFundDetailListView tradeDetailList = null;// 交易明细
	private SingleFundDetailListView dividendList = null;// 历史分红
	private TextView ysdsText = null;//已选单赎
	
	private TextView listBarText1 = null;// 列表标题文字1
	private TextView listBarText2 = null;// 列表标题文字2
	private TextView listBarText3 = null;// 列表标题文字3

	private LinearLayout moreActionsBtn = null;//更多操作
	private TextView deadlineTitle = null;
	private OpenTime openTimeView = null;
	/**
	 * Read from the "FundValueBean" argument in onCreate; the request and navigation methods check
	 * it and do nothing while it is null.
	 */
	private FundValueBean fundValue = null;// 基金数据bean
	/**
	 * Copied from fundValue in onCreate and compared with "0" to choose the header labels, tab
	 * titles, redemption flow, popup buttons and whether fixed-debt info is requested.
	 */
	private String fundType = null;// 基金类型
	/**
	 * Copied from fundValue in onCreate; "1" turns the first tab into due dates and sends
	 * redemption to the LCB flow, while "0" makes the add button add the fund to favourites.
	 */
	private String fundGroup = null;// 基金分组

	/**
	 * Cache for the due-date tab. It is assigned only from parseDueDateList, so it is either null
	 * or an ArrayList, which openLcbRedemptionFragment relies on when it casts.
	 */
	private List<LcbRedemptionBean> lcbRedemptionData = null;// 到期日数据
	/**
	 * Caches for the paged tabs stay null until the first successful parse. The handle*Response
	 * methods replace a cache on page 1 and append on later pages, and a pull-down clears the
	 * cache in place.
	 */
	private List<DailyIncomeBean> dailyIncomeData = null;// 每日收益数据
	private List<SingleFundDetailDividendBean> dividendData = null;// 历史分红数据
	private List<SingleFundDetailTradeDetailBean> tradeDetailData = null;// 交易明细数据

	private LinearLayout buyBtnLayout = null; // 买入按钮
	private LinearLayout addBtn = null; // 加号按钮
	private TextView addText = null;//加仓
	private LinearLayout redemptionBtn = null;// 减号按钮
	private TextView redemptionText = null;//减仓
	private RelativeLayout deadlineContainer = null;//开放期限
	private LinearLayout ysdsBtn = null;//已开启单赎

	/**
	 * Ensures the due-date footer is added only once per created view; initViews resets it because
	 * each onCreateView inflates a fresh list.
	 */
	private boolean footerAdded = false;// 到期日列表是否已加入底部提示
	/**
	 * Set by the four list request methods and cleared at the start of onData and onError; while
	 * it is true, pull gestures and network reconnects start no new list request.
	 */
	private boolean loading = false;// 是否正在请求数据

	/**
	 * 1-based page numbers. The parsers overwrite them from the reply's i_n_rowbegin, and a
	 * pull-up requests page + 1 only while the current page is below the matching total.
	 */
	private int dailyIncomePage = 1;// 每日收益当前页码
	private int dividendPage = 1;// 历史分红当前页码
	private int tradeDetailPage = 1;// 交易明细当前页码

	/**
	 * Total page counts, set by the parsers from the reply's ov_sum through
	 * Utils.getPageFromNumCount. Because they start at 1, with current page 1 a pull-up shows the
	 * last-page toast until a reply has arrived.
	 */
	private int dailyTotalPages = 1;// 每日收益总页数
	private int dividendTotalPages = 1;// 历史分红总页数
	private int tradeTotalPages = 1;// 交易明细总页数

	/**
	 * Index 0 to 2 of the checked tab, written by onCheckedChanged; initViews checks it again so
	 * that a recreated view returns to the same tab.
	 */
	private int selectedTab = 0;// 被选中的Tab

	/**
	 * Zero-length array used only as the monitor for the four handle*Response methods while they
	 * read list visibility and swap the cached lists.
	 */
	private byte[] syncLock = new byte[0];//线程同步锁

	/**
	 * Bound to the looper of the thread that constructs the fragment; list, no-data and error UI
	 * updates are posted through it.
	 */
	private Handler uiHandler = new Handler();// UI线程中的Handler对象
	/**
	 * Optional "process" argument forwarded to the redemption, enchashment and convert screens;
	 * when it is null or empty, each screen gets its own fixed default tag instead.
	 */
	private String process = null;// 交易过程
	/**
	 * Mirrors DkzInfo.isYSDH from the last fixed-debt reply; the daily-income scroll listener
	 * reads it to hide the ysds button while the user drags.
	 */
	private boolean ysdhFlag = false;//是否是已选单赎
	/**
	 * Hint texts written by showDeadline through setDeadlineHint and read by createOpenLineDialog.
	 * They stay null until a fixed-debt reply with purchase dates has been shown.
	 */
	private String purchaseDesc;
	private String redeemDesc;

	/**
	 * Collects the host activity and the arguments before any view exists; onCreateView depends on
	 * the fundValue, fundType and fundGroup values set here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		// Under dynamic loading getActivity returns the proxy, so the proxied activity is fetched
		// first and the instanceof test sees the real host.
		if (DynamicLoadHelper.isDynamicLoad()) {
			activity = (Activity) DynamicLoadHelper.getProxiedActivity((DLFragmentActivityProxy) activity);
		}
		// A host other than FundTradeActivity gets the trade environment initialised here, before
		// any request is built.
		if (!(activity instanceof FundTradeActivity)) {
			FundTradeHelper.initTradeEnvironment(8, activity);
		}
		Bundle bundle = getArguments();
		if (bundle != null) {
			fundValue = bundle.getParcelable("FundValueBean");
            process = bundle.getString("process");
		}
		if(fundValue != null){
			fundType = fundValue.getFundType();
			fundGroup = fundValue.getFundGroup();
		}
		// onDestroy undoes this by setting the listener back to null.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
	}

	/**
	 * Order matters here. The views are looked up first, and initViews must run before initContent
	 * because refreshFundUI writes into fields that initViews assigns. Checking the saved tab
	 * inside initViews may already start that tab's request.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View pageView = inflater.inflate(R.layout.ifund_ft_single_fund_detail_layout, container, false);
        titleBar = (TitleBar) pageView.findViewById(R.id.title_bar);
		moreActionsBtn = (LinearLayout) pageView.findViewById(R.id.ft_more_actions_btn);
		addBtn = (LinearLayout) pageView.findViewById(R.id.ft_add_btn);
		addText = (TextView) pageView.findViewById(R.id.ft_add_text);
		redemptionBtn = (LinearLayout) pageView.findViewById(R.id.ft_redemption_btn);
		redemptionText = (TextView) pageView.findViewById(R.id.ft_redemption_text);
		deadlineContainer = (RelativeLayout) pageView.findViewById(R.id.open_deadline_container);
		ysdsBtn = (LinearLayout) pageView.findViewById(R.id.ysds_btn);
		ysdsText = (TextView) pageView.findViewById(R.id.ft_ysds_text);
		
		// All four buttons share onClick, which dispatches on the view id.
		moreActionsBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		redemptionBtn.setOnClickListener(this);
		ysdsBtn.setOnClickListener(this);

		initTitleBar();

		initViews(pageView);
		initContent();

		refreshDebtInfo();
		return pageView;
	}


	/**
	 * The back button and, unless functions are limited, the right-hand text both route to
	 * onClick, which matches them by left_btn and right_text.
	 */
	private void initTitleBar(){

        titleBar.setLeftBtnOnClickListener(this);

        if (ConfigUtil.isFunctionLimited()) {
            titleBar.getRightTextView().setVisibility(View.GONE);
        } else {
            titleBar.getRightTextView().setVisibility(View.VISIBLE);
            titleBar.getRightTextView().setText(getString(R.string.ifund_ft_single_fund_detail_fund_information));
            titleBar.setRightTextViewOnClickListener(this);
        }
    }

	/**
	 * The fixed-debt request is skipped only when fundType is exactly "0". A null fundType still
	 * triggers it, and requestFixedDebtInfo itself returns early when fundValue is null.
	 */
	private void refreshDebtInfo() {
		if (isFundTypeNotZero()) {
			requestFixedDebtInfo();
		}
	}

	/**
	 * "0".equals(null) is false, so a missing type counts as not zero.
	 */
	private boolean isFundTypeNotZero(){
		return !"0".equals(fundType);
	}

	/**
	 * 初始化页面数据
	 */
	private void initContent() {
		// Fills the header, sets the tab titles from fundGroup and fundType, then fires the
		// holding-profit request, whose reply may reveal profitContainer.
		refreshFundUI();

		initTabLabels();

		requestTotalRed();
	}

	/**
	 * 刷新绑定的基金
	 */
	private void refreshFundUI(){
		// Does nothing when fundValue is null. Both branches show estimated income as total income
		// minus charge. The "0" branch labels the figures balance and available and mentions
		// unpaid income; the other branch labels them market value and shares and mentions the
		// charge. Each figure falls back to "0.00" when Utils.isTextNull reports it empty.
		if (fundValue != null){
			refreshProfitRate();
			titleBar.setTopTitleStr(fundValue.getFundName());
            titleBar.setBottomTitleStr(fundValue.getFundCode());
			// Bank name followed by maskBankAccount's suffix, which is empty for accounts of four
			// characters or fewer.
			String bankText = fundValue.getBankName() + maskBankAccount(fundValue.getBankAccount());
			this.bankText.setText(bankText);
			if ("0".equals(fundType)) {
				// For example, total income "12.50" and charge "0.30" give 12.2, which
				// NumberUtils.formatAmount formats and setIncomeText colours and signs.
				String unPayIncome = subtractAmounts(fundValue.getTotalFundIncome(), fundValue.getFundCharge());// 单位元
				setIncomeText(unPayIncome, estimateValue);

				String unpay = "0.00";
				if (Utils.isTextNull(fundValue.getUnpayIncome())) {
					unpay = "0.00";
				} else {
					unpay = fundValue.getUnpayIncome();
				}
				fundChargeValue.setText("估算收益，含未付收益" + unpay + "元");
				currentValueLabel.setText("余额");
				usableVolLabel.setText("可用");

				//余额
				String current_value = fundValue.getCurrentValueText();
				if (Utils.isTextNull(current_value)) {
					current_value = "0.00";
				} else {
					current_value = fundValue.getCurrentValueText();
				}
				currentValue.setText(current_value);

				//可用余额 usableVolValue
				String usable_vol =  fundValue.getAvailableVol();
				if (Utils.isTextNull(usable_vol)) {
					usable_vol = "0.00";
				} else {
					usable_vol = fundValue.getAvailableVol();
				}
				usableVolValue.setText(usable_vol);
			} else {
				// Same subtraction as the "0" branch; only the labels and the explanatory sentence
				// differ.
				String unPayIncome = subtractAmounts(fundValue.getTotalFundIncome(), fundValue.getFundCharge());
				setIncomeText(unPayIncome, estimateValue);

				currentValueLabel.setText("市值");
				usableVolLabel.setText("份额");

				String fundCharge = "0.00";
				if (Utils.isTextNull(fundValue.getFundCharge())) {
					fundCharge = "0.00";
				} else {
					fundCharge = fundValue.getFundCharge();
				}
				fundChargeValue.setText("估算盈亏，含手续费" + fundCharge + "元");

				//市值
				String currentValue2 = fundValue.getCurrentValueText();
				if (Utils.isTextNull(currentValue2)) {
					currentValue2 = "0.00";
				} else {
					currentValue2 = fundValue.getCurrentValueText();
				}
				currentValue.setText(currentValue2);

				//可用份额 usableVolValue
				String usable_vol = fundValue.getAvailableVol();
				if (Utils.isTextNull(usable_vol)) {
					usable_vol = "0.00";
				} else {
					usable_vol = fundValue.getAvailableVol();
				}
				usableVolValue.setText(usable_vol);
			}
		}
	}

	/**
	 * Runs only for a non-empty profit rate. Utils.setRatioTextColor colours estimateRatio and
	 * returns the text r that is shown as "(r%)"; an empty return leaves the label untouched.
	 */
	private void refreshProfitRate() {
		if (fundValue.getProfitrate() != null && !TextUtils.isEmpty(fundValue.getProfitrate())) {
			String ratio = Utils.setRatioTextColor(fundValue.getProfitrate(), estimateRatio, getActivity());
            if (!TextUtils.isEmpty(ratio)) {
                estimateRatio.setText("(" + ratio + "%)");
            }
		}
	}

	/**
	 * Parses both strings with NumberUtils.parseAmount and hands the difference to
	 * NumberUtils.formatAmount, so callers receive formatted text rather than the raw inputs.
	 */
	private String subtractAmounts(String totalIncome, String fundCharge) {
		double total = NumberUtils.parseAmount(totalIncome);
		double charge = NumberUtils.parseAmount(fundCharge);
		return NumberUtils.formatAmount(total - charge);
	}

	/**
	 * Text with a leading "-" gets the green value colour and is shown as is. Any other non-empty
	 * text gets the title-bar colour and a "+" prefix, so "5.00" becomes "+5.00". Null or empty
	 * text shows "--" in the neutral colour.
	 */
	private void setIncomeText(String text, TextView textView) {
		if (text != null && text.length() > 0) {
			if (text.startsWith("-")) {
				textView.setTextColor(getResources().getColor(R.color.ifund_green_value));
				textView.setText(text);
			} else {
				textView.setTextColor(getResources().getColor(R.color.ifund_title_bar_color));
				textView.setText("+" + text);
			}
		} else {
			textView.setText("--");
			textView.setTextColor(getResources().getColor(R.color.ifund_ft_trade_select_color_333333));
		}
	}

	/**
	 * 取银行卡号后四位，格式为(尾号xxxx)
	 *@param bankAccount 银行卡号
	 */
	private String maskBankAccount(String bankAccount) {
		// Returns "" for a null or empty account or one of four characters or fewer; otherwise it
		// wraps the last four characters, so "123456789" yields "(尾号6789)".
		String result = "";
		if (bankAccount != null && !"".equals(bankAccount)) {
			int length = bankAccount.length();
			if (length > 4) {
				result = "尾号" + bankAccount.substring(length - 4, length);
				result = "(" + result + ")";
			}
		}
		return result;
	}

	/**
	 * 页面初始化
	 * @param pageView
	 */
	private void initViews(View pageView) {
		// 三个选项卡
		radioGroup = (RadioGroup) pageView.findViewById(R.id.ft_single_fund_detail_radio_group);
		// Looks up every view the other methods touch, wires the listeners, then checks
		// selectedTab. The change listener is attached before selectRadioTab, so checking the tab
		// runs onCheckedChanged and may send that tab's first request.
		radioTabOne = (RadioButton) pageView.findViewById(R.id.ft_single_fund_detail_radio_group_btn1);
		radioTabTwo = (RadioButton) pageView.findViewById(R.id.ft_single_fund_detail_radio_group_btn2);
		radioTabThree = (RadioButton) pageView.findViewById(R.id.ft_single_fund_detail_radio_group_btn3);

		// 列表标题栏
		listBarLayout = (LinearLayout) pageView.findViewById(R.id.ft_single_fund_detail_lsit_bar);
		// 没有数据时显示的View
		noDataView = (LinearLayout) pageView.findViewById(R.id.ft_single_fund_detail_no_data);
		// 到期日页面显示的列表View
		dueDateList = (SingleFundDetailListView) pageView.findViewById(R.id.ft_single_fund_detail_due_date_lsit);
		// 每日收益页面显示的列表View
		dailyIncomeList = (SingleFundDetailListView) pageView.findViewById(R.id.ft_single_fund_detail_daily_income_lsit);
		// 交易明细页面显示的列表View
		tradeDetailList = (SingleFundDetailListView) pageView.findViewById(R.id.ft_single_fund_detail_trade_detail_lsit);
		// 历史分红页面显示的列表View
		dividendList = (SingleFundDetailListView) pageView.findViewById(R.id.ft_single_fund_detail_dividend_lsit);
		//标题1
		listBarText1 = (TextView) pageView.findViewById(R.id.ft_single_fund_detail_lsit_bar_text1);
		//标题2
		listBarText2 = (TextView) pageView.findViewById(R.id.ft_single_fund_detail_lsit_bar_text2);
		//标题3
		listBarText3 = (TextView) pageView.findViewById(R.id.ft_single_fund_detail_lsit_bar_text3);
		//估算盈亏
		estimateValue = (TextView) pageView.findViewById(R.id.ft_single_fund_detail_estimate_value);
		//估值比率
		estimateRatio = (TextView) pageView.findViewById(R.id.ft_single_fund_detail_estimate_ratio_value);
		// 买入按钮
		buyBtnLayout = (LinearLayout) pageView.findViewById(R.id.ft_buy_btn);
		//fundChargeValue 
		fundChargeValue = (TextView) pageView.findViewById(R.id.ft_single_fund_detail_fundcharge_value);
		// currentValue 余额
		currentValue = (TextView) pageView.findViewById(R.id.ft_single_fund_detail_current_value);
		// usableVolValue 可用余额
		usableVolValue = (TextView) pageView.findViewById(R.id.ft_single_fund_detail_usablevol_value);

		//余额/市值
		currentValueLabel = (TextView) pageView.findViewById(R.id.ft_single_fund_detail_current_value_str_text);
		//可用/份额
		usableVolLabel = (TextView) pageView.findViewById(R.id.ft_single_fund_detail_usablevol_str_text);
		//持有收益
		profitText = (TextView) pageView.findViewById(R.id.fund_profit);
		profitContainer = (LinearLayout) pageView.findViewById(R.id.fund_profit_container);
        profitHelpIcon = (ImageView) pageView.findViewById(R.id.fund_profit_help);
        bankText = (TextView) pageView.findViewById(R.id.ft_single_fund_detail_banck);

		// Must come before selectRadioTab below so that the initial check reaches
		// onCheckedChanged.
		radioGroup.setOnCheckedChangeListener(this);

		//更多操作
		moreActionsText = (TextView) pageView.findViewById(R.id.ft_more_actions_btn_tv);
		
		deadlineTitle = (TextView) pageView.findViewById(R.id.deadline_title);
		openTimeView = (OpenTime) pageView.findViewById(R.id.dead_line);

		selectRadioTab(selectedTab);

		dueDateList.setOnRefreshListener(this);
		dailyIncomeList.setOnRefreshListener(this);
		tradeDetailList.setOnRefreshListener(this);
		dividendList.setOnRefreshListener(this);
		buyBtnLayout.setOnClickListener(this);
        profitHelpIcon.setOnClickListener(this);

		// Due-date data is not paged, so this list only allows pulling from the start;
		// onPullUpToRefresh ignores that list anyway.
		dueDateList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// A new list was just inflated, so showDueDateList must add its footer again.
		footerAdded = false;

		// stockflag 为 1 时显示买入按钮
		if (fundValue != null && "1".equals(fundValue.getStockflag())) {
			// A stockflag of "1" shows the buy button (hidden again in limited mode) and hides
			// more-actions; any other value does the reverse. The more-actions label is set in
			// both cases.
			if (ConfigUtil.isFunctionLimited()) {
                buyBtnLayout.setVisibility(View.GONE);
            } else {
                buyBtnLayout.setVisibility(View.VISIBLE);
            }
			moreActionsText.setText(getString(R.string.ifund_more));
			moreActionsBtn.setVisibility(View.GONE);
		} else {
			buyBtnLayout.setVisibility(View.GONE);
			moreActionsText.setText(getString(R.string.ifund_ft_single_fund_detail_more_actions));
			moreActionsBtn.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Opens the profit help page in the web view, titled with ifund_fund_profit_help.
     */
    private void showProfitHelp() {
        //跳转h5页面
        String title = getString(R.string.ifund_fund_profit_help);
        WebViewLauncher.open((Activity) getActivity(), title, "https://fund.example/public/help/fh.html");
    }

	/**
	 * 选中默认标签
	 */
	private void selectRadioTab(int tabIndex) {
		// Indexes outside 0 to 2 fall back to the first tab.
		if (tabIndex == 0) {
			radioTabOne.setChecked(true);
		} else if (tabIndex == 1) {
			radioTabTwo.setChecked(true);
		} else if (tabIndex == 2) {
			radioTabThree.setChecked(true);
		} else {
			radioTabOne.setChecked(true);
		}
	}

	/**
	 * 根据基金类型初始化标签
	 */
	private void initTabLabels() {
		// fundGroup 为 1 时显示 到期日 与 每日收益 标签
		if ("1".equals(fundGroup)) {
			// fundGroup "1" is tested before fundType "0", so a group-1 fund gets due-date and
			// daily-income titles whatever its type. Only the last case hides tab two, and tab
			// three keeps its layout label.
			radioTabTwo.setVisibility(View.VISIBLE);
			radioTabOne.setText(getString(R.string.ifund_ft_single_fund_detail_due_date));
			radioTabTwo.setText(getString(R.string.ifund_ft_syb_daylyincome_detail));
		} else if ("0".equals(fundType)) {
			// fundType 为 0 时显示 每日收益 与 收益结转 标签
			radioTabTwo.setVisibility(View.VISIBLE);
			radioTabOne.setText(getString(R.string.ifund_ft_syb_daylyincome_detail));
			radioTabTwo.setText(getString(R.string.ifund_ft_single_fund_detail_revenue_settlements));
		} else {
			// 隐藏第二个标签
			radioTabTwo.setVisibility(View.GONE);
			radioTabOne.setText(getString(R.string.ifund_ft_single_fund_detail_daily_income));
		}
	}

    /**
     * Reports the page resume to analytics; onPause sets the page tag and ends the fixed-debt page
     * track.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageResume(getContext());
    }

    /**
	 * 请求历史分红数据
	 * @param pageNum 页码
	 */
	private void requestDividendPage(int pageNum) {
		// Sends nothing without fundValue. Rows are requested in blocks of 20 by start offset, as
		// the "offer" line below shows.
		if (fundValue != null) {
			loading = true;
			dividendList.setRefreshing();
			RequestParams requestParams = new RequestParams();
			String url = Utils.getIfundTradeUrl("/rs/incomequery/querysinglefundbonusrecord/" + FundTradeHelper.getUserId(getActivity()));
			requestParams.url = url;
			requestParams.method = 0;
			HashMap<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("fundCode", fundValue.getFundCode());
			reqParams.put("transactionAccountId", fundValue.getTransActionAccountId());
			// 1-based row offset: page 1 sends "1", page 2 sends 1*20+1 = "21" and page 3 sends
			// "41". The page-1 special case gives the same value the formula would.
			reqParams.put("offer", pageNum -1 == 0 ? "1" : (pageNum - 1)*20+1+"");
			reqParams.put("limit", 20+"");
			requestParams.params = reqParams;
			RequestManager2.sendRequest(requestParams, this, getActivity(), true);
		}
	}
	
	/**
	 * 持有收益
	 */
	private void requestTotalRed() {
		// This request is not tracked by loading or a refresh animation, so it can overlap a list
		// request; its reply goes to handleTotalRedResponse.
		if(fundValue != null){
			RequestParams requestParams = new RequestParams();
			String url = Utils.getIfundTradeUrl("/rs/incomequery/totalred/" + FundTradeHelper.getUserId(getActivity()));
			requestParams.url = url;
			HashMap<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("transactionAccountId", fundValue.getTransActionAccountId());
			reqParams.put("fundCode", fundValue.getFundCode());
			requestParams.params = reqParams;
			RequestManager2.sendRequest(requestParams, this, getActivity(), true);
		}
	}
	
	/**
	 * 发送请求，获取【赎回明细】列表数据
	 */
	private void requestDueDatePage() {
		// The identifiers travel in the URL path rather than as parameters, and there is no page
		// number, because the whole due-date list comes back in one reply.
		if (fundValue != null) {
			loading = true;
			dueDateList.setRefreshing();
			RequestParams requestParams = new RequestParams();
			String url = Utils.getIfundTradeUrl("/rs/trade/financial/redemption/order/"
				+ FundTradeHelper.getUserId(getActivity()) + "/init/"
				+ fundValue.getFundCode() + "/" + fundValue.getTransActionAccountId());
			requestParams.url = url;
			requestParams.method = 0;
			RequestManager2.sendRequest(requestParams, this, getActivity(), true);
		}
	}

	/**
	 * 获取每日收益数据
	 * @param pageNum 页码
	 */
	private void requestDailyIncomePage(int pageNum) {
		// Same paging scheme as requestDividendPage: 20 rows per page, starting at offset (page -
		// 1) * 20 + 1.
		if (fundValue != null) {
			loading = true;
			dailyIncomeList.setRefreshing();
			RequestParams requestParams = new RequestParams();
			String url = Utils.getIfundTradeUrl("/rs/incomequery/queryfundprofit/" + FundTradeHelper.getUserId(getActivity()));
			requestParams.url = url;
			requestParams.method = 0;
			HashMap<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("fundCode", fundValue.getFundCode());
			reqParams.put("transactionAccountId", fundValue.getTransActionAccountId());
			reqParams.put("offer", pageNum -1 == 0 ? "1" : (pageNum - 1)*20+1+"");
			reqParams.put("limit", 20+"");
			requestParams.params = reqParams;
			RequestManager2.sendRequest(requestParams, this, getActivity(), true);
		}
	}

	/**
	 * 获取交易明细数据
	 * @param pageNum 页码
	 */
	private void requestTradeDetailPage(int pageNum) {
		// Same paging scheme again; onData routes the reply by the querytransactionflow path.
		if (fundValue != null) {
			loading = true;
			tradeDetailList.setRefreshing();
			RequestParams requestParams = new RequestParams();
			String url = Utils.getIfundTradeUrl("/rs/incomequery/querytransactionflow/" + FundTradeHelper.getUserId(getActivity()));
			requestParams.url = url;
			requestParams.method = 0;
			HashMap<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("fundCode", fundValue.getFundCode());
			reqParams.put("transactionAccountId", fundValue.getTransActionAccountId());
			reqParams.put("offer", pageNum -1 == 0 ? "1" : (pageNum - 1)*20+1+"");
			reqParams.put("limit", 20+"");
			requestParams.params = reqParams;
			RequestManager2.sendRequest(requestParams, this, getActivity(), true);
		}
	}

	/**
	 * Maps each radio id to a tab index and shows that tab; ids other than the three buttons are
	 * ignored and leave selectedTab unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int radioId = checkedId;
		if (radioId == R.id.ft_single_fund_detail_radio_group_btn1) {
			selectedTab = 0;
			showDueDateOrDailyTab();
		} else if (radioId == R.id.ft_single_fund_detail_radio_group_btn2) {
			selectedTab = 1;
			showDailyOrDividendTab();
		} else if (radioId == R.id.ft_single_fund_detail_radio_group_btn3) {
			selectedTab = 2;
			showTradeDetailTab();
		} 
	}

	/**
	 * 选中交易明细Tab
	 */
	private void showTradeDetailTab() {
		// Hides the other lists and the title bar and colours tab three as selected. It reuses
		// cached rows when there are any; otherwise it resets to page 1 and requests that page.
		listBarLayout.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		dueDateList.setVisibility(View.GONE);
		dailyIncomeList.setVisibility(View.GONE);
		dividendList.setVisibility(View.GONE);
		tradeDetailList.setVisibility(View.VISIBLE);

		radioTabOne.setTextColor(getResources().getColor(R.color.ifund_ft_single_fund_detail_radiobtn_normal_color));
		radioTabTwo.setTextColor(getResources().getColor(R.color.ifund_ft_single_fund_detail_radiobtn_normal_color));
		radioTabThree.setTextColor(getResources().getColor(R.color.ifund_white));
		
		postEventMethod("fundvalue_detail_trade_detail_onclick");
		// Cached rows are shown through refreshTradeDetailList so that the item click handler is
		// attached again.
		if (tradeDetailData != null && tradeDetailData.size() != 0) {
			refreshTradeDetailList(tradeDetailData,
					"/rs/incomequery/querytransactionflow/");
		} else {
			tradeDetailPage = 1;
			tradeDetailList.setDefaultMode();
			requestTradeDetailPage(tradeDetailPage);
		}
	}

	/**
	 * 选中第二个Tab（历史分红/每日收益）
	 */
	private void showDailyOrDividendTab() {
        // This one tab shows different lists for different fund groups: fundGroup "1" shows daily
        // income with a title bar, and any other group shows dividends without one.
        listBarLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        if (!"1".equals(fundGroup)) {
            dueDateList.setVisibility(View.GONE);
            dailyIncomeList.setVisibility(View.GONE);
            dividendList.setVisibility(View.VISIBLE);
            tradeDetailList.setVisibility(View.GONE);
            // The title bar made visible at the top of the method is hidden again for dividends.
            listBarLayout.setVisibility(View.GONE);
            postEventMethod("fundvalue_detail_syjz_onclick");
            if (dividendData != null && dividendData.size() != 0) {
                showListData(dividendData,
                        "/rs/incomequery/querysinglefundbonusrecord/",
                        dividendList);
            } else {
                dividendPage = 1;
                dividendList.setDefaultMode();
                requestDividendPage(dividendPage);
            }
        } else {
            dueDateList.setVisibility(View.GONE);
            dailyIncomeList.setVisibility(View.VISIBLE);
            dividendList.setVisibility(View.GONE);
            tradeDetailList.setVisibility(View.GONE);
            postEventMethod("fundvalue_detail_dailyincome_onclick");

            if (dailyIncomeData != null && dailyIncomeData.size() != 0) {
                showListData(dailyIncomeData,
                        "/rs/incomequery/queryfundprofit/", dailyIncomeList);
            } else {
                dailyIncomePage = 1;
                dailyIncomeList.setDefaultMode();
                requestDailyIncomePage(dailyIncomePage);
            }

            // The daily-income column titles depend on fundType: "0" uses the income, balance and
            // value labels, and other types use the value, share and data labels.
            if ("0".equals(fundType)) {
                setListBarTitles(getString(R.string.ifund_ft_fundincome),
                        getString(R.string.ifund_ft_single_fund_detail_daily_fund_balance),
                        getString(R.string.ifund_ft_single_fund_detail_daily_income_value));
            } else {
                setListBarTitles(getString(R.string.ifund_ft_single_fund_detail_daily_value),
                        getString(R.string.ifund_ft_single_fund_detail_daily_fund_share),
                        getString(R.string.ifund_ft_single_fund_detail_daily_income_data));
            }
        }

        radioTabOne.setTextColor(getResources().getColor(R.color.ifund_ft_single_fund_detail_radiobtn_normal_color));
        radioTabTwo.setTextColor(getResources().getColor(R.color.ifund_white));
        radioTabThree.setTextColor(getResources().getColor(R.color.ifund_ft_single_fund_detail_radiobtn_normal_color));
	}

	/**
	 * 选中到期日/每日收益Tab
	 */
	private void showDueDateOrDailyTab() {
		// The first tab shows due dates for fundGroup "1" and daily income otherwise. Both cases
		// reuse a non-empty cache instead of requesting again.
		listBarLayout.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);

		if ("1".equals(fundGroup)) {
			dueDateList.setVisibility(View.VISIBLE);
			dailyIncomeList.setVisibility(View.GONE);
			dividendList.setVisibility(View.GONE);
			tradeDetailList.setVisibility(View.GONE);
			setListBarTitles(getString(R.string.ifund_ft_single_fund_detail_fund_share), getString(R.string.ifund_ft_single_fund_detail_due_date), getString(R.string.ifund_ft_operation));
			postEventMethod("fundvalue_detail_due_date_onclick");
			// The due-date request takes no page, so no page reset is needed before it.
			if (lcbRedemptionData != null && lcbRedemptionData.size() != 0) {
				showDueDateList(lcbRedemptionData,"/rs/trade/financial/redemption/");
			} else {
				requestDueDatePage();
			}

		} else {
			dueDateList.setVisibility(View.GONE);
			dailyIncomeList.setVisibility(View.VISIBLE);
			dividendList.setVisibility(View.GONE);
			tradeDetailList.setVisibility(View.GONE);
			postEventMethod("fundvalue_detail_dailyincome_onclick");
			if (dailyIncomeData != null && dailyIncomeData.size() != 0) {
				showListData(dailyIncomeData,
						"/rs/incomequery/queryfundprofit/", dailyIncomeList);
			} else {
				dailyIncomePage = 1;
				dailyIncomeList.setDefaultMode();
				requestDailyIncomePage(dailyIncomePage);
			}
			if ("0".equals(fundType)) {
				setListBarTitles(getString(R.string.ifund_ft_fundincome), getString(R.string.ifund_ft_single_fund_detail_daily_fund_balance), getString(R.string.ifund_ft_single_fund_detail_daily_income_value));
			} else {
				setListBarTitles(getString(R.string.ifund_ft_single_fund_detail_daily_value), getString(R.string.ifund_ft_single_fund_detail_daily_fund_share), getString(R.string.ifund_ft_single_fund_detail_daily_income_data));
			}
		}

		radioTabOne.setTextColor(getResources().getColor(R.color.ifund_white));
		radioTabTwo.setTextColor(getResources().getColor(R.color.ifund_ft_single_fund_detail_radiobtn_normal_color));
		radioTabThree.setTextColor(getResources().getColor(R.color.ifund_ft_single_fund_detail_radiobtn_normal_color));
	}

	/**
	 * Also makes the title bar visible, so callers need not do it themselves.
	 */
	private void setListBarTitles(String title1, String title2, String title3){
		//显示列表标题
		listBarLayout.setVisibility(View.VISIBLE);

		listBarText1.setText(title1);
		listBarText2.setText(title2);
		listBarText3.setText(title3);
	}

	/**
	 * Dispatches on the view id. The add and redemption branches choose their flow from fundGroup
	 * and fundType. Redemption is refused with a tip unless hasAvailableVolume finds the bean's
	 * available volume above zero.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int componnetId = v.getId();
		if (componnetId == R.id.left_btn) {
			onBackPressed();
		} else if (componnetId == R.id.ft_more_actions_btn) {
			// 更多操作按钮点击
			postEventMethod("fundvalue_zc_more_onclick");
			showMoreActionsPopup(v);
		} else if (componnetId == R.id.ft_add_btn) {
			// 添加按钮点击
			postEventMethod("fundvalue_detail_add_onclick");
			// fundGroup "0" adds the fund to favourites; every other group opens the buy page.
			if ("0".equals(fundGroup)) {
				addFundToFavorites(getActivity(), fundValue);
			} else {// 否则打开购买界面
				openPurchaseFlow(getActivity(), fundValue);
			}
		} else if (componnetId == R.id.ft_redemption_btn) {
			// 赎回按钮
			if (!hasAvailableVolume()) {// 如果可用为0，则不能赎回
				showNoAvailableTip();
			} else {
				 postEventMethod("fundvalue_detail_redemption_onclick");
				if ("0".equals(fundType)) {
					// fundGroup "1" always uses the LCB flow starting at row 0, whatever the
					// fundType; other groups split by type into enchashment or ordinary
					// redemption.
					if ("1".equals(fundGroup)) {
						openLcbRedemptionFragment(getActivity(), fundValue, 0);
					} else {
						openEnchashmentFragment(getActivity(), fundValue);
					}
				} else {// 基金赎回
					if ("1".equals(fundGroup)) {
						openLcbRedemptionFragment(getActivity(), fundValue, 0);
					} else {
						openRedemptionFragment(getActivity(), fundValue);
					}
				}
			}
        } else if (componnetId == R.id.right_text) {
            // Acts only while attached with a fund. Group "4" opens the navigation web page and
            // every other group opens the standard fund detail page; both post the same event.
            if (isAdded() && fundValue != null) {
                //H5页
                if (TextUtils.equals(fundValue.getFundGroup(), "4")) {
                    postEventMethod("fundvalue_detail_gj_onclick");
                    openFundNavigationPage();
                } else {
                    postEventMethod("fundvalue_detail_gj_onclick");
                    FundTradeHelper.openFundDetailPage(getActivity(), fundValue.getFundCode(), fundValue.getFundName());
                }
            }
		} else if (componnetId == R.id.ft_buy_btn) {
			// 买入按钮
			postEventMethod("fundvalue_detail_syb_buyfund");
			showShouyibaoBuy();
		} else if (componnetId == R.id.fund_profit_help) {
            showProfitHelp();
        } else if (componnetId == R.id.ysds_btn) {
			//已启动单赎
			postEventMethod(TrackingEvents.YSDS_CLICK);
			// The ysds button only becomes visible through showFixedDebtInfo.
			createYsdsDialog().show();
		}
	}

	/**
	 * Standalone mode finishes the host activity; otherwise this fragment is popped off the back
	 * stack. The press is always reported as handled.
	 */
	@Override
	public boolean onBackPressed() {
		postEventMethod("fundvalue_zc_back_onclick");
		if (ConfigUtil.isStandaloneMode()) {
			((Activity) getContext()).finish();
		} else {
			getFragmentManager().popBackStack();
		}
		return true;
	}
	
    /**
     * Opens only when both the fund code and the start date are non-empty. They fill the two %s
     * slots of the getIfundHangqingUrl address in that order.
     */
    private void openFundNavigationPage() {
        String fundCode = fundValue.getFundCode();
        String startDate = fundValue.getStartDate();
        if (fundValue != null && !Utils.isEmpty(startDate) && !Utils.isEmpty(fundCode)) {
            String requestUrl = String.format(Utils.getIfundHangqingUrl("/ifundapp_app/public/ifundqyl/index.html?code=%s&date=%s"), fundCode, startDate);
            WebViewLauncher.open((Activity) getActivity(), (String) null, requestUrl);
        }
    }
	

	/**
	 * 购买货币基金
	 */
	private void showShouyibaoBuy() {
		// Reads the amount already shown in usableVolValue, so the "0.00" fallback that
		// refreshFundUI writes for a missing value also blocks the purchase with a not-enough
		// toast.
		String usableAmount = usableVolValue.getText().toString();
		if (!TextUtils.isEmpty(usableAmount) && !usableAmount.equals("0.00")) {
			//有数据
			String bankText = fundValue.getBankName() + maskBankAccount(fundValue.getBankAccount());
			String availableBalance = fundValue.getAvailableVol();
			String fundName = fundValue.getFundName() ;	
			String fundCode = fundValue.getFundCode();
			String bankAccount = fundValue.getBankAccount();
			String fundNameCode = fundName + "(" + fundCode + ")";
			
			Bundle bundle = new Bundle();
			bundle.putString("bankName", bankText);
			bundle.putString("code", fundCode);
			bundle.putString("name", fundName);
			bundle.putString("availableBalance", availableBalance);
			bundle.putString("shouyibaoBuyFundName", fundNameCode);
			bundle.putString("bankCode", bankAccount);
			// Replaces R.id.content and adds the transaction to the back stack, so Back returns to
			// this page.
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			ShouyibaoBuyFragment fragment = new ShouyibaoBuyFragment();
			fragment.setArguments(bundle);
			transaction.replace(R.id.content, fragment);
			transaction.addToBackStack("singleFundDetail_tradeDetail");
			transaction.commit();
		} else {
			//没数据
			showToast(getResources().getString(R.string.ifund_ft_money_is_not_enough), false);
		}
	}

	/**
	 * 判断当前基金是否有可用余额，可用余额是否大于0
	 * @return true 表示有可用余额，且大于0。false表示没有可用余额或可用余额等于0
	 */
	private boolean hasAvailableVolume() {
		// A null fundValue counts as 0, and only a parsed volume strictly above zero passes.
		double availabeVol = 0;
		if (fundValue != null) {
			String amount = fundValue.getAvailableVol();
			availabeVol = NumberUtils.parseVolume(amount);
		}
		return availabeVol > 0;
	}

	/**
	 * 提示用户当前可用余额不足
	 */
	private void showNoAvailableTip() {
		// The isAdded check keeps getResources from being called on a detached fragment, where it
		// would throw.
		if(isAdded()){
			showToast(getResources().getString(
					R.string.ifund_ft_single_fund_detaill_no_available_tip),false);
		}
	}

	/**
	 * 将基金添加到自选基金列表
	 * @param activity
	 * @param fundValueBean
	 */
	private void addFundToFavorites(FragmentActivity activity,FundValueBean fundValueBean){
		// Does nothing when either the activity or the bean is null.
		if(fundValueBean != null && activity != null){
			FundTradeHelper.addFund(activity, fundValueBean.getFundCode());
		}
	}

	/**
	 * 打开买入流程
	 * @param activity
	 * @param fundValueBean
	 */
	private void openPurchaseFlow(FragmentActivity activity,FundValueBean fundValueBean){
		if(fundValueBean != null && activity != null){
			FundTradeHelper.openBuyPage(activity, fundValueBean.getFundCode());
		}
	}

	/**
	 * 打开赎回流程
	 * @param activity
	 * @param fundValueBean
	 */
	private void openEnchashmentFragment(FragmentActivity activity,
			FundValueBean fundValueBean) {
		// Passes the code, name, account id and unpaid income. The process tag is the caller's
		// when one was given, otherwise a fixed enchashment tag.
		if (fundValueBean != null && activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("code", fundValueBean.getFundCode());
			bundle.putString("name", fundValueBean.getFundName());
			bundle.putString("transActionAccountId", fundValueBean.getTransActionAccountId());
			bundle.putString("unPayIncome",fundValueBean.getUnpayIncome());
			if(process != null && !"".equals(process)){
				bundle.putString("process", process);
			}else{
                bundle.putString("process", "process_singleFundDetail_syb_enchashment");
			}
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			Fragment fragment = new SybEnchashmentSecondFragment();
			fragment.setArguments(bundle);
			transaction.replace(R.id.content, fragment);
			transaction.addToBackStack("FundValueDetail");
			transaction.commit();

		}
	}

	/**
	 * 打开理财宝减仓流程
	 * @param activity
	 * @param fundValueBean
	 */
	private void openLcbRedemptionFragment(FragmentActivity activity,FundValueBean fundValueBean, int position){
		// position selects the due-date row: 0 from the redemption button, position - 1 from a row
		// tap. The list passed is the cached due-date data, which is null if that tab was never
		// loaded.
		if(fundValueBean != null && activity != null){
			Bundle bundle = new Bundle();
			bundle.putString("code", fundValueBean.getFundCode());
			bundle.putString("name", fundValueBean.getFundName());
			bundle.putString("transActionAccountId", fundValueBean.getTransActionAccountId());
			bundle.putParcelableArrayList("list", (ArrayList<LcbRedemptionBean>) lcbRedemptionData);
			bundle.putInt("position", position);
			bundle.putString("unPayIncome",fundValueBean.getUnpayIncome());
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			Fragment fragment = new LcbRedemptionFragment();
			fragment.setArguments(bundle);
			transaction.addToBackStack("singleFundDetail_redemption");
			transaction.replace(R.id.content, fragment);
			transaction.commit();
			
		}
	}

	/**
	 * 打开基金赎回流程
	 * @param activity
	 * @param fundValueBean
	 */
	private void openRedemptionFragment(FragmentActivity activity,FundValueBean fundValueBean){
		// Follows the same pattern as the enchashment flow, with its own default process tag and
		// without unpaid income.
		if(fundValueBean != null && activity != null){
			Bundle bundle = new Bundle();
			bundle.putString("code", fundValueBean.getFundCode());
			bundle.putString("name", fundValueBean.getFundName());
			bundle.putString("transActionAccountId", fundValueBean.getTransActionAccountId());
			//数据统计
			if(process != null && !"".equals(process)){
				bundle.putString("process", process);
			}else{
				bundle.putString("process", "process_singlefunddetail_redemption");
			}

			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			Fragment fragment = new RedemptionFragment();
			fragment.setArguments(bundle);
			transaction.replace(R.id.content, fragment);
			transaction.addToBackStack("singleFundDetail_redemption");
			transaction.commit();
		}
	}

	/**
	 * 根据基金类型显示 更多操作 弹出框
	 * @param view 触发事件的View
	 */
	private void showMoreActionsPopup(View view) {

		// Acts as a toggle, so a tap while the popup is showing just closes it. The popup is
		// focusable and is placed 10 px from the right edge, raised by the anchor's height from
		// the bottom.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			View moreActionsView = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_single_fund_detail_more_actions_layout,null);
			popupWindow = new PopupWindow(moreActionsView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			int viewHeight = view.getHeight();
			popupWindow.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.ifund_popup_pointer_button_backgroup));
			popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 10, viewHeight);
			bindPopupActions(moreActionsView);
		}
	}

	/**
	 * 获取 转换与分红 按钮布局后,绑定按钮事件
	 *
	 * @param popupLayout 弹出框布局
	 */
	private void bindPopupActions(View popupLayout) {
		// Each button dismisses the popup first, then checks the available volume before opening
		// its flow. The dividend button is hidden for fundType "0".
		LinearLayout convertBtn = (LinearLayout) popupLayout.findViewById(R.id.ft_convert_btn);
		LinearLayout dividendBtn = (LinearLayout) popupLayout.findViewById(R.id.ft_divdend_btn);

		//是否显示分红按钮
		if ("0".equals(fundType)) {
			dividendBtn.setVisibility(View.GONE);
		}else{
			dividendBtn.setVisibility(View.VISIBLE);
		}

		convertBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (!hasAvailableVolume()) {// 如果可用为0，则不能转换
					showNoAvailableTip();
				} else {
					postEventMethod("fundvalue_detail_convert_onclick");
					openConvertFragment(getActivity(), fundValue);
				}
			}
		});
		dividendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (!hasAvailableVolume()) {
					showNoAvailableTip();
				} else {
					postEventMethod("fundvalue_detail_dividend_onclick");
					openDividendFragment(getActivity(), fundValue);
				}
			}
		});
	}

	/**
	 * 打开转换流程
	 * @param activity
	 * @param fundValueBean
	 */
	private void openConvertFragment(FragmentActivity activity,FundValueBean fundValueBean){
		// The default convert tag applies when no process tag was passed in.
		if(fundValueBean != null && activity != null){
			Bundle bundle = new Bundle();
			bundle.putString("code", fundValueBean.getFundCode());
			bundle.putString("name", fundValueBean.getFundName());
			bundle.putString("transActionAccountId", fundValueBean.getTransActionAccountId());
			//数据统计
			if(process != null && !"".equals(process)){
				bundle.putString("process", process);
			}else{
				bundle.putString("process", "process_singlefunddetail_convert");
			}

			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			Fragment fragment = new ConvertFragment();
			fragment.setArguments(bundle);
			transaction.replace(R.id.content, fragment);
			transaction.addToBackStack("singleFundDetail_convent");
			transaction.commit();
		}
	}

	/**
	 * 打开分红流程
	 * @param activity
	 * @param fundValueBean
	 */
	private void openDividendFragment(FragmentActivity activity,FundValueBean fundValueBean){
		// The dividend flow receives no process tag, unlike the convert and redemption flows.
		if(fundValueBean != null && activity != null){
			Bundle bundle = new Bundle();
			bundle.putString("code", fundValueBean.getFundCode());
			bundle.putString("name", fundValueBean.getFundName());
			bundle.putString("transActionAccountId", fundValueBean.getTransActionAccountId());

			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			Fragment fragment = new DividendFragment();
			fragment.setArguments(bundle);
			transaction.replace(R.id.content, fragment);
			transaction.addToBackStack("fundvalue_dividend");
			transaction.commit();
		}
	}


	/**
	 * Sets the page tag before super.onPause. The fixed-debt analytics page is ended only if a
	 * fixed-debt reply was parsed.
	 */
	@Override
	public void onPause() {
		// 切换pagetag
		setPageTag("p_capital_fund");
		if (getFixedDebtFlag()) {
			AnalyticsHelper.trackPageEnd(getContext(), "p_dingkaizhai_chicangxiangqing");
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Dismissed here so the popup does not stay on screen after its anchor view is gone.
		super.onDestroyView();
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters first so that no reconnect callback reaches a destroyed fragment; the caches
		// are then emptied in place.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
		super.onDestroy();
		//清空数据
		if (lcbRedemptionData != null){
			lcbRedemptionData.clear();
		}

		if (dailyIncomeData != null){
			dailyIncomeData.clear();
		}

		if (dividendData != null) {
			dividendData.clear();
		}

		if (tradeDetailData != null) {
			tradeDetailData.clear();
		}
	}

	/**
	 * Handles every reply. It clears loading and stops the visible list's animation before
	 * anything else, so even a failed or dropped reply lets the next pull or reconnect send a
	 * request; the animation stop applies to replies of the non-list requests too.
	 */
	@Override
	public void onData(byte[] result, final String param) {

		loading = false;// 收到异步请求的数据回调，标识未请求

		stopRefreshing();// 请求数据时执行了下拉刷新或上拉加载时，在收到数据时停止动画

		if (result == null) {
			if(isAdded()){
				showToast(getString(R.string.ifund_ft_response_error_tip),false);
			}
			return;
		}
		String msgContent = null;
		try {
			// Replies that arrive after the fragment was detached are dropped without any message.
			if (result != null && isAdded()) {
				msgContent = new String(result, "utf-8");
				// Fixed-debt replies are checked first. Their address comes from
				// Utils.getIfundHangqingUrl, and they carry an error/data JSON shape rather than
				// the code/message shape the other parsers expect.
				if(param.contains("/interface/fund/getFixedDebtInfo/")){
					handleFixedDebtResponse(msgContent);
				}else{
					dispatchResponse(param,msgContent);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			if(isAdded()){
				showToast(getString(R.string.ifund_ft_response_error_tip),false);
			}
		}

	}

	/**
	 * Matches the request URL carried in param against each endpoint path; a URL that matches none
	 * of them is ignored.
	 */
	private void dispatchResponse(String param,String msgContent){

		if (param.contains("/rs/trade/financial/redemption/")) {
			handleDueDateResponse(param, msgContent);
		} else if (param.contains("/rs/incomequery/queryfundprofit/")) {
			handleDailyIncomeResponse(param, msgContent);
		} else if (param.contains("/rs/incomequery/querysinglefundbonusrecord/")) {
			handleDividendResponse(param, msgContent);
		} else if (param.contains("/rs/incomequery/querytransactionflow/")) {
			handleTradeDetailResponse(param, msgContent);
		} else if (param.contains("/rs/incomequery/totalred/")) {
            handleTotalRedResponse(msgContent);
        }
	}

    /**
     * Parses first, which also updates tradeDetailPage and tradeTotalPages from the reply. The
     * reply is applied only while the trade list is visible. With a non-empty cache, new rows
     * replace it on page 1 and are appended on other pages, and an empty reply only shows a toast.
     * With no cache, the rows become the cache, or the no-data view appears if there are none. A
     * reply for a tab the user has left is discarded, not cached.
     */
    private void handleTradeDetailResponse(String param, String msgContent) {
        if (isAdded()) {
            List<SingleFundDetailTradeDetailBean> sList = parseTradeDetailList(msgContent);
            synchronized (syncLock) {
                if (tradeDetailList.getVisibility() == View.VISIBLE) {
                    if (tradeDetailData != null && tradeDetailData.size() > 0) {
                        if (sList != null && sList.size() > 0) {
                            if (tradeDetailPage != 1) {
                                tradeDetailData.addAll(sList);
                            } else {
                                tradeDetailData = sList;
                            }
                            refreshTradeDetailList(tradeDetailData, param);
                        } else {
                            if (isAdded()) {
                                showToast(getString(R.string.ifund_ft_response_error_tip), false);
                            }
                        }
                    } else {
                        if (sList != null && sList.size() > 0) {
                            tradeDetailData = sList;
                            refreshTradeDetailList(tradeDetailData, param);
                        } else {
                            showNoData();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the holding profit, prefixed with the ifund_fund_plus string, only for a non-empty
     * value other than "0"; otherwise profitContainer keeps its layout visibility. Malformed JSON
     * is printed and ignored.
     */
    private void handleTotalRedResponse(String msgContent) {
        try {
            JSONObject json = new JSONObject(msgContent);
            final String singleData = json.optString("singleData");
            if (!TextUtils.isEmpty(singleData) && !"0".equals(singleData)) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        profitText.setText(new StringBuilder().append(getString(R.string.ifund_fund_plus)).append(singleData));
                        profitContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the adapter and attaches the click handler again. Positions are shifted by one
     * before lookup, so list position 1 maps to row 0. Rows with business code "143" open nothing;
     * "024", "036" and "039" each open their own detail screen, and every other code opens the
     * purchase detail screen.
     */
    private void refreshTradeDetailList(List<SingleFundDetailTradeDetailBean> dataList, final String param) {
        showListData(dataList, param, tradeDetailList);

        tradeDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                SingleFundDetailTradeDetailBean tradeDetailBean = (SingleFundDetailTradeDetailBean) tradeDetailList
                        .getItemData(position - 1);
                if (tradeDetailBean == null){
                    Logger.d("SingleFundDetailFragment", "refreshTradeDetailUI tradeDetailBean is null");
                    return;
                }

                // 当交易明细任何一个子项被点击的时候调用此方法统计
                postEventMethod("fundvalue_detail_trade_detail_onclick");

                String businessCode = tradeDetailBean.getBusinessCode();

                // 业务代码为143的条目不做跳转
                if ("143".equals(businessCode)){
                    return;
                }
                String appSheetSerialNo = tradeDetailBean.getAppsheetserialNo();

                // 根据业务代码显示不同的交易明细Fragment
                if ("024".equals(businessCode)) {
                    // 赎回
                    TradeRedemptionDetailFragment fragment = new TradeRedemptionDetailFragment();
                    openTradeDetailFragment(appSheetSerialNo, fragment);
                } else if ("036".equals(businessCode)) {
                    // 转换
                    TradeConvertDetailFragment fragment = new TradeConvertDetailFragment();
                    openTradeDetailFragment(appSheetSerialNo, fragment);
                } else if("039".equals(businessCode)){
                    TradeDtDetailFragment fragment = new TradeDtDetailFragment();
                    openTradeDetailFragment(appSheetSerialNo, fragment);
                } else {
                    // 申购
                    TradeShenBuyDetailFragment fragment = new TradeShenBuyDetailFragment();
                    openTradeDetailFragment(appSheetSerialNo, fragment);
                }
            }
        });
    }

    /**
     * Same merge rules as handleTradeDetailResponse, applied to dividendData while the dividend
     * list is visible.
     */
    private void handleDividendResponse(String param, String msgContent) {
        if (isAdded()) {
            List<SingleFundDetailDividendBean> sList = parseDividendList(msgContent);
            synchronized (syncLock) {
                if (dividendList.getVisibility() == View.VISIBLE) {
                    if (dividendData != null && dividendData.size() > 0) {
                        if (sList != null && sList.size() > 0) {
                            if (dividendPage != 1) {
                                dividendData.addAll(sList);
                            } else {
                                dividendData = sList;
                            }
                            showListData(dividendData, param, dividendList);
                        } else {
                            if (isAdded()) {
                                showToast(getString(R.string.ifund_ft_response_error_tip), false);
                            }
                        }
                    } else {
                        if (sList != null && sList.size() > 0) {
                            dividendData = sList;
                            showListData(dividendData, param, dividendList);
                        } else {
                            showNoData();
                        }
                    }
                }
            }
        }
    }

    /**
     * Same merge rules for daily income; the parser has already updated dailyIncomePage by the
     * time the page-1 test runs.
     */
    private void handleDailyIncomeResponse(String param, String msgContent) {
        if (isAdded()) {
            List<DailyIncomeBean> sList = parseDailyIncomeList(msgContent);
            synchronized (syncLock) {
                if (dailyIncomeList.getVisibility() == View.VISIBLE) {
                    if (dailyIncomeData != null && dailyIncomeData.size() > 0) {
                        if (sList != null && sList.size() > 0) {
                            if (dailyIncomePage != 1) {
                                dailyIncomeData.addAll(sList);
                            } else {
                                dailyIncomeData = sList;
                            }
                            showListData(dailyIncomeData, param, dailyIncomeList);
                        } else {
                            if (isAdded()) {
                                showToast(getString(R.string.ifund_ft_response_error_tip), false);
                            }
                        }
                    } else {
                        if (sList != null && sList.size() > 0) {
                            dailyIncomeData = sList;
                            showListData(dailyIncomeData, param, dailyIncomeList);
                        } else {
                            showNoData();
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the paged tabs, the cache is replaced by the parse result whether or not the list is
     * visible, and an empty or failed reply shows the no-data view.
     */
    private void handleDueDateResponse(String param, String msgContent) {
        if (isAdded()) {
            lcbRedemptionData = parseDueDateList(msgContent);
            synchronized (syncLock) {
                if (dueDateList.getVisibility() == View.VISIBLE) {
                    if (lcbRedemptionData != null && lcbRedemptionData.size() > 0) {
                        displayDueDateList(lcbRedemptionData, param);
                    } else {
                        showNoData();
                    }
                }
            }
        }
    }

    private void displayDueDateList(List<LcbRedemptionBean> lcbRedemptionData, final String param) {
        showDueDateList(lcbRedemptionData, param);
    }

	/**
	 * 打开交易明细Fragment
	 * @param appSheetSerialNo	流水号
	 * @param fragment 交易明细Fragment
	 */
	private void openTradeDetailFragment(String appSheetSerialNo, Fragment fragment) {
		// When the serial number is null or empty it only logs and opens nothing. Otherwise the
		// detail screen receives the number under "appsheetserialno", along with a fixed process
		// tag.
		if (appSheetSerialNo != null && !"".equals(appSheetSerialNo)) {
			if(isAdded()){
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				Bundle args = new Bundle();
				args.putString("appsheetserialno", appSheetSerialNo);
				args.putString("process", "process_singleFundDetail");
				
				fragment.setArguments(args);
				transaction.replace(R.id.content, fragment);
				transaction.addToBackStack("singleFundDetail_tradeDetail");
				transaction.commit();
			}
		} else {
			Log.e("SingleFundDetailFragment", "appsheetserialno is null");
		}
	}

	/**
	 * 当未获取到数据时显示
	 */
	private void showNoData(){

		// Hides all four lists and the title bar. Afterwards no list is visible, so
		// stopRefreshing, the pull handlers and the reconnect handler do nothing until a tab is
		// selected again.
		stopRefreshing();

		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if(isAdded()){
					noDataView.setVisibility(View.VISIBLE);
					listBarLayout.setVisibility(View.GONE);
					dailyIncomeList.setVisibility(View.GONE);
					dueDateList.setVisibility(View.GONE);
					tradeDetailList.setVisibility(View.GONE);
					dividendList.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * 显示列表数据
	 * @param dataList 数据列表
	 * @param param 请求URL
	 * @param listView 被更新的ListView
	 */
	private void showListData(final List<?> dataList,final String param,final SingleFundDetailListView listView){

		// Posted to the UI handler and skipped if the fragment has been detached in the meantime;
		// the adapter is rebuilt from the whole list each time.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if(isAdded()){
					listView.setVisibility(View.VISIBLE);
					listView.onRefreshComplete();
					listView.initAdapter(dataList, param, fundValue);
				}
			}
		});
	}

	/**
	 * 为【到期日】显示列表数据
	 * @param dataList	赎回数据列表
	 * @param param 请求URL
	 */
	private void showDueDateList(final List<LcbRedemptionBean> dataList, final String param) {
		// The footer is built from lcbRedemptionData when the first reply is shown, and later
		// replies keep it because of footerAdded. A row tap passes position - 1 both for the
		// lookup and as the LCB start row.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if(isAdded()){
					dueDateList.setVisibility(View.VISIBLE);
					dueDateList.onRefreshComplete();
					dueDateList.initAdapter(dataList, param, fundValue);
					if (!footerAdded) {
						dueDateList.addFooterView(createDueDateFooter());
						footerAdded = true;
					}
				}
			}
		});

		dueDateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				LcbRedemptionBean lcbRedemption = (LcbRedemptionBean) dueDateList.getItemData(position - 1);

				if (lcbRedemption == null) {
					Logger.d("SingleFundDetailFragment", "refreshDueDateUI lcbRedemption is null");
					return;
				}
				String state = lcbRedemption.getState();
				// 注册赎回点击事件统计
				trackRedemptionState(state);
				openLcbRedemptionFragment(getActivity(),fundValue,position-1);
			}
		});
	}

	/**
	 * 注册赎回点击事件统计,不同状态下赎回按钮所对应的事件name
	 * @param state 赎回状态
	 */
	private void trackRedemptionState(String state){
		// States "0", "2", "1" or "4", and "3" post distinct events; any other state, including ""
		// for a missing field, posts none.
		if (state.equals("0")) {
			postEventMethod("fundvalue_detail_redemption_onclick");
		} else if (state.equals("2")) {
			postEventMethod("fundvalue_detail_appointment_onclick");
		} else if (state.equals("1") || state.equals("4")) {
			postEventMethod("fundvalue_detail_unappointment_onclick");
		} else if (state.equals("3")) {
			postEventMethod("fundvalue_detail_next_onclick");
		}
	}

	/**
	 * 创建并返回 到期日 列表底部提示信息布局
	 * @return
	 */
	private View createDueDateFooter() {
		// The tip text is chosen by FundTradeHelper.shouldShowDefaultDueDateTip from the cached
		// due-date rows.
		View mfootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ifund_ft_single_fund_detail_duedate_foot, null);
		TextView textView = (TextView) mfootView.findViewById(R.id.first_tip);
		if (FundTradeHelper.shouldShowDefaultDueDateTip(lcbRedemptionData)) {
			textView.setText(getString(R.string.ifund_ft_single_fund_detail_duedate_tip));
		} else {
			textView.setText(getString(R.string.ifund_ft_single_fund_detail_duedate_tip1));
		}
		return mfootView;
	}

	/**
	 * 解析【到期日】返回的数据JSON
	 * @param result 需要解析的JSON数据
	 * @return
	 */
	private List<LcbRedemptionBean> parseDueDateList(String result) {

		// Success requires code "0000", and rows are read with optString, so missing fields become
		// "". Any other code toasts the server message, or the generic error text when that
		// message is empty or "null" in any letter case. A missing code or message, or malformed
		// JSON, returns null; an exception partway through the array returns the rows built so
		// far.
		JSONObject jOB = null;
		JSONObject singleDatajOb = null;
		List<LcbRedemptionBean> redemptionBeans = null;
		if (result != null) {
			try {
				jOB = new JSONObject(result);

				String message = jOB.getString("message");
				String code = jOB.getString("code");
				if (code.equals("0000")) {
					redemptionBeans = new ArrayList<LcbRedemptionBean>();
					JSONArray listJson = jOB.getJSONArray("listData");
					for (int i = 0, length = listJson.length(); i < length; i++) {
						singleDatajOb = listJson.getJSONObject(i);
						LcbRedemptionBean lcbRedemptionBean = new LcbRedemptionBean();
						lcbRedemptionBean.setCustId(singleDatajOb.optString("custId"));
						lcbRedemptionBean.setBankName(singleDatajOb.optString("bankName"));
						lcbRedemptionBean.setTaAccountId(singleDatajOb.optString("taAccountId"));
						lcbRedemptionBean.setFundCode(singleDatajOb.optString("fundCode"));
						lcbRedemptionBean.setFundName(singleDatajOb.optString("fundName"));
						lcbRedemptionBean.setShareType(singleDatajOb.optString("shareType"));
						lcbRedemptionBean.setAppDay(singleDatajOb.optString("appDay"));
						lcbRedemptionBean.setTransactionAccountId(singleDatajOb.optString("transactionAccountId"));
						lcbRedemptionBean.setMaxRedemptionVol(singleDatajOb.optString("maxRedemptionVol"));
						lcbRedemptionBean.setMinRedemptionVol(singleDatajOb.optString("minRedemptionVol"));
						lcbRedemptionBean.setTransactionCfmDate(singleDatajOb.optString("transactionCfmDate"));
						lcbRedemptionBean.setBankAccountSummary(singleDatajOb.optString("bankAccountSummary"));
						lcbRedemptionBean.setFundSelectText(singleDatajOb.optString("fundSelectText"));
						lcbRedemptionBean.setTransactionDate(singleDatajOb.optString("transactionDate"));
						lcbRedemptionBean.setMaturity(singleDatajOb.optString("maturity"));
						lcbRedemptionBean.setNowVol(singleDatajOb.optString("nowVol"));
						lcbRedemptionBean.setConfirmFlag(singleDatajOb.optString("confirmFlag"));
						lcbRedemptionBean.setConfirmVol(singleDatajOb.optString("confirmVol"));
						lcbRedemptionBean.setToAccountTime(singleDatajOb.optString("toAccountTime"));
						lcbRedemptionBean.setState(singleDatajOb.optString("state"));
						lcbRedemptionBean.setFixedOpen(singleDatajOb.optString("fixedOpen"));
						redemptionBeans.add(lcbRedemptionBean);
					}
				} else {
					if (message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault()))) {
						message = getString(R.string.ifund_ft_response_error_tip);
					}
					showToast(message,false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return redemptionBeans;
	}

	/**
	 * 解析【每日收益】返回的JSON数据
	 * @param result 解析的JSON数据
	 * @return
	 */
	private List<DailyIncomeBean> parseDailyIncomeList(String result) {
		// Besides the rows, this writes dailyTotalPages and dailyIncomePage from the reply. Every
		// field except custId is read with getString, so a row lacking one throws and ends parsing
		// with the earlier rows kept.
		List<DailyIncomeBean> dailyIncomeBeans = null;
		JSONObject jOB = null;
		JSONObject singleJob = null;
		JSONArray ja = null;
		if (result != null) {
			try {
				jOB = new JSONObject(result);
				
                String message = jOB.getString("message");
                String code = jOB.getString("code");
                if (code.equals("0000")) {
                    dailyIncomeBeans = new ArrayList<DailyIncomeBean>();
                    singleJob = jOB.getJSONObject("singleData");
                    
                    String ov_sum = singleJob.getString("ov_sum");
                    dailyTotalPages = Utils.getPageFromNumCount(ov_sum);
                    String i_n_rowbegin = singleJob.getString("i_n_rowbegin");
                    dailyIncomePage = Utils.getPageFromNumCount(i_n_rowbegin);
    
                    ja = singleJob.getJSONArray("ov_cursor");
    
                    for (int i = 0, length = ja.length(); i < length; i++) {
                        singleJob = ja.getJSONObject(i);
                        DailyIncomeBean dailyIncomeBean = new DailyIncomeBean();
                        dailyIncomeBean.setCustId(singleJob.optString("custId"));
                        dailyIncomeBean.setTaAccountId(singleJob.getString("taAccountId"));
                        dailyIncomeBean.setFundCode(singleJob.getString("fundCode"));
                        dailyIncomeBean.setYield(singleJob.getString("yield"));
                        dailyIncomeBean.setConfirmedVol(singleJob.getString("confirmedVol"));
                        dailyIncomeBean.setTransactionCfmDate(singleJob.getString("transactionCfmDate"));
                        dailyIncomeBean.setTransactionAccountId(singleJob.getString("transactionAccountId"));
                        dailyIncomeBean.setIncome(singleJob.getString("income"));
                        dailyIncomeBean.setYesterdayNav(singleJob.getString("yesterdayNav"));
                        dailyIncomeBean.setNav(singleJob.getString("nav"));
                        dailyIncomeBean.setNavratIo(singleJob.getString("navratIo"));
                        dailyIncomeBean.setYesterdayIncome(singleJob.getString("yesterdayIncome"));
                        dailyIncomeBean.setWorkflag(singleJob.getString("workflag"));
                        dailyIncomeBean.setFundsplitflag(singleJob.getString("fundsplitflag"));
                        dailyIncomeBeans.add(dailyIncomeBean);
                    }
                } else {
                    if (message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault()))) {
                        message = getString(R.string.ifund_ft_response_error_tip);
                    }
                    showToast(message, false);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dailyIncomeBeans;
	}
	
	/**
	 * 解析【历史分红】返回的JSON数据
	 * @param result 解析的JSON数据
	 * @return
	 */
	private List<SingleFundDetailDividendBean> parseDividendList(String result) {
		// Same structure as the daily-income parser, but every row field uses getString, so a
		// single missing field ends the parse at that row.
		List<SingleFundDetailDividendBean> dividendBeans = null;
		JSONObject jOB = null;
		JSONObject singleJob = null;
		JSONArray ja = null;
		if (result != null) {
			try {
				jOB = new JSONObject(result);
				String message = jOB.getString("message");
                String code = jOB.getString("code");
                if (code.equals("0000")) {
                    dividendBeans = new ArrayList<SingleFundDetailDividendBean>();
                    singleJob = jOB.getJSONObject("singleData");
    
                    String ov_sum = singleJob.getString("ov_sum");
                    dividendTotalPages = Utils.getPageFromNumCount(ov_sum);
                    String i_n_rowbegin = singleJob.getString("i_n_rowbegin");
                    dividendPage = Utils.getPageFromNumCount(i_n_rowbegin);
    
                    ja = singleJob.getJSONArray("ov_cursor");
    
                    for (int i = 0, length = ja.length(); i < length; i++) {
                        singleJob = ja.getJSONObject(i);
                        SingleFundDetailDividendBean dividendBean = new SingleFundDetailDividendBean();
                        dividendBean.setSeq(singleJob.getString("seq"));
                        dividendBean.setFundCode(singleJob.getString("fundCode"));
                        dividendBean.setFundName(singleJob.getString("fundName"));
                        dividendBean.setShareType(singleJob.getString("shareType"));
                        dividendBean.setBusinessCode(singleJob.getString("businessCode"));
                        dividendBean.setConfirmedAmount(singleJob.getString("confirmedAmount"));
                        dividendBean.setDividendOrShare(singleJob.getString("dividendOrShare"));
                        dividendBean.setTransactionAccountId(singleJob.getString("transactionAccountId"));
                        dividendBean.setNum(singleJob.getString("num"));
                        dividendBean.setBusinessName(singleJob.getString("businessName"));
                        dividendBean.setTransactionCfmDate(singleJob.getString("transactionCfmDate"));
                        dividendBean.setVolofDividendForReinvest(singleJob.getString("volofDividendForReinvest"));
    
                        dividendBeans.add(dividendBean);
                    }
                } else {
                    if (message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault()))) {
                        message = getString(R.string.ifund_ft_response_error_tip);
                    }
                    showToast(message, false);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dividendBeans;
	}
	
	/**
	 * 分析交易明细返回的JSON数据
	 * @param jsonStr 解析的JSON数据
	 * @return
	 */
	private List<SingleFundDetailTradeDetailBean> parseTradeDetailList(String jsonStr) {
		// Same structure as the other paged parsers, except that rows use optString, so missing
		// row fields become "" rather than stopping the parse.
		List<SingleFundDetailTradeDetailBean> tradeDetailBeans = null;
		JSONObject jOB = null;
		JSONObject singleJOB = null;
		JSONArray ja = null;
		if (jsonStr != null) {
			try {
				jOB = new JSONObject(jsonStr);
				String message = jOB.getString("message");
                String code = jOB.getString("code");
                if (code.equals("0000")) {
                    tradeDetailBeans = new ArrayList<SingleFundDetailTradeDetailBean>();
                    singleJOB = jOB.getJSONObject("singleData");
    
                    String ov_sum = singleJOB.getString("ov_sum");
                    tradeTotalPages = Utils.getPageFromNumCount(ov_sum);
                    String i_n_rowbegin = singleJOB.getString("i_n_rowbegin");
                    tradeDetailPage = Utils.getPageFromNumCount(i_n_rowbegin);
    
                    ja = singleJOB.getJSONArray("ov_cursor");
    
                    for (int i = 0, length = ja.length(); i < length; i++) {
                        singleJOB = ja.getJSONObject(i);
                        SingleFundDetailTradeDetailBean singleFundDetailTradeDetailBean = 
                                    new SingleFundDetailTradeDetailBean();
    
                        singleFundDetailTradeDetailBean.setBusinessCode(singleJOB.optString("businessCode"));
                        singleFundDetailTradeDetailBean.setConfirmedVol(singleJOB.optString("confirmedVol"));
                        singleFundDetailTradeDetailBean.setConfirmedAmount(singleJOB.optString("confirmedAmount"));
                        singleFundDetailTradeDetailBean.setTransactionDate(singleJOB.optString("transactionDate"));
                        singleFundDetailTradeDetailBean.setDividendorShare(singleJOB.optString("dividendorShare"));
                        singleFundDetailTradeDetailBean.setBusinessName(singleJOB.optString("businessName"));
                        singleFundDetailTradeDetailBean.setAppsheetserialNo(singleJOB.optString("appsheetserialNo"));
                        singleFundDetailTradeDetailBean.setApplicationDate(singleJOB.optString("applicationDate"));
                        singleFundDetailTradeDetailBean.setNav(singleJOB.optString("nav"));
                        
                        tradeDetailBeans.add(singleFundDetailTradeDetailBean);
                    }
                } else {
                    if (message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault()))) {
                        message = getString(R.string.ifund_ft_response_error_tip);
                    }
                    showToast(message, false);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return tradeDetailBeans;
	}

	/**
	 * Clears loading even when the fragment is detached; the toast and the animation stop are
	 * posted only while it is attached.
	 */
	@Override
	public void onError(Object e, String param) {
		loading = false;
		if(isAdded()){
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					showToast(getString(R.string.ifund_ft_request_error_tip),false);
					stopRefreshing();
				}
			});
		}
	}

	/**
	 * Acts only while attached: it reloads the visible tab if that tab is empty and idle, then
	 * repeats the fixed-debt request.
	 */
	@Override
	public void onNetworkConnected() {

		if (isAdded()) {
			refreshOnNetworkConnected();
			refreshDebtInfo();
		}
	}

	/**
	 * Checks the lists in the fixed order due date, daily income, dividend, trade detail, and
	 * considers only the first visible one. A request is sent only when nothing is loading and
	 * that list's cache is null or empty.
	 */
	private void refreshOnNetworkConnected(){
		// 到期日，如果正处于显示状态，没有在加载数据，或者数据为空时重新请求数据
		if (dueDateList.getVisibility() == View.VISIBLE) {
			if (!loading && (lcbRedemptionData == null || lcbRedemptionData.size() == 0)) {
				requestDueDatePage();
			}
			// 每日收益，如果正处于显示状态，没有在加载数据，或者数据为空时重新请求数据
		} else if (dailyIncomeList.getVisibility() == View.VISIBLE) {
			if (!loading && (dailyIncomeData == null || dailyIncomeData.size() == 0)) {
				dailyIncomePage = 1;
				dailyIncomeList.setDefaultMode();
				requestDailyIncomePage(dailyIncomePage);
			}
			// 历史分红，如果正处于显示状态，没有在加载数据，或者数据为空时重新请求数据
		} else if (dividendList.getVisibility() == View.VISIBLE) {
			if (!loading && (dividendData == null || dividendData.size() == 0)) {
				dividendPage = 1;
				dividendList.setDefaultMode();
				requestDividendPage(dividendPage);
			}
			// 交易明细，如果正处于显示状态，没有在加载数据，或者数据为空时重新请求数据
		} else if (tradeDetailList.getVisibility() == View.VISIBLE) {
			if (!loading && (tradeDetailData == null || tradeDetailData.size() == 0)) {
				tradeDetailPage = 1;
				tradeDetailList.setDefaultMode();
				requestTradeDetailPage(tradeDetailPage);
			}
		}
	}

	@Override
	public void onNetWorkDisConnected() {

	}

	/**
	 * Clears the visible tab's cache in place and notifies the list, then requests page 1. Because
	 * the cache is now empty, the reply takes the no-cache branch, and an empty reply shows the
	 * no-data view.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新，加载第一页数据
		if (isAdded() && !loading) {
			if (dueDateList.getVisibility() == View.VISIBLE) {
				if (lcbRedemptionData != null){
					lcbRedemptionData.clear();
					dueDateList.notifyDataSetChanged();
				}
				requestDueDatePage();
			} else if (dailyIncomeList.getVisibility() == View.VISIBLE) {
				if (dailyIncomeData != null) {
					dailyIncomeData.clear();
					dailyIncomeList.notifyDataSetChanged();
				}
				dailyIncomePage = 1;
				requestDailyIncomePage(dailyIncomePage);
			} else if (dividendList.getVisibility() == View.VISIBLE) {
				if (dividendData != null) {
					dividendData.clear();
					dividendList.notifyDataSetChanged();
				}
				dividendPage = 1;
				requestDividendPage(dividendPage);
			} else if (tradeDetailList.getVisibility() == View.VISIBLE) {
				if (tradeDetailData != null) {
					tradeDetailData.clear();
					tradeDetailList.notifyDataSetChanged();
				}
				tradeDetailPage = 1;
				requestTradeDetailPage(tradeDetailPage);
			}
		}

	}

	/**
	 * The due-date branch is empty because that list is not paged. For the other lists, with a
	 * total of 3 pages, current page 2 requests page 3, while current page 3 shows the last-page
	 * toast instead.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载下一页数据，到期日列表不分页
		if (isAdded() && !loading) {
			if (dueDateList.getVisibility() == View.VISIBLE) {

			} else if (dailyIncomeList.getVisibility() == View.VISIBLE) {
				if (hasNoMorePages(dailyTotalPages, dailyIncomePage)) {
					requestDailyIncomePage(dailyIncomePage+1);
				}
			} else if (dividendList.getVisibility() == View.VISIBLE) {
				if (hasNoMorePages(dividendTotalPages, dividendPage)) {
					requestDividendPage(dividendPage+1);
				}
			} else if (tradeDetailList.getVisibility() == View.VISIBLE) {
				if (hasNoMorePages(tradeTotalPages, tradeDetailPage)) {
					requestTradeDetailPage(tradeDetailPage+1);
				}
			}
		}
	}

	/**
	 * 判断是否还有下一页；已是最后一页时提示并停止刷新动画
	 * @param totalPages 总页码
	 * @param currentPage 当前页码
	 * @return true 表示还可以加载下一页
	 */
	private boolean hasNoMorePages(int totalPages, int currentPage) {
		// Returns true while currentPage is below totalPages. Once currentPage reaches or passes
		// it, the method shows "已经是最后一页!" for 3000 ms, stops the animation and returns false.
		boolean result = true;
		if (currentPage >= totalPages) {
			ToastUtil.makeText(getActivity(), "已经是最后一页!", 3000, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0).show();
			stopRefreshing();
			result = false;
		}
		return result;
	}

	/**
	 * 停止页面刷新动画
	 */
	private void stopRefreshing(){
		// When already on the main looper it calls onFastRefeshComplete on the first visible list
		// directly; otherwise it posts the same check through uiHandler, since view methods must
		// run on the main thread.
		if(Looper.myLooper() == Looper.getMainLooper()){
			if (dueDateList.getVisibility() == View.VISIBLE) {
				dueDateList.onFastRefeshComplete();
			} else if (dailyIncomeList.getVisibility() == View.VISIBLE) {
				dailyIncomeList.onFastRefeshComplete();
			} else if (dividendList.getVisibility() == View.VISIBLE) {
				dividendList.onFastRefeshComplete();
			} else if (tradeDetailList.getVisibility() == View.VISIBLE) {
				tradeDetailList.onFastRefeshComplete();
			}
		}else{
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (dueDateList.getVisibility() == View.VISIBLE) {
						dueDateList.onFastRefeshComplete();
					} else if (dailyIncomeList.getVisibility() == View.VISIBLE) {
						dailyIncomeList.onFastRefeshComplete();
					} else if (dividendList.getVisibility() == View.VISIBLE) {
						dividendList.onFastRefeshComplete();
					} else if (tradeDetailList.getVisibility() == View.VISIBLE) {
						tradeDetailList.onFastRefeshComplete();
					}
				}
			});
		}
	}



	/**
	 * Request the fixed debt fund info.
	 */
	private void requestFixedDebtInfo() {
        // Needs fundValue for the code appended to the getIfundHangqingUrl address. The request
        // goes out through sendPlainRequest, and onData recognises the reply by the relurl path.
        if (fundValue == null) {
            return;
        }
        String relurl = "/interface/fund/getFixedDebtInfo/";
        String url = Utils.getIfundHangqingUrl(relurl) + fundValue.getFundCode();
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        RequestManager2.sendPlainRequest(requestParams, this, getContext());
	}
	
	/**
	 * Empty or unparsable replies are ignored. A missing error object or an error id of "0" counts
	 * as success. The parsed DkzInfo is then handed to the UI thread, where showDeadline runs
	 * before showFixedDebtInfo, so the purchase and redemption hints exist before the deadline
	 * panel becomes clickable.
	 */
	private void handleFixedDebtResponse(String HTTPResponse){
		if(!TextUtils.isEmpty(HTTPResponse)){
			JSONObject fundObj = null;
			try {
				fundObj = new JSONObject(HTTPResponse);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (fundObj == null) {
				return;
			}
			JSONObject errorObj = fundObj.optJSONObject("error");
			if (errorObj == null || "0".equals(errorObj.optString("id"))) {
				JSONObject dataObj = fundObj.optJSONObject("data");
				final DkzInfo dkzInfo = DkzInfo.parseDkzInfo(dataObj);
				mUiHandler.post(new Runnable() {
					@Override
					public void run() {
						showDeadline(dkzInfo);
						showFixedDebtInfo(dkzInfo);
					}
				});
			}
		}
		
	}

	/**
	 * A null DkzInfo changes nothing. Otherwise it marks the page as fixed-debt for onPause
	 * analytics, and it disables and relabels the add and redemption buttons when buying or
	 * redeeming is closed.
	 */
	private void showFixedDebtInfo(final DkzInfo dkzInfo){
		if (dkzInfo != null) {
		    setFixedDebtFlag(true);
			boolean canBuy = dkzInfo.isCanBuy();
			boolean canSh = dkzInfo.isCanSh();
			if(!canBuy){
				addBtn.setEnabled(false);
				addText.setTextColor(getResources().getColor(R.color.ifund_fundvaluedetailfragment_color_999999));
				addText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				addText.setText(getString(R.string.ifund_stop_add));
			}
			if(!canSh){
				redemptionBtn.setEnabled(false);
				redemptionText.setTextColor(getResources().getColor(R.color.ifund_fundvaluedetailfragment_color_999999));
				redemptionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				redemptionText.setText(getString(R.string.ifund_stop_redemption));
			}
			//开启单赎
			ysdhFlag = dkzInfo.isYSDH();
			// The ysds button hides while the daily-income list is being dragged and returns when
			// scrolling stops; only that list gets this scroll listener.
			if(ysdhFlag){
				ysdsBtn.setVisibility(View.VISIBLE);
				dailyIncomeList.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
							if(ysdhFlag){
								ysdsBtn.setVisibility(View.GONE);
							}
						}else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
							ysdsBtn.setVisibility(View.VISIBLE);
						}
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					}
				});
			}
			// The ysds text label appears only when redemption is also open.
			if(ysdhFlag && canSh){
				ysdsText.setVisibility(View.VISIBLE);
			}
			
			// The open-period dialog is rebuilt on each tap from the DkzInfo captured here.
			deadlineContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					postEventMethod(TrackingEvents.OPEN_DEADLINE_CLICK);
					createOpenLineDialog(dkzInfo).show();
				}
			});
		}
	}
	
	/**
	 * Returns null for a null DkzInfo. Each window is rendered as "start-end endTime". Dates given
	 * as yyyy-MM-dd are shortened to MM月dd日 when Utils.checkThisYear accepts the pair against the
	 * current time, and are shown with the year otherwise. The two windows fill
	 * ifund_openline_descption together with the hints that showDeadline stored.
	 */
	private Dialog createOpenLineDialog(final DkzInfo dkzInfo) {
		if (dkzInfo == null) {
			return null;
		}

		String title = getString(R.string.ifund_openline_title);
		String okString = getString(R.string.ifund_knows);
		String purchase_start = "";
		String purchase_end = "";
		String redeem_stat = "";
		String redeem_end = "";
		if (Utils.checkThisYear(dkzInfo.getPurchase_start(), dkzInfo.getPurchase_end(), dkzInfo.getNowtime())) {
			purchase_start = formatDateShort(dkzInfo.getPurchase_start());
			purchase_end = formatDateShort(dkzInfo.getPurchase_end());
		} else {
			purchase_start = formatDateChinese(dkzInfo.getPurchase_start());
			purchase_end = formatDateChinese(dkzInfo.getPurchase_end());
		}
		StringBuffer strB = new StringBuffer();
		strB.append(purchase_start).append("-").append(purchase_end).append(" ").append(dkzInfo.getEndTime());

		if (Utils.checkThisYear(dkzInfo.getRedeem_stat(), dkzInfo.getRedeem_end(), dkzInfo.getNowtime())) {
			redeem_stat = formatDateShort(dkzInfo.getRedeem_stat());
			redeem_end = formatDateShort(dkzInfo.getRedeem_end());
		} else {
			redeem_stat = formatDateChinese(dkzInfo.getRedeem_stat());
			redeem_end = formatDateChinese(dkzInfo.getRedeem_end());
		}
		StringBuilder strB2 = new StringBuilder();
		strB2.append(redeem_stat).append("-").append(redeem_end).append(" ").append(dkzInfo.getEndTime());
		String text = String.format(getString(R.string.ifund_openline_descption), getPurchaseDesc(), strB.toString(), getRedeemDesc(), strB2.toString());

		return DialogUtil.getInstructionDialogBuilder(getContext()).setCancelable(true).setContentText(text).setTitle(title)
				.setNeutralButton(okString, null).setCancelable(true).setCanceledOnTouchOutside(true).create();
	}
	
	/**
	 * 已开启单赎的说明弹窗
	 */
	private Dialog createYsdsDialog(){
		// A static text dialog; the description string is trimmed before it is displayed.
		String title = getString(R.string.ifund_ysdh_title);
		String okString = getString(R.string.ifund_knows);
		String text = getString(R.string.ifund_ysds_description).trim();
		return DialogUtil.getInstructionDialogBuilder(getContext()).setCancelable(true).setContentText(text).setTitle(title)
				.setNeutralButton(okString, null).setCancelable(true).setCanceledOnTouchOutside(true).create();
	}
	
	private String formatDateChinese(String date) {
		// Converts a yyyy-MM-dd date into the full form that includes the year, using
		// DateFormatUtil.
		return DateFormatUtil.convert(date, "yyyy-MM-dd", "yyyy年MM月dd日");
	}

	private String formatDateShort(String date) {
		// Takes the same input as formatDateChinese but leaves the year out.
		return DateFormatUtil.convert(date, "yyyy-MM-dd", "MM月dd日");
	}

	/**
	 * Needs a non-empty purchase start and end; otherwise the panel stays hidden. When the
	 * purchase and redemption windows share both dates there are two cases: fully open, which
	 * counts down to the end, or not, which counts down to the start. Otherwise the four
	 * canBuy/canSh combinations are mutually exclusive, and each picks its own countdown date,
	 * title and hint pair.
	 */
	private void showDeadline(DkzInfo obj) {
		if (obj == null || TextUtils.isEmpty(obj.getPurchase_end()) || TextUtils.isEmpty(obj.getPurchase_start())) {
			return;
		}
		String lang = null;
		String lang2 = null;
		String lang3 = null;
		boolean canBuy = obj.isCanBuy();
		boolean canSh = obj.isCanSh();
		deadlineContainer.setVisibility(View.VISIBLE);
		// The windows are identical only when both end dates and both start dates are equal.
		if (obj.getPurchase_end().equals(obj.getRedeem_end()) && (obj.getPurchase_start().equals(obj.getRedeem_stat()))) {
			if (canBuy && canSh) {
				// 既可以申购又可以赎回，且申购与赎回的开放时间一样
				this.openTimeView.setTime(obj.getPurchase_end(), obj.getNowtime(), obj.getEndTime());
				lang = getString(R.string.ifund_open_deadline);
				setDeadlineTitle(lang);
				setDeadlineHint(R.string.ifund_purchase_open_day, R.string.ifund_redemption_open_day);
			} else {
				// 暂停申购
				this.openTimeView.setTime(obj.getPurchase_start(), obj.getNowtime(), obj.getEndTime());
				lang = getString(R.string.ifund_next_open_day2);
				setDeadlineTitle(lang);
				setDeadlineHint(R.string.ifund_next_purchase_open_day, R.string.ifund_next_redemption_open_day);
			}
		} else {
			if (canBuy && canSh) {
				// 既可以申购又可以赎回
				this.openTimeView.setTime(obj.getRedeem_end(), obj.getNowtime(), obj.getEndTime());
				lang = getString(R.string.ifund_sh_deadline);
				setDeadlineTitle(lang);
				setDeadlineHint(R.string.ifund_purchase_open_day, R.string.ifund_redemption_open_day);
			}

			if (canBuy && !canSh) {
				// 可申购暂停赎回
				this.openTimeView.setTime(obj.getPurchase_end(), obj.getNowtime(), obj.getEndTime());
				lang2 = getString(R.string.ifund_buy_deadline);
				setDeadlineTitle(lang2);
				setDeadlineHint(R.string.ifund_purchase_open_day , R.string.ifund_next_redemption_open_day);
			}

			if (!canBuy && canSh) {
				// 暂停申购 赎回开放
				this.openTimeView.setTime(obj.getRedeem_end(), obj.getNowtime(), obj.getEndTime());
				lang3 = getString(R.string.ifund_sh_deadline);
				setDeadlineTitle(lang3);
				setDeadlineHint(R.string.ifund_next_purchase_open_day, R.string.ifund_redemption_open_day);
			}
			
			if (!canBuy && !canSh) {
				// 既不能申购 又不可以赎回
				this.openTimeView.setTime(obj.getRedeem_stat(), obj.getNowtime(), obj.getEndTime());
				lang3 = getString(R.string.ifund_next_redemption_day);
				setDeadlineTitle(lang3);
				setDeadlineHint(R.string.ifund_next_purchase_open_day,R.string.ifund_next_redemption_open_day );
			}
		}

	}
	
	private void setDeadlineTitle(String title) {

		// When the countdown shows a year, the ifund_day_str fragment is removed from the title.
		if (shouldShowYear() && title.contains(getString(R.string.ifund_day_str))) {
			title = title.replace(getString(R.string.ifund_day_str), "");
		}

		this.deadlineTitle.setText(title);
	}

	private void setDeadlineHint(int purchase,int redeem) {
		// Resolves the resource ids now; the dialog reads the stored strings later.
		setPurchaseDesc(getString(purchase));
		setRedeemDesc(getString(redeem));
	}


	public boolean shouldShowYear() {
		// Returns false while openTimeView is null.
		return this.openTimeView == null ? false : openTimeView.isShowYear();
	}

	public String getPurchaseDesc() {
		return purchaseDesc;
	}

	public void setPurchaseDesc(String purchaseDesc) {
		this.purchaseDesc = purchaseDesc;
	}

	public String getRedeemDesc() {
		return redeemDesc;
	}

	public void setRedeemDesc(String redeemDesc) {
		this.redeemDesc = redeemDesc;
	}

	/**
	 * Set to true by showFixedDebtInfo once a DkzInfo is parsed, and not reset anywhere in this
	 * class; onPause reads it.
	 */
	private boolean fixedDebtFlag;

	public boolean getFixedDebtFlag() {
		return fixedDebtFlag;
	}

	public void setFixedDebtFlag(boolean flag) {
		this.fixedDebtFlag = flag;
	}
}
