/*
 * Opens the revenue ranking screen: on creation it clears the selected flag on every non-null fund
 * company in the shared MiddleProxy.fundCompanies list, resets the static
 * RevenueRankFragment.titleStr to null, and then places a new RevenueRankFragment in the content
 * container, so each visit starts with no company selected and no title set.
 */
package com.evtanix.android.bank.ifund.activity;

import android.os.Bundle;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.fragment.RevenueRankFragment;
import com.evtanix.android.bank.manager.FundCompany;

import unnamed.ActivityInitHelper;

public class RevenueRankActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitHelper.initActivity(that);
        setContentView(R.layout.ifund_activity_home);
        if(MiddleProxy.fundCompanies != null) {
            // 清除所有基金公司的选中状态
            for (FundCompany fundCompany : MiddleProxy.fundCompanies) {
                if (fundCompany != null) {
                    fundCompany.setIsSelect(false);
                }
            }
        }
        // The static title is reset before the fragment is created, so the new instance does not
        // pick up a value left by an earlier one.
        RevenueRankFragment.titleStr = null;
        that.getSupportFragmentManager().beginTransaction().replace(R.id.content, new RevenueRankFragment()).commit();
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
