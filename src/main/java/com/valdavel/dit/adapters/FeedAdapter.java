package com.valdavel.dit.adapters;

import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

/** The club's feed pages; its state is the page shown (0 the moments square). */
public abstract class FeedAdapter extends FragmentPagerAdapter {
    private int state;

    public FeedAdapter(FragmentManager fm) {
        super(fm);
    }

    public int getState() {
        return state;
    }

    public void setCurrentPage(int page) {
        state = page;
    }
}
