package com.evtanix.android.bank.ifund.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ActivityStack;

/**
 * Hears the home and recent-apps keys (ACTION_CLOSE_SYSTEM_DIALOGS with their reason): the app goes
 * to the background, so coming back asks for the gesture password again (FundTradeHelper.resumeTrade).
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
    static final String REASON = "reason";
    static final String REASON_HOME_KEY = "homekey";
    static final String REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(REASON);
            if (REASON_HOME_KEY.equals(reason) || REASON_RECENT_APPS.equals(reason)) {
                ActivityStack.getInstance().setAppInBackground(true);
            }
        }
    }
}
