package com.valdavel.dit.common.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** The libraries' FragmentUtils under the host's name. */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment) {
        com.valdavel.basiclibrary.utils.FragmentUtils.addFragment(manager, containerId, fragment);
    }
}
