/*
 * Shows the outcome page after a redemption or a fast cash-out. onCreate reads the outcome from
 * the fragment arguments, and onCreateView picks one of three layouts: fast cash-out success,
 * ordinary redemption success, or failure. For an ordinary success with a serial number,
 * requestRedemptionDetail sends a query; onData parses the reply into tradeDetail and
 * updateRedemptionViews redraws the page on mUiHandler. Success pages also load a recommendation
 * WebView and, under dynamic loading, a download guide inflated from a ViewStub. The process
 * string, read once from the arguments, decides in goBack how far the back stack is unwound.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.AppInitDate;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.LoadApkBean;
import com.evtanix.android.fundtrade.obj.RedemptionTradeDetail;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;

public class SybEnchashmentThirdFragment extends BaseFragment implements RequestCallback {

	
	/**
	 * 标题栏
	 * */
	private TitleBar titleBar;
	/**
	 * 宿主Activity
	 * */
	private Activity hostActivity;
	/**
	 * Set from the arguments. When true, the fast cash-out success layout is used and the detail
	 * row acts as a back button instead of opening the redemption detail.
	 */
	private boolean fastCash = false;//是否快速取现
	/**
	 * Defaults to true, so a fragment without arguments shows the success layout. When arguments
	 * exist but lack the key, Bundle.getBoolean returns false and the failure layout is chosen.
	 */
	private boolean isSuccessful = true; //初始化为成功
	private String errorMessage = null;
	/**
	 * Sent as the query parameter in requestRedemptionDetail and passed on to
	 * TradeRedemptionDetailFragment; when null, no query runs.
	 */
	private String appSheetSerialNo = null;
	/**
	 * Compared against fixed process names in goBack to choose where back navigation lands.
	 */
	private String process = null;
	/**
	 * Stays null until a reply parses; updateRedemptionViews draws only when it is non-null.
	 */
	private RedemptionTradeDetail tradeDetail = null;
	private TextView firstMsgText = null;
	private TextView firstTimeText = null;
	private TextView firstDescribeText = null;
	private TextView secondMsgText = null;
	private TextView secondTimeText = null;
	private TextView failMessageText = null;
	private View failDetailContainer = null;
	private ImageView firstImg = null;
	private View firstLine = null;
	private View rootView;
	private TextView detailLayout;
	/**
	 * 下载引导
	 */
	private ViewStub bottomLayoutStub = null;
	/**
	 * Kept after the guide is filled so a click on the guide can open its URL.
	 */
	private LoadApkBean loadApkBean = null;
	private TextView loadApkContentOneText = null;
	private TextView loadApkContentTwoText = null;
	private TextView loadApkTitleText = null;
	/**
	 * 推荐基金
	 */
	private LinearLayout recommendLayout = null;
	private WebView recommendWebView = null;
	/**
	 * These three are read from the arguments only when fastCash is true, and stay null otherwise.
	 */
	private String fundCode = null;
	private String fundName = null;
	private String moneyCount = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			fastCash = bundle.getBoolean("fastCash");
			isSuccessful = bundle.getBoolean("is_successful");
			appSheetSerialNo = bundle.getString("appsheetserialno");
			process = bundle.getString("process");
			if (fastCash) {
				fundCode = bundle.getString("fund_code");
				fundName = bundle.getString("fund_name");
				moneyCount = bundle.getString("money_count");
			}
			if (!isSuccessful) {
				// Only a failed result reads an error message; the string resource is passed to
				// BundleUtil.getString along with the key.
				errorMessage = BundleUtil.getString(bundle, "error_message", getString(R.string.ifund_syb_result_fail_reason_hint));
			}
		}
		
		this.hostActivity = getActivity();
		// Under dynamic loading, getActivity is cast to the proxy activity, and the real host is
		// fetched from DynamicLoadHelper so that the instanceof checks here and in goBack test the
		// host.
		if (DynamicLoadHelper.isDynamicLoad()) {
			this.hostActivity = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy)this.hostActivity);
		}
		
		if (!(this.hostActivity instanceof FundTradeActivity)) {
			// Outside FundTradeActivity the source is set to 8 before FundTradeHelper.init runs.
			FundTradeHelper.setSource(Integer.valueOf(8), this.hostActivity);
		}
		
		FundTradeHelper.init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // attachToRoot is false because the fragment manager attaches the returned view itself.
		 rootView = inflater.inflate(R.layout.ifund_ft_trade_syb_enchashment_third_layout, container,false);
		
		titleBar = (TitleBar)rootView.findViewById(R.id.title_bar);
		titleBar.setRightTextViewOnClickListener(this);
		
		firstImg = (ImageView) rootView.findViewById(R.id.ft_trade_detail_frist_img);
		firstLine = rootView.findViewById(R.id.ft_trade_detail_first_line);
		firstMsgText = (TextView) rootView.findViewById(R.id.ft_trade_detail_frist_msg);
		firstTimeText = (TextView) rootView.findViewById(R.id.ft_trade_detail_frist_time);
		firstDescribeText = (TextView) rootView.findViewById(R.id.ft_trade_detail_frist_describe);
		
		secondMsgText = (TextView) rootView.findViewById(R.id.ft_trade_detail_second_msg);
		secondTimeText = (TextView) rootView.findViewById(R.id.ft_trade_detail_second_time);
		detailLayout = (TextView) rootView.findViewById(R.id.ft_trade_detail_layout);
		
		recommendLayout = (LinearLayout) rootView.findViewById(R.id.ft_trade_success_recommand_layout);
		recommendWebView = (WebView) rootView.findViewById(R.id.ft_trade_recommand_fund_web);
		
		failMessageText = (TextView) rootView.findViewById(R.id.buy_fail_detail_message);
		failDetailContainer = rootView.findViewById(R.id.buy_fail_detail_container);
		// Starts hidden; only showRecommend makes it visible, and only after its null checks pass.
		recommendLayout.setVisibility(View.GONE);
		
		detailLayout.setOnClickListener(this);
		
		if(isSuccessful) {
			if (fastCash) {
				titleBar.setTopTitleStr(fundName);
				titleBar.setBottomTitleStr(fundCode);
				firstMsgText.setText("快速取现成功");
				firstTimeText.setText(moneyCount + "元");
				secondMsgText.setText("资金实时到账");
				secondTimeText.setText("请及时查看银行卡余额");
				firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
				firstLine.setBackgroundColor(Color.parseColor("#90DA79"));
				detailLayout.setVisibility(View.GONE);
				// A fast cash-out has no detail to fetch, so the recommendation is requested at
				// once with the fund code from the arguments. It stays hidden if getCustId returns
				// null.
				showRecommend(null, fundCode, FundTradeHelper.getCustId(getActivity()));
			} else {
				String name = IfundSPConfig.getStringValue("sp_hexin_new", "syb_name_plan");
				// If the stored plan name is "0", the whole message comes from one resource; any
				// other value, null included, gets the redemption label plus a fixed suffix.
				// updateRedemptionViews repeats the same choice.
				firstMsgText.setText("0".equals(name) ? getString(R.string.ifund_ft_syb_enchashment) : (getString(R.string.ifund_ft_redemtion) + "成功，等待基金公司确认"));
				// The "--" placeholders remain unless a reply parses and updateRedemptionViews
				// replaces them.
				firstTimeText.setText("--");
				secondMsgText.setText("资金到账时间");
				secondTimeText.setText("--");
				firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
				firstLine.setBackgroundColor(Color.parseColor("#90DA79"));
				detailLayout.setVisibility(View.VISIBLE);
				if (appSheetSerialNo != null) {
					requestRedemptionDetail();
				} else {
					Log.d("SybEnchashmentThird", "appsheetserialno is null");
				}
			}
			// The download guide is requested only under dynamic loading, and only on success
			// pages.
			if (DynamicLoadHelper.isDynamicLoad()) {
				loadApkGuide(getActivity());
			}
		} else {
			// Failure layout: red icon and line, the error text in the fail container, and the
			// detail row hidden so it cannot be clicked.
			titleBar.setTopTitleStr(fundName);
			titleBar.setBottomTitleStr(fundCode);
			firstMsgText.setText("快速取现失败");
			firstTimeText.setText(moneyCount + "元");
			secondMsgText.setText("资金实时到账");
			secondTimeText.setText("请及时查看银行卡余额");
			detailLayout.setVisibility(View.GONE);
			failDetailContainer.setVisibility(View.VISIBLE);
			failMessageText.setText(errorMessage);
			firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);
			firstLine.setBackgroundColor(Color.parseColor("#F5423E"));
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// The page tag is set before super.onPause, which presumably reads it.
		setPageTag("p_trade_sale_success");
		super.onPause();
	}
	
	

	@Override
	public void onClick(View widget) {
		super.onClick(widget);
		int id = widget.getId();
		// The title bar's right text was given this listener in onCreateView.
		if (id == R.id.right_text) {
			goBack();
		} else if (id == R.id.ft_trade_detail_layout) {
			// After a fast cash-out there is no detail page, so this row simply leaves the flow.
			if (fastCash) {
				goBack();
			} else {
				openRedemptionDetail(appSheetSerialNo);
			}
		} else if (id == R.id.load_apk_layout) {
			postEventMethod("trade_success_download_app_onclick");
			// A guide without a URL ignores the click, although the event has already been posted.
			if (loadApkBean != null && loadApkBean.getUrl() != null) {
				Utils.gotoIjijin(loadApkBean.getUrl(), getActivity());
			}
		}
	}
	
	
	/**
	 * 获取数据
	 * @param cxt
	 */
	private void loadApkGuide(Context cxt) {
		// The listener may fire after the fragment has left its activity, so the result is used
		// only while isAdded is true.
		AppInitDate.readLoadApkGuideData(cxt, new AppInitDate.onRequestLoadApkListener() {
			
			@Override
			public void onRequestSuccess(LoadApkBean result) {
				if (isAdded() && result != null) {
					showLoadApkGuide(getActivity(), result);
				}
			}
		});
	}

	/**
	 * 显示下载引导
	 * @param context
	 * @param bean
	 */
	private void showLoadApkGuide(final Context context, final LoadApkBean bean) {
		// Views may be touched only on the main thread. A callback arriving elsewhere is posted to
		// mUiHandler, and one on the main thread fills the guide directly.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			fillLoadApkGuide(context, bean);
		} else {
			mUiHandler.post(new Runnable() {
				public void run() {
					fillLoadApkGuide(context, bean);
				}
			});
		}
	}
	
	/**
	 * 填充布局
	 * @param context
	 * @param bean
	 */
	private void fillLoadApkGuide(Context context, LoadApkBean bean) {
		// The guide is shown only when isShow equals "0" and the bean reports itself valid;
		// otherwise the stub is never inflated and nothing appears.
		if (bean != null && isAdded() && "0".equals(bean.getIsShow()) && bean.isBeanValid()) {
			initLoadApkViews();
			loadApkBean = bean;
			loadApkTitleText.setText(bean.getTitle());
			String contentOne = bean.getContentOne();
			String contentTwo = bean.getContentTwo();
			// A null or empty line hides its row, so the guide can show just a title and one line
			// of text.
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
	
	/**
	 * 初始化
	 */
	private void initLoadApkViews() {
		// ViewStub.inflate replaces the stub in the hierarchy, so after the first inflation the
		// stub can no longer be found by this id.
		bottomLayoutStub = (ViewStub) rootView.findViewById(R.id.success_bottom_layout);
		bottomLayoutStub.inflate();
		// These ids exist only after the stub is inflated, which is why the lookups follow
		// inflate.
		RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.load_apk_layout);
		loadApkTitleText = (TextView) rootView.findViewById(R.id.load_apk_title);
		loadApkContentOneText = (TextView) rootView.findViewById(R.id.load_apk_content_one);
		loadApkContentTwoText = (TextView) rootView.findViewById(R.id.load_apk_content_two);
		// Clicks on the guide reach the load_apk_layout branch of onClick.
		layout.setOnClickListener(this);
	}

	@Override
	public boolean onBackPressed() {
		goBack();
		// Returning true tells the caller the back press was handled, so goBack alone decides the
		// navigation.
		return true;
	}
	
	private void goBack() {
		if ("process_singleFundDetail_syb_enchashment".equals(process)) {
			// With flags 0, popBackStack(name, 0) pops entries above the one named
			// "singleFundDetail" and leaves that entry on top.
			super.getFragmentManager().popBackStack("singleFundDetail", 0);
		} else if ("process_syb_goto_singlefunddetail".equals(process)) {
			super.getFragmentManager().popBackStack("syb", 0);
		} else if ("process_home_goto_syb_singlefunddetail".equals(process)) {
			// In the home-entry flow, every back stack entry is removed.
			popAllFragments();
		} else if (this.hostActivity instanceof FundTradeActivity) {
			// Only reached when process matches none of the three names above.
			getActivity().finish();
		} else {
			// The default case pops one entry and returns to the previous fragment.
			super.getFragmentManager().popBackStack();
		}
	}
	
	private void popAllFragments() {
		// The count is read once and one pop is queued per entry; for example, three entries give
		// three queued pops. popBackStack is asynchronous, so re-reading the count inside the loop
		// would not show the pops yet.
		int count = getFragmentManager().getBackStackEntryCount();
		while (count > 0) {
			super.getFragmentManager().popBackStack();
			count--;
		}
	}
	
	private void openRedemptionDetail(String seqno) {
		// A null or empty serial number opens nothing and posts no event.
		if (seqno != null && !"".equals(seqno)) {
			postEventMethod("redemption_success_detail_onclick");
			FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
			Bundle bundle = new Bundle();
			TradeRedemptionDetailFragment tradeDetailFragment = new TradeRedemptionDetailFragment();
			bundle.putString("appsheetserialno", appSheetSerialNo);
			bundle.putString("process", "process_singleFundDetail");
			tradeDetailFragment.setArguments(bundle);
			// Replaces whatever fills R.id.content and adds a back stack entry named
			// "sybenchashsuccess", so back returns to this page.
			trans.replace(R.id.content, tradeDetailFragment);
			trans.addToBackStack("sybenchashsuccess");
			trans.commit();
		}
	}
	
	private void requestRedemptionDetail() {
        // The progress bar is hidden again in both onData and onError, so each request must end in
        // one of those callbacks.
        displayProgressBarLay();
		RequestParams params = new RequestParams();
		// The customer id becomes the last path segment, and the serial number is sent as a
		// parameter instead of in the path.
		String url = "/rs/query/redemptiontradelist/" + FundTradeHelper.getCustId(getActivity());
		params.url = Utils.getIfundTradeUrl(url);
		params.method = 0;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("appsheetserialno", appSheetSerialNo);
		params.params = param;
		// This fragment is the callback, so the reply arrives in onData or onError.
		RequestManager2.sendRequest(params, this, getActivity(), true);
	}

	@Override
	public void onData(byte[] data, String url) {
		hideProgressBarLay();
		// An empty reply only shows a toast; the placeholder values stay on screen.
		if (data == null) {
			if (isAdded()) {
				showToast(getString(R.string.ifund_ft_response_error_tip), false);
			}
		} else if (data != null){
			try {
				// The body is decoded as UTF-8 before it is parsed as JSON.
				String str = new String(data, "utf-8");
				try {
					JSONObject jsonObject = new JSONObject(str);
					parseRedemptionDetail(jsonObject);
					// If ov_cursor is empty, tradeDetail keeps its earlier value, which is null on
					// a first reply, and nothing is redrawn.
					if (tradeDetail != null) {
						postEventMethod("trade_ifund_trade_over_onclick");
						if (isAdded()) {
							updateRedemptionViews();
						}
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged, and the page keeps its "--" placeholders.
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Each entry replaces tradeDetail, so only the last element of ov_cursor is kept. Any missing
	 * key throws and stops parsing, and tradeDetail is then cleared to null.
	 */
	private void parseRedemptionDetail(JSONObject json) {
		try {
			JSONObject singleData = json.getJSONObject("singleData");
			JSONArray valueArray = singleData.getJSONArray("ov_cursor");
			int length = valueArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jObj = valueArray.getJSONObject(i);
				tradeDetail = new RedemptionTradeDetail();
				tradeDetail.setSeq(jObj.getString("seq"));
				tradeDetail.setVc_fundcode(jObj.getString("vc_fundcode"));
				tradeDetail.setVc_fundname(jObj.getString("vc_fundname"));
				tradeDetail.setNum(jObj.getString("num"));
				tradeDetail.setCancelflag(jObj.getString("cancelflag"));
				tradeDetail.setVc_accepttime(jObj.getString("vc_accepttime"));
				tradeDetail.setVc_transactionaccountid(jObj.getString("vc_transactionaccountid"));
				tradeDetail.setVc_transactiondate(jObj.getString("vc_transactiondate"));
				tradeDetail.setVc_transactiontime(jObj.getString("vc_transactiontime"));
				tradeDetail.setC_sharetype(jObj.getString("c_sharetype"));
				tradeDetail.setVc_businesscode(jObj.getString("vc_businesscode"));
				tradeDetail.setNd_nav(jObj.getString("nd_nav"));
				tradeDetail.setC_confirmflagname(jObj.getString("c_confirmflagname"));
				tradeDetail.setC_confirmflag(jObj.getString("c_confirmflag"));
				tradeDetail.setVc_bankaccount(jObj.getString("vc_bankaccount"));
				tradeDetail.setVc_bankname(jObj.getString("vc_bankname"));
				tradeDetail.setCapitalmethod(jObj.getString("capitalmethod"));
				tradeDetail.setCapitalmethodname(jObj.getString("capitalmethodname"));
				tradeDetail.setVc_appsheetserialno(jObj.getString("vc_appsheetserialno"));
				tradeDetail.setNd_applicationvol(jObj.getString("nd_applicationvol"));
				tradeDetail.setNd_confirmedamount(jObj.getString("nd_confirmedamount"));
				tradeDetail.setLargeredemptionflag(jObj.getString("largeredemptionflag"));
				tradeDetail.setVc_confirmtime(jObj.getString("vc_confirmtime"));
				tradeDetail.setVc_toaccounttime(jObj.getString("vc_toaccounttime"));
			}
		} catch (JSONException e) {
			// Clearing here keeps a half-filled record from reaching updateRedemptionViews.
			tradeDetail = null;
			e.printStackTrace();
		}
	}
	
	@Override
	public void onError(Object caller, String url) {
		hideProgressBarLay();
		if (isAdded()) {
			showToast(getString(R.string.ifund_ft_request_error_tip), false);
		}
	}
	
	private void updateRedemptionViews() {
		// Posting to mUiHandler lets this be called from any thread. The isAdded check is repeated
		// inside because the fragment may detach before the runnable runs.
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isAdded() && tradeDetail != null) {
					titleBar.setTopTitleStr(tradeDetail.getVc_fundname());
					titleBar.setBottomTitleStr(tradeDetail.getVc_fundcode());
					String name = IfundSPConfig.getStringValue("sp_hexin_new", "syb_name_plan");
					firstMsgText.setText("0".equals(name) ? getString(R.string.ifund_ft_syb_enchashment) : (getString(R.string.ifund_ft_redemtion) + "成功，等待基金公司确认"));
					// The applied volume from the reply is shown with the yuan unit, replacing the
					// "--" set in onCreateView.
					firstTimeText.setText(tradeDetail.getNd_applicationvol() + "元");
					// Builds a sentence saying the trade was priced at that day's net value, with
					// the date from getFormattedTradeDate.
					firstDescribeText.setText("以" + getFormattedTradeDate() + "日净值成交");
					secondMsgText.setText("资金到账时间");
					secondTimeText.setText(formatAccountTime(tradeDetail.getVc_toaccounttime()));
					detailLayout.setVisibility(View.VISIBLE);
					// The recommendation now uses the fund code from the reply rather than from
					// the arguments.
					showRecommend(tradeDetail.getVc_businesscode(), tradeDetail.getVc_fundcode(), FundTradeHelper.getCustId(getActivity()));
				}
			}
		});
		
	}
	
	private String getFormattedTradeDate() {
		// The transaction date is passed to DateFormatUtil.formatDate with the source pattern
		// yyyyMMdd and the target pattern MM-dd.
		return DateFormatUtil.formatDate(this.tradeDetail.getVc_transactiondate(), "yyyyMMdd", "MM-dd");
	}
	
	private String formatAccountTime(String time) {
		// The payout time is handed over with source pattern "yyyy.MM.dd HH:mm" and a
		// month-day-hour target pattern.
		return DateFormatUtil.formatDate(time, "yyyy.MM.dd HH:mm", "MM月dd日 HH:mm");
	}
	
	private void showRecommend(String businessCode, String fundCode, String riskLevel) {
		// Only fundCode and riskLevel gate the section; the page URL is fixed and built from
		// neither argument.
		if (isAdded() && fundCode != null && riskLevel != null) {
			recommendLayout.setVisibility(View.VISIBLE);
			String url = Utils.getIfundHangqingUrl("/public/result_mob/sale.html");
			setupRecommendWeb(recommendWebView, url);
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupRecommendWeb(WebView mWebView, String url) {
		// Returns without loading if the fragment has no activity or is given no view or URL.
		if (getActivity() == null || mWebView == null || url == null) {
			return;
		}
		// JavaScript is switched on for the recommendation page; the lint warning is suppressed on
		// the method.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation returns true, so the WebView never leaves the page itself. A
				// link that does not start with tel: goes to JumpProtocolUtil, and the event is
				// posted only when that call returns true; a tel: link does nothing.
				if (!url.startsWith("tel:")) {
					if (JumpProtocolUtil.protocolUrl(url, getActivity())) {
						postEventMethod("trade_ifund_recommand_redemption_onclick");
					}
				}
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A page that fails to load hides the whole recommendation section instead of
				// showing an error page.
				setRecommendVisible(false);
			}
			
			@SuppressLint("NewApi")
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// WebViewClient's default implementation cancels the load on an SSL error, and the
				// section is then hidden.
				super.onReceivedSslError(view, handler, error);
				setRecommendVisible(false);
			}
		});
		mWebView.loadUrl(url);
		

	}
	
	private void setRecommendVisible(boolean visible) {
		if (visible) {
			recommendLayout.setVisibility(View.VISIBLE);
		} else {
			recommendLayout.setVisibility(View.GONE);
		}
	}

}
