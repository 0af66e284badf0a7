package com.evtanix.android.bank.ifund.activity;

import android.os.Bundle;

import com.evtanix.android.bank.R;

import unnamed.WebViewLauncher;

/**
 * Description: 拆分首页
 * 1、活期通
 * 2、 定期定核
 * 3、 组合定若
 *
 */
public class FinancialActivity extends BaseActivity {
    public static final String PAGE_TYPE_CURRENT = "current";//活期通
    public static final String PAGE_TYPE_REGULAR_BASIS = "regularBasis";//定期定核
    public static final String PAGE_TYPE_SOLID_CHARGE = "solidCharge";//组合定若
    /**
     * Used when no extras arrive. If extras exist without "pageType", this default is kept.
     */
    private String mPageType = PAGE_TYPE_CURRENT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifund_activity_home);
        // 获取到bundle
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mPageType = bundle.getString("pageType", mPageType);
        }

        // This screen forwards the page type to WebViewLauncher and shows no content of its own.
        WebViewLauncher.launch(that, mPageType);
    }
}
