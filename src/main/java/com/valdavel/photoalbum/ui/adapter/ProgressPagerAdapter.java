package com.valdavel.photoalbum.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valdavel.photoalbum.ui.fragments.BackingUpFragment;
import com.valdavel.photoalbum.ui.fragments.DownloadingFragment;

/**
 * The transfers' tabs: backups, downloads (the same fragments every time).
 */
public class ProgressPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments = {new BackingUpFragment(), new DownloadingFragment()};
    private final String[] titles = {"备份", "下载"};

    public ProgressPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
