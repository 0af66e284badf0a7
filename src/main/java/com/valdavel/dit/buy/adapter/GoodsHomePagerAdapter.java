package com.valdavel.dit.buy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.dit.buy.fragment.NewGoodsHomeRecommandFragment;

import java.util.List;

/** The shop home's goods tabs, titled by their fragments. */
public class GoodsHomePagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;

    public GoodsHomePagerAdapter(FragmentManager manager, List<BaseFragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = fragments.get(position);
        return fragment instanceof NewGoodsHomeRecommandFragment ? ((NewGoodsHomeRecommandFragment) fragment).getTitle() : null;
    }
}
