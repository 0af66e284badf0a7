/*
 * Shows the saved fund list for one fund type (common or money), or a recommendation view with a
 * market index panel when that list is empty, and keeps the list in step with a local database, a
 * quote server and an optional cloud backup. A type change or a pull-down calls refreshDataUI.
 * That reads the local rows for mFundType, draws them at once, then fetches fresh data through
 * refreshSyncList, saves the result and redraws it via refreshMyFundUI, which also swaps between
 * the list and the recommendation view. Network callbacks mostly post back to mUiHandler and check
 * isAdded before touching views. Taps on the sync labels go through syncMyFund, which logs in,
 * merges local and cloud lists, or opens the backup manager depending on login and sync state.
 * Sorting, pinning and removal rewrite mFundInfos and redraw through the same refreshMyFundUI
 * path.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.ParentFragment;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.activity.FundManagerActivity;
import com.evtanix.android.bank.ifund.activity.PluginFundActivity;
import com.evtanix.android.bank.ifund.activity.SynchronizeFundActivity;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.MyFundListRequest;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.view.MyFundDaPanZhiShuView;
import com.evtanix.android.fundtrade.view.MyFundRecommentView;
import com.evtanix.android.fundtrade.view.myfund.MyFundListHeaderView;
import com.evtanix.fund.file.IfundSPConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.DynamicLoadHelper;
import unnamed.WebViewLauncher;
import unnamed.ToastUtil;
import unnamed.ViewCreatedListener;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;
import unnamed.FundInfoComparator;
import unnamed.MyFundAdapter;
import unnamed.OnMyFundChangedListener;
import unnamed.OnItemActionListener;
import unnamed.OnOrderChangedListener;
import unnamed.CacheManager;

/**
 * Acts as its own click, pull-to-refresh, recommendation-result, list-item and sort-header
 * listener, so every UI callback lands in this class and shares the fields below.
 */
public class MyFundBaseFragment extends BaseLazyFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, MyFundRecommentView.OnMyFundRecommendResultListener, OnMyFundChangedListener,
		OnItemActionListener,OnOrderChangedListener {
	
	/**
	 * Values of mFundType; also written into FundInfo.setFundType and matched by the database
	 * filter "fundType='n'".
	 */
	public static final int FUNDTYPE_MONEY = 1;
	public static final int FUNDTYPE_COMMON = 0;
	/**
	 * Type codes sent to the quote server. requestFundInfo sends FUND_COMMON when mFundType is 0
	 * and FUND_MONEY otherwise, and any response type other than FUND_COMMON is treated as money.
	 */
	private static final String FUND_MONEY ="hbx";
	private static final String FUND_COMMON ="nothbx";	
	
	public static final String TAG = "TAG";
	protected MyFundListHeaderView mMyFundListHeaderView;
	
	/**
	 * Selects which database rows are loaded, shown, sorted and saved. Changed only through
	 * notifyFundTypeChange.
	 */
	protected int mFundType = 0;	
	
	/**
	 * Base of every analytics event name built here. It stays null until setPageNamePrefix is
	 * called.
	 */
	private String mPageNamePrefix;
	protected View mMyFundListViewLayout = null;
	protected MyFundRecommentView mMyFundRecommendViewLayout = null;
	protected PullToRefreshListView mPullToRefreshListView = null;
	protected RelativeLayout mSynchronizeFootBtn = null;
	protected TextView mSynchronizeFootText = null;
	protected TextView mRecommendSynchronizeText = null;
	protected ViewGroup mListContainerLayout = null;
	protected ViewGroup mRecommandContainerLayout = null;
	private RelativeLayout mRecommendAddFundLayout = null;
	private LinearLayout mRecommendBottomLayout = null;

	private ImageView mRecommendRightArrow = null;
	protected TextView mMyFundRecommendText2 = null;
	protected MyFundAdapter mMyFundAdapter;
	protected ViewCreatedListener mObserver = null;
	protected View mFooterView = null;
	protected MyFundDaPanZhiShuView mDapanRootView = null;
	/**
	 * The list currently shown, replaced on each refreshMyFundUI call. cancelAttention and
	 * setFirstPosition change it in place, then pass it back in.
	 */
	protected List<FundInfo> mFundInfos = null;
	protected MyFundFragment.OnRequestMyFundListDataArriveListener mOnRequestMyFundListListener = null;
	protected int mOrderLeftCount = 0;
	protected int mOrderRightCount = 0;
	/**
	 * True while a cloud sync started by syncMyFundFromCloud is driving the refresh spinner.
	 * onPullDownToRefresh checks it so the spinner does not also trigger a full reload.
	 * refreshMyFundUI(isSyn=true) and refreshMyFundFailUI clear it.
	 */
	protected boolean mIsOpenSynchronized = false;
	
	protected View rootView = null;
	/**
	 * Order-name segments for event names, chosen by index in dealWithOrderName. Index 4 is the
	 * default before any sort.
	 */
	private static final String[] ORDER_NAMES = { ".arpu", ".zhangfu", "arpugs", "zhangfugs",".moren",".zhangfum1",".zhangfum3",".zhangfu6",".zhangfuy1",".arpudm",".day7"};
	private String mOrderName = ORDER_NAMES[4];
	/**
	 * Kept with a leading dot so it can be appended straight after the order name in event names.
	 */
	private String mOrderType = ".paixu";
	
	/**
	 * Total height the fragment may use, supplied from outside. It is 0 until
	 * setShowFragmentHeight runs, and then the add-fund area is never stretched.
	 */
	private int mShowFragmentHeight = 0;

	/**
	 * The listener learns on each refreshMyFundUI call whether the shown list has any rows.
	 */
	public void setOnRequestMyFundListListener(MyFundFragment.OnRequestMyFundListDataArriveListener listener) {
		this.mOnRequestMyFundListListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public void onResume() {
		// Re-registers the recommendation listener that onPause removes, so results arriving while
		// paused are ignored.
		super.onResume();
		if (mMyFundRecommendViewLayout != null) {
			mMyFundRecommendViewLayout.setOnMyFundRecommendResultListener(this);
		}
	}
	
	protected void init(View v){


		// Order matters: initMyFundView creates the footer and its button, and initDapanZhishu
		// inflates the index view that showRecommendView later attaches. The observer is told last
		// so it sees all views in place.
		initMyFundView(v);
        initRecommendFund(v);
		initDapanZhishu();
        
		if (mObserver != null) {
			mObserver.onViewCreated();
		}
	}

	protected void initMyFundView(View v) {
		mMyFundListViewLayout = v.findViewById(R.id.my_fund_list_view_layout);
		mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.my_fund_list_view);
		mMyFundListHeaderView = (MyFundListHeaderView) v.findViewById(R.id.my_fund_order_bar);
		mMyFundListHeaderView.setOnHeaderOrderListener(this);

		mListContainerLayout = (RelativeLayout) v.findViewById(R.id.market_contianer);
		// Must run before the next call, because getDueDateFootView is what assigns
		// mSynchronizeFootBtn; without it the click listener line would hit null.
		mPullToRefreshListView.getRefreshableView().addFooterView(getDueDateFootView());
		
		mSynchronizeFootBtn.setOnClickListener(this);
		
		// Pull from the top only; onPullUpToRefresh is left empty.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(this);
	}

	private View getDueDateFootView() {
		// Inflated against the ListView only to get matching layout params; attachToRoot is false
		// because addFooterView does the attaching.
		mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_my_fund_list_view_foot,
				mPullToRefreshListView.getRefreshableView(), false);
		mSynchronizeFootBtn = (RelativeLayout) mFooterView.findViewById(R.id.my_fund_synchronize_btn_foot);
		mSynchronizeFootText = (TextView) mFooterView.findViewById(R.id.my_fund_synchronize_text_foot);
		return mFooterView;
	}

	private void initRecommendFund(View v){
		mMyFundRecommendViewLayout = (MyFundRecommentView) v.findViewById(R.id.my_fund_recommend_layout);
		mMyFundRecommendViewLayout.setOnMyFundRecommendResultListener(this);
		mRecommendSynchronizeText = (TextView) mMyFundRecommendViewLayout
				.findViewById(R.id.my_fund_recommend_synchronize_text);
		mRecommandContainerLayout = (RelativeLayout) mMyFundRecommendViewLayout
				.findViewById(R.id.recommend_market_contianer);
		mRecommendAddFundLayout = (RelativeLayout) mMyFundRecommendViewLayout
				.findViewById(R.id.add_fund_layout);
		mRecommendBottomLayout = (LinearLayout) mMyFundRecommendViewLayout
				.findViewById(R.id.myfund_recommend_bottom);

		mRecommendRightArrow = (ImageView) mMyFundRecommendViewLayout.findViewById(R.id.my_fund_right_arrow);

		mRecommendSynchronizeText.setOnClickListener(this);

		// The prefix may still be null here. setPageNamePrefix forwards it again once it is known.
		setRecommendViewPageNamePrefix(getPageNamePrefix());
	}

	public void reSetRecommendAddFundLayoutLayoutParams() {

		// Delayed by 20 ms so the container and bottom bar have been laid out and report real
		// heights.
		mUiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				if(mRecommandContainerLayout != null && mRecommendBottomLayout != null && mRecommendAddFundLayout != null){
					// Space left for the add-fund area. For example 1200 − 400 − 200 = 600 px; it
					// is applied only when it beats the minimum dimension, otherwise the layout
					// keeps its own height.
					int newHeight = mShowFragmentHeight
							- mRecommandContainerLayout.getHeight()
							- mRecommendBottomLayout.getHeight();

					int exHeight = getResources().getDimensionPixelSize(R.dimen.ifund_my_fund_add_fund_layout_minHeight);
					if (newHeight > exHeight) {
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, newHeight);
						mRecommendAddFundLayout.setLayoutParams(layoutParams);
					}
				}
			}
		}, 20);

	}

	private void initDapanZhishu() {
		// Inflated with no parent because showRecommendView moves this single view between the
		// recommendation container and the list container.
		mDapanRootView = (MyFundDaPanZhiShuView) LayoutInflater.from(getActivity()).inflate(
				R.layout.ifund_my_fund_market_index, null);
	}

	private void setDapanPagePrefix(String prefix) {
		if (mDapanRootView != null) {
			String s;
			// A null adapter counts as empty, so the panel gets the ".zhishunew" suffix. Only a
			// list with rows gets ".zhihulist".
			if (mMyFundAdapter == null) {
				s = ".zhishunew";
			} else {
				s = mMyFundAdapter.getCount() > 0 ? ".zhihulist" : ".zhishunew";
			}
			mDapanRootView.setPageNamePrefix(prefix + s);
		}
	}

	/**
	 * 通知基金类型变化
	 */
	public void notifyFundTypeChange(int fundType) {
		// Stores the new type, then reloads. When cached rows exist and either the global cache
		// flag is on or the host is a PluginFundActivity, the reload goes through the list's
		// refreshing state (scroll to top, spinner) instead of calling refreshDataUI directly.
		// Clearing cacheEnabled means later type changes outside the plugin host take the direct
		// refreshDataUI path.
		mFundType = fundType;		
		List<FundInfo> fundList = MiddleProxy.fundDataBase.getFundInfos(getContext(), "financing", "fundType='" + mFundType + "'");
		
		boolean isHaveCached = (fundList != null && fundList.size() > 0);
		if (isHaveCached	&& 
		        (MiddleProxy.cacheEnabled || Utils.getActivityPlugin(getActivity()) instanceof PluginFundActivity)) {
			smoothScrollViewTop();
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.setRefreshing();
			}
			MiddleProxy.cacheEnabled = false;
		} else {
			refreshDataUI();
		}
		
	}

	private void refreshDataUI() {
		// Skipped when detached, since it needs getActivity and resources.
		if (isAdded()) {
			if (mDapanRootView != null) {
				mDapanRootView.requestDaPanZhishu(getActivity());
			}
			resetOrderText();
			List<FundInfo> fundInfos = MiddleProxy.fundDataBase.getFundInfos(getContext(), "financing", "fundType='" + mFundType + "'");
			boolean isNullData = (fundInfos == null || fundInfos.size() <= 0);
			// With no local rows the recommendation view is shown and its data requested, and the
			// sync label is set for the empty state. Otherwise the cached rows are drawn at once,
			// before any network reply.
			if (isNullData) {
				showRecommendView(true);
				requestAndRefreshRecommendUI(false);
				refreshSyncLabel(getActivity(), isNullData);
			} else {
				refreshMyFundUI(fundInfos, false);
			}
			// Runs in both cases, passing the rows as read, possibly null. It fetches fresh data
			// that later replaces what was just drawn.
			refreshSyncList(mFundType, fundInfos);
		}
	}

	protected void refreshMyFundUI(List<FundInfo> fundInfos, boolean isSyn) {
		//判断是否需要显示推荐页面
		if (isAdded()) {
			mFundInfos = fundInfos;
			// isSyn marks results that end a refresh, so the spinner is stopped and the cloud-sync
			// flag cleared. The first local draw passes false and leaves the spinner running.
			if (isSyn) {
			  setOnRefreshComplete();
			  mIsOpenSynchronized = false;
			}
			boolean isNullData = (mFundInfos == null || mFundInfos.size() <= 0);
			if (mOnRequestMyFundListListener != null) {
				mOnRequestMyFundListListener.dataArrived(!isNullData);
			}
			// The same empty test picks which view is visible and which label refreshSyncLabel
			// writes: the recommendation text when empty, the footer text otherwise.
			showRecommendView(isNullData);			
			refreshSyncLabel(getActivity(), isNullData);
			if (isNullData) {				
				requestAndRefreshRecommendUI(false);
			} else {
				ViewGroup.LayoutParams lp = mFooterView.getLayoutParams();
				if (null != lp) {
					// Restores the footer to 45 dp each time rows are shown.
					lp.height = DpToPXUtil.dipTopx(getActivity(), 45);
					mFooterView.setLayoutParams(lp);
				}
				mFooterView.setVisibility(View.VISIBLE);
				// Overridable hook; the base version only refreshes the index panel's event
				// prefix.
				updateAdapterData();
				
			}
		}
	}
	
	private void requestAndRefreshRecommendUI(boolean isSyn) {

		if (mMyFundRecommendViewLayout != null) {
			mMyFundRecommendViewLayout.requestAndRefreshRecommentUI(mFundType, isSyn);
		}
	}	

	@SuppressLint("InlinedApi")
	private void showRecommendView(boolean isNullData) {
		// Both containers are emptied before adding, because mDapanRootView may still be attached
		// to the other one and a view can have only one parent. In plugin mode the index panel is
		// not shown at all.
		if (isNullData) {
			mMyFundListViewLayout.setVisibility(View.GONE);
			mMyFundRecommendViewLayout.setVisibility(View.VISIBLE);
			mRecommandContainerLayout.removeAllViews();
			mListContainerLayout.removeAllViews();

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			if (!DynamicLoadHelper.isPluginMode()) {
				mRecommandContainerLayout.addView(mDapanRootView, lp);
				mRecommandContainerLayout.setVisibility(View.VISIBLE);
			} else {
				mRecommandContainerLayout.setVisibility(View.GONE);
			}
			// The add-fund area is resized only in the empty state, once the panel has been
			// placed.
			reSetRecommendAddFundLayoutLayoutParams();
		} else {
			mMyFundListViewLayout.setVisibility(View.VISIBLE);
			mMyFundRecommendViewLayout.setVisibility(View.GONE);
			if (!DynamicLoadHelper.isPluginMode()) {
				mListContainerLayout.removeAllViews();
				mRecommandContainerLayout.removeAllViews();
				RelativeLayout.LayoutParams listLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				mListContainerLayout.addView(mDapanRootView, listLp);
			} else {
				mListContainerLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void refreshSyncLabel(Context context, boolean isNullData) {

		// Three states decide the label: logged in with sync off, logged out with sync off, and
		// sync on. Logged in with sync on falls into the last branch.
		boolean isLogined = FundTradeHelper.isLoggedIn(context);
		boolean isOpenSync = SynchronizeFundUtil.isOpenSynchronizedFund(context);

		if (isLogined && !isOpenSync) {
			if (isNullData) {

				mRecommendSynchronizeText.setText(getResources().getString(
						R.string.ifund_myfund_login_to_open_cloud));
			} else {

				String text = getResources().getString(R.string.ifund_myfund_open_clouds_afterlogin);
				mSynchronizeFootText.setText(text);
			}
		} else if (!isLogined && !isOpenSync) {

			String text = getResources().getString(R.string.ifund_myfund_opened_clouds_sync);
			if (isNullData) {
				// On the very first empty load while logged out, a cloud sync starts by itself
				// instead of showing the label. syncMyFundFromCloud then sets this flag, so it
				// happens once.
				if (!IfundSPConfig.getSPBooleanValue("sp_hexin_new",						
						"first_synchronize_fund")) {
					
					syncMyFundFromCloud(context);
				} else {
					mRecommendSynchronizeText.setText(text);
				}
			} else {
				mSynchronizeFootText.setText(text);
			}
		} else if (isOpenSync) {

			String text = getResources().getString(R.string.ifund_myfund_hasopened_clouds_sync);
			if (isNullData) {
				mRecommendSynchronizeText.setText(text);
			} else {
				mSynchronizeFootText.setText(text);
			}
		}
	}
	
	private void refreshSyncList(final int fundType, final List<FundInfo> fundInfos) {
		boolean isOpenSync = SynchronizeFundUtil.isOpenSynchronizedFund(getActivity());
		// With sync on, the cloud list for this type replaces local data. fundType is captured so
		// a late reply is saved under the type that was asked for.
		if (isOpenSync) {		
			SynchronizeFundUtil.synchronizeFundGet(SynchronizeFundUtil.getThsUserId(getActivity()), ""
					+ fundType, new SynchronizeFundUtil.SynchronizeFundGetListener() {

				@Override
				public void getSynchronizeFundSuccess(final List<FundInfo> list) {
					if (isAdded()) {
						mUiHandler.post(new Runnable() {

							@Override
							public void run() {

								// Saved with a where-clause on the type, so only that type's rows
								// are replaced.
								SynchronizeFundUtil.saveFundToDBFromWhere(getContext(), list, "fundType='" + fundType + "'");
								refreshMyFundUI(list, true);
							}
						});
					}
				}

				@Override
				public void getSynchronizeFundFail() {

					// On cloud failure both fallbacks run: the quote request on the local rows and
					// the older list request, each of which redraws on success.
					requestFundInfo(fundInfos);
					dealDataWithOldMethod(fundInfos);
				}
			});
		} else {
		    requestFundInfo(fundInfos);
		}
	}
	
	private void requestFundInfo(final List<FundInfo> fundInfos) {
		// A null list sends nothing. An empty list still sends a request, with an empty codes
		// value.
		if (fundInfos == null) {
			return;
		}
		StringBuilder fundCodes = new StringBuilder();		
		// Joins the ids with commas and no trailing separator; ids A, B and C give "A,B,C".
		for (int i = 0; i < fundInfos.size(); i++) {
			if (i == 0) {
				fundCodes.append(fundInfos.get(i).getId());
			} else {
				fundCodes.append(",").append(fundInfos.get(i).getId());
			}
		}		
		String allFundCodes = fundCodes.toString();
		final String fundType = mFundType == 0 ? FUND_COMMON : FUND_MONEY;		
		// Captured so a reply arriving after a type change is saved under the type it was
		// requested for.
		final int requestFundType = mFundType;
		String url = String.format(Utils.getIfundHangqingUrl("/mobileMyFund.php?return=json&userid=&do=get&type=%1s&codes=%2s&custid=%3s"),
				fundType, allFundCodes, FundTradeHelper.encryptCustId(FundTradeHelper.getCustomId(BankFinancingApplication.getContext())));		
		url = Utils.appendKeys(url, BankFinancingApplication.getContext());				
		RequestParams params = new RequestParams();
		params.url = url;
		RequestQueue mQueue = RequestManager2.getRequestQueue();
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							try {
								JSONObject result = new JSONObject(response);
								JSONArray data = result.optJSONArray("data");
								if (null != data) {
									for (int i = 0; i < data.length(); i++) {
										JSONObject object = data.optJSONObject(i);
										// Response entries are matched to fundInfos by position,
										// so the server's i-th entry must describe the i-th
										// requested code.
										FundInfo itemInfo = fundInfos.get(i);
										itemInfo.setFundName(object.optString("name"));	
										itemInfo.setNav(object.optString("net"));
										itemInfo.setAlternationDate(object.optString("enddate"));
										// Common funds take rate plus the gz, gzrate and gzdate
										// fields. Money funds store totalnet in the rate field
										// instead.
										if (object.optString("type").equals(FUND_COMMON)) {
											itemInfo.setFundType(String.valueOf(FUNDTYPE_COMMON));
											itemInfo.setRate(object.optString("rate"));
											itemInfo.setGz(object.optString("gz"));
											itemInfo.setGzrate(object.optString("gzrate"));
											itemInfo.setGzdate(object.optString("gzdate"));
										} else {
											itemInfo.setFundType(String.valueOf(FUNDTYPE_MONEY));
											itemInfo.setRate(object.optString("totalnet"));
										}
										itemInfo.setHyear(object.optString("hyear"));
										itemInfo.setYear(object.optString("year"));
										itemInfo.setTmonth(object.optString("tmonth"));
										itemInfo.setMonth(object.optString("month"));
									}
									final List<FundInfo> list = fundInfos;
									// The save and refresh run on the UI thread and are skipped
									// once the fragment is detached. The type is taken when the
									// request was sent, and the list is shown only if it is still
									// the current type.
									if (mUiHandler != null) {
										mUiHandler.post(new Runnable() {
											
											@Override
											public void run() {
												if (isAdded()) {
													SynchronizeFundUtil.saveFundToDBFromWhere(getContext(), list, "fundType='" + requestFundType + "'");
													if (requestFundType == mFundType) {
														refreshMyFundUI(list, true);
													}
												}
											}
										});
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A malformed reply ends the spinner and shows the timeout toast,
								// the same as a network error.
								refreshUIWhenRequestDataFail();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						refreshUIWhenRequestDataFail();
					}
				});
		// Without a queue the request is dropped and no callback fires.
		if (mQueue != null) {
			mQueue.add(stringRequest);			
		}
	}

	private void dealDataWithOldMethod(List<FundInfo> fundInfos) {

		// With local rows the older request runs with empty order name and type. With none, only
		// the recommendation view is reloaded, posted to the UI thread.
		if (fundInfos != null && fundInfos.size() > 0) {
			requestFundDataByOldMethod("", "", fundInfos, mFundType);
		} else {
			if (isAdded() && mUiHandler != null) {
				mUiHandler.post(new Runnable() {

					@Override
					public void run() {
						requestAndRefreshRecommendUI(true);
					}
				});
			}
		}
	}

	private void syncMyFundFromCloud(final Context context) {

		// The feedback depends on which view is visible. When the list is visible, the flag is set
		// before setRefreshing so onPullDownToRefresh only resets the label instead of reloading.
		if (mMyFundListViewLayout.getVisibility() == View.VISIBLE) {
			mIsOpenSynchronized = true;
			smoothScrollViewTop();
			setRrefreshingLabel(getResources().getString(R.string.ifund_myfund_clouds_sync_opending));
			mPullToRefreshListView.setRefreshing();
		} else {

			mRecommendSynchronizeText.setText(getResources().getString(
					R.string.ifund_myfund_clouds_sync_jijin_opending));
        }
		// Marks the first sync as done so refreshSyncLabel never auto-starts it again.
		IfundSPConfig.saveSPValue(context, "first_synchronize_fund", Boolean.valueOf(true),						
				"sp_hexin_new");
		String userId = SynchronizeFundUtil.getThsUserId(context);

		// A missing sync user id is fetched first using the account name and device id. A known id
		// goes straight to the sync.
		if (Utils.isTextNull(userId)) {
			SynchronizeFundUtil.synchronizeFundGetUserId(context, FundTradeHelper.getAccountName(getActivity()),
					FundTradeHelper.getDeviceId(context), new SynchronizeFundUtil.SynchronizeFundGetUserIdListener() {

						@Override
						public void getUserIdSynchronizeFundSuccess(String userId) {

							syncMyFundWidthUserId(context, userId);
						}

						@Override
						public void getUserIdSynchronizeFundFail() {

							if (isAdded() && mUiHandler != null) {
								mUiHandler.post(new Runnable() {

									@Override
									public void run() {
										refreshMyFundFailUI();
										showToast(getResources().getString(
												R.string.ifund_myfund_clouds_sync_fail_tip), false);
									}
								});
							}
						}
					});
		} else {

			syncMyFundWidthUserId(context, userId);
		}

	}
	
	private void setRrefreshingLabel(String string) {

		if (mPullToRefreshListView != null) {

			mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel(string);
		}
	}
	
	private void syncMyFundWidthUserId(final Context context, final String userId) {
		// The empty type asks for all types. The cloud list is merged with every local row and
		// uploaded, then fetched again. On success the fetched list is shown; if the re-fetch
		// fails, the merged list is shown instead.
		SynchronizeFundUtil.synchronizeFundGet(userId, "", new SynchronizeFundUtil.SynchronizeFundGetListener() {

			@Override
			public void getSynchronizeFundSuccess(List<FundInfo> list) {

				final List<FundInfo> mergeList = mergeFundList(list);

				// Nothing to upload means cloud and local are both empty. Sync is still marked
				// open and an empty list is shown.
				if (mergeList != null && mergeList.size() > 0) {
					SynchronizeFundUtil.synchronizeFundAddAll(SynchronizeFundUtil.getThsUserId(context), mergeList,
							new SynchronizeFundUtil.SynchronizeFundAddAllListener() {

								@Override
								public void addAllSynchronizeFundSuccess() {

									SynchronizeFundUtil.synchronizeFundGet(userId, "",
											new SynchronizeFundUtil.SynchronizeFundGetListener() {

												@Override
												public void getSynchronizeFundSuccess(List<FundInfo> list) {

													refreshMyFundList(context, list);
												}

												@Override
												public void getSynchronizeFundFail() {

													refreshMyFundList(context, mergeList);
												}
											});
								}

								@Override
								public void addAllSynchronizeFundFail() {

									if (mUiHandler != null) {
										mUiHandler.post(new Runnable() {

											@Override
											public void run() {

												if (isAdded()) {
													refreshMyFundFailUI();
													showToast(
															getResources().getString(
																	R.string.ifund_myfund_clouds_sync_fail_tip),
															false);
												}
											}
										});
									}
								}
							});
				} else {

					if (mUiHandler != null) {
						mUiHandler.post(new Runnable() {

							@Override
							public void run() {

								if (isAdded()) {
									showToast(
											getResources().getString(R.string.ifund_myfund_clouds_sync_has_opened),
											false);
									refreshMyFundUI(null, true);
									SynchronizeFundUtil.openSynchronizeFund(context);
								}
							}
						});
					}
				}
			}

			@Override
			public void getSynchronizeFundFail() {

				if (mUiHandler != null) {
					mUiHandler.post(new Runnable() {

						@Override
						public void run() {

							if (isAdded()) {
								refreshMyFundFailUI();
								showToast(getResources().getString(R.string.ifund_myfund_clouds_sync_fail_tip), false);
								// After a cloud read failure the list is reloaded from the server
								// with the last shown rows.
								dealDataWithOldMethod(mFundInfos);
							}
						}
					});
				}
			}
		});
	}

	private void refreshMyFundList(Context context, List<FundInfo> mergeList) {
		if (isAdded()) {
			// Saves rows of all types, then reads back only the current type for display. For
			// example, a merged list of 3 common and 2 money funds shows 2 rows while the money
			// type is selected.
			SynchronizeFundUtil.saveFundToDB(getContext(), mergeList);
			showToast(getResources().getString(R.string.ifund_myfund_clouds_sync_has_opened), false);			
			final List<FundInfo> displayList = MiddleProxy.fundDataBase.getFundInfos(getContext(), "financing", "fundType='" + mFundType + "'");
			SynchronizeFundUtil.openSynchronizeFund(context);
			// The save and read run on the calling thread; only the redraw is posted to the UI
			// thread.
			mUiHandler.post(new Runnable() {
				
				@Override
				public void run() {
					refreshMyFundUI(displayList, true);
				}
			});		
		}
	}

	private void syncMyFund(final Context context, final boolean isNullData) {
		// Every branch below needs a context for login, sync state and navigation, so a null one
		// just logs and stops.
		if (context == null) {
			Log.e(TAG, "synchronizeFund context is null");
			return;
		}
		boolean isLogined = FundTradeHelper.isLoggedIn(context);
		boolean isOpenSync = SynchronizeFundUtil.isOpenSynchronizedFund(context);

		// Logged in with sync off: records the event, with a ".dialogtoo" suffix when the login
		// dialog is disabled. Then it waits for a login callback before syncing.
		if (isLogined && !isOpenSync) {
			if (isNullData) {
				if (FundTradeHelper.isLoginDialogEnabled(getContext())) {
					// 资讯-zixuan-列表-云备份-开启-前去登陆
					postEvent(getPageNamePrefix() + ".cloudnew" + ".login");
				} else {
					// 资讯-zixuan-列表-云备份-开启-前去登陆补统计
					postEvent(getPageNamePrefix() + ".cloudnew" + ".login.dialogtoo");
				}
			} else {
				if (FundTradeHelper.isLoginDialogEnabled(getContext())) {
					// 资讯-zixuan-列表-已开启-前去登陆
					postEvent(getPageNamePrefix() + ".cloudlist" + ".login");
				} else {
					// 资讯-zixuan-列表-已开启-前去登陆补统计
					postEvent(getPageNamePrefix() + ".cloudlist" + ".login.dialogtoo");
				}
			}
			synchronizeFundWithoutLogin(context, isNullData);
		} else if (!isLogined && !isOpenSync) {
			if (isNullData) {
				// 资讯-zixuan-列表-云备份-开启-加入基金
				postEvent(getPageNamePrefix() + ".cloudnew" + ".open");
			} else {
				// 资讯-zixuan-列表-已开启-加入基金
				postEvent(getPageNamePrefix() + ".cloudlist" + ".open");
			}
			// Logged out with sync off starts the cloud sync straight away.
			syncMyFundFromCloud(context);
		} else if (isOpenSync) {
			if (isNullData) {
				// 资讯-zixuan-列表-云备份-开启-管理基金
				postEvent(getPageNamePrefix() + ".cloudnew" + ".close", ".zixuan_cloudsync");				
			} else {
				// 资讯-zixuan-列表-已开启-管理基金
				postEvent(getPageNamePrefix() + ".cloudlist" + ".close", ".zixuan_cloudsync");				
			}
			// With sync already on, the tap opens the backup management screen instead of syncing.
			gotoSynchronizedFund(context);
		}
	}
	
	private void synchronizeFundWithoutLogin(final Context context, final boolean isNullData) {
		// Tags the login source, then registers a callback. The label refresh and cloud sync run
		// only after a login success is reported, posted to the UI thread.
		FundTradeHelper.setPageSource(context,"zixuan.");
		FundTradeHelper.registerLoginCallback(new FundTradeHelper.LoginCallback() {
			@Override
			public void onLoginSuccess() {
				mUiHandler.post(new Runnable() {
					@Override
					public void run() {
						refreshSyncLabel(getActivity(), isNullData);
						syncMyFundFromCloud(context);
					}
				});
			}
		});
	}

	private List<FundInfo> mergeFundList(List<FundInfo> list) {
		List<FundInfo> mergeList = new ArrayList<FundInfo>();
		// Local rows of every type come first, then cloud rows not already present according to
		// FundInfo.equals. For example, local [A, B] with cloud [B, C] gives [A, B, C]. contains
		// checks only the merged list, so two equal rows inside the cloud list are both kept.
		List<FundInfo> fundInfos = MiddleProxy.fundDataBase.getFundInfos(getContext(), "financing");
		if (fundInfos != null && fundInfos.size() > 0) {
			mergeList.addAll(fundInfos);
		}
		if (list != null && list.size() > 0) {
			List<FundInfo> localData = new ArrayList<FundInfo>();
			for (FundInfo item : list) {
				if (!mergeList.contains(item)) {
					localData.add(item);
				}
			}
			mergeList.addAll(localData);
		}

		return mergeList;
	}

	// 打开云备份页面
	private void gotoSynchronizedFund(final Context context) {

		// Started through DynamicLoadHelper so it also works when the module runs as a plugin.
		Intent in = new Intent(context,SynchronizeFundActivity.class);
		DynamicLoadHelper.startActivity(context, in);
	}

	private void refreshMyFundFailUI() {

		// When the list is visible, stops the spinner, restores the default refreshing label and
		// clears the sync flag. Otherwise it puts the sync prompt back on the recommendation view.
		if (mMyFundListViewLayout.getVisibility() == View.VISIBLE) {

			if (mPullToRefreshListView != null) {
				mIsOpenSynchronized = false;
				mPullToRefreshListView.onRefreshComplete();
				setRrefreshingLabel(getResources().getString(R.string.ifund_refresh_loading));
			}
		} else {

			mRecommendSynchronizeText.setVisibility(View.VISIBLE);
			mRecommendSynchronizeText.setText(getResources().getString(R.string.ifund_myfund_opened_clouds_sync));
		}
	}
	
	private void requestFundDataByOldMethod(final String orderName, final String orderType, final List<FundInfo> fundInfos,
			final int fundType) {
		// Fallback fetch whose result is saved for fundType and shown with isSyn=true, so it also
		// ends the spinner.
		MyFundListRequest.readWeb(getContext(), orderName, orderType, fundInfos, fundType, new MyFundListRequest.MyFundListListener() {

			@Override
			public void readWebSuccess(final List<FundInfo> list) {

				if (mUiHandler != null) {
					mUiHandler.post(new Runnable() {

						@Override
						public void run() {
							if (isAdded()) {
								SynchronizeFundUtil.saveFundToDBFromWhere(getContext(), list, "fundType='" + fundType + "'");
								refreshMyFundUI(list, true);
							}
						}
					});
				}
			}

			@Override
			public void readWebFail() {
				refreshUIWhenRequestDataFail();
			}
		});
	}
	
	private void smoothScrollViewTop() {
		if (isAdded() && mPullToRefreshListView != null) {
			// Posted so it runs after pending layout passes. It resets the inner ListView's scroll
			// offset.
			mUiHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mPullToRefreshListView.getRefreshableView().scrollTo(0, 0);
				}
			}
			);
			
		}
	}
	
	private void refreshUIWhenRequestDataFail() {
		// Posted because network callbacks may arrive off the UI thread. isAdded is checked inside
		// because the fragment may detach before it runs.
		mUiHandler.post(new Runnable() {

			@Override
			public void run() {
				if (isAdded()) {
					setOnRefreshComplete();
					ToastUtil.makeText(getActivity(), getResources().getString(R.string.ifund_timeout_tips), 3000, 3, Gravity.CENTER,0).show();
				}			
			}
		});
	}
	
	protected void gotoEditMode(int fundType) {
		Intent intent = new Intent(getActivity(), FundManagerActivity.class);
		// Passes the current type so the manager screen edits the same list.
		intent.putExtra("fundType", fundType);
		DynamicLoadHelper.startActivity(getActivity(), intent);
	}
	
	protected void resetOrderText() {
		if (mMyFundListHeaderView != null) {
			mMyFundListHeaderView.resetOrderView();
		}
	}
	
	protected void setOnRefreshComplete() {
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.onRefreshComplete();
		}
	}	

    protected void updateAdapterData() {
        setDapanPagePrefix(getPageNamePrefix());
    }
	
	//合并两类基金
	protected List<FundInfo> getMergeList(List<FundInfo> mFundList) {
		// Loads the other type's rows (0 maps to 1, anything else to 0) and appends the given list
		// after them. For mFundType 0 with other-type rows [M1] and list [C1, C2], the result is
		// [M1, C1, C2]. If the database returns null, the given list comes back unchanged.
		int fundType = mFundType == 0 ? 1 : 0;
		List<FundInfo> fundInfos = MiddleProxy.fundDataBase.getFundInfos(getContext(), "financing", "fundType='" + fundType + "'");
		if (fundInfos != null) {
			if (mFundList != null && mFundList.size() > 0) {
				fundInfos.addAll(mFundList);
			}
			mFundList = fundInfos;
		}
		return mFundList;
	}
	
	protected void order(String orderName, String orderType) {
		// Sorts a fresh database read rather than mFundInfos, so the shown list is replaced by the
		// saved order re-sorted with the comparator.
		ArrayList<FundInfo> fundInfos = (ArrayList<FundInfo>) MiddleProxy.fundDataBase.getFundInfos(getContext(), "financing", "fundType='" + mFundType + "'");
		FundInfoComparator comparator = new FundInfoComparator(orderName,
				orderType);
		Collections.sort(fundInfos, comparator);
		refreshMyFundUI(fundInfos, true);
	}
	
	/**
     * 获取我的收藏
     */
    protected List<FundInfo> getMyFundList() {
        // The list last passed to refreshMyFundUI, not a copy.
        return mFundInfos;
    }	
	
	/**
     * 设置监听view状态的监听者
     */
    protected void setObserver(ViewCreatedListener observer) {
        // Called back at the end of init once all views are bound.
        this.mObserver = observer;
    }
    
    public void setShowFragmentHeight(int height) {
		// Must be set before reSetRecommendAddFundLayoutLayoutParams runs for the add-fund area to
		// be stretched.
		mShowFragmentHeight = height;
	}	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh started by syncMyFundFromCloud already loads its own data, so only the label
		// is reset and the flag cleared. A user pull clears the cache and runs the full reload.
		if (isAdded()) {
			postEvent(getPageNamePrefix() + ".refresh");
			smoothScrollViewTop();
			
			if (mIsOpenSynchronized) {
				setRrefreshingLabel(getResources().getString(R.string.ifund_refresh_loading));				
				mIsOpenSynchronized = false;
			} else {				
				CacheManager.clearCache();
				refreshDataUI();				
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onClick(View v) {
		// The recommendation label appears only with an empty list and the footer button only with
		// rows, so each passes the matching isNullData.
		switch (v.getId()) {
			case R.id.my_fund_recommend_synchronize_text: {

				syncMyFund(getActivity(), true);
				break;
			}
			case R.id.my_fund_synchronize_btn_foot: {

				syncMyFund(getActivity(), false);
				break;
			}
			default: {
			}
		}
	}

	@Override
	public void onMyFundChanged(boolean isAdd, FundInfo fundInfo) {
	}

	@Override
	public void onRreFreshRecommendResult(boolean getData) {

		// A failed recommendation load ends any sync spinner or restores the sync prompt.
		if (!getData) {
			refreshMyFundFailUI();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so results arriving while paused do not touch views.
		if (mMyFundRecommendViewLayout != null) {
			mMyFundRecommendViewLayout.setOnMyFundRecommendResultListener(null);
		}
	}	
	
	@Override
	public void onItemLongClick(View view, final int position, long id) {
		// Guards against positions past the adapter, such as the footer row.
		if (mMyFundAdapter == null||position>=mMyFundAdapter.getCount()) {
			return;
		}
		final FundInfo fundInfo = (FundInfo) mMyFundAdapter.getItem(position);
		String page = getPageNamePrefix();
		String order = getOrderNanme();
		String type = getOrderType();
		// Event numbers are 1-based: position 0 becomes ".1".
		String number = "." + (position + 1);
		//资讯-zixuan-自选-列表-(.人气).0.menu
		postEvent(page + order + type + number + ".menu","2",null,null,"jj_" + fundInfo.getId());
		String[] menus = getResources().getStringArray(R.array.ifund_myfund_menu_items);
		showListItemMenu(getActivity(), fundInfo.getFundName(),menus, new ParentFragment.MenuItemClickListener() {

			@Override
			public void onItemClick(int position_menu) {

				// Menu index 0 removes the fund, 1 pins it to the top and 2 opens edit mode. The
				// adapter position is reused as the index into mFundInfos.
				if(position_menu == 0){
					//资讯-zixuan-自选-列表-(.人气).0.menu.cfav 删除
					postEvent(getPageNamePrefix() + getOrderNanme() + getOrderType() + ".menu.cfav",null,null,null,"jj_" + fundInfo.getId());
					cancelAttention(position);
				}
				else if(position_menu == 1){
					//资讯-zixuan-自选-列表-(.人气).0.menu.top 置顶
					postEvent(getPageNamePrefix() + getOrderNanme() + getOrderType() + ".menu.top",null,null,null,"jj_" + fundInfo.getId());
					setFirstPosition(position);
				}
				else if(position_menu == 2){
					//资讯-zixuan-自选-列表-(.人气).0.menu.edit 编辑
					postEvent(getPageNamePrefix() + getOrderNanme() + getOrderType() + ".menu.edit",null,"zixuan_edit",null,"jj_" + fundInfo.getId());
					gotoEditMode(mFundType);
				}
			}
		});	
		
		
	}	
	
	/**
	 * 取消收藏
	 * 
	 * @param position
	 *            收藏的位置
	 */
	protected void cancelAttention(int position) {
		// Removes from memory and redraws first, then deletes the database row by id. The cloud
		// copy is not changed here.
		if(mFundInfos != null && position < mFundInfos.size()){
			FundInfo fundInfo = mFundInfos.get(position);
			mFundInfos.remove(fundInfo);
			refreshMyFundUI(mFundInfos, true);
			MiddleProxy.fundDataBase.deleteObjectById(getContext(), "financing", FundInfo.class, fundInfo.getId(), "fund_info", null);	
		}
		else {
			Logger.d("myFund", "the list is null");
		}
	}
	
    /**
	 * 置顶收藏
	 * 
	 * @param position
	 *            收藏的位置
	 */
	protected void setFirstPosition(int position) {
		// Moves the row to the front; position 2 in [A, B, C] gives [C, A, B]. The sort header is
		// reset because the list is now in manual order.
		if (mFundInfos != null && position < mFundInfos.size()) {
			FundInfo fundInfo = mFundInfos.get(position);
			mFundInfos.remove(fundInfo);
			mFundInfos.add(0, fundInfo);
			resetOrderText();
			refreshMyFundUI(mFundInfos, true);
			FragmentActivity activity = getActivity();

			if (SynchronizeFundUtil.isOpenSynchronizedFund(activity)) {
				// With sync on, both types are uploaded together. The local save happens only
				// after the upload succeeds; on failure a toast shows and the database keeps the
				// old order.
				List<FundInfo> localData = getMergeList(mFundInfos);				
				SynchronizeFundUtil.synchronizeFundAddAll(SynchronizeFundUtil.getThsUserId(activity), localData,
						new SynchronizeFundUtil.SynchronizeFundAddAllListener() {
							@Override
							public void addAllSynchronizeFundSuccess() {
								SynchronizeFundUtil.saveFundToDBFromWhere(getContext(), mFundInfos, "fundType='" + mFundType + "'");
							}

							@Override
							public void addAllSynchronizeFundFail() {
								showToast(getResources().getString(R.string.ifund_myfund_clouds_sync_fail_tip), false);
							}
						});
			} else {
				SynchronizeFundUtil.saveFundToDBFromWhere(getContext(), mFundInfos, "fundType='" + mFundType + "'");
			}
		} else {
			Logger.d(TAG, "the list is null");
		}
	}

	@Override
	public void onItemClick(View view, int position, long id) {

		// Same bounds guard as the long-click handler.
		if (mMyFundAdapter == null || position>=mMyFundAdapter.getCount()) {
			return;
		}			
		FundInfo fundinfo = (FundInfo) mMyFundAdapter.getItem(position);
		if (fundinfo != null) {
			String page = getPageNamePrefix();
			String order = getOrderNanme();
			String type = getOrderType();
			// 资讯-zixuan-自选-列表-(.人气).1
			postEvent(page + order +type+ "." + (position + 1),null,"details_fund_"+fundinfo.getId(),null,"jj_" + fundinfo.getId());	
			// Opens the fund's detail page by id and name.
			WebViewLauncher.launch(getContext(), fundinfo.getId(), fundinfo.getFundName());
		} 
	}
	
	@Override
	public void onOrderChanged(String order, String type) {
		Logger.d("TAG", "onOrderChanged orderKey:" + order
				+ "orderType:" + type);
		// The event name is built from the stored name and type after they are updated, so it
		// reflects the new sort. An unknown key leaves the previous order name in place.
		dealWithOrderName(order);
		setOrderType(type);
		order(order, type);	
		postEvent(getPageNamePrefix() + getOrderNanme() + getOrderType());
	}
	
	private void dealWithOrderName(String orderKey) {
		// "nav" and "rate" map to different names depending on whether the page prefix contains
		// ".pt". Every other key maps to one fixed entry.
		if ("nav".equals(orderKey)) {

			if(getPageNamePrefix().contains(".pt")){
				setOrderNanme(ORDER_NAMES[0]);
			}else{
				setOrderNanme(ORDER_NAMES[9]);
			}		
			
		} else if ("gz".equals(orderKey)) {
			setOrderNanme(ORDER_NAMES[2]);
		} else if ("gzrate".equals(orderKey)) {
			setOrderNanme(ORDER_NAMES[3]);
		} else if (("rate").equals(orderKey)){
			if(getPageNamePrefix().contains(".pt")){
				setOrderNanme(ORDER_NAMES[1]);
			}else{
				setOrderNanme(ORDER_NAMES[10]);
			}		
		} else if (("month").equals(orderKey)) {
			setOrderNanme(ORDER_NAMES[5]);
		} else if (("tmonth").equals(orderKey)) {
			setOrderNanme(ORDER_NAMES[6]);
		} else if (("hyear").equals(orderKey)) {
			setOrderNanme(ORDER_NAMES[7]);
		} else if (("year").equals(orderKey)) {
			setOrderNanme(ORDER_NAMES[8]);
		} 
	}

	public String getPageNamePrefix() {
		return mPageNamePrefix;
	}

	public void setPageNamePrefix(String pageNamePrefix) {
		// Forwards the prefix to both child views. Either may still be null before init, in which
		// case initRecommendFund and updateAdapterData forward it later.
		mPageNamePrefix = pageNamePrefix;
		setRecommendViewPageNamePrefix(mPageNamePrefix);
        setDapanPagePrefix(mPageNamePrefix);
	}
	
	private void setRecommendViewPageNamePrefix(String pageNamePrefix) {
		if (mMyFundRecommendViewLayout != null) {
			mMyFundRecommendViewLayout.setPageNamePrefix(pageNamePrefix);	
		}
	}	
	
	public String getOrderNanme() {
		return mOrderName;
	}
	
	public void setOrderNanme(String name) {
		mOrderName = name;
	}

	public String getOrderType() {
		return mOrderType;
	}
	
	public void setOrderType(String type) {
		// A type "x" is stored as ".x", so page + name + type concatenate into one dotted event
		// name.
		mOrderType = "."+type;
	}
	

}
