package com.valdavel.componentservice.routerproxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valdavel.basiclibrary.app.AppManager;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.componentservice.router.Router;
import com.valdavel.dit.events.HomeJumpEvent;

/**
 * How the router proxies reach the host's screens: by class (the host's screens that have no
 * route), by route, or by the home screen's tab.
 */
public final class Screens {
    public static final String GOLD_CENTER = "com.valdavel.dit.gold.activity.GoldCenterActivity";
    public static final String GOLD_DETAIL = "com.valdavel.dit.gold.activity.GoldSerialListActivity";
    private static final String HOME = "com.valdavel.dit.activities.HomeActivity";

    private Screens() {
    }

    /** Starts the host's screen of that class. */
    public static void open(String className) {
        Context context = AppManager.getCurrentContext();
        Intent intent = new Intent().setClassName(context.getPackageName(), className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Brings the home screen to the front and shows its tab (1 is the home page). */
    public static void openHomeTab(int tab) {
        Context context = AppManager.getCurrentContext();
        Intent intent = new Intent().setClassName(context.getPackageName(), HOME)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        EventBus.post(new HomeJumpEvent(tab), HomeJumpEvent.class);
    }

    /** Opens a route of the host (see Router). */
    public static void route(String path) {
        Router.navigate(path);
    }
}
