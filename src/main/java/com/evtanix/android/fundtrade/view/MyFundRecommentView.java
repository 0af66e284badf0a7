/*
 * Shows three recommended funds, each with a name, a rate and a favorite checkbox, plus a search
 * button, and reports changes through OnMyFundRecommendResultListener.
 * requestAndRefreshRecommentUI either redraws from the cached list or blanks the slots and calls
 * MyFundRecommendRequest.readWeb. That result is posted to handler, cached in recommendFunds and
 * bound by refreshRecommendUI. bindRecommendItem stores each FundInfo as the tag of its container
 * and checkbox, so onClick can route taps either to the detail page or to adding or removing the
 * fund in the local store. pageNamePrefix must be set before any click, since every tracking label
 * is built from it.
 */
package com.evtanix.android.fundtrade.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.MyFundRecommendRequest;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;

import java.util.List;

import unnamed.ActionTracker;
import unnamed.WebViewLauncher;


public class MyFundRecommentView extends ScrollView implements View.OnClickListener {

	/**
	 * Container ids of the three slots in display order; slot i receives the list's i-th fund and
	 * the number ".(i+1)".
	 */
	public static final int[] CONTAINERIDS = new int[] { 
		R.id.myfund_recommend_layout1, 
		R.id.myfund_recommend_layout2,
		R.id.myfund_recommend_layout3};
	private ImageView searchButton = null;
	private TextView synchronizeText = null;
	private TextView titleText = null;
	
	/**
	 * Last list delivered by a successful request; requestAndRefreshRecommentUI reuses it when no
	 * new request is asked for.
	 */
	private List<FundInfo> recommendFunds = null;
	/**
	 * Created without a looper argument, so it posts to the looper of the thread that built the
	 * view, where callbacks update the cache and views.
	 */
	private Handler handler = new Handler();
	private OnMyFundRecommendResultListener myFundResultListener;
	private String pageNamePrefix;

	/**
	 * onMyFundChanged reports an add (true) or removal (false) only after the store confirms it;
	 * onRreFreshRecommendResult reports whether a fetch succeeded.
	 */
	public interface OnMyFundRecommendResultListener {
		public void onMyFundChanged(boolean isOptionalAdd, FundInfo fundInfo);
		public void onRreFreshRecommendResult(boolean refreshSuccess);
	}

	public MyFundRecommentView(Context context) {
		super(context);
	}

	public MyFundRecommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		searchButton = (ImageView) findViewById(R.id.my_fund_recommend_btn);
		synchronizeText = (TextView) findViewById(R.id.my_fund_recommend_synchronize_text);
		titleText = (TextView) findViewById(R.id.myfund_recommend_title2);
		searchButton.setOnClickListener(this);
		synchronizeText.setOnClickListener(this);
	}
	
	public void setOnMyFundRecommendResultListener(OnMyFundRecommendResultListener myFundResultListener){
		this.myFundResultListener = myFundResultListener;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();

		// Search opens with the prefix cut at its first dot, e.g. "myfund.home" gives "myfund";
		// the prefix must be non-null and contain a dot, or substring throws.
		if (view == searchButton) {
			ActionTracker.trackClick(getContext(),
					getPageNamePrefix() + ".search",
					"sousuo");
			WebViewLauncher.openSearch(
					getContext(),
					getPageNamePrefix().substring(0,
							getPageNamePrefix().indexOf(".")));
		} else if (view instanceof CheckBox) {
			onOptionalCheckedChange((CheckBox) view);
		} else if (view instanceof LinearLayout) {
			onFundItemClick((LinearLayout) view);
		} else if (id == R.id.my_fund_recommend_synchronize_text) {
		}
	}

	private void onFundItemClick(LinearLayout layout) {
		FundInfo fundInfo = (FundInfo) layout.getTag();
		// Slots bound without data carry a null tag and do nothing; detail pages open only from an
		// Activity context.
		if (fundInfo != null && (getContext() instanceof Activity)) {
			trackRecommendClick(layout, fundInfo);
			WebViewLauncher.openFundDetail(getContext(), fundInfo.getId(),
					fundInfo.getFundName());
		}
	}
	

	/**
	 * Tracks under the prefix plus ".tuijian.1" to ".tuijian.3" by which slot was tapped; any
	 * other view id tracks nothing.
	 */
	private void trackRecommendClick(View layout, FundInfo fundInfo) {
		int layoutId = layout.getId();
		if (layoutId == R.id.myfund_recommend_layout1) {
			ActionTracker.trackEvent(getContext(),
					getPageNamePrefix() + ".tuijian.1", null,
					"details_fund_" + fundInfo.getId(),
					null, "jj_" + fundInfo.getId());
		} else if (layoutId == R.id.myfund_recommend_layout2) {
			ActionTracker.trackEvent(getContext(),
					getPageNamePrefix() + ".tuijian.2", null,
					"details_fund_" + fundInfo.getId(),
					null, "jj_" + fundInfo.getId());
		} else if (layoutId == R.id.myfund_recommend_layout3) {
			ActionTracker.trackEvent(getContext(),
					getPageNamePrefix() + ".tuijian.3", null,
					"details_fund_" + fundInfo.getId(),
					null, "jj_" + fundInfo.getId());
		}
	}

	private void onOptionalCheckedChange(final CheckBox checkBox) {
		FundInfo fundInfo = (FundInfo) checkBox.getTag();
		if (fundInfo != null) {
			// The CheckBox has already toggled when onClick runs, so isChecked is the state the
			// user asked for; the store callbacks keep it on success and undo it on failure.
			if (checkBox.isChecked() ) {
				// Label example: prefix "myfund.home" and slot number ".2" give
				// "myfund.home.tuijian.2.fav".
				ActionTracker.trackEvent(getContext(),
						getPageNamePrefix() + ".tuijian"
								+ fundInfo.getMyFundNumber() + ".fav", null, null,null,
						"jj_" + fundInfo.getId());
				final FundInfo info = fundInfo;
				// Saves the fund under its id in the "financing" store; only a confirmed add
				// notifies the listener.
				MiddleProxy.fundDataBase.saveObjectToDb(getContext(), "financing", fundInfo, 
						fundInfo.getId(), new SynchronizeFundUtil.SynchronizeFundAddListener() {
					
					@Override
					public void addSynchronizeFundSuccess() {
						checkBox.setChecked(true);
						if (myFundResultListener != null){
							myFundResultListener.onMyFundChanged(true, info);
						}
						
					}
					
					@Override
					public void addSynchronizeFundFail() {
						checkBox.setChecked(false);
					}
				});
			} else {
				ActionTracker.trackEvent(getContext(),
						getPageNamePrefix() + ".tuijian"
								+ fundInfo.getMyFundNumber() + ".cfav", null,
						null, null, "jj_" + fundInfo.getId());
				final FundInfo info = fundInfo;
				// Deletes by id from the same store; only a confirmed removal notifies the
				// listener, and a failure re-checks the box.
				MiddleProxy.fundDataBase.deleteObjectById(getContext(), "financing", 
						FundInfo.class, fundInfo.getId(), "fund_info", new SynchronizeFundUtil.SynchronizeFundDelListener() {
					
					@Override
					public void delSynchronizeFundSuccess() {
						checkBox.setChecked(false);
						if (myFundResultListener != null){
							myFundResultListener.onMyFundChanged(false, info);
						}
						
					}
					
					@Override
					public void delSynchronizeFundFail() {
						checkBox.setChecked(true);
					}
				});
			}
		}
	}

	/**
	 * With a non-empty cache and newRequest false, redraws from the cache and stops; otherwise
	 * blanks all slots and forces a fetch. So a first call with newRequest false still fetches,
	 * because the cache is null, while newRequest true with a cache keeps the cached funds shown
	 * until the fetch returns.
	 */
	public void requestAndRefreshRecommentUI(int type,boolean newRequest) {
		if (recommendFunds != null && recommendFunds.size() > 0 && !newRequest) {
			refreshRecommendUI(recommendFunds, type);
		} else {
			refreshRecommendUI(null, type);
			newRequest = true;
		}

		if (newRequest) {
			requestRecommentDataAndRefreshUi(type);
		}
	}


	public void requestRecommentDataAndRefreshUi(final int type) {

		MyFundRecommendRequest.readWeb(type,
				new MyFundRecommendRequest.MyFundRecommendListener() {
					@Override
					public void readWebSuccess(final List<FundInfo> fundInfoList) {
						// Both outcomes are posted to handler, so the cache write, the redraw and
						// the listener call run on its thread; a failure leaves the cache and the
						// views unchanged.
						handler.post(new Runnable() {
							@Override
							public void run() {
								recommendFunds = fundInfoList;
								refreshRecommendUI(recommendFunds, type);
								if (myFundResultListener != null) {
									myFundResultListener
											.onRreFreshRecommendResult(true);
								}
							}
						});
					}

					@Override
					public void readWebFail() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (myFundResultListener != null) {
									myFundResultListener
											.onRreFreshRecommendResult(false);
								}
							}
						});
					}
				});
	}

	public void refreshRecommendUI(List<FundInfo> fundList, int type) {
		// Needs at least three funds and shows the first three; a null entry leaves that slot as
		// previously bound. Fewer than three blanks every slot and disables the checkboxes.
		if (fundList != null && fundList.size() > 2) {
			for (int i = 0; i < 3; i++) {
				FundInfo fundItem = fundList.get(i);
				if (fundItem != null) {
					bindRecommendItem(CONTAINERIDS[i], fundItem, true);
				}
			}
		} else {
			for (int i = 0; i < 3; i++) {
				bindRecommendItem(CONTAINERIDS[i], null, false);
			}
		}
	}

	private void bindRecommendItem(int containerId, FundInfo fundInfo,
			boolean enabled) {
		// A slot id missing from the layout is skipped.
		ViewGroup container = (ViewGroup) findViewById(containerId);
		if (container != null) {
			// Tag and listener are set even for a null fund, so taps on a blank slot fall into the
			// null checks and are ignored.
			container.setTag(fundInfo);
			container.setOnClickListener(this);
			String fundName = null;
			String rate = null;
			if (fundInfo != null) {
				fundName = fundInfo.getFundName();
				rate = fundInfo.getShowRate();
				if (containerId == CONTAINERIDS[0]) {
					fundInfo.setMyFundNumber(".1");
				} else if (containerId == CONTAINERIDS[1]) {
					fundInfo.setMyFundNumber(".2");
				} else {
					fundInfo.setMyFundNumber(".3");
				}
				// The shared title takes each bound fund's description, so the last slot bound in
				// a pass decides it.
				titleText.setText(fundInfo.getDesc());

			}
			// A missing name or rate falls back to the default string.
			if (fundName == null) {
				fundName = getResources().getString(R.string.ifund_default_str);
			}
			if (rate == null) {
				rate = getResources().getString(R.string.ifund_default_str);
			}
			TextView fundNameText = (TextView) container
					.findViewById(R.id.myfund_recommend_fund_name);
			fundNameText.setText(fundName);
			TextView fundNetText = (TextView) container
					.findViewById(R.id.myfund_recommend_fund_net);
			fundNetText.setText(rate);
			setRateColor(rate, fundNetText);
			CheckBox optionalCheckBox = (CheckBox) container
					.findViewById(R.id.myfund_recommend_optional);
			optionalCheckBox.setOnClickListener(this);
			optionalCheckBox.setTag(fundInfo);
			// Each bind starts the checkbox unchecked, whatever the user toggled before.
			optionalCheckBox.setChecked(false);
			optionalCheckBox.setEnabled(enabled);
		}
	}

	private void setRateColor(String rate, TextView fundNetText) {
		// Null, empty or "--" gives black; a leading minus, e.g. "-1.20%", gives the fall color;
		// anything else, e.g. "3.5%", gives the rise color.
		if (rate == null || rate.length() <= 0 || rate.equals("--")) {
			fundNetText.setTextColor(getResources().getColor(R.color.ifund_black));
		} else {
			if (rate.startsWith("-")) {
				fundNetText.setTextColor(getResources().getColor(R.color.ifund_fall_number_color));
			} else {
				fundNetText.setTextColor(getResources().getColor(R.color.ifund_rose_number_color));
			}
		}
	}

	public String getPageNamePrefix() {
		return pageNamePrefix;
	}


	public void setPageNamePrefix(String pageNamePrefix) {
		this.pageNamePrefix = pageNamePrefix;
	}
}
