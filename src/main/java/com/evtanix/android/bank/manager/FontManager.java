package com.evtanix.android.bank.manager;

import android.content.Context;
import android.widget.TextView;

import unnamed.FontUtil;

/** Gives the big figures of the account pages (such as the day's income) the figures' face. */
public final class FontManager {
    private FontManager() {
    }

    public static void changeFonts(Context context, TextView view) {
        if (view != null) {
            FontUtil.setNumberTypeface(view);
        }
    }
}
