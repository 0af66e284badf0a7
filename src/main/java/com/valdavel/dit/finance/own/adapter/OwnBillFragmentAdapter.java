/*
 * Supplies two bill pages to a ViewPager, each an OwnBillFragment, in the order "已出账" then "未出账".
 * Titles and fragments sit in two parallel lists filled together, so position i maps to TITLES[i]
 * and fragments[i].
 */
package com.valdavel.dit.finance.own.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valdavel.dit.finance.own.ui.OwnBillFragment;

import java.util.ArrayList;

public class OwnBillFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<String> TITLES = new ArrayList<>();
    private ArrayList<Fragment> fragments;

    public OwnBillFragmentAdapter(FragmentManager fm) {
        super(fm);
        initFragment();
    }

    private void initFragment() {
        // The null check keeps a second call from appending duplicate pages and titles.
        if (fragments == null) {
            fragments = new ArrayList<>();
            OwnBillFragment OwnBillFragment1 = new OwnBillFragment();
            Bundle bundle = new Bundle();
            // Only the first page receives the "alreadyCreate" flag; the second fragment has no
            // arguments set.
            bundle.putBoolean("alreadyCreate", true);
            OwnBillFragment1.setArguments(bundle);
            TITLES.add("已出账");
            fragments.add(OwnBillFragment1);
            OwnBillFragment OwnBillFragment2 = new OwnBillFragment();
            TITLES.add("未出账");
            fragments.add(OwnBillFragment2);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from TITLES, so a fragment added without a title would never be shown by
        // the pager.
        return TITLES.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
