package com.valdavel.dit.application;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bumptech.glide.request.target.ViewTarget;
import com.evtanix.android.bank.BankFinancingApplication;
import com.valdavel.dit.R;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.receiver.NetStatusReceiver;
import com.valdavel.dit.receiver.ScreenReceiver;
import com.valdavel.dit.utils.SessionUtils;
import com.valdavel.rong.RongConnector;

/**
 * The host app's Application (newer files called it MainApplication; they are pointed here). It is
 * the fund module's Application (and through it the libraries' AppApplication) too, whose start-ups
 * run first.
 */
public class LNApplication extends BankFinancingApplication {
    private static LNApplication instance;
    /** The membership number of the logged-in user, set at login. */
    public static String membershipNo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The network and screen receivers take broadcasts that only a running app can register for.
        registerReceiver(new NetStatusReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new ScreenReceiver(), screen);
        // The IM connects with the production key; the receiver hands on what arrives, the sender
        // takes the chat screens' RCSendEvents from the start.
        RongConnector.connect(this, RCReceiveManager.sProdKey);
        // A session stored by an earlier login starts again with the app's process.
        if (PreferenceUtils.isLoggedIn()) {
            SessionUtils.start();
        }
        RCReceiveManager.getInstance().init();
        // Once a process: each init of the sender adds a subscription (every event sent again).
        if (!sendManagerStarted) {
            sendManagerStarted = true;
            RCSendManager.getInstance().init();
        }
        // Glide keeps its requests under an id of their own, so the lists may tag the views it loads
        // into; Glide takes the id once a process, before its first request.
        if (!glideTagSet) {
            glideTagSet = true;
            ViewTarget.setTagId(R.id.glide_tag);
        }
    }

    private static boolean sendManagerStarted;
    private static boolean glideTagSet;

    public static LNApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }
}
