/*
 * Shows one of two bundled HTML notices in a WebView, picked by the investor intent extra and
 * given a matching title. The title bar's back button closes the activity.
 */
package com.evtanix.android.bank.ifund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.analytics.agent.AnalyticsHelper;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;

import unnamed.ActivityInitHelper;

/**
 * 投资者权益须知
 * 
 *
 */
public class InvestorRightActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key; its int value is INTENT_INVESTOR or INTENT_RISKTIP.
	 */
	public static final String INTENT_FLAG = "investor";
	
	public static final int INTENT_INVESTOR = 0;
	
	public static final int INTENT_RISKTIP = 1;

	private TitleBar mTitleBar;

	private WebView webView = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityInitHelper.init(this);
		setContentView(R.layout.ifund_investor_right_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setLeftBtnOnClickListener(this);

		webView = (WebView) findViewById(R.id.investor_right_web);

		WebSettings webSettings = webView.getSettings();
		// Single-column layout fits the page text to the screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setSavePassword(false);
		Utils.removeRiskyJsFromWebView(webView);
		// Returning true stops any link tapped inside the page from being loaded, so the view
		// stays on the bundled asset.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 return  true; 
			}
		});
		
		Intent intent = getIntent();
		// Without an intent, the title and WebView stay empty.
		if(intent == null){
			return;
		}
		// A missing extra defaults to 0, which is INTENT_INVESTOR; any value other than 0 or 1
		// leaves the title and page unset.
		int flag = intent.getIntExtra(INTENT_FLAG, 0);
		
		if(flag == INTENT_INVESTOR){
			mTitleBar.setTitleStr(getResources().getString(
					R.string.ifund_investor_right_detail));
			webView.loadUrl("file:///android_asset/investor.htm");
		}else if(flag == INTENT_RISKTIP){
			mTitleBar.setTitleStr(getResources().getString(
					R.string.ifund_investor_risktip));
			webView.loadUrl("file:///android_asset/fund/risk_tip.htm");
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		// Only a view with the back id closes the screen; other clicks are ignored.
		if (id == R.id.back) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.onPageStart(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsHelper.onPageEnd(this, "3002");
	}
}
