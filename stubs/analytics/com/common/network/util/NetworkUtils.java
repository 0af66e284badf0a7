/*
 * Stand-in for another version of the analytics SDK's network helper (com.common.network.util;
 * the SDK is not served here): the same answers as com.app.common.net.NetworkUtil.
 */
package com.common.network.util;

import android.content.Context;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        return com.app.common.net.NetworkUtil.isNetworkConnected(context);
    }
}
