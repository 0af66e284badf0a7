package com.valdavel.basiclibrary.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Adds a fragment to a container, unless it is already added.
 */
public class FragmentUtils {
    protected FragmentUtils() {
    }

    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment) {
        if (fragment != null && !fragment.isAdded()) {
            manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        }
    }
}
