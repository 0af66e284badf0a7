/*
 * Hosts the fixed-income-plus sales flow: onCreate copies the launch Intent extras into fields,
 * then the "process" extra selects one of three targets, which are a details fragment, a web list
 * page or a web base page. A null or unrecognised process leaves only the empty layout. The
 * details fragment is committed under a fixed tag so that onActivityResult can find it again and
 * hand it results for request code 3.
 */
package com.evtanix.android.bank.ifund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.fragment.SolidChargeDetailsFragment;

import unnamed.WebViewLauncher;

/**
 * 固收+销售组件的activity
 */
public class SolidChargeActivity extends BaseActivity {

    /**
     * Tag under which the details fragment is committed; onActivityResult looks the fragment up by
     * this value, so both places must use the same string.
     */
    private static final String SOLIDCHARGEDETAILSFRAGMENT_TAG = "solidchargedetailsfragment";
    private String mAccountId;
    private String mFundCode;
    private String mFundName;
    private String mGSseq;
    private String mIscc;
    private String mIsqs;
    private String mProcess;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifund_activity_home);
        Intent intent = getIntent();
        if (intent != null) {
            mProcess = intent.getStringExtra("process");
            mFundCode = intent.getStringExtra("code");
            mFundName = intent.getStringExtra("name");
            mGSseq = intent.getStringExtra("seq");
            mAccountId = intent.getStringExtra("solid_income_account_id");
            // The "appsheetserialno" extra is kept in mIscc and passed to the web base page in
            // that argument position.
            mIscc = intent.getStringExtra("appsheetserialno");
            mIsqs = intent.getStringExtra("solid_incomen_isqs");
        }
        if ("process_solidchargedetails".equals(mProcess)) {
            // 跳转到“固收＋详情”
            gotoSolidChargeDetailsFragment();
        } else if ("process_solidchargelistfragment".equals(mProcess)) {
            // 跳转到“固收＋列表”
            gotoSolidChargeListFragment();
        } else if ("process_solidincomebasefragment".equals(mProcess)) {
            // 跳转到“固收＋基础页面”
            WebViewLauncher.launchSolidIncomeBase(this, mIsqs, mIscc, mFundName, mFundCode, mAccountId);
        }
    }

    /**
     * 跳转到固收＋详情页
     */
    private void gotoSolidChargeDetailsFragment() {
        // Only process, code, name and seq go into the fragment's arguments; the account id and
        // the other two extras are used only by the web base page launch.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SolidChargeDetailsFragment fragment = new SolidChargeDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("process", mProcess);
        bundle.putString("code", mFundCode);
        bundle.putString("name", mFundName);
        bundle.putString("seq", mGSseq);
        fragment.setArguments(bundle);
        ft.replace(R.id.content, fragment, SOLIDCHARGEDETAILSFRAGMENT_TAG);
        ft.commit();
    }

    /**
     * 跳转到“固收＋列表”
     */
    private void gotoSolidChargeListFragment() {
        WebViewLauncher.launchSolidChargeList(this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only request code 3 is routed to the details fragment; results with any other code are
        // not forwarded.
        if (requestCode == 3) {
            fragmentManager.findFragmentByTag(SOLIDCHARGEDETAILSFRAGMENT_TAG).onActivityResult(requestCode, resultCode, data);
        }
    }
}
