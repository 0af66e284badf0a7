/*
 * Hosts the bank-card selection screen for the user's own account. ActivityInitHelper.init runs
 * before super.onCreate. Only on a fresh start, when the bundle is null, does it put
 * AddBankCardSelectFragment into R.id.content; after recreation the fragment manager restores the
 * fragment instead.
 */
package com.evtanix.android.fundtrade.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.open.bankcard.view.AddBankCardSelectFragment;
import com.evtanix.android.bank.ifund.activity.BaseActivity;

import unnamed.ActivityInitHelper;

public class AddBankActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        ActivityInitHelper.init(that);
        super.onCreate(bundle);
        if (bundle == null) {
            showBankCardFragment();
        }
    }

    private void showBankCardFragment() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        AddBankCardSelectFragment fragment = AddBankCardSelectFragment.newMyAccountInstance(that);
        ft.replace(R.id.content, fragment);
        // The transaction goes on the back stack under "bankManager", so back pops the fragment
        // off R.id.content.
        ft.addToBackStack("bankManager");
        ft.commit();
    }
}
