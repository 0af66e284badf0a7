package com.evtanix.android.bank.util;

import android.content.Context;

import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;

/** Registers a screen for the network's return (see ConnectionChangeReceiver). */
public final class NetWorkUtils {
    private NetWorkUtils() {
    }

    public static ConnectionChangeReceiver registerConnectionChangeReceiver(Context context,
            ConnectionChangeReceiver.NetWorkConnectListener listener) {
        ConnectionChangeReceiver receiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(context);
        receiver.setNetworkConnectListener(listener);
        return receiver;
    }

    public static void unRegisterConnectionChangeReceiver(ConnectionChangeReceiver receiver, Context context) {
        if (receiver != null) {
            receiver.unregisterConnectionChangeReceiver(receiver, context);
        }
    }
}
