package com.valdavel.dit.fund.ths.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A pager of titled fragments, each made from its class and arguments when first shown, then kept. */
public class ThsFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles = new ArrayList<>();
    private final List<Class<? extends Fragment>> classes = new ArrayList<>();
    private final List<Bundle> args = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public ThsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(String title, Class<? extends Fragment> cls, Bundle arguments) {
        titles.add(title);
        classes.add(cls);
        args.add(arguments);
        fragments.add(null);
        notifyDataSetChanged();
    }

    /** The page's fragment (made now when it is not yet). */
    public Fragment getFragment(int position) {
        return getItem(position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            try {
                fragment = classes.get(position).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(classes.get(position) + " can't be made", e);
            }
            fragment.setArguments(args.get(position));
            fragments.set(position, fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
