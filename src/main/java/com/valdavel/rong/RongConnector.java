package com.valdavel.rong;

import android.content.Context;

import io.rong.imlib.RongIMClient;

/**
 * Starts the IM client with an app key (production, test or development) and connects it; the
 * messages that arrive go to RongHelper, which hands them to the app's listeners.
 */
public final class RongConnector {
    private RongConnector() {
    }

    public static boolean connect(Context context, String appKey) {
        RongIMClient.init(context, appKey);
        RongIMClient.setOnReceiveMessageListener(RongHelper::dispatch);
        return RongIMClient.getInstance().connect();
    }
}
