/*
 * Shows the purchase confirmation screen and places the orders, in one of two flows chosen by the
 * process argument: a single-fund purchase paid by bank card and/or ShouYiBao, or a strategy
 * purchase that splits one total across several funds. onCreate reads the arguments and sets
 * totalCount to the number of orders it expects; onCreateView lays out the fees for the chosen
 * flow. Tapping next opens password entry, and the password is checked on the server. On success,
 * submitTrades sends one order per item through a BankBuyCallback or ShouYiBaoBuyCallback. Each
 * callback reports once to onTradeItemDone, which collects results in tradeInfos and
 * sheetSerialNos and finishes when completedCount reaches totalCount.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.BankTradeParams;
import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.BuyTradeInfo;
import com.evtanix.android.fundtrade.obj.FundTradeAccInfo;
import com.evtanix.android.fundtrade.obj.ParamOpenFundAccBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.SYBTradeInfo;
import com.evtanix.android.fundtrade.obj.ShouYiBaoInfo;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomDialog;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.ActionTracker;
import unnamed.Logger2;
import unnamed.PasswordCallback;
import unnamed.PasswordEncryptor;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.ResumeEventCallback;
import unnamed.TradeResultView;
import unnamed.ToastUtil;
import unnamed.ViewHelper;
import unnamed.WebViewLauncher;

/**
 * 申购基金费用确认页面，provide two modes,one for buy fund trade,two for buy fund strategy trade
 */
public class BuyFundConfirmFragment extends BaseFragment implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {
	/**
	 * current process id
	 */
	private String process = null;

	/**
	 * fund buy-fund data
	 */
	private BuyFundBean fundBean = null;

	/**
	 * The root view
	 */
	private View rootView = null;
	/**
	 * Handle passed in by the password-entry callback; stays null until a password is entered, so
	 * showTradeError and closeTradeDialog do nothing before then.
	 */
	private TradeResultView tradeProcessor;

	/**
	 * trade fee text
	 */
	private TextView feeText = null;

	/**
	 * shouyibao fee text
	 */
	private TextView shouYiBaoFeeText = null;

	/**
	 * bank fee text
	 */
	private TextView bankFeeText = null;

	/**
	 * next step btn
	 */
	private Button nextStepButton = null;

	/**
	 * bank name
	 */
	private TextView bankNameText = null;

	/**
	 * funds layout
	 */
	private LinearLayout fundsLayout = null;

	/**
	 * shouyibao layout
	 */
	private RelativeLayout shouYiBaoLayout = null;

	/**
	 * remind text
	 */
	private TextView remindText = null;

	/**
	 * bank fee layout
	 */
	private RelativeLayout bankFeeLayout = null;

	/**
	 * payment layout
	 */
	private RelativeLayout paymentLayout = null;

	/**
	 * bank fee layout
	 */
	private RelativeLayout bankFeeParamsLayout = null;

	/**
	 * 支付
	 */
	private TextView payText = null;


	/**
	 * title bar
	 */
	private TitleBar titleBar;

	/**
	 * strategy title
	 */
	private String strategyTitle = null;

	/**
	 * bank position
	 */
	private Integer bankPosition = 0;

	/**
	 * 交易项目计数（已完成）
	 */
	private int completedCount = 0;

	/**
	 * 交易项目计数（总计）
	 */
	private int totalCount = 0;

	/**
	 * 委托号
	 */
	private List<String> sheetSerialNos = new ArrayList<String>();

	/**
	 * 用户ID
	 */
	private String userId;

	private TextView messageText;

	/**
	 * trade data
	 */
	private ArrayList<BuyTradeInfo> tradeInfos;

	/**
	 * 滚动view
	 */
	private ScrollView scrollView;

	private ImageView bankIcon;

	/**
	 * Password as typed, kept in plain form and copied into every SYB and bank request builder; it
	 * is encrypted only when each request body is built, so it must be set before submitTrades
	 * runs.
	 */
	private String tradePassword;

	/**
	 * Arguments are read and totalCount is computed before super.onCreate; pageName is set
	 * afterwards from the same fundBean and process.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// get arguments
		Bundle args = getArguments();
		if (args != null) {
			// process picks the flow everywhere else in this class: showFeeInfo, countTradeItems,
			// submitTrades and the page tags all branch on it.
			process = args.getString("process");
			fundBean = (BuyFundBean) args.get("fundbean");
			strategyTitle = args.getString("strategyTitle");
			// 验证参数正确性
			validateArguments(fundBean, process);
			// totalCount is computed once here from the fee values and item count; onTradeItemDone
			// only finishes when that many item results have come back.
			if (fundBean != null && process != null) {
				bankPosition = fundBean.getSelectedBankPosition(); // 银行位置
				tradeInfos = new ArrayList<>(); // 订单信息列表:成功或者失败
				countTradeItems();
			}
		} else {
			// With no arguments at all, the error dialog closes this page when dismissed.
			dealWithDataError(getString(R.string.ifund_error_detail_error_tips));
		}

		Activity activity = getActivity();
		// In plugin mode getActivity returns the proxy, so the hosted activity is fetched through
		// the helper before the type check.
		if (DynamicLoadHelper.isPluginMode()) {
			activity = (Activity) DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy) activity);
		}
		// Any host other than FundTradeActivity is sent to the trade page with code 8 as passed
		// here.
		if (!(activity instanceof FundTradeActivity)) {
			FundTradeHelper.gotoTradePage(Integer.valueOf(8), activity);
		}

		userId = FundTradeHelper.getUserId(getActivity());

		// Resize mode lets the keyboard shrink the window so onGlobalLayout can scroll; onDestroy
		// switches it back to hidden/pan.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);

		// pageName is the prefix for every tracked event, e.g. a single-fund purchase of fund code
		// F1 gives "buy_botht_confirm_F1" and events like "buy_botht_confirm_F1.error".
		if (fundBean != null && "process_buyfundselectfragment_buyfundconfirmfragment".equals(process)) {
			pageName = "buy_botht_confirm_"
					+ fundBean.getParamOpenFundAccBean().get(0).getFundCode();
		} else if (fundBean != null && ("process_strategy_buyfundconfirm".equals(process) ||
				"process_strategy_buyfundconfirm_fund".equals(process))) {
			pageName = "trade_buy_strategy_confirm_" + fundBean.getPolicyId();
		}

		ViewHelper.setupContentView(getActivity().findViewById(android.R.id.content));

	}

	/**
	 * The cached rootView is detached from its previous parent and returned as is, so inflation,
	 * listeners and the fund rows are set up only once per fragment instance and are not
	 * duplicated when the view is recreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.ifund_ft_buy_confirm_fragment, container, false);

			titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
			feeText = (TextView) rootView.findViewById(R.id.ft_confirm_fee);
			shouYiBaoFeeText = (TextView) rootView
					.findViewById(R.id.ft_confirm_shouyibao_fee);
			bankFeeText = (TextView) rootView
					.findViewById(R.id.ft_confirm_bank_fee);
			nextStepButton = (Button) rootView
					.findViewById(R.id.ft_confirm_next_step);
			bankNameText = (TextView) rootView
					.findViewById(R.id.ft_confirm_banktext);

			fundsLayout = (LinearLayout) rootView
					.findViewById(R.id.ft_confirm_funds_layout);

			shouYiBaoLayout = (RelativeLayout) rootView
					.findViewById(R.id.ft_confirm_shouyibao_layout);
			remindText = (TextView) rootView
					.findViewById(R.id.ft_confirm_remind);

			bankFeeLayout = (RelativeLayout) rootView
					.findViewById(R.id.ft_buy_bank_fee_layout);

			bankFeeParamsLayout = (RelativeLayout) rootView
					.findViewById(R.id.ft_buy_bank_fee_layout);

			payText = (TextView) rootView
					.findViewById(R.id.ft_confirm_paytext);

			paymentLayout = (RelativeLayout) rootView
					.findViewById(R.id.ft_confirm_payment_layout);
			scrollView = ((ScrollView) rootView.findViewById(R.id.scroll_view));

			bankIcon = (ImageView) rootView.findViewById(R.id.ft_confirm_bank_icon);

			messageText = (TextView) rootView.findViewById(R.id.appkday_message);

			nextStepButton.setOnClickListener(this);
			nextStepButton.setOnClickListener(this);

			// 初始化费用到界面
			showFeeInfo(fundBean);

			// Registered on the activity's decor view, not on rootView, and removed again in
			// onDestroy.
			getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);

			initTitleBar();
		}

		return rootView;
	}

	/**
	 * 初始化标题
	 */
	private void initTitleBar(){
		titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * show fee info
	 *
	 * @param fund
	 */
	public void showFeeInfo(BuyFundBean fund) {
		// An unknown process returns before the total fee or payment source is filled in.
		if (fund != null) {
			if ("process_buyfundselectfragment_buyfundconfirmfragment".equals(process)) {
				setupBankMode(); // 基金申购
			} else if ("process_strategy_buyfundconfirm".equals(process) ||
					"process_strategy_buyfundconfirm_fund".equals(process)){
				setupFundMode(); // 基金滚动策略
			} else {
				return;
			}

			// Two fixed decimals, e.g. a total of 12.5 shows as "12.50".
			DecimalFormat df = new DecimalFormat("0.00");
			feeText.setText(df.format(fund.getdTotalFee()));
			// In the fund strategy flow the payment source is the ShouYiBao at fundBean's selected
			// position, shown by name; otherwise it is the selected bank account from
			// getFundTradeAccInfos.
			if ("process_strategy_buyfundconfirm_fund".equals(process) && fund != null && fund.getShouYiBaoInfos() != null) {
				int selectedPosition = fund.getPosition();
				bankIcon.setImageResource(R.drawable.ifund_shouyibaoicon);
				StringBuilder sb = new StringBuilder();
				sb.append(getString(R.string.ifund_use_syb))
						.append(fund.getShouYiBaoInfos().get(selectedPosition).getFundName())
						.append(getString(R.string.ifund_fund_right_bracket));
				bankNameText.setText(sb.toString());
			} else {
				bankIcon.setImageResource(R.drawable.ifund_dt_bank_icon2);
				// getSelectedBankPosition indexes the bank list; it must be within range here.
				FundTradeAccInfo info = fund.getFundTradeAccInfos().get(fund.getSelectedBankPosition());
				String bankNameStr = info.getBankName() + Utils.formatBankAccount(info.getBankAccount());
				bankNameText.setText(bankNameStr);
			}
		}
	}

	/**
	 * 策略模式
	 */
	public void setupFundMode() {
		// Strategy layout: the fund list, the remind text, the bank row and the footer are all
		// shown regardless of fees.
		fundsLayout.setVisibility(View.VISIBLE); // 基金明细列表可见
		remindText.setVisibility(View.VISIBLE); // 文案可见
		bankFeeParamsLayout.setVisibility(View.VISIBLE); // 银行卡可见
		paymentLayout.setVisibility(View.VISIBLE); // 底部可见

		// 头部
		titleBar.setTitleStr(strategyTitle);

		// The remind text gets the number of funds; an empty or null list opens the error dialog
		// and returns before any rows are added.
		if (fundBean.getParamOpenFundAccBean() != null && fundBean.getParamOpenFundAccBean().size() > 0) {
			remindText.setText(String.format(
					getString(R.string.ifund_buy_fund_confirm_remindtext), String.valueOf(fundBean.getParamOpenFundAccBean().size())));
		} else {
			dealWithDataError(getString(R.string.ifund_ft_confirm_fund_num_error));
			return;
		}

		// One row per fund in list order; the index lets createFundItem read that fund's
		// proportion.
		for (int i = 0; i < fundBean.getParamOpenFundAccBean().size(); i++) {
			RelativeLayout fundLayout = createFundItem(i);
			fundsLayout.addView(fundLayout);
		}

		// 底部具体设置
		ViewGroup.LayoutParams lp = paymentLayout.getLayoutParams();
		// Halves the footer height in place with integer division, e.g. 201 px becomes 100 px.
		lp.height /= 2;
		paymentLayout.setLayoutParams(lp);
		// Replacing the bank row's params with zero margins moves it up to the top of the footer.
		RelativeLayout.LayoutParams fundLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		fundLP.setMargins(0, 0, 0, 0);
		bankFeeParamsLayout.setLayoutParams(fundLP);
	}

	/**
	 * 基金申购模式
	 */
	public void setupBankMode() {
		// 设置视图可见情况
		int count = 0;

		// 收益宝模式
		if (!Utils.isDoubleNumSame(fundBean.getdShouYiBaoFee(), 0)) {
			// count ends as the number of nonzero fees (ShouYiBao, bank), so it is 0, 1 or 2.
			count++;
			shouYiBaoLayout.setVisibility(View.VISIBLE);

		}

		// 基金模式 跟银行卡模式 是一样的
		if (!Utils.isDoubleNumSame(fundBean.getdBankFee(), 0)) {
			count++;
			bankFeeParamsLayout.setVisibility(View.VISIBLE);
			// count is 1 here only when the ShouYiBao fee was zero, so the bank row takes the top
			// slot with zero margins.
			if (count == 1) {
				//弥补收益宝模式没走的位置
				RelativeLayout.LayoutParams fundLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				fundLP.setMargins(0, 0, 0, 0);
				bankFeeParamsLayout.setLayoutParams(fundLP);
			}
		}

		// With both fees zero neither the remind text nor the half-height footer is set.
		if (count != 0) {
			paymentLayout.setVisibility(View.VISIBLE);
			// One nonzero fee halves the footer and uses the single-order text; two fees use the
			// formatted text with "2".
			if(count == 1){
				//再把底部高度调一下
				ViewGroup.LayoutParams lp = paymentLayout.getLayoutParams();
				lp.height /= 2;
				paymentLayout.setLayoutParams(lp);

				remindText.setVisibility(View.VISIBLE);
				remindText.setText(getString(R.string.ifund_buy_fund_confirm_remindtext_one));
			} else if(count == 2){
				remindText.setVisibility(View.VISIBLE);
				remindText.setText(String.format(
						getString(R.string.ifund_buy_fund_confirm_remindtext), String.valueOf(count)));
			}
		}

		// These three are made visible for every count, including 0.
		paymentLayout.setVisibility(View.VISIBLE); // 底部可见
		bankFeeText.setVisibility(View.VISIBLE); // 底部银行卡可见
		payText.setVisibility(View.VISIBLE); // 底部支付可见


		// 头部
		titleBar.setBottomTitleStr(fundBean.getParamOpenFundAccBean().get(0).getFundCode());
		titleBar.setTopTitleStr(fundBean.getParamOpenFundAccBean().get(0).getFundName());

		// 具体数据set
		DecimalFormat f = new DecimalFormat("0.00");
		// Each fee is shown as the money mark, a space and two decimals, e.g. a bank fee of 100
		// gives mark + " 100.00".
		bankFeeText.setText(getString(R.string.ifund_buy_fund_money_mark) + " " + f.format(fundBean.getdBankFee()));
		shouYiBaoFeeText.setText(getString(R.string.ifund_buy_fund_money_mark) + " " + f.format(fundBean.getdShouYiBaoFee()));

	}

	/**
	 * create a fund item
	 *
	 * @return
	 */
	public RelativeLayout createFundItem(int position) {
		// Inflated with a null parent, so the row takes its layout params from
		// fundsLayout.addView.
		RelativeLayout fundLayout = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.ifund_ft_buy_confirm_funs_item, null);
		TextView titleText = (TextView) fundLayout
				.findViewById(R.id.ft_confirm_strategy_fund_name);
		TextView fundFee = (TextView) fundLayout
				.findViewById(R.id.ft_confirm_fund_fee);
		TextView fundInfoText = (TextView) fundLayout
				.findViewById(R.id.ft_confirm_fund_info);
		ParamOpenFundAccBean paramOpenFundAccBean = fundBean
				.getParamOpenFundAccBean().get(position);
		String feeStr = null;
		// The displayed share is the proportion percent of the total in double arithmetic, e.g.
		// proportion "25" of a total of 400 gives "100.00"; feeStr stays null when the proportion
		// is not numerical.
		if (Utils.isNumerical(paramOpenFundAccBean.getProportion())) {
			Double p = Double.valueOf(paramOpenFundAccBean.getProportion());
			Double d = p / 100 * fundBean.getdTotalFee();
			feeStr = String.format("%.2f", d);
		}
		fundFee.setText(getString(R.string.ifund_buy_fund_money_mark) + feeStr);
		titleText.setText(paramOpenFundAccBean.getFundName());
		fundInfoText.setText("(" + paramOpenFundAccBean.getFundCode() + ")");
		return fundLayout;
	}

	/**
	 * 验证参数
	 *
	 * @param fundBean
	 * @param process
	 */
	public void validateArguments(BuyFundBean fundBean, String process) {
		// Called from both onCreate and onResume, so the error dialog appears again on each resume
		// while either value is null.
		if (fundBean == null || process == null) {
			dealWithDataError(getString(R.string.ifund_error_detail_error_tips));
		}
	}

	/**
	 * 处理异常退出Activity
	 */
	@Override
	public void dealWithDataError(String msg) {
		// The dialog has one confirm button; pressing it dismisses the dialog and pops this
		// fragment.
		createNoTitleDialog(getActivity(), msg, getString(R.string.ifund_ft_confirm),
				new CustomDialog.DialogButtonListener() {
					@Override
					public void onClick(Context context, CustomDialog dialog, Dialog myDialog,
								  int arg1, int arg2) {
						dissmissNormalDialog();
						BuyFundConfirmFragment.this.popBackStackFragment();
					}

				});
	}

	/**
	 * pop back stack fragment, close
	 */
	public void popBackStackFragment() {
		getFragmentManager().popBackStack();
	}


	@Override
	public void onResume() {
		// 验证参数正确性
		validateArguments(fundBean, process);
		// Validation runs before super.onResume.
		super.onResume();
	}

	@Override
	public void onPause() {
		// Only the exact plain strategy process gets the strategy page tag; every other process,
		// including the fund strategy one, gets the other tag.
		Utils.hideSoftInput(getActivity());
		if ("process_strategy_buyfundconfirm".equals(process)) {
			setPageTag("page_strategy_confirm");
		} else {
			setPageTag(" page_syb_co_confirm");
		}
		super.onPause();
	}

	@Override
	public void onNetworkConnected() {

	}

	@Override
	public void onNetWorkDisConnected() {

	}

	@Override
	public void onData(byte[] data, String id) {
		// This fragment is the callback only for the password check sent by requestPasswordCheck;
		// the order requests use their own callback objects.
		if (data == null || id == null) {
			dismissTradeProcessDialog();
			postEvent(pageName + ".error");
			showTradeError(getString(R.string.ifund_error_request_tips2));
		} else {
			String result = null;
			try {
				// The body is decoded as UTF-8 before JSON parsing.
				result = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				JSONObject reqJsonObject = new JSONObject(result);
				String code = reqJsonObject.optString("code");
				String errorMessage = reqJsonObject.optString("message");
				// Code "0000" means the password passed; the progress dialog stays up while the
				// orders run and is dismissed in onTradeItemDone. Any other code shows the
				// server's message.
				if (code.equals("0000")) {
					//密码验证成功，确认交易；
					submitTrades();
				} else {
					postEvent(pageName + ".error");
					dismissTradeProcessDialog();
					showTradeError(errorMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dismissTradeProcessDialog();
				showTradeError(getString(R.string.ifund_error_request_tips2));
			}
		}
	}


	@Override
	public void onError(Object res, String id) {
		// A failed password check request shows a toast and tracks an error event; no orders are
		// sent.
		showToast(getString(R.string.ifund_ft_request_error_tip));
		postEvent(pageName + ".error");
		dismissTradeProcessDialog();
	}

	@Override
	public void onClick(View v) {
		// Only the next-step button is handled here; every click is passed on to the base class
		// afterwards.
		switch(v.getId()){
			case R.id.ft_confirm_next_step:
				// 输入交易密码并下单
				checkLoginAndTrade();
				break;
		}
		super.onClick(v);
	}

	/**
	 * 输入交易密码，得到密码后进行校验
	 */
	private void checkLoginAndTrade(){
		// The launcher asks for the password. onPasswordInput stores the handle and password
		// before the check starts, because submitTrades and the builders read those fields.
		// onFinish opens the result page with whatever items tradeInfos holds at that moment.
		WebViewLauncher.launch(getActivity(), new PasswordCallback() {
			@Override
			public void onPasswordInput(String password, TradeResultView process) {
				BuyFundConfirmFragment.this.tradeProcessor = process;
				BuyFundConfirmFragment.this.tradePassword = password;
				requestPasswordCheck(password);
			}

			@Override
			public void onFinish(String message) {
				goToTradeResult();
			}

		},new ResumeEventCallback(){
			@Override
			public void onResumeEvent(boolean isSend) {
				super.onResumeEvent(isSend);
				setIsSendResumeEvent(isSend);
			}
		});
	}

	/**
	 * show trade error
	 *
	 * @param message
	 */
	public void showTradeError(String message) {
		// Does nothing until a password has been entered and tradeProcessor is set.
		if (tradeProcessor != null) {
			tradeProcessor.showError(message);
		}
	}

	/**
	 * close trade dialog
	 */
	public void closeTradeDialog() {
		if (tradeProcessor != null) {
			tradeProcessor.dismiss();
		}
	}

	/**
	 * goto trade result
	 */
	public void goToTradeResult() {
		// The result page receives the shared tradeInfos list, which onTradeItemDone fills as
		// items finish.
		if (fundBean != null) {
			FundTradeHelper.gotoTradeResult(getActivity(), process, tradeInfos, strategyTitle,
					fundBean.getPolicyId());
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns true so the host treats the back press as consumed after this fragment pops
		// itself.
		ActionTracker.trackEvent(pageName + ".fanhui");
		Utils.hideSoftInput(getActivity());
		getFragmentManager().popBackStack();
		return true;
	}

	/**
	 * 提交订单，需要分别向收益宝和银行卡发起申购
	 */
	public void submitTrades() {
		List<ShouYiBaoInfo> lists = fundBean.getShouYiBaoInfos();
		List<ParamOpenFundAccBean> accBeans = fundBean.getParamOpenFundAccBean();

		// Fund strategy flow: every non-null fund item becomes its own ShouYiBao order, all paid
		// from the ShouYiBao at fundBean's selected position.
		if ("process_strategy_buyfundconfirm_fund".equals(process)) {
			//目标基金的申购费平分到申购的组合基金
			if (accBeans == null || accBeans.size() <= 0 || fundBean.getShouYiBaoInfos() == null) {
				return;
			}
			int selectPos = fundBean.getPosition();
			ShouYiBaoInfo info = fundBean.getShouYiBaoInfos().get(selectPos);
			//记录前面基金分摊后的费用
			double moneyFrontCount = 0.0;
			// moneyFrontCount sums the shares already assigned, so the last item gets what
			// remains; an item with a non-numerical proportion is sent with 0.0 and adds nothing
			// to the sum.
			for (int i = 0; i < accBeans.size(); i++) {
				if (accBeans.get(i) != null) {
					//分摊的费用
					double money = 0.0;
					//计算费用的比率
					if (Utils.isNumerical(accBeans.get(i).getProportion())) {
						//最后一项用于处理1/3 这类的数据的尾差
						if(i == accBeans.size() - 1){
							// The last item takes the remainder so the split always adds up to the
							// total. Example: a total of 100.00 and three items at proportion
							// 33.33. The first two get 33.33 each and the last gets
							// 100.00 - 66.66 = 33.34.
							money = Utils.formatDoublePointNum(String.valueOf(fundBean.getdTotalFee() - moneyFrontCount), 2);
						} else {
							// The ratio is kept exact, so fractional percents survive. 12.5
							// becomes 0.125 and 33.33 becomes 0.3333.
							BigDecimal ratio = new BigDecimal(accBeans.get(i).getProportion()).divide(new BigDecimal(100));
							// The total is multiplied by the exact ratio, then rounded to two
							// places by Utils.formatDoublePointNum, e.g. a total of 200 at 12.5
							// gives 25.00.
							money = Utils.formatDoublePointNum(String.valueOf(new BigDecimal(fundBean.getdTotalFee()).multiply(ratio)), 2);
						}

						moneyFrontCount += money;
					}

					// The fund item supplies the target fund and the selected ShouYiBao supplies
					// the account and source fund; the result record keeps the strategy title and
					// no bank account.
					SYBTradeInfo tradeInfo = buildSybTradeInfo(accBeans.get(i), info ,money);
					BuyTradeInfo buyTradeInfo = buildBuyTradeInfo(accBeans.get(i), tradeInfo.getMoney(), info.getFundName(), fundBean.getSelectedBankPosition(), strategyTitle, null);
					// Payment type 0 marks a ShouYiBao order; bank orders below use 1.
					buyTradeInfo.setPaymentType(0); // 申购方式

					//构建回调，发送请求，处理情况在回调中处理
					ShouYiBaoBuyCallback shouYiBaoBuyCallback = new ShouYiBaoBuyCallback(buyTradeInfo, tradeInfo);
					shouYiBaoBuyCallback.sendSybRequest();
				}
			}
		} else {
			// Every other flow needs the bank list and a selected bank position, even when only
			// ShouYiBao is paid.
			if (fundBean.getFundTradeAccInfos() == null || fundBean.getSelectedBankPosition() == null) {
				return;
			}

			// 收益宝
			if (lists != null) {
				// Only the selected ShouYiBao (index equal to getPosition) sends an order, and
				// only while the ShouYiBao fee is nonzero.
				for (int i = 0; i < lists.size(); i++) {
					// Only the selected 收益宝 sends a request, and only when the 收益宝 fee is
					// nonzero. It buys the first fund item with the whole 收益宝 fee.
					if (!Utils.isDoubleNumSame(fundBean.getdShouYiBaoFee(), 0)
							&& accBeans != null && lists.get(i) != null && i == fundBean.getPosition()) {
						SYBTradeInfo tradeInfo = buildSybTradeInfo(accBeans.get(0), lists.get(i) ,fundBean.getdShouYiBaoFee());
						BuyTradeInfo buyTradeInfo = buildBuyTradeInfo(accBeans.get(0), tradeInfo.getMoney(), lists.get(i).getFundName(), fundBean.getSelectedBankPosition(), null, null);
						//构建回调，发送请求，处理情况在回调中处理
						ShouYiBaoBuyCallback shouYiBaoBuyCallback = new ShouYiBaoBuyCallback(buyTradeInfo, tradeInfo);
						buyTradeInfo.setPaymentType(0); // 申购方式
						shouYiBaoBuyCallback.sendSybRequest();
					}

				}
			}

			// The selected bank account pays every bank order below.
			FundTradeAccInfo info = fundBean.getFundTradeAccInfos().get(fundBean.getSelectedBankPosition());
			if (accBeans != null && accBeans.size() > 0) {
				//组合购买已分摊的费用
				double feeCount = 0;
				// 遇到空的基金项即停止
				for (int i = 0; i < accBeans.size() && accBeans.get(i) != null && info != null; i++) {
					//单笔交易分摊的费用
					double fee;
					// Holds when process equals the plain strategy string; the fund strategy
					// process took the other top-level branch. Shares use the same remainder rule
					// as above, e.g. a total of 300 at 50, 30 and 20 gives 150.00, 90.00, then 300
					// - 240 = 60.00.
					if ("process_strategy_buyfundconfirm".contains(process)) {
						// 基金滚动申购，计算费用的比率
						if (Utils.isNumerical(accBeans.get(i).getProportion())) {
							//最后一项用于处理1/3 这类的数据的尾差
							if(i == accBeans.size() - 1){
								fee = Utils.formatDoublePointNum(String.valueOf(fundBean.getdTotalFee() - feeCount), 2);
							} else {
								//计算每个基金的费用
								BigDecimal ratio = new BigDecimal(accBeans.get(i).getProportion()).divide(new BigDecimal(100));
								fee = Utils.formatDoublePointNum(String.valueOf(new BigDecimal(fundBean.getdTotalFee()).multiply(ratio)), 2);
							}
							feeCount += fee;
						} else {
							// A non-numerical proportion sends a 0.0 order and leaves feeCount
							// unchanged.
							fee = 0.0;
						}
					} else {
						// 普通申购
						if (!"process_buyfundselectfragment_buyfundconfirmfragment".contains(process)
								&& !"process_transactioninfo_2_buyagain".contains(process)
								|| Utils.isDoubleNumSame(fundBean.getdBankFee(), 0)) {
							return;
						}
						fee = fundBean.getdBankFee();
					}

					//单笔交易的所有交易信息
					BankTradeParams params = buildBankTradeParams(accBeans.get(i), info, fee);
					//构建resultinfo对象
					BuyTradeInfo tradeInfo1 = buildBuyTradeInfo(accBeans.get(i), fee, info.getBankName() + Utils.formatBankAccount(info.getBankAccount()), fundBean.getSelectedBankPosition(), strategyTitle, info.getBankAccount());
					tradeInfo1.setPaymentType(1); // 申购方式
					//构建回调，发送请求，处理情况在回调中处理
					BankBuyCallback bankBuyCallback = new BankBuyCallback(tradeInfo1, params);
					// Each bank item runs an order step and then a withhold step before it
					// reports.
					bankBuyCallback.start();
				}
			}
		}

	}

	/**
	 * 构建收益宝请求的数据对象
	 */
	public SYBTradeInfo buildSybTradeInfo(ParamOpenFundAccBean bean, ShouYiBaoInfo info, double fee){
		// The target fund fields come from bean and the source fields from info; the password is
		// stored as typed and encrypted in sendSybRequest.
		SYBTradeInfo tradeInfo = new SYBTradeInfo();
		tradeInfo.setCodeOfTargetFund(bean.getFundCode());
		tradeInfo.setFundName(bean.getFundName());
		tradeInfo.setTaCode(bean.getTaCode());
		tradeInfo.setTransactionAccountId(info.getTransActionAccountId());
		tradeInfo.setTradePassword(tradePassword);
		tradeInfo.setMoney(fee);
		tradeInfo.setUserName(FundTradeHelper.getUserId(getActivity()));
		tradeInfo.setFundCode(info.getFundCode());
		tradeInfo.setTargetShareType(bean.getSupportShareType());
		tradeInfo.setFundType(bean.getFundType());
		tradeInfo.setSupportShareType(info.getSupportShareType());
		return tradeInfo;
	}

	/**
	 * 构建申购请求的数据对象
	 */
	public BankTradeParams buildBankTradeParams(ParamOpenFundAccBean bean, FundTradeAccInfo info, double fee){
		// getBuyUrl is kept so sendOrderRequest can choose the order endpoint.
		BankTradeParams params = new BankTradeParams();
		params.setFundCode(bean.getFundCode());
		params.setFundName(bean.getFundName());
		params.setRegistrar(bean.getRegistrar());
		params.setSupportShareType(bean.getSupportShareType());
		params.setTaCode(bean.getTaCode());
		params.setTransActionAccountId(info.getTransActionAccountId());
		params.setTradePassword(tradePassword);
		params.setMoney(fee);
		params.setUserName(FundTradeHelper.getUserId(getActivity()));
		params.setOperator(Utils.getOperatorId(getActivity()));
		params.setBuyUrl(bean.getBuyUrl());
		return params;
	}

	/**
	 * 构建交易项目数据
	 */
	public BuyTradeInfo buildBuyTradeInfo(ParamOpenFundAccBean bean, double moneyDouble, String info, Integer selectPosition, String strategyTitle, String bankNo) {
		// Builds the per-item record for the result page; strategyTitle is null for a plain
		// ShouYiBao order and bankNo is null for all ShouYiBao orders.
		BuyTradeInfo tradeInfo = new BuyTradeInfo();
		tradeInfo.setFundCode(bean.getFundCode());
		tradeInfo.setFundName(bean.getFundName());
		tradeInfo.setTradeFee(moneyDouble);
		tradeInfo.setTradeInfo(info);
		tradeInfo.setPosition(selectPosition);
		tradeInfo.setTitle(strategyTitle);
		tradeInfo.setBankAccount(bankNo);
		return tradeInfo;
	}

	/**
	 * 计算订单的数量
	 */
	public void countTradeItems() {
		// Sets the number of onTradeItemDone calls that completes the flow. Fund strategy: one per
		// fund item, e.g. 3 funds give 3. Otherwise: one for a nonzero ShouYiBao fee, one for a
		// nonzero bank fee, plus the fund count when process equals the plain strategy string;
		// e.g. a single purchase with both fees nonzero gives 2.
		if ("process_strategy_buyfundconfirm_fund".equals(process)) {
			if (fundBean.getParamOpenFundAccBean() != null) {
				totalCount += fundBean.getParamOpenFundAccBean().size();
			}
		} else {
			if (!Utils.isDoubleNumSame(fundBean.getdShouYiBaoFee(), 0)) {
				totalCount++;
			}
			if (!Utils.isDoubleNumSame(fundBean.getdBankFee(), 0)) {
				totalCount++;
			}
			if ("process_strategy_buyfundconfirm".contains(process) && fundBean.getParamOpenFundAccBean() != null) {
				totalCount += fundBean.getParamOpenFundAccBean().size();
			}
		}
	}

	/**
	 * 进行密码校验
	 */
	public void requestPasswordCheck(String password) {
		// The progress dialog opens here and is dismissed on a failed check or when all items
		// finish.
		showTradeProcessDialog(
				getString(R.string.ifund_buy_fund_confirm_trade),
				getString(R.string.ifund_ft_do_not_close_widow));
		HashMap<String, String> params = new HashMap<>();
		// The password is encrypted and upper-cased with the default locale, the same way as in
		// the order bodies.
		params.put("password", PasswordEncryptor.encrypt(password).toUpperCase(Locale.getDefault()));
		RequestParams requestParams = new RequestParams();
		String url = Utils.getIfundTradeUrl("/rs/trade/chkpassword/" + FundTradeHelper.getUserId(getActivity()) + "/beforebuy");
		Log.i("BuyFundConfirmFragment", url);
		requestParams.params = params;
		requestParams.url = url;
		requestParams.method = 0;
		// The reply comes back to this fragment's onData or onError.
		RequestManager2.request(requestParams,this,getActivity(),true);
	}

	@Override
	public void showToast(final String message) {
		// Posted to the UI thread so request callbacks can call it from any thread.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastUtil.makeText(BankFinancingApplication.getContext(),message).show();
			}
		});
	}

	/**
	 * 交易完成后的结果回调
	 */
	public void onTradeItemDone(BuyTradeInfo resultInfo) {
		// Reached through reportResult's runOnUiThread, so the list and counters are only changed
		// on the UI thread.
		tradeInfos.add(resultInfo);
		completedCount++;
		// Completion fires only on the exact count, e.g. with totalCount 3 the third report closes
		// the dialogs and tracks the order.
		if (completedCount == totalCount) {
			//全部交易项目完成，回调完成予以界面更新或跳转
			Utils.hideSoftInput(this.getActivity());
			dismissTradeProcessDialog();
			// Serial numbers are joined with commas in arrival order, e.g. ["A1", "B2"] gives
			// "A1,B2".
			String sheetNo = "";
			if (totalCount > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < sheetSerialNos.size(); i++) {
					if (i == sheetSerialNos.size() - 1) {
						sb.append(sheetSerialNos.get(i));
					} else {
						sb.append(sheetSerialNos.get(i)).append(",");
					}
				}
				sheetNo = sb.toString();
			}
			closeTradeDialog();
			// The order event uses the first fund's code for its result tag and carries the joined
			// serial numbers.
			postEvent(pageName + ".order", null,
					"trade_result_"
							+ fundBean.getParamOpenFundAccBean().get(0)
									.getFundCode(), sheetNo);
		}
	}


	@Override
	public void onDestroy() {
		// Undoes the resize mode set in onCreate and removes the layout listener added in
		// onCreateView.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
		super.onDestroy();
	}

	@Override
	public void onGlobalLayout() {
		//有软键盘弹出
		if (Utils.isSoftKeyboardShowing(getActivity())) {
			scrollView.smoothScrollBy(0, 200);
		}
	}

	/**
	 * 保存上一次的收益宝信息
	 */
	private void saveLastSybInfo(){
		// Stores the current time in milliseconds under a per-user key in the named preference
		// file.
		IfundSPConfig.saveValue("lasttrade_sybinfo_" + userId, Long.valueOf(System.currentTimeMillis()), "sp_hexin_new");
	}

	/**
	 * 保存上一次的银行卡信息
	 */
	private void saveLastBankInfo(String bankCardId){
		// Stores the card and the time as "card#millis" under a per-user key.
		IfundSPConfig.saveValue("lasttrade_bankinfo_" + userId, (Object) (bankCardId + "#" + System.currentTimeMillis()), "sp_hexin_new");
	}

	/**
	 * 银行申购回调
	 */
	class BankBuyCallback implements RequestCallback {
		/**
		 * One instance carries a bank item through two requests: the order, then the withhold
		 * payment built from the order reply. Both replies arrive in this onData and are told
		 * apart by the id, which holds the request path. The result is reported once, when the
		 * withhold replies or a step fails.
		 */
		BuyTradeInfo tradeInfo;
		BankTradeParams tradeParams;
		String appSheetSerialNo = null;
		String tradeCode = null; // 状态码
		String tradeMessage = null; // 状态信息

		/**
		 * 构造函数
		 */
		public BankBuyCallback(BuyTradeInfo tradeInfo, BankTradeParams params) {
			this.tradeInfo = tradeInfo;
			this.tradeParams = params;
		}

		/**
		 * 启动申购请求
		 */
		public void start(){
			sendOrderRequest();
		}

		@Override
		public void onData(byte[] data, String id) {
			// A missing reply is reported as code "3000" with no message.
			if (data == null || id == null) {
				showToast(getString(R.string.ifund_error_request_tips2));
				showTradeError(getString(R.string.ifund_error_request_tips2));
				tradeCode = "3000";
				reportResult();
			} else {
				String result = null;
				try {
					result = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				try {
					JSONObject reqJsonObject = new JSONObject(result);
					String code = reqJsonObject.optString("code");
					tradeMessage = reqJsonObject.optString("message");

					// A "0000" order reply starts the withhold step instead of reporting; a "0000"
					// withhold reply reports success.
					if (code.equals("0000")) {
						tradeCode = "0000";
						// getString throws JSONException when a field is missing, which sends the
						// item to the "3000" report below.
						JSONObject singleData = reqJsonObject.optJSONObject("singleData");
						if (id.contains("/rs/trade/ren/") ||
								id.contains("/rs/trade/shenOptiumMethod/")) {
							appSheetSerialNo = singleData.optString("appSheetSerialNo");
							JSONObject dataObj = new JSONObject();
							dataObj.put("txAmount", tradeParams.getMoney());
							dataObj.put("appSheetSerialNo", singleData.opt("appSheetSerialNo"));
							dataObj.put("bankID", singleData.getString("bankID"));
							dataObj.put("capitalAcc", singleData.getString("capitalAcc"));
							dataObj.put("certificateNo", singleData.getString("certificateNo"));
							dataObj.put("cardNo", singleData.getString("cardNo"));
							dataObj.put("certificateTypeID", singleData.getString("certificateTypeID"));
							dataObj.put("fundNo", singleData.getString("fundNo"));
							dataObj.put("billNo", singleData.getString("billNo"));

							sendWithholdRequest(dataObj);
						} else if (id.contains("/rs/pay/allinpay/withhold")) {
							tradeCode = code;
							reportResult();
						}
					} else {
						// Any non-"0000" reply to either step reports "3000" with the server's
						// message.
						tradeCode = "3000";
						reportResult();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					tradeCode = "3000";
					reportResult();
				}
			}
		}

		@Override
		public void onError(Object res, String id) {
			// With a null res or id, nothing is reported for this item.
			if (res == null || id == null) {
				return;
			}
			// An error text containing "timed out" is reported as "9999", anything else as "3000".
			if (res.toString().contains("timed out")) {
				tradeCode = "9999";
			} else {
				tradeCode = "3000";
			}
			reportResult();

		}

		/**
		 * Copies the outcome into the result record and adds the serial number to the shared list
		 * (null if the order step never succeeded), then counts the item on the UI thread.
		 */
		public void reportResult() {
			tradeInfo.setAppSheetSerialNo(appSheetSerialNo);
			tradeInfo.setTradeCode(tradeCode);
			tradeInfo.setTradeMessage(tradeMessage);
			sheetSerialNos.add(appSheetSerialNo);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onItemResult(tradeInfo);
				}
			});
		}

		/**
		 * 交易结束，进行结果的处理
		 */
		public void onItemResult(BuyTradeInfo info){
			onTradeItemDone(info);
		}

		/**
		 * 发送请求
		 */
		public void sendOrderRequest(){
			// The bank account is saved as the last used card before the order is sent.
			saveLastBankInfo(tradeInfo.getBankAccount());

			JSONObject obj = new JSONObject();
			try {
				obj.put("fundCode", tradeParams.getFundCode());
				obj.put("fundName", tradeParams.getFundName());
				obj.put("registrar", tradeParams.getRegistrar());
				obj.put("supportShareType", tradeParams.getSupportShareType());
				obj.put("taCode", tradeParams.getTaCode());
				obj.put("transActionAccountId", tradeParams.getTransActionAccountId());
				// Encrypted and upper-cased like the password check.
				obj.put("tradePassword", PasswordEncryptor.encrypt(tradeParams.getTradePassword()).toUpperCase(Locale.getDefault()));
				obj.put("money", tradeParams.getMoney());
				obj.put("userName", FundTradeHelper.getUserId(getActivity()));
				obj.put("operator", Utils.getOperatorId(getActivity()));
				// 请求体含交易密码，不写入日志
				Logger.d("BuyFundConfirmFragment", "buy request fundCode =" + tradeParams.getFundCode());

				HashMap<String, String> params = new HashMap<>();
				params.put("rsBuyDTO", obj.toString());
				String uri = null;
				// The buyUrl value "ren" or "shen" picks the order endpoint; any other value
				// leaves uri null.
				if ("ren".equals(tradeParams.getBuyUrl())) {
					uri = Utils.getIfundTradeUrl("/rs/trade/ren/" + FundTradeHelper.getUserId(getActivity()) + "/result");
				} else if ("shen".equals(tradeParams.getBuyUrl())) {
					uri = Utils.getIfundTradeUrl("/rs/trade/shenOptiumMethod/" + FundTradeHelper.getUserId(getActivity()) + "/result");
				}

				RequestParams requestParams = new RequestParams();
				requestParams.method = 1;
				requestParams.params = params;
				requestParams.url = uri;

				RequestManager2.request(requestParams, this, getActivity(),true);

			} catch (Exception e) {
				Logger2.log("confirmBuyForShen error, Exception = "
						+ e.getMessage());
				e.printStackTrace();

				dismissTradeProcessDialog();
				showTradeError(e.getMessage());
			}

		}

		/**
		 * 发送网银支付请求
		 *
		 * @param obj
		 */
		private void sendWithholdRequest(JSONObject obj) {
			// The body is wrapped as rsPayDTO, and this callback is passed again so the reply
			// matches the withhold path in onData.
			try {
				HashMap<String,String> params = new HashMap<>();
				params.put("rsPayDTO", obj.toString());
				String uri = Utils.getIfundTradeUrl("/rs/pay/allinpay/withhold");

				RequestParams requestParams = new RequestParams();
				requestParams.method = 1;
				requestParams.params = params;
				requestParams.url = uri;

				RequestManager2.request(requestParams,this,getActivity(),true);
			} catch (Exception e) {
				Logger2.log("payForQuickPay error, Exception = "
						+ e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 收益宝申购回调
	 */
	class ShouYiBaoBuyCallback implements RequestCallback {
		/**
		 * Sends one ShouYiBao order and reports its outcome when the server replies or the request
		 * fails.
		 */
		BuyTradeInfo tradeInfo;
		SYBTradeInfo sybInfo;
		String appSheetSerialNo;
		String tradeCode;
		String tradeMessage;

		public ShouYiBaoBuyCallback(BuyTradeInfo tradeInfo, SYBTradeInfo sybInfo) {
			tradeMessage = null;
			tradeCode = null;
			appSheetSerialNo = null;

			this.tradeInfo = tradeInfo;
			this.sybInfo = sybInfo;
		}

		@Override
		public void onData(byte[] data, String id) {
			// A missing reply shows an error without reporting the item.
			if (data == null || id == null) {
				showTradeError(getString(R.string.ifund_error_request_tips2));
			} else {
				String result = null;
				try {
					result = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				try {
					JSONObject reqJsonObject = new JSONObject(result);
					String code = reqJsonObject.optString("code");
					tradeMessage = reqJsonObject.optString("message");
					// On "0000" the serial number is read only if singleData is present; otherwise
					// it is reported as null.
					if (code.equals("0000")) {
						tradeCode = "0000";
						// 申购成功 回调
						JSONObject singleData = reqJsonObject
								.optJSONObject("singleData");
						if (singleData != null) {
							appSheetSerialNo = singleData.optString("appSheetSerialNo");
						}
						reportResult();
					} else {
						// 申购失败的错误处理
						tradeCode = "3000";
						reportResult();
					}
				} catch (JSONException e) {
					// 请求解析异常
					e.printStackTrace();
					showTradeError(e.getMessage());
				}
			}
		}

		@Override
		public void onError(Object res, String id) {
			// A null res is treated as a plain failure, "3000".
			if (res != null && res.toString().contains("timed out")) {
				tradeCode = "9999";
			} else {
				tradeCode = "3000";
			}
			reportResult();
		}

		/**
		 * Same reporting path as the bank callback: fill the record, add the serial number, count
		 * the item on the UI thread.
		 */
		public void reportResult() {
			tradeInfo.setAppSheetSerialNo(appSheetSerialNo);
			tradeInfo.setTradeCode(tradeCode);
			tradeInfo.setTradeMessage(tradeMessage);
			sheetSerialNos.add(appSheetSerialNo);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onItemResult(tradeInfo);
				}
			});
		}

		public void onItemResult(BuyTradeInfo info) {
			onTradeItemDone(info);
		}

		/**
		 * 发送申购请求
		 */
		private void sendSybRequest(){
			// Reads the fragment's current password field at send time.
			String password = tradePassword;

			JSONObject obj = new JSONObject();
			saveLastSybInfo();

			try {
				obj.put("codeOfTargetFund",	sybInfo.getCodeOfTargetFund());
				obj.put("fundName", sybInfo.getFundName());
				obj.put("taCode", sybInfo.getTaCode());
				obj.put("transactionAccountId",	sybInfo.getTransactionAccountId());
				obj.put("tradePassword", PasswordEncryptor.encrypt(password).toUpperCase(Locale.getDefault()));
				obj.put("money", sybInfo.getMoney());
				obj.put("userName", FundTradeHelper.getUserId(getActivity()));
				obj.put("fundCode", sybInfo.getFundCode());
				obj.put("targetShareType", sybInfo.getTargetShareType());
				obj.put("fundType", sybInfo.getFundType());
				// supportShareType is sent as the constant 0.
				obj.put("supportShareType", 0);
				obj.put("operator", Utils.getOperatorId(getActivity()));

				HashMap<String, String> params = new HashMap<>();
				// The literal "userId" segment is replaced with the real id, e.g. id u1 gives
				// "/rs/trade/moneytostock/u1/result".
				String url = Utils.getIfundTradeUrl("/rs/trade/moneytostock/userId/result".replace("userId", FundTradeHelper.getUserId(getActivity())));
				params.put("rsTransDTO", obj.toString());

				RequestParams requestParams = new RequestParams();
				requestParams.method = 1;
				requestParams.params = params;
				requestParams.url = url;

				RequestManager2.request(requestParams, this, getActivity(),true);
			} catch (Exception e) {
				Logger2.log("confirmBuyForShen error, Exception = "
						+ e.getMessage());
				e.printStackTrace();
				dismissTradeProcessDialog();
				showTradeError(e.getMessage());
			}
		}
	}
}
