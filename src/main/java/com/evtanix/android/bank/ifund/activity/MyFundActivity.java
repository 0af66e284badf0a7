/*
 * Sets the main layout and then calls WebViewLauncher.gotoMyFund with this activity. It keeps no
 * state and handles no input of its own.
 */
package com.evtanix.android.bank.ifund.activity;

import android.os.Bundle;

import com.evtanix.android.bank.R;

import unnamed.WebViewLauncher;

public class MyFundActivity extends BaseActivity {

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifund_activity_main);
        WebViewLauncher.gotoMyFund(that);
    }

}
