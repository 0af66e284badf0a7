/*
 * Hosts a NewFundFragment. onCreate runs the init helper, sets the home layout, and commits a
 * transaction that puts a new fragment into R.id.content. The resume and pause overrides only call
 * through to the base class.
 */
package com.evtanix.android.bank.ifund.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.fragment.NewFundFragment;

import unnamed.ActivityInitHelper;

public class NewFundActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityInitHelper.init(this);
        setContentView(R.layout.ifund_activity_home);

        gotoNewFundFragment();
    }

    public void gotoNewFundFragment() {
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        NewFundFragment fragment = new NewFundFragment();
        // replace() drops whatever fragment R.id.content held, so each call puts in a fresh
        // instance instead of stacking one. The transaction is not added to the back stack.
        transaction.replace(R.id.content, fragment);
        transaction.commit();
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
