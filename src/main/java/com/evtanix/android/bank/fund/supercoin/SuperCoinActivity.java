/*
 * Hosts one SuperCoinJointFragment in the R.id.content container of this screen's layout. When the
 * launching intent has extras, they become the fragment's arguments.
 */
package com.evtanix.android.bank.fund.supercoin;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.supercoin.view.SuperCoinJointFragment;
import com.evtanix.android.bank.ifund.activity.BaseActivity;

public class SuperCoinActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifund_activity_super_coin_layout);
        initFragment();
    }

    private void initFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SuperCoinJointFragment fragment = new SuperCoinJointFragment();
        if (getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        // Uses replace rather than add, so any fragment already in the container is swapped out.
        // This runs on every onCreate, so a recreated activity commits a fresh instance.
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();
    }
}
