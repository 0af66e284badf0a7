/*
 * Shows the result page after a fund redemption and fills it from the server. onCreate reads the
 * fund code, serial number, process and redemption type from the arguments. onCreateView shows
 * placeholder texts and requests the redemption trade list for that serial number. onData parses
 * the reply into a RedemptionTradeDetail, and refreshResultViews posts to the UI handler to fill
 * the summary and title bar and load a recommendation WebView. Under dynamic loading it also
 * fetches app-download guide data and inflates a bottom stub when that data says to show it. The
 * title button and back key both leave through exitResultPage, and a network reconnect repeats the
 * request.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.manager.AppInitDate;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.LoadApkBean;
import com.evtanix.android.fundtrade.obj.RedemptionTradeDetail;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateFormatUtil;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;

/**
 * 赎回成功结果页
 */
public class RedemptionSuccessFragment extends TradeSuccessBaseFragment
		implements View.OnClickListener, ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {

	/**
	 * Inflated page layout; initBottomLayout searches it for the stub, so it must exist (after
	 * onCreateView) before fillLoadApk runs.
	 */
	private View rootView = null;
	private Bundle arguments = null;
	/**
	 * Serial number from the arguments; used as the query parameter, as the pageName fallback and
	 * as the argument for the detail page.
	 */
	private String appSheetSerialNo = null;

	/**
	 * Stays null until parseTradeDetail succeeds; refreshResultViews and its posted runnable skip
	 * drawing while it is null.
	 */
	private RedemptionTradeDetail tradeDetail = null;
	// 成功摘要
	private TextView firstMsgText = null;
	private TextView firstTimeText = null;
	private TextView firstDescribeText = null;
	// 到账途径及时间
	private TextView secondMsgText = null;
	private TextView secondTimeText = null;

	private LinearLayout recommendLayout = null;
	private WebView recommendWebView = null;
	private TitleBar titleBar = null;

	/**
	 * Host activity; exitResultPage checks its type to decide between finishing and popping the
	 * back stack.
	 */
	private Activity activity;

	// 底部切换区域，主要是引导下载爱基金
	private ViewStub bottomViewStub = null;
	/**
	 * Set only when the guide is actually shown, so the download click does nothing until then.
	 */
	private LoadApkBean loadApkBean = null;
	private TextView loadApkContentOneText = null;
	private TextView loadApkContentTwoText = null;
	private TextView loadApkTitleText = null;

	// 来源流程标志，决定退出结果页时返回到哪一页
	private String process = null;
	// 赎回类型（0表示资金转入基金，其他表示到银行卡）
	private int redemptionType = 0;
	// 用于pageName赋值的基金代码
	private String fundCode = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Under dynamic loading getActivity returns the proxy, so the real host activity is
		// fetched for the type checks below.
		if (DynamicLoadHelper.isDynamicLoad()) {
			activity = (Activity) DynamicLoadHelper
					.getHostActivity((DLFragmentActivityProxy) activity);
		}
		// Title type 8 is set only when the host is not a FundTradeActivity.
		if (!(activity instanceof FundTradeActivity)) {
			FundTradeHelper.setTradeTitleType(8, activity);
		}
		FundTradeHelper.initTradeEnv();
		arguments = getArguments();
		if (arguments != null) {
			fundCode = arguments.getString("fundcode");
			appSheetSerialNo = arguments.getString("appsheetserialno");
			process = arguments.getString("process");
			// getInt yields 0 when the key is absent, so the arrival hint then defaults to the
			// fund-transfer text.
			redemptionType = arguments.getInt("redemptionType");
		}
		// Example: fundcode "000001" gives "trade_result_000001"; with no fund code the serial
		// number is used, and a null serial gives "trade_result_null".
		if (!Utils.isEmpty(fundCode)) {
			pageName = "trade_result_" + fundCode;
		} else {
			pageName = "trade_result_" + appSheetSerialNo;
		}
		// Registered here and cleared with null in onDestroy, so reconnect callbacks reach this
		// fragment only during that span.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ifund_ft_trade_success_layout, container, false);
		titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
		titleBar.setRightTextViewOnClickListener(this);
		// 单笔交易详情页面跳转
		rootView.findViewById(R.id.ft_trade_detail_layout).setOnClickListener(this);
		// 成功摘要
		firstMsgText = (TextView) rootView.findViewById(R.id.ft_trade_detail_frist_msg);
		firstTimeText = (TextView) rootView.findViewById(R.id.ft_trade_detail_frist_time);
		firstDescribeText = (TextView) rootView.findViewById(R.id.ft_trade_detail_frist_describe);
		// 到账途径及时间
		secondMsgText = (TextView) rootView.findViewById(R.id.ft_trade_detail_second_msg);
		secondTimeText = (TextView) rootView.findViewById(R.id.ft_trade_detail_second_time);

		recommendLayout = (LinearLayout) rootView.findViewById(R.id.ft_trade_success_recommand_layout);
		recommendWebView = (WebView) rootView.findViewById(R.id.ft_trade_recommand_fund_web);
		// Hidden until showRecommend makes it visible after a successful detail reply.
		recommendLayout.setVisibility(View.GONE);

		// Placeholder summary with zero shares and 0:00; refreshResultViews overwrites these once
		// the detail arrives.
		firstMsgText.setText("\u8d4e\u56de\u6210\u529f\uff0c\u7b49\u5f85\u57fa\u91d1\u516c\u53f8\u786e\u8ba4");
		firstTimeText.setText("0\u4efd");
		secondTimeText.setText("0:00");
		secondMsgText.setText(getArrivalHint());

		// Started here rather than in onCreate so the progress layer and the text views already
		// exist when the reply is drawn.
		requestTradeDetail();

		// The guide is fetched with getActivity (the proxy under dynamic loading), not the host
		// stored in activity.
		if (DynamicLoadHelper.isDynamicLoad()) {
			loadApkGuide(getActivity());
		}

		return rootView;
	}

	/**
	 * 获取到账途径提示语
	 */
	private String getArrivalHint() {
		// redemptionType 0 selects the to-fund text; any other value selects the to-bank-card
		// text.
		return redemptionType == 0 ? getString(R.string.ifund_money_to_fund) : getString(R.string.ifund_money_to_bank_card);
	}

	/**
	 * 引导下载部分布局
	 */
	private void initBottomLayout() {
		// 对引导下载部分布局进行初始化
		bottomViewStub = (ViewStub) rootView.findViewById(R.id.success_bottom_layout);
		// A stub inflates once and then leaves the hierarchy, so this method can only succeed on
		// the first call per view.
		bottomViewStub.inflate();
		// 初始化引导下载控件
		RelativeLayout loadApkLayout = (RelativeLayout) rootView.findViewById(R.id.load_apk_layout);
		loadApkTitleText = (TextView) rootView.findViewById(R.id.load_apk_title);
		loadApkContentOneText = (TextView) rootView.findViewById(R.id.load_apk_content_one);
		loadApkContentTwoText = (TextView) rootView.findViewById(R.id.load_apk_content_two);

		loadApkLayout.setOnClickListener(this);
	}

	/**
	 * 下载apk引导广告
	 */
	private void loadApkGuide(final Context context) {
		// The listener may be called off the main thread, which is why showLoadApk checks the
		// looper before touching views.
		AppInitDate.readLoadApkGuideData(context, new AppInitDate.onRequestLoadApkListener() {

			@Override
			public void onRequestSuccess(LoadApkBean loadApkBean) {
				if (isAdded() && loadApkBean != null) {// 没加载UI界面就出来的话就不显示相关Apk信息
					showLoadApk(getActivity(), loadApkBean);
				}
			}
		});
	}

	/**
	 * 展示引导下载apk
	 */
	private void showLoadApk(final Context context, final LoadApkBean loadApkBean) {
		// View changes must run on the main thread: call directly when already on the main looper,
		// otherwise post through mUiHandler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			fillLoadApk(context, loadApkBean);
		} else {
			mUiHandler.post(new Runnable() {
				@Override
				public void run() {
					fillLoadApk(context, loadApkBean);
				}
			});
		}
	}

	/**
	 * 加载引导下载apk
	 */
	private void fillLoadApk(final Context context, final LoadApkBean loadApkBean) {
		if (loadApkBean != null) {
			if(isAdded()){//没加载UI界面就出来的话就不显示相关Apk信息
				// The guide is shown only when isShow is "0" and the bean reports itself valid;
				// otherwise the stub is never inflated.
				if ("0".equals(loadApkBean.getIsShow()) && loadApkBean.isBeanValid()) {
					initBottomLayout();
					this.loadApkBean = loadApkBean;   // 加载结果页底部对应点击操作
					// 加载爱基金标题
					String title = loadApkBean.getTitle();
					loadApkTitleText.setText(title);
					// 加载爱基金内容
					String contentOne = loadApkBean.getContentOne();
					String contentTwo = loadApkBean.getContentTwo();

					// Null or empty content hides its line; otherwise it is set and made visible
					// explicitly.
					if (contentOne == null || "".equals(contentOne)) {
						loadApkContentOneText.setVisibility(View.GONE);
					} else {
						loadApkContentOneText.setText(contentOne);
						loadApkContentOneText.setVisibility(View.VISIBLE);
					}
					if (contentTwo == null || "".equals(contentTwo)) {
						loadApkContentTwoText.setVisibility(View.GONE);
					} else {
						loadApkContentTwoText.setText(contentTwo);
						loadApkContentTwoText.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * 请求订单详情
	 */
	private void requestTradeDetail() {
		// The progress layer is hidden again in both onData and onError.
		displayProgressBarLay();
		RequestParams tradeParams = new RequestParams();
		// The account id is appended to the path, and the serial number travels as the
		// appsheetserialno parameter.
		tradeParams.url = Utils.getIfundTradeUrl("/rs/query/redemptiontradelist/"
				+ FundTradeHelper.getAccountId(getActivity()));
		tradeParams.method = 0;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appsheetserialno", appSheetSerialNo);
		tradeParams.params = params;
		// Passes this fragment as callback, so the reply arrives in onData or onError.
		RequestManager2.sendRequest(tradeParams, this, getActivity(), true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		setPageTag("p_trade_sale_success");
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Base-class handling runs first, then the view id chooses exit, detail page or download.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.right_text) {
			exitResultPage();
		} else if (id == R.id.ft_trade_detail_layout) {
			openTradeDetail(appSheetSerialNo);
		} else if (id == R.id.load_apk_layout) {
			postEventMethod("trade_success_download_app_onclick");
			// Needs both a shown guide bean and a non-null URL before opening the download.
			if (loadApkBean != null && loadApkBean.getUrl() != null) {
				Utils.gotoIjijin(loadApkBean.getUrl(), getActivity());
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		exitResultPage();
		// Returning true consumes the back press; leaving is handled by exitResultPage.
		return true;
	}

	/**
	 * 退出结果页
	 */
	private void exitResultPage() {
		postEventMethod("trade_redemp_success_complete_onclick");
		// From fund detail, pop back to the "singleFundDetail" entry, keeping it (flag 0); from
		// syb, pop to "syb"; otherwise finish a FundTradeActivity host or pop one entry.
		if ("process_singlefunddetail_redemption".equals(process)) {// 从基金详情进入
			this.getFragmentManager().popBackStack("singleFundDetail", 0);
		} else if ("process_syb_goto_singlefunddetail".equals(process)) {
			this.getFragmentManager().popBackStack("syb", 0);
		} else {
			if (activity instanceof FundTradeActivity) {
				this.getActivity().finish();
			} else {
				this.getFragmentManager().popBackStack();
			}
		}
	}

	/**
	 * 打开订单详情页
	 */
	private void openTradeDetail(String appSheetSerialNo) {
		// A null or empty serial number only logs; no detail page opens.
		if (appSheetSerialNo != null && !"".equals(appSheetSerialNo)) {
			postEventMethod("redemption_success_detail_onclick");
			FragmentTransaction fragTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
			Bundle arg = new Bundle();
			// Uses the field, which holds the same value onClick passes in.
			arg.putString("appsheetserialno", this.appSheetSerialNo);
			arg.putString("process", "process_singleFundDetail");
			TradeRedemptionDetailFragment redemptionTradeDetail = new TradeRedemptionDetailFragment();
			redemptionTradeDetail.setArguments(arg);
			// The result page is replaced, and the back-stack name "fundTradeSuccess" lets back
			// return here.
			fragTransaction.replace(R.id.content, redemptionTradeDetail);
			fragTransaction.addToBackStack("fundTradeSuccess");
			fragTransaction.commit();
		} else {
			Log.e("RedemptionSuccessFragment", "appsheetserialno is null");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onData(byte[] data, String errorMessage) {
		// The progress layer is hidden for every reply, good or empty.
		hideProgressBarLay();
		// A null body shows the response-error toast, but only while the fragment is attached.
		if (data == null) {
			if (this.isAdded()) {
				showToast(getString(R.string.ifund_ft_response_error_tip), false);
			}
		} else {
			if (data != null) {
				try {
					String stringData = new String(data, "utf-8");
					// Replies arriving after detach are decoded but dropped.
					if (this.isAdded()) {
						parseTradeDetail(stringData);
						// tradeDetail can stay null after parsing, e.g. on a non-"0000" code or an
						// empty cursor, so the views are refreshed only when it was set.
						if (tradeDetail != null) {
							refreshResultViews();
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解析交易详情
	 */
	private void parseTradeDetail(String response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			String message = jsonObject.getString("message");
			// "0000" means success; otherwise the server message is shown unless it is empty or
			// the text "null" in any case, with the generic error string as fallback.
			if (!jsonObject.getString("code").equals("0000")) {
				showToast(message != null && !"".equals(message)
						&& !"null".equals(message.toLowerCase(Locale.getDefault())) ? message
						: getString(R.string.ifund_ft_response_error_tip), false);
			} else {
				postEventMethod("trade_ifund_trade_over_onclick");
				JSONObject singleData = jsonObject.getJSONObject("singleData");
				// Each cursor element builds a new detail object and replaces the previous one, so
				// only the last element is kept. A missing key throws after the new object is
				// assigned, leaving it partly filled.
				JSONArray cursor = singleData.getJSONArray("ov_cursor");
				int length = cursor.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = cursor.getJSONObject(i);
					tradeDetail = new RedemptionTradeDetail();
					tradeDetail.setSeq(obj.getString("seq"));
					tradeDetail.setVc_fundcode(obj.getString("vc_fundcode"));
					tradeDetail.setVc_fundname(obj.getString("vc_fundname"));
					tradeDetail.setNum(obj.getString("num"));
					tradeDetail.setCancelflag(obj.getString("cancelflag"));
					tradeDetail.setVc_accepttime(obj.getString("vc_accepttime"));
					tradeDetail.setVc_transactionaccountid(obj.getString("vc_transactionaccountid"));
					tradeDetail.setVc_transactiondate(obj.getString("vc_transactiondate"));
					tradeDetail.setVc_transactiontime(obj.getString("vc_transactiontime"));
					tradeDetail.setC_sharetype(obj.getString("c_sharetype"));
					tradeDetail.setVc_businesscode(obj.getString("vc_businesscode"));
					tradeDetail.setNd_nav(obj.getString("nd_nav"));
					tradeDetail.setC_confirmflagname(obj.getString("c_confirmflagname"));
					tradeDetail.setC_confirmflag(obj.getString("c_confirmflag"));
					tradeDetail.setVc_bankaccount(obj.getString("vc_bankaccount"));
					tradeDetail.setVc_bankname(obj.getString("vc_bankname"));
					tradeDetail.setCapitalmethod(obj.getString("capitalmethod"));
					tradeDetail.setCapitalmethodname(obj.getString("capitalmethodname"));
					tradeDetail.setVc_appsheetserialno(obj.getString("vc_appsheetserialno"));
					tradeDetail.setNd_applicationvol(obj.getString("nd_applicationvol"));
					tradeDetail.setNd_confirmedamount(obj.getString("nd_confirmedamount"));
					tradeDetail.setLargeredemptionflag(obj.getString("largeredemptionflag"));
					tradeDetail.setVc_confirmtime(obj.getString("vc_confirmtime"));
					tradeDetail.setVc_toaccounttime(obj.getString("vc_toaccounttime"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新结果页
	 */
	private void refreshResultViews() {
		// Posted to the UI handler, so isAdded and tradeDetail are checked again when the runnable
		// actually runs.
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (RedemptionSuccessFragment.this.isAdded() && tradeDetail != null) {
					firstMsgText.setText("\u8d4e\u56de\u6210\u529f\uff0c\u7b49\u5f85\u57fa\u91d1\u516c\u53f8\u786e\u8ba4");
					// The application volume string is shown as is with a share suffix, e.g.
					// "100.00" stays "100.00" before the suffix.
					firstTimeText.setText(tradeDetail.getNd_applicationvol() + "\u4efd");
					// The trade date, cut to month-day by getTradeDateText, is wrapped in fixed
					// surrounding text.
					firstDescribeText.setText("\u4ee5" + getTradeDateText() + "\u65e5\u51c0\u503c\u6210\u4ea4");
					secondMsgText.setText(getArrivalHint());
					secondTimeText.setText(formatArrivalTime(tradeDetail.getVc_toaccounttime()));

					titleBar.setTopTitleStr(tradeDetail.getVc_fundname());
					titleBar.setBottomTitleStr(tradeDetail.getVc_fundcode());
					// The recommendation is shown only if business code, fund code and account id
					// are all non-null.
					showRecommend(tradeDetail.getVc_businesscode(), tradeDetail.getVc_fundcode(),
							FundTradeHelper.getAccountId(getActivity()));
				}
			}
		});
	}

	/**
	 * 获取交易日期文字
	 */
	private String getTradeDateText() {
		// Converts the eight-digit year-month-day trade date to month-day form.
		return DateFormatUtil.formatDate(tradeDetail.getVc_transactiondate(),
				"yyyyMMdd", "MM-dd");
	}

	/**
	 * 格式化预计资金到账时间
	 */
	private String formatArrivalTime(String predictArriveTime) {
		// Converts the dotted date-time arrival value into month and day with hour and minute.
		return DateFormatUtil.formatDate(predictArriveTime, "yyyy.MM.dd HH:mm", "MM\u6708dd\u65e5 HH:mm");
	}

	/**
	 * 显示推荐页面
	 */
	private void showRecommend(String vc_businesscode, String fundcode, String accountId) {
		// The three values only decide whether to show the block; the loaded URL is fixed.
		if (!isAdded() || vc_businesscode == null || fundcode == null || accountId == null) {
			return;
		}
		recommendLayout.setVisibility(View.VISIBLE);
		String url = Utils.getIfundHangqingUrl("/public/result_mob/sale.html");
		loadRecommendPage(recommendWebView, url);
	}

	/**
	 * 加载推荐页面
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadRecommendPage(WebView adContents, String url) {
		if (getActivity() == null || adContents == null || url == null) {
			return;
		}
		// The recommendation page needs JavaScript enabled before loadUrl is called.
		adContents.getSettings().setJavaScriptEnabled(true);
		adContents.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every URL returns true, so the WebView never navigates by itself. Non-tel links
				// go to JumpProtocolUtil and the click event is sent only when it handles them;
				// tel links are consumed with no action.
				if (!url.startsWith("tel:")) {
					if (JumpProtocolUtil.protocolUrl(url, getActivity())) {
						postEventMethod("trade_ifund_recommand_redemption_onclick");
						return true;
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any load error hides the whole recommendation block instead of showing a broken
				// page.
				setRecommendVisible(false);
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The default WebViewClient handling cancels the SSL load, and the block is hidden
				// as well.
				super.onReceivedSslError(view, handler, error);
				setRecommendVisible(false);
			}
		});
		adContents.loadUrl(url);
	}

	/**
	 * 设置推荐页面显隐
	 */
	private void setRecommendVisible(boolean isVisible) {
		if (isVisible) {
			recommendLayout.setVisibility(View.VISIBLE);
		} else {
			recommendLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(Object errorCode, String errorMessage) {
		// A request failure hides progress and shows a toast only while attached.
		hideProgressBarLay();
		if (this.isAdded()) {
			showToast(getString(R.string.ifund_ft_request_error_tip), false);
		}
	}

	@Override
	public void onNetworkConnected() {
		// Repeats the detail request on reconnect, skipped once the fragment is detached.
		if (this.isAdded()) {
			requestTradeDetail();
		}
	}

	@Override
	public void onNetWorkDisConnected() {

	}

	@Override
	public void onDestroy() {
		// Removes this fragment as listener before destruction so later network changes do not
		// call into it.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
		super.onDestroy();
	}

}
