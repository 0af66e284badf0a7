/*
 * Hosts a single FundSearchFragment in the content container and passes on the caller's action
 * extra.
 */
package com.evtanix.android.bank.ifund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.fragment.FundSearchFragment;

import unnamed.DynamicLoadHelper;

public class FundSearchActivity extends BaseActivity {

	private String action;

	public void onCreate(Bundle savedInstanceState) {
		// When DynamicLoadHelper is enabled, the window is set to pan for the keyboard and to show
		// it on open, before super.onCreate runs.
		if(DynamicLoadHelper.isEnabled()) {
			that.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ifund_activity_home);
		
		Intent intent = getIntent();
		if (intent!=null){
			action = intent.getStringExtra("action");
		}
		gotoSearchFragment();
	}

	/**
	 * 进入基金选择页面
	 */
	public void gotoSearchFragment() {
		FragmentTransaction trans = that.getSupportFragmentManager().beginTransaction();
		FundSearchFragment frag = new FundSearchFragment();
		
		// A null or empty action leaves the fragment without arguments; otherwise the same value
		// goes under both action and from_last_page.
		if (!TextUtils.isEmpty(action)) {
			Bundle args = new Bundle();
			args.putString("action", action);
			args.putString("from_last_page", action);
			frag.setArguments(args);
		}
		// No back-stack entry is added, so back closes the activity directly.
		trans.replace(R.id.content, frag);
		trans.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
