/*
 * Hosts one of four regular-investment fragments in R.id.content, chosen by the int extra
 * PAGE_TYPE that parseBundle reads. A missing bundle or missing key means PAGE_TYPE_DTB, and a
 * value outside the four constants leaves the container empty. Only the buy fragment receives the
 * incoming extras as its arguments.
 */
package com.evtanix.android.bank.ifund.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.dt.DtBuyFragment;
import com.evtanix.android.bank.fund.dt.MyDtFragment;
import com.evtanix.android.bank.ifund.fragment.DtbFragment;
import com.evtanix.android.fundtrade.fragment.DtNoPlanFragment;

import unnamed.ActivityInitHelper;

public class DtActivity extends BaseActivity {
    //页面type
    public static final String PAGE_TYPE = "page_type";
    /**
     * Values for the PAGE_TYPE int extra. onCreate's switch maps each one to a fragment.
     */
    public static final int PAGE_TYPE_DTB = 1;
    public static final int PAGE_TYPE_MY_DT = 2;
    public static final int PAGE_TYPE_DT_BUY = 3;
    public static final int PAGE_TYPE_DT_NO_LIST = 4;
    //Type类型
    private int mPageType;

    private Bundle mBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitHelper.init(that);
        setContentView(R.layout.ifund_activity_home);

        // Must run before the switch, because it sets mPageType and mBundle.
        parseBundle();

        switch (mPageType) {
            case PAGE_TYPE_DTB:
                // 定投首页
                gotoDtbFragment();
                break;
            case PAGE_TYPE_MY_DT:
                // 我的定投
                gotoMyDtFragment();
                break;
            case PAGE_TYPE_DT_BUY:
                // 定投购买
                gotoDtBuyFragment();
                break;
            case PAGE_TYPE_DT_NO_LIST:
                // 无定投计划列表
                gotoNoDtPlan();
                break;
            default:
                break;
        }
    }

    /**
     * 解析initent
     */
    private void parseBundle() {
        mBundle = getIntent().getExtras();
        // For example, extras with page_type = 3 pick the buy screen, while no extras or no key
        // give 1.
        mPageType = mBundle != null ? mBundle.getInt(PAGE_TYPE, PAGE_TYPE_DTB) : PAGE_TYPE_DTB;
    }

    /**
     * 前往定投首页
     */
    private void gotoDtbFragment() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        DtbFragment dtbFragment = new DtbFragment();
        // Uses replace rather than add, so any fragment already in the container is removed.
        transaction.replace(R.id.content, dtbFragment);
        transaction.commit();
    }

    /**
     * 前往我的定投
     */
    private void gotoMyDtFragment() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        MyDtFragment myDtFragment = new MyDtFragment();
        transaction.replace(R.id.content, myDtFragment);
        transaction.commit();
    }

    /**
     * 前往购买定投
     */
    private void gotoDtBuyFragment() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        DtBuyFragment dtBuyFragment = new DtBuyFragment();
        // The whole intent bundle, including page_type, becomes the fragment's arguments.
        dtBuyFragment.setArguments(mBundle);
        transaction.replace(R.id.content, dtBuyFragment);
        transaction.commit();
    }

    /**
     * 前往无定投计划列表
     */
    public void gotoNoDtPlan() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        DtNoPlanFragment dtNoPlanFragment = new DtNoPlanFragment();
        transaction.replace(R.id.content, dtNoPlanFragment);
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
