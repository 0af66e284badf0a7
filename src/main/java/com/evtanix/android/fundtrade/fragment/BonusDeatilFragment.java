/*
 * Shows a bonus screen with three tabs: the first is a paged, pull-to-refresh list of bonus
 * records, and the other two load web pages into one shared WebView. requestBonusList sends a
 * request with this fragment as callback. onData decodes the reply and parseBonusResponse reads
 * totals and paging from the JSON, then passes the parsed page to the handler, which replaces or
 * extends bonusList and hands it to the list view. The loading flag stops overlapping requests,
 * and loadFailed decides whether the web tabs show the page or the retry panel. The network
 * listener is set in onCreate and cleared in onDestroy.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.BonusBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.view.BonusDetailListView;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.ToastUtil;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;

/**
 * 分红详情界面
 */
@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
public class BonusDeatilFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,ConnectionChangeReceiver.NetWorkConnectListener,RequestCallback{
	/**
	 * 第二个标签页加载的页面路径
	 */
	private final String bonusPageUrl = "/public/jf/zjf.html";
	/**
	 * 第三个标签页加载的页面路径
	 */
	private final String bonusExchangeUrl = "/public/jf/zjdh.html";

	private TitleBar titleBar;
	private BonusDetailListView listView;
	private TextView noTradeText;
	private TextView availableText;
	// Null until the first message reaches the handler; a first-page response replaces it, later
	// pages are appended to it.
	private List<BonusBean> bonusList = null;
	// Overwritten from the server's "i_n_rowbegin" on each parsed response, so it tracks the page
	// the server reports, not the one last requested.
	private int currentPage = 1;
	private int totalPages = 1;
	private boolean loading = false;// 判断是否在请求中
	private RadioGroup radioGroup = null;
	private RadioButton firstRadioButton = null;
	private RadioButton secondRadioButton = null;
	private RadioButton thirdRadioButton = null;
	private LinearLayout listContainer = null;
	private WebView webView = null;
	// Set by onReceivedError and cleared only when the retry panel is tapped; both web tabs share
	// it.
	private boolean loadFailed = false;
	private View networkUnavailableView;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that arrives after the fragment is detached is dropped, since the views may
			// no longer be usable.
			if(!isAdded()){
				return;
			}
			ArrayList<BonusBean> list = (ArrayList<BonusBean>) msg.obj;
			// currentPage was already set from the response before this message was sent, so a
			// response at page 1, or one arriving with an empty list, replaces the list and any
			// other page appends to it.
			if (bonusList != null && bonusList.size() > 0 && currentPage != 1) {
				bonusList.addAll(list);
			} else {
				bonusList = list;
			}
			// parseBonusResponse only ever sends what = 0.
			if (msg.what == 0) {
				listView.onRefreshComplete();
				noTradeText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				listView.setBonusList((ArrayList<BonusBean>) bonusList);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Under the plugin loader the fragment sits in a proxy activity, so the real host activity
		// is resolved before the type check.
		Activity localActivity = getActivity();
		if(DynamicLoadHelper.isPluginLoaded()){
			localActivity = (Activity) DynamicLoadHelper.getActivityFromProxy((DLFragmentActivityProxy)localActivity);
		}
		if(!(localActivity instanceof  FundTradeActivity)){
			FundTradeHelper.notifyActivity(8,localActivity);
		}
		// Registers for connectivity callbacks; the matching clear is in onDestroy.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mContainerview = inflater.inflate(R.layout.ifund_ft_bonus_detail_layout, container,false);
		titleBar = (TitleBar) mContainerview.findViewById(R.id.title_bar);
		progressBarLay= mContainerview.findViewById(R.id.center_lay);
		titleBar.setLeftBtnOnClickListener(this);
		titleBar.setRightBtnOnClickListener(this);
		listView = (BonusDetailListView) mContainerview.findViewById(R.id.ft_bonus_list_view);
		noTradeText = (TextView) mContainerview.findViewById(R.id.ft_bonus_detail_none_trade);
		availableText = (TextView) mContainerview.findViewById(R.id.ft_bonus_detail_available_text);
		listContainer = (LinearLayout) mContainerview.findViewById(R.id.ft_bonus_list_container);
		webView = (WebView) mContainerview.findViewById(R.id.ft_bonus_detail_webview);
		listView.setOnRefreshListener(this);
		radioGroup = (RadioGroup) mContainerview.findViewById(R.id.ft_bonus_detail_radio_group);
		firstRadioButton = (RadioButton) mContainerview.findViewById(R.id.ft_bonus_detail_radio_group_btn_first);
		secondRadioButton = (RadioButton) mContainerview.findViewById(R.id.ft_bonus_detail_radio_group_btn_second);
		thirdRadioButton = (RadioButton) mContainerview.findViewById(R.id.ft_bonus_detail_radio_group_btn_thrid);
		// Must be found before initWebView runs, which attaches the retry click listener to it.
		networkUnavailableView = mContainerview.findViewById(R.id.network_inavailable);
		radioGroup.setOnCheckedChangeListener(this);
		// The change listener is attached first, so checking the first tab runs onCheckedChanged
		// for it if it was not already checked.
		firstRadioButton.setChecked(true);
		initWebView();
		currentPage = 1;
		// The first page is requested as soon as the views exist.
		requestBonusList(currentPage);
		return mContainerview;
	}

	/**
	 * 初始化webview
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "SetJavaScriptEnabled" })
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		Utils.removeRiskyJsFromWebView(webView);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// JumpProtocolUtil.protocolUrl gets the first look at each URL; returning true
				// tells the WebView the navigation was handled and not to load it.
				boolean result = JumpProtocolUtil.protocolUrl(url, getActivity());
				if (result) {
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A web load that finishes after the user switched back to the list tab must not
				// hide the list.
				if(firstRadioButton.isChecked()){
					return;
				}
				// onPageFinished also fires after a failed load, so the flag keeps the error panel
				// up instead of revealing a broken page.
				if(loadFailed){
					showLoadError();
				}else{
					showWebView();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadFailed = true;
				showLoadError();
			}
		});
		networkUnavailableView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// reload is asynchronous, so the flag is cleared before the new load reports back;
				// a second failure sets it again in onReceivedError.
				webView.reload();
				loadFailed = false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		setPageTag("p_capital_myscore");
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Closes the activity when this fragment is the last on the back stack, otherwise pops
		// back; onBackPressed does the same and returns true to mark the key as handled.
		if (id == R.id.left_btn) {
			postEventMethod("myaccount_bonus_back_onclick");
			if (getFragmentManager().getBackStackEntryCount() == 0) {
				getActivity().finish();
			}else {
				getFragmentManager().popBackStack();
			}
		}else if (id == R.id.right_btn) {
			postEventMethod("myaccount_bonus_tip_onclick");
			showTradeTipFragment();
		}
	}
	
	@Override
	public boolean onBackPressed(){
		postEventMethod("myaccount_bonus_back_onclick");
		if(getFragmentManager().getBackStackEntryCount()==0){
			getActivity().finish();
		}else{
			getFragmentManager().popBackStack();
		}
		return true;
	}
	private void showTradeTipFragment() {
		Bundle bd = new Bundle();
		// TradeTipFragment reads which tip to show from the "tradetip" argument.
		bd.putInt("tradetip", 4);
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment mOtherfragment = new TradeTipFragment();
		mOtherfragment.setArguments(bd);
		// Replacing the content and adding the transaction to the back stack lets back return to
		// this screen.
		ft.replace(R.id.content, mOtherfragment);
		ft.addToBackStack("bonusIntroduction");
		ft.commit();
	}

	private void requestBonusList(final int currentPage) {
		// Cleared only in onData and onError; pull-down and reconnect check it so a second request
		// is not sent while one is in flight.
		loading = true;
		listView.setRefreshing();
		RequestParams params = new RequestParams();
		params.url = Utils.getIfundTradeUrl("/rs/query/bonusList/" + FundTradeHelper.getUserId(getActivity()));
		params.method = 0;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Pages are 20 rows and the offset is 1-based: page 1 sends offer 1, page 3 sends
		// (3-1)*20+1 = 41. The parameter shadows the field, which is not changed here.
		hashMap.put("offer", (currentPage - 1) * 20 + 1 + "");
		hashMap.put("limit", 20 + "");
		params.params = hashMap;
		RequestManager2.sendRequest(params, this,getActivity(),true);
	}

	@Override
	public void onData(byte[] response, String tag) {
		loading = false;
		hideProgressBarLay();
		// getString needs an attached fragment, so the error toast and the refresh reset run only
		// while added.
		if (response == null) {
			if(isAdded()){
				showToast(getString(R.string.ifund_ft_response_error_tip),false);
				postRefreshComplete();
			}
		} else {
			if (response != null) {
				try {
					// UTF-8 is a charset every Java platform must support, so the catch exists
					// only because the checked exception has to be handled.
					String str = new String(response, "utf-8");
					if(isAdded()){
						parseBonusResponse(str);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onError(Object request, String msg) {
		loading = false;
		hideProgressBarLay();
		if(isAdded()){
			// Posted so the toast and refresh reset run on the handler's thread.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					showToast(getString(R.string.ifund_ft_request_error_tip),false);
					listView.onRefreshComplete();
				}
			});
		}
	}


	private void postRefreshComplete() {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * 解析分红页面数据
	 */
	private void parseBonusResponse(String response) {
		BonusBean bb = null;
		// A fresh list per response, shadowing the field; the handler decides whether it replaces
		// or extends the field.
		List<BonusBean> bonusList = new ArrayList<BonusBean>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			String message = jsonObject.getString("message");
			String success = jsonObject.getString("code");
			// A code other than "0000" only shows a toast; parsing continues, and if "singleData"
			// is then missing the thrown exception lands in the catch below.
			if (!success.equals("0000")) {
				// 判断message是否为空值
				if (message == null || "".equals(message)
						|| "null".equals(message.toLowerCase(Locale.getDefault()))) {
					message = getString(R.string.ifund_ft_response_error_tip);
				}
				showToast(message,false);
			}
			JSONObject singleDataObj = jsonObject.getJSONObject("singleData");
			String bonus = singleDataObj.getString("totoalBonus");
			// Utils.getPageFromNumCount turns the server's counts into page numbers used by the
			// last-page check in onPullUpToRefresh.
			totalPages = Utils.getPageFromNumCount(singleDataObj.optString("sum"));
			currentPage = Utils.getPageFromNumCount(singleDataObj.optString("i_n_rowbegin"));
			JSONArray jsonArray = singleDataObj.getJSONArray("bonusInfoListResult");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject JB = jsonArray.getJSONObject(i);
				bb = new BonusBean();
				// optString yields an empty string for a missing field, so an incomplete record is
				// still added instead of aborting the page.
				bb.setBonus(JB.optString("bonus"));
				bb.setId(JB.optString("id"));
				bb.setTime(JB.optString("time"));
				bb.setFundCode(JB.optString("fundCode"));
				bb.setMoney(JB.optString("money"));
				bb.setTypeText(JB.optString("typeText"));
				bonusList.add(bb);
			}
			showTotalBonus(bonus);
			if (bonusList != null && bonusList.size() > 0) {
				Message msg = new Message();
				msg.obj = bonusList;
				msg.what = 0;
				handler.sendMessage(msg);
			} else {
				// The handler is not messaged for an empty page, so the bonusList field keeps what
				// it held.
				showEmptyView();
			}
		} catch (Exception e) {
			// A malformed reply only stops the refresh animation; no toast is shown.
			e.printStackTrace();
			postRefreshComplete();
		}

	}

	/**
	 * 显示总分红
	 */
	private void showTotalBonus(final String bonus) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// A missing or empty total shows the default placeholder text.
				if (bonus != null && !"".equals(bonus)) {
					availableText.setText(bonus);
				}else {
					availableText.setText(getString(R.string.ifund_default_str));
				}
			}
		});
	}
	/**
	 * 显示没有分红，
	 */
	private void showEmptyView() {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				listView.setVisibility(View.GONE);
				noTradeText.setVisibility(View.VISIBLE);				
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup rg, int checkedId) {
		if (checkedId == R.id.ft_bonus_detail_radio_group_btn_first) {// 我的分红
			postEventMethod("myaccount_mybonus_onclick");
			showListView();
			setTabTextColors(getResources().getColor(R.color.ifund_white),
					getResources().getColor(R.color.ifund_ft_single_fund_detail_radiobtn_normal_color),
					getResources().getColor(R.color.ifund_ft_single_fund_detail_radiobtn_normal_color));
		} else if (checkedId == R.id.ft_bonus_detail_radio_group_btn_second) {
			postEventMethod("myaccount_zbonus_onclick");
			// The panel shown depends on the previous load's outcome; loadFailed is not reset
			// here, only by tapping the retry panel.
			listContainer.setVisibility(View.GONE);
			if (loadFailed) {
				showLoadError();
			}else {
				showWebView();
			}
			// The web path is turned into a full URL by Utils.getIfundHangqingUrl before loading.
			webView.loadUrl(Utils.getIfundHangqingUrl(bonusPageUrl));
			setTabTextColors(getResources().getColor(R.color.ifund_ft_single_fund_detail_radiobtn_normal_color),
					getResources().getColor(R.color.ifund_white),
					getResources().getColor(R.color.ifund_ft_single_fund_detail_radiobtn_normal_color));
		} else if (checkedId == R.id.ft_bonus_detail_radio_group_btn_thrid) {// 兑换分红
			postEventMethod("myaccount_dhbonus_onclick");
			listContainer.setVisibility(View.GONE);
			if (loadFailed) {
				showLoadError();
			}else {
				showWebView();
			}
			webView.loadUrl(Utils.getIfundHangqingUrl(bonusExchangeUrl));
			setTabTextColors(getResources().getColor(R.color.ifund_ft_single_fund_detail_radiobtn_normal_color),
					getResources().getColor(R.color.ifund_ft_single_fund_detail_radiobtn_normal_color),
					getResources().getColor(R.color.ifund_white));
		}
	}

	// Each of the three show helpers leaves exactly one of list, web page and retry panel visible.
	private void showWebView() {
		listContainer.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		networkUnavailableView.setVisibility(View.GONE);
	}
	private void showListView() {
		listContainer.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		networkUnavailableView.setVisibility(View.GONE);
	}
	private void showLoadError() {
		listContainer.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		networkUnavailableView.setVisibility(View.VISIBLE);
	}

	// The checked tab gets white text and the other two the normal color.
	private void setTabTextColors(int first, int second, int thrid) {
		firstRadioButton.setTextColor(first);
		secondRadioButton.setTextColor(second);
		thirdRadioButton.setTextColor(thrid);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ignored while a request is running; otherwise the visible list is emptied before page 1
		// is fetched again.
		if(!isAdded() || loading){
			return;
		}
		if (bonusList != null) {
			bonusList.clear();
			listView.notifyDataSetChanged();
		}
		currentPage = 1;
		requestBonusList(currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!isAdded()){
			return;
		}
		// totalPages and currentPage come from the last parsed response; the last-page toast is
		// checked before loading, so it shows even while a request is in flight.
		if (currentPage >= totalPages) {
			ToastUtil.makeToast(getActivity(), "已经是最后一页!",
					3000, 0, 81, 0).show();
			listView.onFastRefeshComplete();
			return;
		}
		if (loading) {
			return;
		}
		// The field moves to the new page only once the response is parsed.
		requestBonusList(currentPage + 1);
	}

	@Override
	public void onNetWorkDisConnected() {
		
	}
	@Override
	public void onNetworkConnected() {
		if(!isAdded() || loading){
			return;
		}
		// After reconnecting, the current page is fetched again only when nothing has been loaded
		// yet.
		if(bonusList == null || bonusList.size()==0){
			requestBonusList(currentPage);
		}
		
	}

	@Override
	public void onDestroy() {
		// Clears the listener set in onCreate so reconnect callbacks no longer reach a destroyed
		// fragment.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
		super.onDestroy();
	}
	 
}
