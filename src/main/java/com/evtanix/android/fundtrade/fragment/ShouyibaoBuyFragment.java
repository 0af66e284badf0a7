/*
 * Shows the fund name, available balance and bank passed in the fragment arguments, lets the user
 * search funds by keyword and open a fund's detail page, and lists funds below in two tabs. Text
 * typed into the search box goes through onSearchTextChanged, which arms a one-shot timer. When
 * the timer fires, requestSearch sends a keyword request, and receive drops replies whose keyword
 * no longer matches the input. Parsed rows then travel through the handler to dispatchMessage and
 * the result list. The bottom tabs read fundInfos, filled from a database or an asynchronous sync,
 * and cachedFundInfos, both turned into display strings by refreshList. The root view is inflated
 * once and reused, and the global layout listener added in initViews is removed in onDestroy.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.SingleFundCache;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.TopBarScollView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.WebViewLauncher;
import unnamed.FundTradeHelper;
import unnamed.RequestListener;

/**
 * Acts as its own click, global layout, item click, network and request listener, so each callback
 * below is registered with this.
 */
public class ShouyibaoBuyFragment extends BaseFragment implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener,
		ConnectionChangeReceiver.NetWorkConnectListener, RequestListener {
	
	/**
	 * Kept across onCreateView calls so the inflated views and their state survive when the
	 * fragment's view is recreated.
	 */
	private View rootView;
	private TitleBar titleBar;
	private EditText searchInput;
	private ImageView clearImage;
	private TextView fundNameView;
	private TextView remainderView;
	private TextView bankNameView;
	private TopBarScollView scrollView;
	private LinearLayout fundInfoContainer;
	private LinearLayout cancelView;
	private LinearLayout bottomContainer;
	/**
	 * Filled by loadArguments; fundName, availableBalance and bankName are replaced with "--" in
	 * initViews when empty.
	 */
	private String fundName;
	private String availableBalance;
	private String bankName;
	private String bankCode;
	private String code;
	
	private TextView myChoiceTab;
	private TextView myRecordTab;
	private ListView bottomListView;
	
	private ListView fundListView;
	private TextView noHistoryText;
	private TextView noRecordView;
	
	private SearchResultAdapter searchAdapter;
	/**
	 * Latest parsed search rows; onNetworkConnected retries the last keyword only while this is
	 * null or empty.
	 */
	private List<Map<String, String>> searchResults = null;
	/**
	 * Backs tab 1, while cachedFundInfos backs tab 0; nameAdapter rows follow the same order, so a
	 * row position indexes these lists directly.
	 */
	private List<FundInfo> fundInfos = null;
	private List<FundInfo> cachedFundInfos = null;
	private ArrayAdapter<String> nameAdapter;
	/**
	 * Non-null only while a search is pending, which also stops scheduleSearch from arming a
	 * second timer.
	 */
	private Timer searchTimer;
	/**
	 * Keyword of the most recent search that actually fired, reused on network reconnect.
	 */
	private String lastKeyword = "";
	/**
	 * 1 selects the my-choice tab (fundInfos), 0 the record tab (cachedFundInfos); the start value
	 * matches the initial tab backgrounds set in initViews.
	 */
	private int currentTab = 1;
	/**
	 * Refreshed on every global layout pass and handed to Utils.showKeyBoard when the search box
	 * is touched.
	 */
	private boolean keyboardShowing = false;
	
	/**
	 * Bound to the thread that creates the fragment; messages go to dispatchMessage, and all
	 * pending work is dropped in onDestroy.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ShouyibaoBuyFragment.this.dispatchMessage(msg);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments(getArguments());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so a reused root is detached from its old container
		// before being returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.ifund_fragment_shouyibao_buy_fund, null);
			// Runs before initViews so that the refreshList call at the end of initViews already
			// sees fundInfos read from the database.
			loadFundInfos();
			initViews(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		setPageTag("p_trade_buy_sybbuyfund");
		// Any pending search is dropped when the page leaves the foreground; the next text change
		// arms a new timer.
		cancelSearchTimer();
		super.onPause();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		// Removes pending messages and posted runnables so none of them touch views after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		if (getActivity()!=null) {
			// removeOnGlobalLayoutListener exists from API 16 on; older releases only offer the
			// deprecated name. The listener was added to the decor view in initViews.
			if (Build.VERSION.SDK_INT >= 16) {
				getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				@SuppressWarnings("deprecation")
				ViewTreeObserver localViewTreeObserver = getActivity().getWindow().getDecorView().getViewTreeObserver();
				localViewTreeObserver.removeGlobalOnLayoutListener(this);
			}
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onBackPressed() {
		Utils.closeKeyBoard(getActivity(),searchInput);
		return true;
	}
	
	private void loadArguments(Bundle args) {
		// Without arguments, all five fields stay null.
		if (args != null) {
			fundName = args.getString("shouyibaoBuyFundName");
			availableBalance = args.getString("availableBalance");
			bankName = args.getString("bankName");
			bankCode = args.getString("bankCode");
			code = args.getString("code");
		}
	}
	
	private void initViews(View root) {
		titleBar = (TitleBar) root.findViewById(R.id.title_bar);
		searchInput = (EditText) root.findViewById(R.id.scan_fund_info);
		fundNameView = (TextView) root.findViewById(R.id.fund_name);
		remainderView = (TextView) root.findViewById(R.id.remainder_money);
		bankNameView = (TextView) root.findViewById(R.id.ft_buy_confirm_bank_text);
		fundListView = (ListView) root.findViewById(R.id.fund_list);
		clearImage = (ImageView) root.findViewById(R.id.search_clear_image);
		fundInfoContainer = (LinearLayout) root.findViewById(R.id.fund_info_container);
		scrollView = (TopBarScollView) root.findViewById(R.id.srollview);
		noHistoryText = (TextView) root.findViewById(R.id.seartch_none_history_find_text);
		cancelView = (LinearLayout) root.findViewById(R.id.cancel_view);
		bottomContainer = (LinearLayout) root.findViewById(R.id.bottom_container);
		
		myRecordTab = (TextView) rootView.findViewById(R.id.my_record_tv);
		myChoiceTab = (TextView) rootView.findViewById(R.id.my_choice_tv);
		bottomListView = (ListView) rootView.findViewById(R.id.bottom_listview);
		noRecordView = (TextView) rootView.findViewById(R.id.no_record);
		
		searchAdapter = new SearchResultAdapter();
		fundListView.setAdapter(searchAdapter);
		myChoiceTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_base_tabpager_indicator_selected));
		myRecordTab.setBackgroundColor(0xffeeeeee);
		scrollView.setIsNeedInterceptTouchEvent(false);
		
		// Missing or empty values are shown as "--"; bankCode and code get no placeholder.
		if (TextUtils.isEmpty(fundName)) fundName = "--";
		if (TextUtils.isEmpty(availableBalance)) availableBalance = "--";
		if (TextUtils.isEmpty(bankName)) bankName = "--";
		//获取屏幕高度
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		//设置置入触摸view的高度，scrollview允许滑动到的最大高度（可能不同尺寸的手机）
		ViewGroup.LayoutParams params = cancelView.getLayoutParams();
		params.height = height;
		cancelView.setLayoutParams(params);
		//设置数据
		fundNameView.setText(fundName);
		remainderView.setText(availableBalance);
		bankNameView.setText(bankName);
		
		titleBar.setLeftBtnOnClickListener(this);
		titleBar.setRightBtnOnClickListener(this);
		
		clearImage.setOnClickListener(this);
		fundListView.setOnItemClickListener(this);
		cancelView.setOnClickListener(this);
		
		myRecordTab.setOnClickListener(this);
		myChoiceTab.setOnClickListener(this);

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean editHandle = false;
				// Only DONE and NEXT are consumed (returning true) after hiding the keyboard;
				// other actions get false and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					Utils.closeKeyBoard(getActivity(),searchInput);
					editHandle = true;
				}
				return editHandle;
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged runs before afterTextChanged, so the layout switch and the queued
				// scroll happen before onSearchTextChanged updates the result list.
				if (searchInput.getText().toString().length() > 0) {
					bottomContainer.setVisibility(View.GONE);
					cancelView.setVisibility(View.VISIBLE);
					scrollToInfoContainer();
				} else {
					bottomContainer.setVisibility(View.VISIBLE);
					cancelView.setVisibility(View.GONE);
					scrollToTop();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				onSearchTextChanged();
			}
		});

		fundListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.closeKeyBoard(getActivity(), searchInput);
				// Returning false lets the list still scroll and receive item clicks after the
				// keyboard is hidden.
				return false;
			}
		});
		
		searchInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					postEventMethod("trade_buy_sybbuyfund_maishenme");
					searchInput.clearFocus();
					searchInput.requestFocus();
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN){  
		             v.performClick();  
    			     // The keyboard state comes from the last layout pass; returning false keeps
    			     // the EditText's own touch handling, such as cursor placement.
    			     Utils.showKeyBoard(getContext(), keyboardShowing, searchInput);
      			} 
				return false;	
			}
		});
		
		bottomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.closeKeyBoard(getActivity(), searchInput);
				String code;
				// The current tab tells which list the rows were built from, and the position
				// indexes that list directly.
				if(1 == currentTab) {
					code = fundInfos.get(position).getId();
				}else {
					code = cachedFundInfos.get(position).getId();
				}
				
				FundTradeHelper.gotoFundDetail((Context) getActivity(), code);				
			}
		});
		
		nameAdapter = new ArrayAdapter<String>(getActivity(), R.layout.ifund_bottom_listview_item);
		bottomListView.setAdapter(nameAdapter);
		
		refreshList(currentTab);
		// Registered on the decor view, so onGlobalLayout runs after each layout pass of the whole
		// window.
		getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	private void loadFundInfos() {
		// Three cases: start an asynchronous sync; read type-0 funds from the local database when
		// synchronized funds are open; or, when the sync is skipped and not open, leave fundInfos
		// null so tab 1 shows the no-record text.
		if (!FundTradeHelper.shouldSkipFundSync(getActivity()) && 
				!SynchronizeFundUtil.isOpenSynchronizedFund(getActivity())) {
			synchronizeFunds();
		} else if (SynchronizeFundUtil.isOpenSynchronizedFund(getActivity())) {
			fundInfos = MiddleProxy.fundDataBase.getFundInfos(getContext(), "financing", "fundType='0'");
		}

		// Read in every case, independent of the sync branch above.
		cachedFundInfos = SingleFundCache.getInstance().getFundsInfo(getActivity());
	}
	
	private void synchronizeFunds() {
		SynchronizeFundUtil.synchronizeFundGet(SynchronizeFundUtil.getThsUserId(getActivity()),
				"0", new SynchronizeFundUtil.SynchronizeFundGetListener() {

					@Override
					public void getSynchronizeFundSuccess(List<FundInfo> fundInfoList) {
						// The refresh is posted to the handler. A null nameAdapter means initViews
						// has not run yet, and its own refreshList call will pick up this list.
						fundInfos = fundInfoList;
						if (nameAdapter != null) {
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									refreshList(currentTab);
								}
							});
						} 
					}

					@Override
					public void getSynchronizeFundFail() {
					}
				});
	}
	
	private List<String> buildFundNames(List<FundInfo> fundInfos) {
		// Null passes through; refreshList calls this only with non-empty lists.
		if (fundInfos == null) {
			return null;
		}
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < fundInfos.size(); i++) {
			ret.add(formatFundName(fundInfos.get(i)));
		}
		return ret;
	}
	
	private String formatFundName(FundInfo fundInfo) {
		if (fundInfo == null) {
			return "";
		}
		// For name "Alpha" and id "000001" this gives "Alpha", the left-bracket string resource,
		// "000001", then the right-bracket string resource.
		StringBuilder sb = new StringBuilder();
		sb.append(fundInfo.getFundName()).append(getString(R.string.ifund_fund_left_bracket)).append(fundInfo.getId()).append(
				getString(R.string.ifund_fund_right_bracket));
		return sb.toString();
	}	
	
	private void showHelp() {
		Utils.closeKeyBoard(getActivity(), searchInput);
		WebViewLauncher.openWebPage((Activity) getActivity(),
				getString(R.string.ifund_fund_shouyibao_buy_help),
				"https://fund.10jqka.com.cn/public/help/index4.html");
	}
	
	private void onSearchTextChanged() {
		String s = searchInput.getText().toString();
		// The result list is hidden on every change and only reappears when showSearchResults
		// receives a response.
		fundListView.setVisibility(View.GONE);
		if (s.length() == 0) {
			noHistoryText.setVisibility(View.GONE);
			clearImage.setVisibility(View.GONE);
			if (searchResults != null) {
				searchResults.clear();
				searchAdapter.notifyDataSetChanged();
			}
		} else {
			clearImage.setVisibility(View.VISIBLE);
			noHistoryText.setVisibility(View.GONE);
			// Text containing & or # sends no request and shows the no-result text straight away.
			if (s.contains("&") || s.contains("#")) {
				noHistoryText.setVisibility(View.VISIBLE);
			} else {
				if (searchResults != null) {
					// Old rows are cleared before the new search, so stale results are not shown
					// while it is pending.
					searchResults.clear();
					searchAdapter.setResults(searchResults);
					searchAdapter.notifyDataSetChanged();
				}
				scheduleSearch();
			}
		}
	}
	
	private void scheduleSearch() {
		// A timer is armed only if none is pending. For example, typing "a" at 0 ms and "ab" at
		// 200 ms gives one search at 500 ms that reads "ab". Since requestSearch nulls
		// searchTimer, text typed after the timer fires arms a new one.
		if (searchTimer == null) {
			searchTimer = new Timer();
			searchTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The timer runs off the main thread, so the work is posted to the handler and
					// searchTimer and the views are only touched on the main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The text is read again because it may have changed since the timer
							// was armed.
							String s = searchInput.getText().toString();
							if (s.contains("&") || s.contains("#")) {
								cancelSearchTimer();
								showNoResult();
								return;
							}
							lastKeyword = s;
							requestSearch(s);
						}
					});
				}
			}, 500);
		}
	}
	
	private void showFundNames(List<String> names) {
		// Null or empty input leaves the adapter's previous names in place.
		if (names == null || names.size() == 0) {
			return;
		}
		nameAdapter.clear();
		for (int i = 0; i < names.size(); i++) {
			nameAdapter.add(names.get(i));
		}
		nameAdapter.notifyDataSetChanged();
	}
	
	private void switchTab(int id) {
		// Any id other than my_choice_tv selects the record tab.
		if (R.id.my_choice_tv == id) {
			currentTab = 1;
			myChoiceTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ifund_base_tabpager_indicator_selected));
			myRecordTab.setBackgroundColor(0xffeeeeee);
		} else {
			currentTab = 0;
			myRecordTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ifund_base_tabpager_indicator_selected));
			myChoiceTab.setBackgroundColor(0xffeeeeee);
		}
		refreshList(currentTab);
	}
	
	private void refreshList(int tab) {
		// Also reached from the posted sync callback, when the fragment may already be detached
		// and resources unavailable.
		if (!isAdded()) {
			return;
		}
		if (tab == 1) {
			if (fundInfos == null || fundInfos.size() == 0) {
				noRecordView.setVisibility(View.VISIBLE);
				bottomListView.setVisibility(View.GONE);
			} else {
				showFundNames(buildFundNames(fundInfos));
				noRecordView.setVisibility(View.GONE);
				bottomListView.setVisibility(View.VISIBLE);
			}
		} else {
			if (cachedFundInfos == null || cachedFundInfos.size() == 0) {
				noRecordView.setVisibility(View.VISIBLE);
				bottomListView.setVisibility(View.GONE);
			} else {
				showFundNames(buildFundNames(cachedFundInfos));
				noRecordView.setVisibility(View.GONE);
				bottomListView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void requestSearch(String keyword) {
		// Also reached from the search timer and from network reconnect callbacks, so the fragment
		// may no longer be attached.
		if (!isAdded()) {
			return;
		}
		// Nulling the timer here lets the next text change arm a fresh one.
		cancelSearchTimer();
		String url = "";
		try {
			// URLEncoder turns, for example, "a b" into "a+b". The response comes back keyed by
			// this URL, which receive and matchesKeyword rely on. "UTF-8" is a charset every Java
			// platform must support.
			url = "https://news.10jqka.com.cn/public/index_keyboard_" + URLEncoder.encode(keyword, "UTF-8")
					+ "_ijjfund_20_json.html";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MiddleProxy.sendRequest(this, url);
	}
	
	private void cancelSearchTimer() {
		if (searchTimer != null) {
			searchTimer.cancel();
			searchTimer = null;
		}
	}
	
	/**
	 * A keyword is extracted from the request key between "index_keyboard_" and "_ijjfund_20_json.html",
	 * URL-decoded and compared with the input text. Returns false only for an empty keyword or
	 * key; any exception while extracting or decoding counts as a match.
	 */
	private boolean matchesKeyword(String keyword, String url) {
		if (Utils.isTextNull(keyword) || Utils.isTextNull(url)) {
			return false;
		}
		try {
			// Trace: a key ending in "index_keyboard_a+b_ijjfund_20_json.html" yields "a+b", which
			// decodes to "a b" and matches the input "a b".
			int index = url.indexOf("index_keyboard_");
			url = url.substring(index + "index_keyboard_".length(),
					url.indexOf("_ijjfund_20_json.html"));
			return keyword.equals(URLDecoder.decode(url, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	private void handleSearchResult(String url, String data) {
		List<Map<String, String>> result = parseSearchResult(data);
		// Code 0 carries the parsed list and 101 means no results; both go through the handler, so
		// the views are updated on the handler's thread.
		if (result != null && result.size() > 0) {
			Message msg = new Message();
			msg.obj = result;
			msg.what = 0;
			handler.sendMessage(msg);
		} else if (result == null || result.size() == 0) {
			Message msg = new Message();
			msg.what = 101;
			handler.sendMessage(msg);
		}
	}
	
	private List<Map<String, String>> parseSearchResult(String data) {
		List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
		JSONArray jsonArray = null;
		try {
			// Malformed JSON leaves jsonArray null, which ends as a null result and the no-result
			// view.
			jsonArray = new JSONArray(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 如果请求到的是一个空数据，那么将ret置为null
		if (jsonArray == null || jsonArray.length() == 0) {
			ret = null;
			return ret;
		}

		for (int i = 0; i < jsonArray.length(); i++) {
			String string = jsonArray.optString(i);
			if (!TextUtils.isEmpty(string)) {
				// For the element "x||000001 Alpha y", the first split gives "x" and "000001 Alpha
				// y", and the space split gives code "000001" and name "Alpha". An element with
				// fewer than two parts or three tokens discards the whole response.
				String[] array = string.split("\\|\\|");
				if (array.length < 2) {
					return null;
				}
				string = array[1];
				array = string.split(" ");
				if (array == null || array.length < 3) {
					return null;
				}
				Map<String, String> item = new HashMap<String, String>();
				item.put("code", array[0]);
				item.put("name", array[1]);
				ret.add(item);
			}
		}
		return ret;
	}
	
	private void dispatchMessage(Message msg) {
		// Other message codes are ignored.
		if (msg.what == 0) {
			showSearchResults(msg);
		} else if (msg.what == 101) {
			showNoResult();
		}
	}
	
	private void showSearchResults(Message msg) {
		if (!isAdded()) {
			return;
		}

		// Results that arrive after the input was cleared are dropped.
		if ("".equals(searchInput.getText().toString())) {
			return;
		}

		if (fundListView.getVisibility() == View.GONE) {
			fundListView.setVisibility(View.VISIBLE);
			noHistoryText.setVisibility(View.INVISIBLE);
		}

		// obj is the parsed list set by handleSearchResult.
		searchResults = (List<Map<String, String>>) msg.obj;
		searchAdapter.setResults(searchResults);
		searchAdapter.notifyDataSetChanged();
		setListHeight();
	}
	
	private void showNoResult() {
		fundListView.setVisibility(View.GONE);
		noHistoryText.setVisibility(View.VISIBLE);
	}
	
	private void setListHeight() {
		// Uses the full-height dimension; the cancel view switches to the mini height through
		// setMiniListHeight.
		int height = this.getResources().getDimensionPixelSize(R.dimen.ifund_fund_listview_height);
		ViewGroup.LayoutParams params = fundListView.getLayoutParams();
		params.height = height;
	}
	
	private void setMiniListHeight(){
		int height = this.getResources().getDimensionPixelSize(R.dimen.ifund_fund_listview_mini_height);
		fundListView.getLayoutParams().height = height;
		fundListView.requestLayout();
	}
	
	private void scrollToTop(){
		// Posted so the scroll runs after the current message, including the visibility changes
		// just made in onTextChanged.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				scrollView.smoothScrollTo(0, 0);
			}
		});
	}
	
	private void scrollToInfoContainer(){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Scrolling by the summary's height moves it off the top, leaving the search box
				// and the results in view; the height is read when the runnable runs.
				scrollView.smoothScrollTo(0,fundInfoContainer.getHeight());
			}
		});
		
	}
	
	/**
	 * Rows are the maps built by parseSearchResult, with keys "code" and "name".
	 */
	class SearchResultAdapter extends BaseAdapter {
		
		List<Map<String, String>> results = null;
		
		public void setResults(List<Map<String, String>> results) {
			this.results = results;
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero rows, so ListView asks getView for no positions.
			return results != null ? results.size() : 0;
		}
		
		@Override
		public Object getItem(int position) {
			return results != null ? results.get(position) : null;
		}
		
		@Override
		public long getItemId(int position) {
			return results != null ? position : 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			
			// Row views are inflated once, then recycled with their holder stored in the tag.
			if(convertView==null){
				
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(getActivity()).inflate(
						R.layout.ifund_item_fund_search, null);
				viewHolder.codeView=(TextView)convertView.findViewById(R.id.fund_code);
				viewHolder.nameView=(TextView)convertView.findViewById(R.id.fund_name);
				convertView.setTag(viewHolder);	
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			Map<String, String> map = results.get(position);
			String fundName = map.get("name");
			String fundCode = map.get("code");
			viewHolder.nameView.setText(fundName);
			viewHolder.codeView.setText("(" + fundCode + ")");
			return convertView;
		}
		
		class ViewHolder{
			private TextView nameView;
			private TextView codeView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			Utils.closeKeyBoard(getActivity(), searchInput);
			getFragmentManager().popBackStack();
			break;
			
		case R.id.right_btn:
			showHelp();
			break;
			
		case R.id.search_clear_image:
			// Clearing the text fires the text watcher, which restores the bottom container,
			// scrolls to the top and clears the results.
			searchInput.setText("");
			Utils.closeKeyBoard(getActivity(), searchInput);
			break;
			
		case R.id.cancel_view:
			Utils.closeKeyBoard(getActivity(), searchInput);
			// Shrinks the result list and scrolls back up while keeping the typed text.
			setMiniListHeight();
			scrollToTop();
			break;
			
		case R.id.my_choice_tv:
		case R.id.my_record_tv:
			Utils.closeKeyBoard(getActivity(), searchInput);
			switchTab(v.getId());
			break;
		
		default:
			break;
		}
	}

	@Override
	public void showWatingDialog() {
	}

	@Override
	public void notifyRequestSuccess(String url) {
	}

	@Override
	public void receive(String key, Object data) {
		// The payload is treated as UTF-8 bytes, then passed through Utils.decodeUnicode before
		// parsing.
		byte[] bytes = (byte[]) data;
		String decode = null;
		try {
			decode = new String(bytes,"utf-8");
			decode = Utils.decodeUnicode(decode);
			// Only search responses are handled. A reply whose keyword differs from the current
			// input is dropped, so a slow earlier reply cannot replace newer results.
			if (key.contains("https://news.10jqka.com.cn/public/index_keyboard_")) {
				if (searchInput != null && matchesKeyword(searchInput.getText().toString(), key)) {
					handleSearchResult(key, decode);
				}
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void notifyRequestFail(String watingkey) {
	}

	@Override
	public void notifyRequestTimeout(String watingkey) {
		
	}

	@Override
	public void onNetworkConnected() {
        if (isAdded()) {
        	// Retries only when a keyword exists and nothing is shown, for example after a request
        	// made while offline returned no results.
        	if (lastKeyword != null && lastKeyword.length() > 0 && 
        			(searchResults == null || searchResults.size() == 0)) {
				requestSearch(lastKeyword);
			}
        }
	}

	@Override
	public void onNetWorkDisConnected() {		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items come from SearchResultAdapter.getItem, which gives null when there are no results.
		Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
		if (item == null) {
			return;
		}
		Utils.closeKeyBoard(getActivity(),searchInput);
		String code = item.get("code");
		FundTradeHelper.gotoFundDetail((Context) getActivity(), code);
	}

	@Override
	public void onGlobalLayout() {
		keyboardShowing = Utils.isSoftKeyboardShowing(getActivity());
	}

}
