/*
 * Opens JobInformationListFragment in the content container, handing it the cust_job_info object
 * from the launching intent.
 */
package com.evtanix.android.bank.ifund.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.fragment.JobInformationListFragment;

public class JobInformationActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ifund_activity_home);
	
		gotoJobListFragment();
		
	}
	
	/**
	 * 进入职业信息列表
	 * 
	 */
	private void gotoJobListFragment(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		Bundle args = new Bundle();
		// Requires the intent to carry extras; the parcelable goes into a fresh Bundle under the
		// same key.
		args.putParcelable("cust_job_info", getIntent()
				.getExtras().getParcelable("cust_job_info"));
		FragmentTransaction trans = fragmentManager.beginTransaction();
		Fragment frag = new JobInformationListFragment();
		frag.setArguments(args);
		trans.replace(R.id.content, frag);
		// With this back-stack entry, back first pops the fragment before the activity itself
		// closes.
		trans.addToBackStack("job_list_fragment");
		trans.commit();
	}
	
}
