/*
 * Puts a fragment into a container view in one transaction; by default the change goes on the back
 * stack, named by the fragment's simple class name, so the back button brings back the earlier
 * content.
 */
package com.evtanix.android.bank.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ActivityUtils {

    public static void addFragmentToActivity(FragmentManager fragmentManager,
                                             Fragment fragment, int frameId) {
        addFragmentToActivity(fragmentManager, fragment, frameId, true);
    }

    public static void addFragmentToActivity(FragmentManager fragmentManager,
                                             Fragment fragment, int frameId, boolean stack) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        if (stack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // This commit still runs after the host has saved its state, but the change can be lost if
        // that state is later restored.
        transaction.commitAllowingStateLoss();
    }
}
