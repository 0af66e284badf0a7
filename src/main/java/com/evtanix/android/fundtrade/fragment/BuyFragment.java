/*
 * Shows a fund search screen: a web page fills the screen until the user types, and then a list of
 * funds whose label or pinyin contains the typed text replaces it. The full fund list is fetched
 * when the view is created and again when the network listener reports a reconnect. The response
 * arrives in onData or onError, and both hide the progress layout. allFunds holds the parsed
 * download and filteredFunds holds the current matches. filteredFunds is handed to the adapter by
 * reference, so each change to it is followed by setItems and notifyDataSetChanged. Tapping a
 * match opens that fund by its code.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;

/**
 * 搜索页面
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class BuyFragment extends BaseFragment implements View.OnClickListener,
		ConnectionChangeReceiver.NetWorkConnectListener,RequestCallback {
	private TitleBar titleBar;
	private EditText searchEditText;// 搜索框
	private ListView fundList;
	private WebView webView;
	private List<FundItem> allFunds;// 所有的基金
	private List<FundItem> filteredFunds;// 根据搜索条件过滤后的基金列表
	private FundListAdapter adapter;
	private ImageView searchCancelImage = null;
	private TextView noResultText = null;

	/** 搜索的关键字 */
	private String keyword = null;

	/**
	 * 构造函数
	 */
	public BuyFragment() {
		super();
		// Stays null until onCreateView builds it, which is why onData checks it before filtering.
		adapter = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!(getActivity() instanceof FundTradeActivity)) {
			FundTradeHelper.currentTheme(Integer.valueOf(8),getActivity());
		}
		// Registers this fragment with the shared receiver so onNetworkConnected can reload the
		// list; onDestroy clears the registration.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ifund_ft_buy_layout, container,
				false);
		titleBar = (TitleBar) view.findViewById(R.id.title_bar);
		titleBar.setLeftBtnOnClickListener(this);// 左侧为返回键
		searchEditText = (EditText) view.findViewById(R.id.fundEditText);
		fundList = (ListView) view.findViewById(R.id.fundList);
		webView = (WebView) view.findViewById(R.id.ft_buy_web);
		searchCancelImage = (ImageView) view
				.findViewById(R.id.search_cancel_image);
		noResultText = (TextView) view.findViewById(R.id.seartch_none_find_text);
		// progressBarLay is not declared here, so it comes from BaseFragment;
		// displayProgressBarLay and hideProgressBarLay use it.
		progressBarLay = (RelativeLayout) view.findViewById(R.id.center_lay);
		initWebView();
		// A list kept from an earlier view creation is reused, so the matches survive when the
		// view is rebuilt.
		if (filteredFunds == null) {
			filteredFunds = new ArrayList<BuyFragment.FundItem>();
		}
		
		adapter = new FundListAdapter(filteredFunds);
		fundList.setAdapter(adapter);
		// Starts the download after the adapter is attached, so onData can fill the list; the
		// progress layout stays until a callback arrives.
		loadFundList();

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the whole text after every edit. An empty keyword brings the web page back
				// and hides the clear icon; any other text shows the list instead.
				keyword = searchEditText.getText().toString();
				if(keyword.length() == 0) {
					searchCancelImage.setVisibility(View.GONE);
					fundList.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
				} else {
					searchCancelImage.setVisibility(View.VISIBLE);
					fundList.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
				}
				// Nothing is filtered until the download has produced funds; onData filters the
				// typed keyword once they arrive.
				if (allFunds != null && allFunds.size() > 0) {
					filteredFunds = filterFunds(allFunds, keyword);
					if (filteredFunds != null && filteredFunds.size() > 0) {
						fundList.setVisibility(View.VISIBLE);
						noResultText.setVisibility(View.GONE);
						adapter.setItems(filteredFunds);
						adapter.notifyDataSetChanged();
					} else {
						// An empty keyword makes filterFunds return null, so this branch swaps in
						// a fresh empty list instead of showing the no-result text.
						if(keyword.equals("")){							
							// 输入内容为空时清空列表
							noResultText.setVisibility(View.GONE);
							fundList.setVisibility(View.VISIBLE);
							filteredFunds = new ArrayList<BuyFragment.FundItem>();
							adapter.setItems(filteredFunds);
							adapter.notifyDataSetChanged();	
						} else {
							fundList.setVisibility(View.GONE);
							noResultText.setVisibility(View.VISIBLE);
						}
					}
				}
			}

		});

		fundList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard as soon as the list is touched. Returning false leaves the
				// touch to the list, so scrolling and item clicks still work.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});

		// filteredFunds is the list the adapter shows, so position indexes the tapped match, and
		// its value is the fund code.
		fundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 根据基金代码打开基金
				String fundCode = filteredFunds.get(position).value;
				postEventMethod("fundtrade_buy_item_onclick", fundCode);
				openFund(fundCode);
			}
		});

		searchCancelImage.setOnClickListener(this);

		return view;
	}
	
	private void initWebView(){
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		Utils.removeRiskyJsFromWebView(webView);
		webView.loadUrl(Utils.getIfundHangqingUrl("/mInterface/2969.html"));
		// Links that JumpProtocolUtil recognises are consumed here and not loaded by the WebView;
		// all other links fall through to the default handling.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean bhandle = JumpProtocolUtil.protocolUrl(url, getActivity());
				if(bhandle)
					return true;
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 打开基金详情页面
	 * 
	 * @param fundCode
	 */
	private void openFund(String fundCode) {
		// In dynamic-load mode the activity is a proxy, so the host behind it is fetched to test
		// whether this runs inside FundTradeActivity.
		boolean isRemote = DynamicLoadHelper.isLoadActivity2Fragment();
		Activity activity = getActivity();
		if(isRemote){
			activity = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy)activity);
		}
		if (activity instanceof FundTradeActivity) {
			// The single-fund request is sent only inside FundTradeActivity, but the fund page is
			// opened in every case.
			RequestManager2.requestSingleFund(fundCode);
		}
        FundTradeHelper.openFundPage(getActivity(),fundCode);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back button hides the keyboard, then finishes the activity when the back stack is
		// empty; otherwise it pops the top entry.
		if (id == R.id.left_btn) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (getFragmentManager().getBackStackEntryCount() == 0) {
				getActivity().finish();
			} else {
				getFragmentManager().popBackStack();
			}

		} else if (id == R.id.search_cancel_image) {// 清除编辑框内容
			// Clearing the text runs afterTextChanged first, which, once funds are loaded, already
			// puts a fresh empty list in filteredFunds and the adapter; the steps below reset what
			// remains.
			searchEditText.setText("");
			if (filteredFunds != null && filteredFunds.size() > 0) {
				filteredFunds.clear();
			} else if (noResultText.getVisibility() == View.VISIBLE) {
				noResultText.setVisibility(View.GONE);
				fundList.setVisibility(View.VISIBLE);
				filteredFunds = new ArrayList<BuyFragment.FundItem>();
			}
			searchCancelImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载基金列表
	 */
	private void loadFundList() {
		displayProgressBarLay();
		RequestParams requestParams = new RequestParams();
		String urlStr = "";
		// Internal development builds query the trade server action and other builds fetch a
		// static text file; either response is parsed by parseFundList as a JSON array.
		if (Logger.isInnerDevelop()) {
			urlStr = "https://trade.fund.example:8443"
					+ "/fundInfo/fundInfo_otherFundQueryForMobile.action";
		} else {
			urlStr = "https://data.fund.example/jjjy.txt";
		}
		requestParams.url = urlStr;
		requestParams.isNeedToken = false;
		requestParams.requestType = 101;
		requestParams.method = 0;
		HashMap<String, String> tempPostParams = new HashMap<String, String>();
		requestParams.params = tempPostParams;
		 
		// This fragment is the callback, so the result arrives in onData or onError.
		RequestManager2.sendRequest(requestParams,this, getActivity(), true);
	}

	@Override
	public void onData(byte[] data, String stamp) {
		hideProgressBarLay();
		// A null body counts as a failed response. The toast is shown only while the fragment is
		// attached, since getString needs it.
		if(data == null){
			if(isAdded())
				showToast(getString(R.string.ifund_ft_response_error_tip), false);
		} else {
			if(data != null){
				try {
					// This replaces allFunds and filters it by any keyword already typed.
					allFunds = parseFundList(new String(data, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					// On a decoding failure allFunds keeps its previous value.
					e.printStackTrace();
				}
				// With no keyword typed, nothing from the new list is shown, and the web page
				// stays until the user types.
				if (keyword != null && keyword.length() > 0 && adapter != null) {
					filteredFunds = filterFunds(allFunds, keyword);
					if (filteredFunds != null && filteredFunds.size() > 0) {
						fundList.setVisibility(View.VISIBLE);
						noResultText.setVisibility(View.GONE);
						adapter.setItems(filteredFunds);
						adapter.notifyDataSetChanged();
					} else {
						fundList.setVisibility(View.GONE);
						noResultText.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onError(Object id, String errorMsg) {
		hideProgressBarLay();
		if(isAdded()){
			showToast(getString(R.string.ifund_ft_request_error_tip), false);
		}
	}

	// 解析基金列表
	private List<FundItem> parseFundList(String json) {
		List<FundItem> items = new ArrayList<FundItem>();
		FundItem item;
		// Any exception ends the loop, including getString rejecting an entry without a label. The
		// items parsed before it are still returned: in a three-entry array whose second entry
		// lacks a label, one item comes back.
		try {
			JSONArray array = new JSONArray(json);
			JSONObject jsonObject;
			for (int i = 0; i < array.length(); i++) {
				jsonObject = array.getJSONObject(i);
				item = new FundItem();
				String label = jsonObject.getString("label"), pinyin = jsonObject
						.optString("pinyin"), value = jsonObject
						.optString("value");
				if (label == null) {
					label = "";
				}
				item.label = label;
				if (pinyin == null) {
					pinyin = "";
				}
				item.pinyin = pinyin;
				if (value == null) {
					value = "";
				}
				item.value = value;
				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	// 根据搜索条件过滤基金列表
	private List<FundItem> filterFunds(List<FundItem> funds, String criteria) {
		// Returns null rather than an empty list for empty criteria or no funds, and callers treat
		// null as no matches.
		if (criteria == null || "".equals(criteria) || funds == null
				|| funds.size() == 0) {
			return null;
		}
		// Matching is a case-insensitive substring test on label or pinyin in the default locale.
		// For example, criteria "HX" becomes "hx" and matches an item whose pinyin is "hxcz".
		criteria = criteria.toLowerCase(Locale.getDefault());
		List<FundItem> filteredFunds = new ArrayList<FundItem>();
		for (FundItem item : funds) {
			String label = item.label;
			if (label == null) {
				label = "";
			}
			label = label.toLowerCase(Locale.getDefault());
			String pinyin = item.pinyin;
			if (pinyin == null) {
				pinyin = "";
			}
			pinyin = pinyin.toLowerCase(Locale.getDefault());
			if (label.indexOf(criteria) >= 0 || pinyin.indexOf(criteria) >= 0) {
				filteredFunds.add(item);
			}
		}

		return filteredFunds;
	}

	/**
	 * 基金项
	 * 
	 */
	public class FundItem {
		/**
		 * Shown in the list row and searched.
		 */
		public String label;
		/**
		 * Searched alongside the label but never displayed.
		 */
		public String pinyin;
		/**
		 * Fund code passed to openFund and to the click event when the row is tapped.
		 */
		public String value;
	}

	/**
	 * 基金列表Adapter
	 * 
	 */
	class FundListAdapter extends BaseAdapter {
		/**
		 * Holds the caller's list by reference, so changes show after notifyDataSetChanged;
		 * setItems swaps the reference.
		 */
		private List<FundItem> items = null;

		public FundListAdapter(List<FundItem> items) {
			this.items = items;
		}

		public void setItems(List<FundItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions and do not come from the fund code.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView nameText;
			// Rows are inflated once and reused through convertView, and only the label text is
			// rebound.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.ifund_ft_search_list_item, null);
			}
			if(items != null && items.size()!=0 && items.size()>=position) {
				nameText = (TextView) convertView
						.findViewById(R.id.search_item_text);
				nameText.setText(items.get(position).label);
			}
			return convertView;
		}
	}

	@Override
	public void onNetworkConnected() {
		// Reloads only while attached, since the request needs the activity.
		if (isAdded()) {
			loadFundList();
		}
	}

	@Override
	public void onNetWorkDisConnected() {

	}

	@Override
	public void onDestroy() {
		// Unregisters before destruction so the shared receiver no longer calls back into this
		// fragment.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
		super.onDestroy();
	}
}
