/*
 * Routes one activity to three screens, chosen by the page_type extra, which holds a PageType
 * ordinal: a list fragment, a fund-buy web page, or a detail fragment. The static start methods
 * write the same extra keys that onCreate reads back, then hand the intent to DynamicLoadHelper.
 * For the list and detail screens, a fragment already in R.id.content is reused, otherwise a new
 * one is added. A presenter is then built around the fragment each time.
 */
package com.evtanix.android.bank.fund.supercoin.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.BaseActivity;
import com.evtanix.android.bank.util.ActivityUtils;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.SuperCoinDetailBean;

import unnamed.DetailPresenter;
import unnamed.DynamicLoadHelper;
import unnamed.ListPresenter;
import unnamed.PageType;
import unnamed.ResumeEventCallback;
import unnamed.WebViewLauncher;

public class SuperCoinDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing page_type falls back to the detail page. The ordinal is used as an index into
        // PageType.values(), so a value outside the enum's range throws, and reordering PageType
        // changes which page an earlier stored value selects.
        int pageTypeInt = intent.getIntExtra("page_type", PageType.PAGE_DETAIL.ordinal());
        PageType pageType = PageType.values()[pageTypeInt];
        // These three extras are read on every path but used only by the fund-buy branch;
        // selected_position falls back to -9999 when absent.
        BuyFundBean buyFundBean = (BuyFundBean) BundleUtil.getParcelableExtra(intent, "fund_buy_bean");
        int selectedPosition = BundleUtil.getIntExtra(intent, "selected_position", -9999);
        String password = BundleUtil.getStringExtra(intent, "password");
        if (pageType == PageType.PAGE_LIST) {
            showListFragment();
        } else if (pageType == PageType.PAGE_FUND_BUY) {
            // This branch adds no fragment and creates no presenter in this activity.
            WebViewLauncher.launch(that, buyFundBean, selectedPosition, password);
        } else {
            // superCoinFundCode有可能为空
            String appSheetSerialNo = intent.getStringExtra("appSheetSerialNo");
            String businessType = intent.getStringExtra("type");
            String superCoinFundCode = intent.getStringExtra("super_fund_code");
            // from_where defaults to 1, the same value startDetailWithCode passes.
            int fromWhere = intent.getIntExtra("from_where", 1);
            ResumeEventCallback buriedCallback = intent.getParcelableExtra("pay_buried_point_listener");
            SuperCoinDetailBean tradeDetailBean = intent.getParcelableExtra("from_trade_detail_bean");
            // Only the trade detail bean picks the branch. buriedCallback may still be null on the
            // callback branch, because startDetailWithCallback writes each optional extra only
            // when it is non-null.
            if (tradeDetailBean == null) {
                showDetailFragment(appSheetSerialNo, businessType, superCoinFundCode, fromWhere);
            } else {
                showDetailFragmentWithCallback(appSheetSerialNo, businessType, superCoinFundCode, fromWhere, buriedCallback, tradeDetailBean);
            }
        }
    }

    private void showListFragment() {
        // After a configuration change the fragment manager restores the earlier fragment, so it
        // is looked up first and created only when absent. The cast expects whatever is in
        // R.id.content to be the list fragment.
        SuperCoinDetailListFragment fragment = (SuperCoinDetailListFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = SuperCoinDetailListFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content);
        }
        // The presenter reference is not kept here. A new one is built on every onCreate,
        // including for a restored fragment.
        new ListPresenter(fragment);
    }

    private void showDetailFragment(String appSheetSerialNo, String businessType, String superCoinFundCode, int fromWhere) {
        SuperCoinDetailFragment fragment = (SuperCoinDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = SuperCoinDetailFragment.newInstanceWithFundCode(appSheetSerialNo, businessType, fromWhere, superCoinFundCode);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content);
        }
        new DetailPresenter(fragment);
    }

    /**
     * Same as showDetailFragment, except that the callback and the trade detail bean are also
     * handed to the new fragment.
     */
    private void showDetailFragmentWithCallback(String appSheetSerialNo, String businessType, String superCoinFundCode,
                                                int fromWhere, ResumeEventCallback buriedCallback, SuperCoinDetailBean tradeDetailBean) {
        SuperCoinDetailFragment fragment = (SuperCoinDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = SuperCoinDetailFragment.newInstanceWithTradeDetail(appSheetSerialNo, businessType, fromWhere,
                    superCoinFundCode, buriedCallback, tradeDetailBean);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content);
        }
        new DetailPresenter(fragment);
    }

    /**
     * 不带基金代码进入详情
     */
    public static void startListDetail(Context context, String appSheetSerialNo, String businessType) {
        // Passes a null fund code, which startDetail leaves out of the intent, so onCreate reads
        // super_fund_code as null.
        startDetailWithCode(context, appSheetSerialNo, businessType, null);
    }

    /**
     * 带基金代码进入详情
     */
    public static void startDetailWithCode(Context context, String appSheetSerialNo, String businessType, String superCoinFundCode) {
        // Fixes from_where at 1, matching the default onCreate uses when that extra is missing.
        startDetail(context, appSheetSerialNo, businessType, superCoinFundCode, 1);
    }

    /**
     * 启动详情页面
     */
    public static void startDetail(Context context, String appSheetSerialNo, String businessType, String superCoinFundCode, int fromWhere) {
        Intent intent = new Intent(context, SuperCoinDetailActivity.class);
        intent.putExtra("page_type", PageType.PAGE_DETAIL.ordinal());
        intent.putExtra("appSheetSerialNo", appSheetSerialNo);
        intent.putExtra("type", businessType);
        // A null or empty fund code is never written, so the detail page receives null in both
        // cases.
        if (!TextUtils.isEmpty(superCoinFundCode)) {
            intent.putExtra("super_fund_code", superCoinFundCode);
        }
        intent.putExtra("from_where", fromWhere);
        DynamicLoadHelper.start(context, intent);
    }

    /**
     * 启动详情页面
     */
    public static void startDetailWithCallback(Context context, String appSheetSerialNo, String businessType, String superCoinFundCode,
                                               int fromWhere, ResumeEventCallback buriedCallback, SuperCoinDetailBean tradeDetailBean) {
        Intent intent = new Intent(context, SuperCoinDetailActivity.class);
        intent.putExtra("page_type", PageType.PAGE_DETAIL.ordinal());
        intent.putExtra("appSheetSerialNo", appSheetSerialNo);
        intent.putExtra("type", businessType);
        if (!TextUtils.isEmpty(superCoinFundCode)) {
            intent.putExtra("super_fund_code", superCoinFundCode);
        }
        intent.putExtra("from_where", fromWhere);
        // Optional extras are written only when present. A missing bean makes onCreate take the
        // plain detail branch.
        if (buriedCallback != null) {
            intent.putExtra("pay_buried_point_listener", buriedCallback);
        }
        if (tradeDetailBean != null) {
            intent.putExtra("from_trade_detail_bean", tradeDetailBean);
        }
        DynamicLoadHelper.start(context, intent);
    }

    public static void startList(Context context) {
        Intent intent = new Intent(context, SuperCoinDetailActivity.class);
        // Only page_type is set, which sends onCreate straight to the list branch.
        intent.putExtra("page_type", PageType.PAGE_LIST.ordinal());
        DynamicLoadHelper.start(context, intent);
    }
}
