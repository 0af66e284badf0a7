/*
 * Shows the trade record in five tabs (all, buy, redeem, cancelled and bonus), each a
 * MyTransRecordFragment told its kind through the "fragmentType" argument. initView builds the
 * pager adapter, links the tab strip to the pager, starts on the first tab and logs a statistics
 * event. Selecting the first tab later logs the same event again through onPageSelected.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.flyco.tablayout.SlidingTabLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.adapter.ThsFragmentPagerAdapter;
import com.valdavel.dit.fund.ths.fragment.MyTransRecordFragment;
import com.valdavel.dit.utils.StatisticsUtils;

/**
 * 同花顺 交易记录 activity
 */
public class MyTransRecordActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    ThsFragmentPagerAdapter pagerAdapter;

    /**
     * Values 1 to 5 are sent to each fragment as "fragmentType"; createPagerAdapter adds tabs in
     * this order, so the tab at position p carries type p + 1.
     */
    public static final int TYPE_ALL = 1; // 全部
    public static final int TYPE_BUY = 2; // 买入
    public static final int TYPE_REDEEM = 3; // 赎回
    public static final int TYPE_CANCEL = 4; // 撤单
    public static final int TYPE_BONUS = 5; // 分红

    @Bind(R.id.tabs)
    SlidingTabLayout tabs;

    @Bind(R.id.topBar)
    TopbarLayout topbarLayout;

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, MyTransRecordActivity.class));
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_ths_trans_record);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        topbarLayout.setTitle("交易记录");
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // 设置tab数据
        tabs.setViewPager(viewPager);
        // This added listener does nothing when a page is selected.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
        // The first page is selected before this activity becomes the listener, so onPageSelected
        // does not see it; the event is logged directly in the next steps instead.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        StatisticsUtils.onEvent("THS_TradeRecord");
    }

    /**
     * 创建适配器
     */
    public ThsFragmentPagerAdapter createPagerAdapter() {
        ThsFragmentPagerAdapter pagerAdapter = new ThsFragmentPagerAdapter(getFragmentManager());
        String pagerTitle1 = "全部";
        Bundle args1 = new Bundle();
        args1.putInt("fragmentType", TYPE_ALL);
        pagerAdapter.addFragment(pagerTitle1, MyTransRecordFragment.class, args1);

        String pagerTitle2 = "购买";
        Bundle args2 = new Bundle();
        args2.putInt("fragmentType", TYPE_BUY);
        pagerAdapter.addFragment(pagerTitle2, MyTransRecordFragment.class, args2);

        String pagerTitle3 = "赎回";
        Bundle args3 = new Bundle();
        args3.putInt("fragmentType", TYPE_REDEEM);
        pagerAdapter.addFragment(pagerTitle3, MyTransRecordFragment.class, args3);

        String pagerTitle4 = "撤单";
        Bundle args4 = new Bundle();
        args4.putInt("fragmentType", TYPE_CANCEL);
        pagerAdapter.addFragment(pagerTitle4, MyTransRecordFragment.class, args4);

        String pagerTitle5 = "分红";
        Bundle args5 = new Bundle();
        args5.putInt("fragmentType", TYPE_BONUS);
        pagerAdapter.addFragment(pagerTitle5, MyTransRecordFragment.class, args5);

        return pagerAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            StatisticsUtils.onEvent("THS_TradeRecord");//交易记录
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
