package com.evtanix.android.fundtrade.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/** The holdings page's daily income pager: one page (a day's detail) per fragment of the list. */
public class FundValueDailyIncomeAdapter extends FragmentStatePagerAdapter {
    private final List<? extends Fragment> fragments;

    public FundValueDailyIncomeAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
