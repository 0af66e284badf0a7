/*
 * Shows one of two fragments in R.id.content, chosen by the intent's "action" extra:
 * MyFundFragment or MyAccountFragment. Any other value, or no intent or extra, leaves the content
 * empty.
 */
package com.evtanix.android.bank.ifund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.fragment.MyFundFragment;
import com.evtanix.android.fundtrade.fragment.MyAccountFragment;

public class PluginFundActivity extends BaseActivity {
    /**
     * These constants are compared against the whole extra, including the "action=" prefix.
     */
    public static final String ACTION_OPTIONAL_FUND = "action=optionalFund";
    public static final String ACTION_MY_ACCOUNT = "action=my_account";
    private String action;// 判断是自选基金，还是我的账户

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifund_activity_home);
        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getStringExtra("action");
        }
        gotoPage();

    }

    private void gotoPage() {
        // The calls are made on the constants, so a null action matches neither branch and causes
        // no error.
        if (ACTION_OPTIONAL_FUND.equals(action)) {
            gotoMyFundFragment();
        } else if (ACTION_MY_ACCOUNT.equals(action)) {
            gotoMyAcountFragment();
        }
    }

    private void gotoMyFundFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment mainFragment = new MyFundFragment();
        ft.replace(R.id.content, mainFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the change can then be lost if the activity is restored.
        ft.commitAllowingStateLoss();

    }

    private void gotoMyAcountFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment mainFragment = new MyAccountFragment();
        ft.replace(R.id.content, mainFragment);
        ft.commitAllowingStateLoss();

    }
}
