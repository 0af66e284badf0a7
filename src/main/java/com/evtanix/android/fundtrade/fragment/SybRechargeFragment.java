/*
 * Runs a recharge (buy) flow for a "syb" fund, from loading data through to submitting the order.
 * Unless process marks the single-fund-detail route, it first loads fund values and the syb fund
 * list to pick and show a fund. For every route it requests buy-init data for fundCode; that reply
 * fills buyBean, accInfoList and the bank-card spinner. Confirming checks the amount against a
 * minimum, stores pendingBuyBean and calls the base checkRisk; proceedBuy then posts the order.
 * Every HTTP reply returns through onData or onError, keyed by URL. An order paid with pay mode
 * "0" triggers a second withhold request, whose success opens SybRechargeThirdFragment.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.SybUtils;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.BuyBean;
import com.evtanix.android.fundtrade.obj.FundTradeAccInfo;
import com.evtanix.android.fundtrade.obj.FundValueBean;
import com.evtanix.android.fundtrade.obj.ParamOpenFundAccBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.SybFund;
import com.evtanix.android.fundtrade.view.ConvertFundSpinner;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.BalanceDataLoader;
import unnamed.CustomDialog;
import unnamed.DateFormatUtil;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.SybFundLoader;
import unnamed.WebViewLauncher;

/**
 * Acts as its own network listener, so init data is re-requested when the connection returns. It
 * is also the RequestCallback for every request it sends, and the focus listener behind the input
 * tracking events.
 */
public class SybRechargeFragment extends BuyRiskBaseFragment implements
		ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback,
		View.OnFocusChangeListener {

	/**
	 * Never changed here; it is only forwarded in the bundle built by openRechargeThirdFragment.
	 */
	private boolean isAddBankCard = false;

	private EditText amountEdit = null;
	private EditText passwordEdit = null;
	private Button confirmButton = null;
	private ConvertFundSpinner bankSpinner = null;
	private ArrayAdapter<String> bankAdapter = null;

	/**
	 * Like isAddBankCard, this only travels in the bundle for the third fragment.
	 */
	private boolean isBuyAgain = false;
	private final String sybTag = "syb";
	private final String rechargeThirdTag = "rechargeThird";

	/**
	 * Guard against re-entry: afterTextChanged calls setText, which fires the watcher again, and
	 * this flag makes that nested call do nothing.
	 */
	private boolean isAmountFormatting = false;
	private Dialog loadingDialog = null;
	private TextView forgetPwdText = null;

	/**
	 * The buyable fund with the highest yield, chosen by pickBestSybFund; findFundByCode and
	 * getCurrentFundCode fall back to it.
	 */
	private SybFund defaultSybFund = null;

	/**
	 * Set only by a successful loadSybFunds, so showFundInfo and findFundByCode find nothing
	 * before that.
	 */
	private List<SybFund> sybFundList = null;

	private FundValueBean fundValueBean = null;
	private LinearLayout selectFundLayout;

	private LinearLayout tradeInfoLayout;
	private TitleBar titleBar; // 标题
	private View rootView;
	private Activity hostActivity;
	private String fundName;
	/**
	 * Empty by default, so an early init request ends its path with an empty code. The value can
	 * later be replaced by initFundCodeFromArguments, loadSybFunds or findFundByCode.
	 */
	private String fundCode = "";
	/**
	 * When non-empty, overrides buyBean.getMinBuy() for both the amount hint and the minimum check
	 * in confirmRecharge.
	 */
	private String minAmount = "";
	/**
	 * Decides both whether fund values and the fund list are loaded at all and where navigateBack
	 * returns to.
	 */
	private String process = "";
	/**
	 * Parsed from the buy-init reply and null until one succeeds; confirmRecharge refuses to
	 * continue while it is null.
	 */
	private BuyBean buyBean = null;
	/**
	 * Stored by confirmRecharge once the amount passes; proceedBuy submits exactly this bean.
	 */
	private BuyBean pendingBuyBean;
	/**
	 * Replaced only when parseBuyBean finishes without error. Its order matches the spinner's name
	 * list, so one position indexes both.
	 */
	private List<FundTradeAccInfo> accInfoList = null;
	/**
	 * Stored from the order reply on the pay-mode "0" path, then used for the order event and the
	 * third fragment's bundle.
	 */
	private String appSheetSerialNo = null;
	private final String minBuyUnitStr = "元起购";
	private final String minBuyStr = "起购";
	private LinearLayout fastCashLayout;
	private TextView minBuyStrView, dailyEarningsView;
	private TextView fundNameView;
	private TextView yieldStrView;
	private TextView yieldView;
	/**
	 * -1 means no card was requested; any other value is the card preselected when shouyibaoBuy is
	 * "buy_again".
	 */
	private int bankCardPosition = -1;
	private String shouyibaoBuy = null;
	private String bankBuyMoney = null;
	/**
	 * Spinner position currently applied to buyBean; compared with the clicked position to decide
	 * whether a card-switch event is sent.
	 */
	private int selectedBankIndex;

	private String sybRechargeMoney;

	private final String amountLabel = "金额";
	private final String bankListNullMessage = "SybRecharge getBankList is null";
	private final String confirmNullMessage = "confirmRecharge mSybRechargeDetail is null";
	private final String transActionAccountIdKey = "transActionAccountId";
	private final String logPrefix = "obj =";
	private final String fundCodeKey = "fundCode";
	private final String fundNameKey = "fundName";
	private final String quickPayErrorMessage = "payForQuickPay error, Exception = ";
	private final String tradeRequestingMessage = "正在发起交易请求";
	private ImageView passwordClearImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each argument is optional; a missing key keeps the field's default.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("code")) {
				fundCode = bundle.getString("code");
			}

			if (bundle.containsKey("minAmmount")) {
				minAmount = bundle
						.getString("minAmmount");
			}

			if (bundle.containsKey("process")) {
				process = bundle.getString("process");
			}
			if (bundle.containsKey("name")) {
				fundName = bundle.getString("name");
			}
			// Defaults to -1 when the key is absent, matching the field's "no card" value.
			bankCardPosition = bundle.getInt("bank_card_position", -1);
			shouyibaoBuy = bundle.getString("shouyibao_buy");
			bankBuyMoney = bundle.getString("bank_buy_money");
			sybRechargeMoney = bundle.getString("syb_recharge_money");
		}
		hostActivity = getActivity();
		// In plugin mode the activity is cast to DLFragmentActivityProxy and replaced by what
		// DynamicLoadHelper returns for it, so the instanceof checks below test that activity.
		if (DynamicLoadHelper.isPluginMode()) {
			hostActivity = (Activity) DynamicLoadHelper
					.getProxyActivity((DLFragmentActivityProxy) hostActivity);
		}
		// When the host is not a FundTradeActivity, the helper is asked to start the trade
		// activity with code 8; this fragment still finishes creating itself.
		if (!(hostActivity instanceof FundTradeActivity)) {
			FundTradeHelper.startTradeActivity(8, hostActivity);
		}
		// Registers this fragment as the receiver's listener; onDestroy sets it back to null.
		ConnectionChangeReceiver.getInstance()
				.setNetworkConnectListener(this);
	}

	/**
	 * Assumes the fragment has arguments. A nested "sybFundListFragment" bundle, when present,
	 * overrides the code read in onCreate, even with a null code.
	 */
	public void initFundCodeFromArguments() {
		Bundle bundle = getArguments().getBundle(
				"sybFundListFragment");
		if (bundle != null) {
			fundCode = bundle.getString("code");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before requestInitData further down, so that request already uses the overriding
		// code.
		initFundCodeFromArguments();
		if (hostActivity instanceof PersonalFundActivity) {
			hideTitleLayout();
		}
		rootView = inflater.inflate(
				R.layout.ifund_ft_syb_recharge_second_layout, container,
				false);

		amountEdit = (EditText) rootView
				.findViewById(R.id.ft_syb_recharge_ammount_edit);
		passwordEdit = (EditText) rootView
				.findViewById(R.id.ft_syb_recharge_pwd_edit);

		confirmButton = (Button) rootView
				.findViewById(R.id.ft_syb_recharge_conifrm_btn);
		bankSpinner = (ConvertFundSpinner) rootView
				.findViewById(R.id.ft_syb_recharge_bank_spinner);

		forgetPwdText = (TextView) rootView
				.findViewById(R.id.ft_trade_forget_pwd_text);
		passwordClearImage = (ImageView) rootView
				.findViewById(R.id.ft_buy_passoword_clear_image);

		fundNameView = (TextView) rootView.findViewById(R.id.fundname);
		yieldStrView = (TextView) rootView.findViewById(R.id.yield_str);
		yieldView = (TextView) rootView.findViewById(R.id.yield);
		minBuyStrView = (TextView) rootView.findViewById(R.id.minbuy_str);
		dailyEarningsView = (TextView) rootView
				.findViewById(R.id.daily_earnings);
		selectFundLayout = (LinearLayout) rootView
				.findViewById(R.id.select_fund_layout);

		fastCashLayout = (LinearLayout) rootView
				.findViewById(R.id.ft_syb_introduct_list_item_fastcash);

		tradeInfoLayout = (LinearLayout) rootView
				.findViewById(R.id.trade_info_layout);
		titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
		setupTitleBar();
		// The password hint text differs between plugin mode and normal mode.
		if (DynamicLoadHelper.isPluginMode()) {
			passwordEdit.setHint(getString(R.string.ifund_ijijin_passwd));
		} else {
			passwordEdit.setHint(getString(R.string.ifund_ft_confirm_password_edit));
		}
		forgetPwdText.setOnClickListener(this);
		amountEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		amountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// Keeps at most two decimals and clamps the cursor. Example: "12.345" splits into "12"
			// and "345", becomes "12.34", and a cursor at 6 moves to 5. Text without a dot, or
			// ending in a bare dot like "12.", is left unchanged.
			@Override
			public void afterTextChanged(Editable s) {
				if (!isAmountFormatting) {
					isAmountFormatting = true;
					int selection = amountEdit.getSelectionEnd();
					String amountStr = s.toString();
					if (amountStr.contains("%.2f")) {
						int indexFirst = amountStr.indexOf(".");
						int indexLast = amountStr.lastIndexOf(".");
						if (indexFirst != indexLast) {
							amountStr = amountStr.substring(0, indexLast);
						}
					}
					// The regex splits on a literal dot. With several dots only the first two
					// parts survive; for example "1.2.3" becomes "1.2".
					String[] amountSpit = amountStr.split("[.]");
					if (amountSpit.length > 1) {
						if (amountSpit[1].length() > 2) {
							amountSpit[1] = amountSpit[1].substring(0, 2);
						}
						amountStr = amountSpit[0] + "." + amountSpit[1];
					}
					if (selection > amountStr.length()) {
						selection = amountStr.length();
					}

					amountEdit.setText(amountStr);
					amountEdit.setSelection(selection);
					isAmountFormatting = false;
				}
			}
		});

		confirmButton.setOnClickListener(this);

		// The confirm button starts gray and unclickable, and the password watcher below enables
		// it once any password text exists.
		confirmButton.setBackgroundResource(R.drawable.ifund_gray_btn_normal);
		confirmButton.setClickable(false);
		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int start,
					int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Any non-empty password turns the button red and clickable and shows the clear
				// icon; emptying the field reverses all three.
				if (passwordEdit.getText().toString().length() > 0) {
					confirmButton
							.setBackgroundResource(R.drawable.ifund_red_btn_selector);
					confirmButton.setClickable(true);
					passwordClearImage.setVisibility(View.VISIBLE);
				} else {
					confirmButton
							.setBackgroundResource(R.drawable.ifund_gray_btn_normal);
					confirmButton.setClickable(false);
					passwordClearImage.setVisibility(View.GONE);
				}
			}
		});
		// On the single-fund-detail route, only the title is set from fundName. On every other
		// route, requestFundValue chains into loadSybFunds, which shows fund info and sends
		// requestInitData a second time.
		if (!"process_singleFundDetail_syb_recharge".equals(process)) {
			requestFundValue();
		} else {
			titleBar.setTitleStr(fundName);
		}
		// Sent at once with whatever fundCode is known now, which may still be empty.
		requestInitData(fundCode);
		TextView buyVolText = (TextView) rootView
				.findViewById(R.id.ft_buy_vol_text);

		String sybName = IfundSPConfig.getSPValue("sp_hexin_new",
				"syb_name_plan");
		// A stored "0" selects the "recharge now" label; any other or missing value selects the
		// "buy now" label.
		confirmButton.setText("0".equals(sybName) ? getString(R.string.ifund_ft_syb_now_recharge) : getString(R.string.ifund_ft_syb_now_buy));
		passwordClearImage.setOnClickListener(this);
		// pageName is built from fundCode as it stands here; later changes to fundCode do not
		// update it.
		initPageName();
		return rootView;
	}

	private void setupTitleBar() {
		titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void hideTitleLayout() {
		((PersonalFundActivity) hostActivity).setTitleLayoutVisibility(View.GONE);
	}
	
	@Override
	public void proceedBuy() {
		// Depends on confirmRecharge having stored pendingBuyBean first.
		submitBuyRequest(pendingBuyBean);
	}
	
	public void initPageName() {
		pageName = "trade_buy_chongzhi_" + fundCode;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// Sets the page tag and hides the keyboard before the fragment leaves the foreground.
		setPageTag("page_syb_recharge_init");
		Utils.hideSoftInput(getActivity());
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the non-cancelable loading dialog so it does not outlive the view.
		dismissLoadingDialog();
	}

	@Override
	public void onDestroy() {
		ConnectionChangeReceiver.getInstance()
				.setNetworkConnectListener(null);
		super.onDestroy();
	}

	/**
	 * click listener
	 */
	@Override
	public void onClick(View v) {
		// The base class handles the click first, then this method dispatches on the view id.
		super.onClick(v);
		int id = v.getId();

		if (id == R.id.ft_syb_recharge_conifrm_btn) {
			Utils.hideSoftInput(getActivity());
			// Passes the current buyBean, which is null if the init reply never succeeded.
			confirmRecharge(buyBean);
		} else if (id == R.id.ft_trade_forget_pwd_text) {
			FundTradeHelper.openResetPassword(getActivity());
			trackViewEvent(v.getId());
		} else if (v.getId() == R.id.ft_buy_passoword_clear_image) {

			passwordEdit.setText("");

		} else if (v.getId() == R.id.select_fund_layout) {
			FundTradeHelper.openSelectFund(getActivity(), fundCode);
			trackViewEvent(R.id.select_fund_layout);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Always reports the back press as handled; navigateBack decides where to go.
		navigateBack();
		return true;
	}

	/**
	 * Shows the selected fund's yield and income.
	 */
	public void showFundInfo() {
		// The lookup may replace fundCode with the default fund's code when the current code is
		// not in the list.
		SybFund currentFund = findFundByCode(fundCode);
		if (currentFund != null) {
			// A fastcash value of "0" shows the fast-cash row and hides the minimum-buy text. Any
			// other value hides that row and fills in the minimum text, without changing its
			// visibility.
			if ("0".equals(currentFund.getFastcash())) {
				fastCashLayout.setVisibility(View.VISIBLE);
				minBuyStrView.setVisibility(View.GONE);
			} else {
				fastCashLayout.setVisibility(View.GONE);
				minBuyStrView
						.setText(String
								.format(getString(R.string.ifund_syb_new_info_min_str),
										currentFund.getMinBidsAmountByIndi()));
			}
			// The fund picker becomes visible and clickable only once a fund has been resolved.
			selectFundLayout.setVisibility(View.VISIBLE);
			selectFundLayout.setOnClickListener(this);
			fundNameView.setText(currentFund.getFundName());
			yieldStrView.setText(String
					.format(getString(R.string.ifund_syb_new_info_list_year_title),
							formatFundDate(currentFund.getFundDate())));
			String s = currentFund.getYield() + "%";
			yieldView.setText(s);// 年化收益率
			dailyEarningsView.setText(currentFund.getFundIncome());// 万分收益
		}
	}

	public String getCurrentFundCode() {
		// Precedence is the first fund-value bean, then the best syb fund, then null.
		if (fundValueBean != null) {
			return fundValueBean.getFundCode();
		}
		if (defaultSybFund != null) {
			return defaultSybFund.getFundCode();
		}
		return null;
	}

	public void trackViewEvent(int resId) {
		// Only these five view ids produce an event; any other id does nothing.
		if (resId == R.id.select_fund_layout) {
			postEvent(pageName + ".sfund", "list_shouyibao");
		} else if (resId == R.id.ft_syb_recharge_ammount_edit) {
			UmsAgentUtil.postEvent(getActivity(), "syb_recharge_input",
					fundCode, new HashMap<String, String>());
		} else if (resId == R.id.ft_syb_recharge_bank_spinner) {
			UmsAgentUtil.postEvent(getActivity(), "syb_recharge_card_switch",
					fundCode, new HashMap<String, String>());
		} else if (resId == R.id.ft_syb_recharge_pwd_edit) {
			UmsAgentUtil.postEvent(getActivity(), "syb_recharge_pw_input",
					fundCode, new HashMap<String, String>());
		} else if (resId == R.id.ft_trade_forget_pwd_text) {
			postEvent(pageName + ".resetpwd", "resetpwd_identity");
		}
	}

	/**
	 * 格式化基金date
	 */
	private String formatFundDate(String fundDate) {
		// Empty input gives the default placeholder string.
		if (Utils.isEmpty(fundDate)) {
			return getString(R.string.ifund_ft_deafult_str);
		} else {
			// Drops everything up to and including the first "-"; for example "X-MM-DD" becomes
			// "MM-DD". Input with no "-" makes indexOf return -1, so the whole string is kept.
			return fundDate.substring(fundDate.indexOf("-") + 1,
					fundDate.length());
		}
	}

	/**
	 * If the code is not in the list, the loop returns defaultSybFund and, when it is set, rewrites
	 * fundCode to its code. A null list or code, or an empty list, gives null.
	 */
	public SybFund findFundByCode(String code) {
		if (sybFundList == null || code == null) {
			return null;
		} else {
			for (int i = 0; i < sybFundList.size(); i++) {
				if (code.equals(sybFundList.get(i).getFundCode())) {
					return sybFundList.get(i);
				} else if (i == sybFundList.size() - 1) {
					if (defaultSybFund != null) {
						// Writing fundCode here changes the code used by later requests and passed
						// to the third fragment.
						fundCode = defaultSybFund.getFundCode();
					}
					return defaultSybFund;
				}
			}
		}
		return null;
	}

	/**
	 * 加载收益宝产品
	 */
	public void loadSybFunds() {
		SybFundLoader loader = new SybFundLoader();
		loader.load(getActivity(), new SybFundLoader.SybFundLoadCallback() {
			@Override
			public void onSuccess(List<SybFund> sybFunds) {
				// Results that arrive after the fragment is detached, or that are empty, are
				// ignored; failures are ignored too.
				if (isAdded()) {
					if (sybFunds != null && sybFunds.size() > 0) {
						// The best fund is picked before the list is stored, so showFundInfo can
						// fall back to it.
						defaultSybFund = pickBestSybFund(sybFunds);
						sybFundList = sybFunds;
						// View updates go through mUiHandler rather than running directly inside
						// the loader callback.
						mUiHandler.post(new Runnable() {
							@Override
							public void run() {
								showFundInfo();
							}
						});
						// A code given in the arguments is kept; only an empty code is filled from
						// getCurrentFundCode.
						if (TextUtils.isEmpty(fundCode)) {
							fundCode = getCurrentFundCode();
						}
						// Repeats the buy-init request, now with the possibly resolved code.
						requestInitData(fundCode);
					}
				}
			}

			@Override
			public void onFailure(String err) {
			}
		}, 1);
	}

	/**
	 * Requests the fund values, then loads the Shouyibao funds.
	 */
	public void requestFundValue() {
		BalanceDataLoader loader = new BalanceDataLoader();
		loader.load(getActivity(),
				new BalanceDataLoader.BalanceLoadCallback() {
					@Override
					public void onSuccess(BalanceDataLoader.BalanceLoadResult result,
							List<FundValueBean> beans) {
						// Only the first bean is kept; both success and failure still continue to
						// loadSybFunds.
						if (beans != null && beans.size() > 0) {
							fundValueBean = beans.get(0);
						}
						loadSybFunds();
					}

					@Override
					public void onFailure(String err) {
						loadSybFunds();
					}
				});
	}

	/**
	 * 询出最高
	 */
	public SybFund pickBestSybFund(List<SybFund> sybFunds) {
		// A sentinel with yield "0" and no fund code. Only a buyable fund with a strictly higher
		// yield replaces it, so funds at zero or below are never picked. Equal yields keep the
		// first: for "1.5", "2.1", "2.1" the fund at index 1 wins.
		SybFund bestSybFund = new SybFund();
		bestSybFund.setYield("0");
		for (int i = 0; i < sybFunds.size(); i++) {
			if (sybFunds.get(i) != null) {
				String fundStatu = sybFunds.get(i).getFundStatus();
				if (SybUtils.isSybCanBuy(fundStatu)) {
					if (Float.valueOf(sybFunds.get(i).getYield()) > Float
							.valueOf(bestSybFund.getYield())) {
						bestSybFund = sybFunds.get(i);
					}
				}
			}
		}
		// A null code means the sentinel was never replaced, so no buyable fund exists and null is
		// returned.
		if (bestSybFund.getFundCode() == null) {
			bestSybFund = null;
		}
		return bestSybFund;
	}

	/**
	 * 请求数据--第一个接口
	 */
	private void requestInitData(String fundCode) {
		// Shows the progress bar; onData or onError hides it again.
		displayProgressBarLay();
		RequestParams params = new RequestParams();
		// The path contains "/rs/trade/buy/", which is how onData and onError tell this reply
		// apart from the order and withhold replies.
		params.url = Utils.getIfundTradeUrl("/rs/trade/buy/"
				+ FundTradeHelper.getUserId(getActivity()) + "/initwithincome/"
				+ fundCode);
		params.method = 0;
		RequestManager2.sendRequest(params, this, getActivity(), true);
	}

	/**
	 * request result callback
	 */
	@Override
	public void onData(byte[] data, String url) {
		// The order endpoints use "/rs/trade/ren/" or "/rs/trade/shenOptiumMethod/", and the
		// withhold endpoint is separate; all of these go to handleRechargeResponse.
		if (url.contains("/rs/trade/buy/")) {
			hideProgressBarLay();
			if (data == null) {// no response
				if (isAdded()) {
					showToast(getString(R.string.ifund_ft_response_error_tip), false);
				}
			} else if (data != null) {
				try {
					String responseString = new String(data, "UTF-8");
					JSONObject json = new JSONObject(responseString);
					String message = json.getString("message");
					String code = json.getString("code");

					// The spinner is filled only when parsing succeeded and at least one bank
					// account came back. Any other code shows the failure dialog with the server's
					// message.
					if (code.equals("0000")) {// success
						buyBean = parseBuyBean(responseString);// init

						if (isAdded()) {
							if (buyBean != null && accInfoList != null
									&& accInfoList.size() > 0) {

								populateBankSpinner();

							}
						}
					} else {
						showBuyFailDialog(message, code);
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					if (isAdded()) {
						showToast(getString(R.string.ifund_ft_response_error_tip), false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (isAdded()) {
						showToast(getString(R.string.ifund_ft_response_error_tip), false);
					}
				}

			}
		} else {
			handleRechargeResponse(data, url);
		}
	}

	private void showBuyFailDialog(String message, String code) {
		createDialog(getActivity(),
				getString(R.string.ifund_ft_fundtade_fail), message,
				getString(R.string.ifund_ft_confirm), new CustomDialog.DialogButtonListener() {
					@Override
					public void onButtonClick(Context context,
							CustomDialog dialog, Dialog loadingDialog,
							int button, int resultId) {
						// Dismisses the dialog passed to the callback; that parameter shadows the
						// field of the same name.
						loadingDialog.dismiss();
					}
				});
	}

	/**
	 * request error callback
	 */
	@Override
	public void onError(Object error, String url) {
		// For a failed buy-init request, the bank spinner is made unclickable if no buyBean exists
		// yet.
		if (url.contains("/rs/trade/buy/")) {
			hideProgressBarLay();
			mUiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (buyBean == null) {
						bankSpinner.setClickable(false);
					}
				}
			});
		}
		// Once payErrorFlag has been set by a withhold attempt, every later error shows the
		// pay-help dialog instead of a toast. In both cases the loading dialog and progress bar
		// are cleared after 200 ms.
		if (isAdded()) {
			postEvent(pageName + ".error");
			if (payErrorFlag) {
				showPayErrorDialog(getString(R.string.ifund_ft_buy_error_tip_str));
			} else {
				showToast(getString(R.string.ifund_ft_request_error_tip), false);
			}
			mUiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissLoadingDialog();
					hideProgressBarLay();
				}
			}, 200);
		}
	}

	private void showPayErrorDialog(String msg) {
		postEventMethod("trade_buy_payerror_appear_onclick");
		createNoTitleDialog(getActivity(), msg,
				getString(R.string.ifund_ft_howtodealwith),
				getString(R.string.ifund_ft_know), new CustomDialog.DialogButtonListener() {
					@Override
					public void onButtonClick(Context context,
							CustomDialog dialog, Dialog loadingDialog,
							int button, int resultId) {
						loadingDialog.dismiss();
						// Result 0 opens the payment help page; any other result only records a
						// cancel event.
						if (resultId == 0) {
							postEventMethod("trade_buy_payerror_go_help_onclick");
							openPayHelp("https://fund.example/public/help/zflc.html");
						} else {
							postEventMethod("trade_buy_payerror_cancel_onclick");
						}
					}
				});
	}

	private void openPayHelp(String payUrl) {
		// Does nothing when the fragment is detached or the URL is null.
		if (isAdded() && getActivity() != null) {
			if (payUrl == null) {
				return;
			}
			WebViewLauncher
					.openUrl((Activity) getActivity(), getString(R.string.ifund_pay_help), payUrl);
		}
	}

	/**
	 * @param pRiseString response of the buy init request
	 */
	private BuyBean parseBuyBean(String pRiseString) {
		// Any missing key or malformed JSON lands in the catch block and returns null.
		BuyBean buyDetail = null;
		buyDetail = new BuyBean();// RechargeDetail
		// This local list shadows the field. It is copied into the field only after every required
		// key has parsed, so a failed parse leaves the earlier accounts in place.
		List<FundTradeAccInfo> accInfoList = new ArrayList<FundTradeAccInfo>();
		try {
			JSONObject json = new JSONObject(pRiseString);
			String message = json.getString("message");
			String code = json.getString("code");
			if (!code.equals("0000")) {
				// An empty message, or one equal to "null" in any case, is replaced by the generic
				// response-error text.
				if (message == null || "".equals(message)
						|| "null".equals(message.toLowerCase(Locale.getDefault()))) {
					message = getString(R.string.ifund_ft_response_error_tip);
				}
				showToast(message, false);
				return null;
			} else {
				JSONObject singleData = json.getJSONObject("singleData");

				// bank accounts
				JSONArray accInfoArray = singleData
						.getJSONArray(AppConstants.KEY_ACC_INFO_LIST);
				int length = accInfoArray.length();
				for (int i = 0; i < length; i++) {
					FundTradeAccInfo accInfo = FundTradeAccInfo
							.parseFundTradeAccInfo(accInfoArray.getJSONObject(i));
					accInfoList.add(accInfo);
				}
				buyDetail.setFundRiskLevel(singleData
						.getString(AppConstants.KEY_FUND_RISK_LEVEL));
				buyDetail.setFundStatus(singleData
						.getString(AppConstants.KEY_FUND_STATUS));
				buyDetail.setMinBuy(singleData.getString(AppConstants.KEY_MIN_BUY));
				buyDetail.setMaxBuy(singleData.getString(AppConstants.KEY_MAX_BUY));

				buyDetail.parserBaseData(singleData);
				ParamOpenFundAccBean pofb = ParamOpenFundAccBean
						.parseParamOpenFundAccBean(singleData
								.getJSONObject(AppConstants.KEY_PARAM_OPEN_FUND_ACC));

				this.accInfoList = accInfoList;
				buyDetail.setParamOpenFundAccBean(pofb);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return buyDetail;
	}

	/**
	 * set data
	 */
	private void populateBankSpinner() {
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI handler and rechecks isAdded, because the fragment may have
				// detached since the reply arrived.
				if (isAdded()) {

					// The hint uses minAmount from the arguments when it is set, otherwise the
					// server's minimum.
					if (minAmount != null && !"".equals(minAmount)) {
						amountEdit.setHint(getString(R.string.ifund_ft_at_least_buy)
								+ minAmount + getString(R.string.ifund_ft_yuan));
					} else {
						amountEdit.setHint(getString(R.string.ifund_ft_at_least_buy)
								+ buyBean.getMinBuy() + getString(R.string.ifund_ft_yuan));
					}

					final List<String> bankList = buildBankNameList(accInfoList);
					if (bankList != null && bankList.size() > 0) {
						bankAdapter = new ArrayAdapter<String>(getActivity(),
								R.layout.ifund_convert_fund_spinner_item, bankList);
						bankAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						bankSpinner.setPostInfo(pageName + ".openway",
								"trade_buy_chongzhi_");
						bankSpinner.setAdapter(bankAdapter);
						bankSpinner.setClickable(true);
						bankSpinner.setKeyBoardEditText(amountEdit);
						// Preselection order: a buy-again request with a stored card restores that
						// card and amount. Otherwise a passed recharge amount is filled in with
						// card 0. Otherwise only card 0 is selected. A stored position beyond the
						// list leaves no card selected, because selectBankAccount ignores it.
						if ("buy_again".equals(shouyibaoBuy)
								&& bankCardPosition != -1) {
							amountEdit.setText(bankBuyMoney);
							selectBankAccount(bankCardPosition, bankList,
									accInfoList);
						} else if (!Utils.isEmpty(sybRechargeMoney)) {
							amountEdit.setText(sybRechargeMoney);
							selectBankAccount(0, bankList,
									accInfoList);
						} else {
							selectBankAccount(0, bankList,
									accInfoList);
						}
						bankSpinner
								.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// The card-switch event is sent only when the position
										// actually changes, but the account is applied again on
										// every click.
										if (selectedBankIndex != position) {
											postEvent(pageName + ".sbank");
										}
										selectBankAccount(position, bankList,
												accInfoList);
									}
								});
						updateBottomTradeMessage();
					} else {
						Logger.d("SybRechargeFragment", bankListNullMessage);
					}
				}
			}
		});
	}

	private void updateBottomTradeMessage() {
		SpannableString[] tradeInfo = null;
		ParamOpenFundAccBean info = buyBean.getParamOpenFundAccBean();

		// Without open-account parameters or either date, the bottom text comes from a stored
		// "#"-separated message, or failing that from the default resource. For example "a#b"
		// gives two lines.
		if (info == null
				|| Utils.isEmpty(info.getAppkday())
				|| Utils.isEmpty(info.getConfirmDay())) {

			String message = IfundSPConfig.getSPValue("sp_hexin_new",
					"sp_key_trade_message");
			if (!TextUtils.isEmpty(message)) {
				tradeInfo = Utils.tradeStringToSpannableString(message.split("#"));
			} else {
				tradeInfo = Utils
						.tradeStringToSpannableString(getString(R.string.ifund_trade_bottom_default_hint)
								.split("#"));
			}
		} else {

			String appkDay = info.getAppkday();// 申请日期
			String confirmDay = info.getConfirmDay();
			// Both dates are reformatted from yyyyMMdd into the year-month-day pattern before
			// being placed in the hints.
			appkDay = DateFormatUtil.format(appkDay, "yyyyMMdd", "yyyy年M月d日");

			confirmDay = DateFormatUtil.format(confirmDay, "yyyyMMdd",
					"yyyy年M月d日");

			String strShowConfirmDay = String.format(
					getString(R.string.ifund_trade_bottom_confirm_day_hint), confirmDay);
			String strShowTradeDay = String.format(
					getString(R.string.ifund_trade_bottom_trade_day_hint), appkDay);

			// Colors only the confirm date inside its sentence; the trade-day line stays plain.
			int confirmDayStart = strShowConfirmDay.indexOf(confirmDay);
			int confirmDayEnd = confirmDayStart + confirmDay.length();
			SpannableString confirmSpan = new SpannableString(
					strShowConfirmDay);
			confirmSpan
					.setSpan(new ForegroundColorSpan(getResources().getColor(
							R.color.ifund_color_fe5d4e)), confirmDayStart,
							confirmDayEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tradeInfo = new SpannableString[] { new SpannableString(strShowTradeDay), confirmSpan };
		}

		Utils.fillTradeMessage(tradeInfo, tradeInfoLayout, getActivity());
	}

	public void selectBankAccount(int position,
			final List<String> bankNameList, List<FundTradeAccInfo> accInfoList) {
		// Positions outside either list are ignored, so the previous selection stays in place.
		if (accInfoList == null || accInfoList.size() <= position
				|| bankNameList == null || bankNameList.size() <= position) {
			return;
		}
		selectedBankIndex = position;
		String bankName = bankNameList.get(position);
		FundTradeAccInfo selectedAccInfo = accInfoList.get(position);
		// Writes the chosen account into buyBean, which submitBuyRequest and
		// handleRechargeResponse later read. This requires buyBean to be non-null.
		buyBean.setFundTradeAccInfo(selectedAccInfo);
		bankSpinner.changeSelectedViewContent(bankName);
		setBankSpinnerText(bankSpinner, selectedAccInfo);
		bankSpinner.dissmissPop();
	}

	private void setBankSpinnerText(View bankNameView, FundTradeAccInfo accInfo) {
		// Takes effect only when the spinner view is a TextView. The text becomes "name\nlimits",
		// and the name part, including the newline, gets the account style.
		if (bankNameView instanceof TextView) {

			TextView bankName = (TextView) bankNameView;
			StringBuilder showText = new StringBuilder(bankName.getText()
					.toString() + "\n");
			int end = showText.length();

			showText.append(buildLimitText(accInfo.getOne_limit(),
					accInfo.getDay_limit()));

			SpannableString style = new SpannableString(showText.toString());
			style.setSpan(new TextAppearanceSpan(getActivity(),
					R.style.ifund_ft_buy_bank_account), 0, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new TextAppearanceSpan(getActivity(),
					R.style.ifund_ft_buy_limit), end, showText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			bankName.setText(style, TextView.BufferType.NORMAL);

		}
	}

	private String buildLimitText(String oneLimit, String dayLimit) {

		String result = "";
		// Both limits must be non-empty digit strings, or the result is an empty string.
		if (!TextUtils.isEmpty(oneLimit) && !TextUtils.isEmpty(dayLimit)
				&& TextUtils.isDigitsOnly(oneLimit)
				&& TextUtils.isDigitsOnly(dayLimit)) {
			StringBuilder build = new StringBuilder();
			build.append(getString(R.string.ifund_single_trade));
			int oneLimitInt = Integer.valueOf(oneLimit).intValue();
			int dayLimitInt = Integer.valueOf(dayLimit).intValue();

			// Values of 10000 or more are shown in units of ten thousand with integer division.
			// Example: one = "5000" and day = "50000" give the single-trade label, "5000", the
			// per-day label, then "5" and the ten-thousand unit.
			if (oneLimitInt < 10000) {
				build.append(oneLimit).append(getString(R.string.ifund_single_day));
			} else {
				build.append(oneLimitInt / 10000).append(getString(R.string.ifund_single_day2));
			}

			if (dayLimitInt < 10000) {
				build.append(dayLimit);
			} else {
				build.append(dayLimitInt / 10000).append(getString(R.string.ifund_wan));
			}
			result = build.toString();
		}

		return result;
	}

	/**
	 * confirmRecharge before
	 */
	private void confirmRecharge(BuyBean fundDetail) {

		// A null bean means the buy-init data never arrived; only a log entry and an error event
		// follow.
		if (fundDetail == null) {
			Logger.d("SybRechargeFragment", confirmNullMessage);
			postEvent(pageName + ".error");
			return;
		}

		String minBuy;
		if (minAmount != null && !"".equals(minAmount)) {
			minBuy = minAmount;
		} else {
			minBuy = fundDetail.getMinBuy();
		}
		// 最小值
		String minBuyString = getString(R.string.ifund_ft_buy_at_least) + minBuy
				+ getString(R.string.ifund_ft_yuan);

		// A minimum that cannot be parsed ends the attempt silently, apart from the error event.
		double minBuyDiuble = 0;
		try {
			minBuyDiuble = Double.parseDouble(minBuy);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			postEvent(pageName + ".error");
			return;
		}
		// 输入金额
		String buyAmount = amountEdit.getText().toString();
		if ("".equals(buyAmount)) {
			createNoTitleDialog(
					getActivity(),
					getString(R.string.ifund_syb_input_str)
							+ Utils.getSybRechargeName(getActivity())
							+ getString(R.string.ifund_syb_money_str),
					getString(R.string.ifund_ft_confirm), null);
			postEvent(pageName + ".error");
		} else {
			try {
				// Only an amount strictly below the minimum is rejected. With a minimum of "100",
				// "99.99" shows the minimum dialog and "100" passes.
				if (Double.parseDouble(buyAmount) < minBuyDiuble) {
					createNoTitleDialog(getActivity(), minBuyString,
							getString(R.string.ifund_ft_confirm), null);
					postEvent(pageName + ".error");
				} else {
					fundDetail.setConfirmAmount(buyAmount);
					// Kept so that proceedBuy can submit the same bean once the base class's risk
					// check lets the buy continue.
					pendingBuyBean = fundDetail;
					checkRisk(fundDetail);
				}
			} catch (NumberFormatException e) {
				createNoTitleDialog(getActivity(),
						getString(R.string.ifund_ft_syb_recharge_input_right),
						getString(R.string.ifund_ft_confirm), null);
				postEvent(pageName + ".error");
			}
		}
	}

	/**
	 * 收益宝--> 充值
	 */
	private void submitBuyRequest(BuyBean buyBeanData) {
		// Reads the password at submit time, so it can still be edited during the risk check.
		String pwd = passwordEdit.getText().toString();
		JSONObject json = new JSONObject();
		ParamOpenFundAccBean paramBean = buyBeanData.getParamOpenFundAccBean();
		try {
			json.put("fundCode", paramBean.getFundCode());
			json.put("fundName", paramBean.getFundName());
			json.put("registrar", paramBean.getRegistrar());
			json.put("supportShareType", paramBean.getSupportShareType());
			json.put("taCode", paramBean.getTaCode());
			json.put("transActionAccountId", buyBeanData.getFundTradeAccInfo()
					.getTransActionAccountId());
			// The password is encrypted by PasswordEncryptor and upper-cased using the default
			// locale.
			json.put("tradePassword", PasswordEncryptor.encrypt(pwd)
					.toUpperCase(Locale.getDefault()));
			// A missing confirmed amount is sent as "0".
			json.put("money",
					buyBeanData.getConfirmAmount() == null ? "0" : buyBeanData
							.getConfirmAmount());
			json.put("userName",
					FundTradeHelper.getUserId(getActivity()));
			json.put("operator", Utils.getOperatorId(getActivity()));
			// Log without the trade password
			JSONObject logJson = new JSONObject(json.toString());
			logJson.remove("tradePassword");
			Logger.d("SybRechargeFragment",
					logPrefix + logJson.toString());
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("rsBuyDTO", json.toString());
			String subUrl = null;
			// The bean's buyUrl picks the result endpoint: "ren" or "shen".
			if ("ren".equals(paramBean.getBuyUrl())) {
				subUrl = Utils.getIfundTradeUrl("/rs/trade/ren/"
						+ FundTradeHelper.getUserId(getActivity())
						+ "/result");
			} else if ("shen".equals(paramBean.getBuyUrl())) {
				subUrl = Utils.getIfundTradeUrl("/rs/trade/shenOptiumMethod/"
						+ FundTradeHelper.getUserId(getActivity())
						+ "/result");
			}

			RequestParams param = new RequestParams();
			param.method = 1;
			param.params = params;
			param.url = subUrl;
			RequestManager2.sendRequest(param, this, getActivity(), true);

			// The non-cancelable loading dialog stays open until handleRechargeResponse or onError
			// closes it, or the view is destroyed.
			showLoadingDialog();
		} catch (JSONException e) {
			postEvent(pageName + ".error");
			e.printStackTrace();
		}
	}

	/**
	 * 通联支付 发起请求
	 */
	private void requestWithhold(JSONObject json) {

		try {
			HashMap<String, String> params = new HashMap<String, String>();
			Logger.d("SybRechargeFragment",
					logPrefix + json.toString());
			// The JSON is sent under the "rsPayDTO" key. The reply comes back through onData, and
			// handleRechargeResponse recognises it by the withhold path.
			params.put("rsPayDTO", json.toString());
			String url = Utils.getIfundTradeUrl("/rs/pay/allinpay/withhold");
			RequestParams param = new RequestParams();
			param.method = 1;
			param.params = params;
			param.url = url;
			RequestManager2.sendRequest(param, this, getActivity(), true);
		} catch (Exception e) {
			postEvent(pageName + ".error");
			e.printStackTrace();
		}
	}

	private void showLoadingDialog() {
		// Created on first use and reused until dismissLoadingDialog sets it to null.
		if (loadingDialog == null) {
			loadingDialog = DialogFactory.getLoadingDialogCannotCancel(getContext());
		}
		loadingDialog.show();
	}

	private void dismissLoadingDialog() {
		// On the main looper the dialog is dismissed at once; from any other thread the dismissal
		// is posted to mUiHandler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} else {
			mUiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
				}
			});
		}
	}

	/**
	 * Set just before the withhold request and never cleared in this class.
	 */
	private boolean payErrorFlag = false;

	/**
	 * response data
	 */
	private void handleRechargeResponse(byte[] data, String url) {
		// A null body clears the loading dialog, records an error and shows a toast if the
		// fragment is still attached.
		if (data == null) {
			dismissLoadingDialog();
			postEvent(pageName + ".error");
			if (isAdded()) {
				showToast(getString(R.string.ifund_ft_response_error_tip), false);
			}
			return;
		}
		try {
			String responseString = new String(data, "UTF-8");
			JSONObject json = new JSONObject(responseString);
			String message = json.getString("message");
			String code = json.getString("code");
			if (isAdded()) {
				// Order replies and withhold replies share this method and are told apart by the
				// withhold path.
				if (!url.contains("/rs/pay/allinpay/withhold")) {
					if (code.equals("0000")) {// 0000 success other fail
						FundTradeAccInfo accInfo = buyBean.getFundTradeAccInfo();
						// A pay mode of "0" needs a second withhold step built from the order
						// reply's singleData; any other mode ends with the success dialog. The
						// loading dialog stays open across the withhold step.
						if (accInfo.getPayMode().equals("0")) {
							JSONObject singleData = json
									.getJSONObject("singleData");
							JSONObject json2 = new JSONObject();
							json2.put("txAmount",
									buyBean.getConfirmAmount() == null ? "0"
											: buyBean.getConfirmAmount());
							// Stored so the withhold success branch can pass it to the third
							// fragment.
							appSheetSerialNo = singleData
									.getString("appSheetSerialNo");
							json2.put("appSheetSerialNo",
									singleData.getString("appSheetSerialNo"));
							json2.put("bankID", singleData.getString("bankID"));
							json2.put("capitalAcc",
									singleData.getString("capitalAcc"));
							json2.put("certificateNo",
									singleData.getString("certificateNo"));
							json2.put("cardNo", singleData.getString("cardNo"));
							json2.put("certificateTypeID",
									singleData.getString("certificateTypeID"));
							json2.put("fundNo", singleData.getString("fundNo"));
							json2.put("billNo", singleData.getString("billNo"));
							payErrorFlag = true;
							requestWithhold(json2);
						} else {
							// send
							postEvent(pageName + ".order", null, null,
									appSheetSerialNo);
							// dialog
							dismissLoadingDialog();
							showBuySuccessDialog();
						}
					} else if (code.equals("2000")) {// error

						// A "2000" reply whose message contains the password-error text gets the
						// password dialog; any other "2000" reply gets the general failure dialog.
						if (message.contains(getString(R.string.ifund_ft_password_error))) {
							dismissLoadingDialog();
							showPasswordErrorDialog(message);
							postEvent(pageName + ".error");
						} else {
							dismissLoadingDialog();
							createDialog(getActivity(),
									getString(R.string.ifund_ft_fundtade_fail), message, 
									getString(R.string.ifund_ft_confirm), null);
							postEvent(pageName + ".error");
						}
					} else {
						dismissLoadingDialog();
						postEventMethod("syb_recharge_confirm_fail", buyBean
								.getParamOpenFundAccBean().getFundCode(), code);
						createDialog(getActivity(),
								getString(R.string.ifund_ft_fundtade_fail), message,
								getString(R.string.ifund_ft_confirm), null);
						postEvent(pageName + ".error");
					}
				} else {
					// Success on the withhold step opens the result fragment instead of showing a
					// dialog.
					if (code.equals("0000")) {

						postEvent(pageName + ".order", null, "trade_result_chongzhi_"
								+ fundCode, appSheetSerialNo);
						dismissLoadingDialog();
						openRechargeThirdFragment(appSheetSerialNo);
					} else if (code.equals("2000")) {
						if (message.contains(getString(R.string.ifund_ft_password_error))) {
							dismissLoadingDialog();
							showPasswordErrorDialog(message);
							postEvent(pageName + ".error");
						} else {// 其他 2000
							dismissLoadingDialog();
							postEventMethod(
									"syb_recharge_confirm_fail",
									buyBean.getParamOpenFundAccBean()
											.getFundCode(), code);
							createDialog(getActivity(),
									getString(R.string.ifund_ft_fundtade_fail), message,
									getString(R.string.ifund_ft_confirm), null);
							postEvent(pageName + ".error");
						}
					} else { 
																	// 收益宝
																	// 充值
																	// 提交失败
						dismissLoadingDialog();
						postEventMethod("syb_recharge_confirm_fail", buyBean
								.getParamOpenFundAccBean().getFundCode(), code);
						createDialog(getActivity(),
								getString(R.string.ifund_ft_fundtade_fail), message,
								getString(R.string.ifund_ft_confirm), null);
						postEvent(pageName + ".error");
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			dismissLoadingDialog();
			e.printStackTrace();
			postEvent(pageName + ".error");
		} catch (JSONException e) {
			dismissLoadingDialog();
			e.printStackTrace();
			postEvent(pageName + ".error");
		}
	}

	/**
	 * showSuccessDialog
	 */
	private void showBuySuccessDialog() {
		// Resets the helper's trade state before the dialog is shown; its button then dismisses
		// the dialog and navigates back.
		FundTradeHelper.resetTradeState();
		createDialog(getActivity(),
				getString(R.string.ifund_ft_buy_net_fundtrade_success),
				getString(R.string.ifund_ft_buy_net_fundtade_success_message),
				getString(R.string.ifund_ft_confirm), new CustomDialog.DialogButtonListener() {
					@Override
					public void onButtonClick(Context context,
							CustomDialog dialog, Dialog loadingDialog,
							int button, int resultId) {
						loadingDialog.dismiss();
						navigateBack();
					}
				});
	}

	/**
	 * show error dialog
	 * 
	 */
	private void showPasswordErrorDialog(String message) {
		// Recorded as a confirm failure with code "-1000"; the dialog's button only clears the
		// password field.
		postEventMethod("syb_recharge_confirm_fail", buyBean.getParamOpenFundAccBean().getFundCode(), "-1000");
		createDialog(getActivity(),
				getString(R.string.ifund_ft_dialog_password_error), message,
				getString(R.string.ifund_ft_confirm), new CustomDialog.DialogButtonListener() {
					@Override
					public void onButtonClick(Context context,
							CustomDialog dialog, Dialog loadingDialog,
							int button, int resultId) {
						passwordEdit.setText("");
					}
				});
	}

	private void navigateBack() {
		Utils.hideSoftInput(getActivity());
		// Each process value picks a back-stack target. Flag 1 is the support library's
		// POP_BACK_STACK_INCLUSIVE, so "sybrechargefragment" is popped along with everything above
		// it. Flag 0 pops down to "syb" and keeps it.
		if ("process_sybfragment_recharge".equals(process)
				|| "process_syb_recharge_fragment_syb_activity"
						.equals(process)) {
			getFragmentManager().popBackStack();
		} else if ("process_singleFundDetail_syb_recharge"
				.equals(process)) {
			getFragmentManager().popBackStack(
					"sybrechargefragment",
					1);
		} else if ("process_syb".equals(process)) {
			getFragmentManager().popBackStack(
					"syb",
					0);
		} else if (Utils.getActivityPlugin(getActivity()) instanceof FundTradeActivity) {
			getActivity().finish();
		} else {
			getFragmentManager().popBackStack();
		}
	}

	private void openRechargeThirdFragment(String appSheetSerialNo) {
		// Resets the helper's trade state before the result screen opens.
		FundTradeHelper.resetTradeState();
		Bundle bundle = new Bundle();
		bundle.putString("appSheetSerialNo",
				appSheetSerialNo);
		bundle.putString("process", process);
		bundle.putBoolean("isAddBankCard", isAddBankCard);
		bundle.putBoolean("isBuyAgain", isBuyAgain);
		// The card and amount keys are the same ones onCreate reads.
		bundle.putInt("bank_card_position", selectedBankIndex);
		bundle.putString("bank_buy_money", amountEdit.getText().toString());
		bundle.putString("code", fundCode);
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		Fragment fragment = new SybRechargeThirdFragment();
		fragment.setArguments(bundle);
		transaction.addToBackStack("sybrechargethirdfragment");
		transaction.replace(R.id.content, fragment);
		// Allowing state loss lets this commit succeed even after the activity has saved its
		// state, which can happen because it runs from a network reply.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 生成银行卡显示名称列表
	 */
	private List<String> buildBankNameList(List<FundTradeAccInfo> accInfoList) {
		List<String> bankNameList = null;
		// Returns null for a null or empty list. Each name is the bank name plus the formatted
		// account, kept in the same order as the accounts.
		if (accInfoList != null && accInfoList.size() > 0) {
			bankNameList = new ArrayList<String>();
			for (FundTradeAccInfo accInfo : accInfoList) {
				StringBuilder build = new StringBuilder();
				build.append(accInfo.getBankName()).append(
						Utils.formatBankAccount(accInfo.getBankAccount()));
				bankNameList.add(build.toString());
			}
		}
		return bankNameList;
	}

	@Override
	public void onNetworkConnected() {
		// Re-requests init data only while attached and only with a known fund code.
		if (isAdded() && fundCode != null && !"".equals(fundCode)) {
			requestInitData(fundCode);
		}
	}

	@Override
	public void onNetWorkDisConnected() {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus is tracked, so each focus change into the amount or password field
		// sends one event.
		if (hasFocus) {
			trackViewEvent(v.getId());
		}
	}

}
