package com.evtanix.android.bank.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The fund module's entry for an app that embeds it: the context it runs in (set by the outer API,
 * by the module's Application, BankFinancingApplication, and by its tab screen's start,
 * FundTradeHelper.init), and the start of the module with a jump action
 * ("client.html?action=ijijin^action=buy,code=000001").
 */
public final class IFundUtil {
    /** The splash screen that starts the module and hands the action on to the tab screen. */
    static final String LOGO_ACTIVITY = "com.evtanix.android.bank.LogoActivity";
    private static Context sContext;

    private IFundUtil() {
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Starts the fund module on the action after the "^" of the jump URL (the whole URL when it
     * has none); the extras, when given, go along.
     */
    public static void gotoIjijinWithAction(Context context, String url, Bundle extras) {
        String action = url == null ? null : url.substring(url.indexOf('^') + 1);
        Intent intent = new Intent();
        intent.setClassName(context, LOGO_ACTIVITY);
        intent.putExtra("logo_activity_action", action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
