package com.valdavel.dit.membership.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.valdavel.basiclibrary.app.AppActivityTracker;
import com.valdavel.dit.membership.widegts.MbInitiationRiteLayout;

/** The membership pages' shared steps. */
public final class MbUtils {
    private MbUtils() {
    }

    /** Shows the welcome of a new member, the initiation rite, over the screen on top. */
    public static void showWelcome() {
        Activity top = AppActivityTracker.getTopActivity();
        if (top == null || top.isFinishing()) {
            return;
        }
        new MbInitiationRiteLayout(top).show((ViewGroup) top.findViewById(android.R.id.content));
    }
}
