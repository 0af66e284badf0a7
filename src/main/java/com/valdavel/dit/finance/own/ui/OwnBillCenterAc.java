/*
 * Bill center screen: a ViewPager filled by OwnBillFragmentAdapter, a sliding tab strip linked to
 * that pager, and a back button that closes the activity.
 */
package com.valdavel.dit.finance.own.ui;

import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.adapter.OwnBillFragmentAdapter;

/**
 * 描述:账单中心Activity
 */
public class OwnBillCenterAc extends BaseActivity {

    @Override
    protected void onCreateView() {
        setContentView(R.layout.own_ac_nostages_bill);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @BindView(R.id.tl_title)
    SlidingTabLayout mTlTitle;
    @BindView(R.id.vp)
    ViewPager mVp;

    @Override
    protected void initView() {
        mVp.setAdapter(new OwnBillFragmentAdapter(getSupportFragmentManager()));
        // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set
        // first.
        mTlTitle.setViewPager(mVp);
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }


    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }
}
