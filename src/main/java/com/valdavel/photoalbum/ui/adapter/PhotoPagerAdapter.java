package com.valdavel.photoalbum.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valdavel.photoalbum.ui.fragments.AlbumFragment;
import com.valdavel.photoalbum.ui.fragments.PhotoFragment;

/**
 * The album's tabs: photos, albums (the same fragments every time).
 */
public class PhotoPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments = {new PhotoFragment(), new AlbumFragment()};
    private final String[] titles = {"照片", "相册"};

    public PhotoPagerAdapter(Context context, FragmentManager fm) {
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
