/*
 * Hosts NewMessageCenterFragment, passing on the caller's process extra, and forwards activity
 * results with request code 0 to that fragment, found by its tag.
 */
package com.evtanix.android.bank.ifund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.fragment.NewMessageCenterFragment;

/**
 * 消息中心
 * 
 *
 */
public class MessageCenterActivity extends BaseActivity {
	
	/**NewMessageCenterFragment 的tag*/
	private static final String NEWMESSAGECENTERFRAGMENT_TAG = "newmessagecenterfragment";
	/**
	 * Value of the process extra; stays null when the intent lacks it and is then passed on as
	 * null.
	 */
	private String mProcess;
	private static final String MESSAGECENTERACTIVITY = "MessageCenterActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ifund_activity_home);
		Intent intent = getIntent();
		if (intent != null){
			mProcess = intent.getStringExtra("process");
		}
		gotoNewMessageCenter();
	}

	/**
	 * 进入消息中心
	 * 
	 */
	public void gotoNewMessageCenter() {
		FragmentTransaction trans = that.getSupportFragmentManager().beginTransaction();
		NewMessageCenterFragment frag = new NewMessageCenterFragment();
		Bundle args = new Bundle();
		args.putString("process", mProcess);
		frag.setArguments(args);
		trans.addToBackStack("myaccountfragment");
		// The tag lets onActivityResult find this same fragment again.
		trans.replace(R.id.content, frag, NEWMESSAGECENTERFRAGMENT_TAG);
		trans.commit();	
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FragmentManager fragmentManger = that.getSupportFragmentManager();
		// Only request code 0 is forwarded; results with any other code do not reach the fragment
		// from here.
		if (requestCode == 0){
			Fragment fg = fragmentManger.findFragmentByTag(NEWMESSAGECENTERFRAGMENT_TAG);
			fg.onActivityResult(requestCode, resultCode,data);
		}
	}

}
