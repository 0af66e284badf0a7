package com.valdavel.dit.adapters;

import android.app.Fragment;
import android.app.FragmentManager;

import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.fragments.GroupFragment1;
import com.valdavel.dit.fragments.MomentFragment;

/** The club's pages: the moments square and the user's groups. */
public class ClubPagerAdapter extends FeedAdapter {
    private static final String[] TITLES = {"朋友圈", "群组"};
    private final BaseFragment[] pages = new BaseFragment[TITLES.length];

    public ClubPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (pages[position] == null) {
            if (position == 0) {
                MomentFragment moments = new MomentFragment();
                moments.setFeedAdapter(this);
                pages[position] = moments;
            } else {
                pages[position] = new GroupFragment1();
            }
        }
        return pages[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    /** The club is shown or hidden: so is its current page. */
    public void setFragmentVisible(boolean isVisible) {
        BaseFragment page = pages[getState()];
        if (page != null) {
            page.setFragmentVisible(isVisible);
        }
    }
}
