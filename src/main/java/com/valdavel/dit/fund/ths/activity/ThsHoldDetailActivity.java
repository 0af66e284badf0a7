/*
 * Shows a holding's details as three tabs under a scrolling header. initView switches the header
 * to the my-position variant, sets a fixed title, builds the pager from createPagerAdapter and
 * links the tab strip to it. The scrolling header is pointed at the current tab's fragment at
 * startup and again on each page change, so it follows the list that is visible.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.widget.HeaderViewPager;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.adapter.ThsFragmentPagerAdapter;
import com.valdavel.dit.fund.ths.fragment.HoldDetailFragment;
import com.valdavel.dit.fund.ths.fragment.ThsFundDetailBaseFragment;

/**
 * 我的持仓详情页
 */
public class ThsHoldDetailActivity extends BaseActivity {
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tabs)
    SlidingTabLayout tabs;
    @Bind(R.id.ll_my_position_head_detail)
    View mDetailHead;
    @Bind(R.id.ll_my_position_head)
    View mMyPositonHead;

    @Bind(R.id.mine_extra_tv_title)
    TextView mTvTitle;
    @Bind(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    ThsFragmentPagerAdapter pagerAdapter;
    /**
     * Type codes. createPagerAdapter passes the literal values 4, 5 and 6 as fragmentType extras,
     * which match TYPE_4 to TYPE_6.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;


    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_ths_my_position_detail);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        // Hides the detail header and shows the my-position header, so only one of the two is
        // visible.
        ViewUtils.hide(mDetailHead);
        ViewUtils.show(mMyPositonHead);
        mTvTitle.setText("国寿安保增金宝货币");

        pagerAdapter = createPagerAdapter();

        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager);
        // The cast requires every pager fragment to be a ThsFundDetailBaseFragment;
        // createPagerAdapter adds only HoldDetailFragment pages.
        scrollableLayout.setCurrentScrollableContainer((ThsFundDetailBaseFragment) pagerAdapter.getFragment(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer((ThsFundDetailBaseFragment) pagerAdapter.getFragment(position));
            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Starts the screen with no extras; nothing here reads the intent.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,ThsHoldDetailActivity.class));
    }

    public ThsFragmentPagerAdapter createPagerAdapter(){
        ThsFragmentPagerAdapter adapter = new ThsFragmentPagerAdapter(getFragmentManager());

        // Each tab gets its own new Bundle, so the fragmentType set for one tab is not overwritten
        // by the next.
        Bundle extras = new Bundle();
        extras.putInt("fragmentType",4);
        adapter.addFragment("到期日", HoldDetailFragment.class, extras);

        extras = new Bundle();
        extras.putInt("fragmentType",5);
        adapter.addFragment("每日收益", HoldDetailFragment.class, extras);

        extras = new Bundle();
        extras.putInt("fragmentType",6);
        adapter.addFragment("交易明细", HoldDetailFragment.class, extras);
        return adapter;
    }
}
