/*
 * Stand-in for another version of the analytics SDK's network helper (com.base.net.util; the SDK
 * is not served here): the same answers as com.app.common.net.NetworkUtil.
 */
package com.base.net.util;

import android.content.Context;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        return com.app.common.net.NetworkUtil.isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return com.app.common.net.NetworkUtil.isWifiConnected(context);
    }
}
