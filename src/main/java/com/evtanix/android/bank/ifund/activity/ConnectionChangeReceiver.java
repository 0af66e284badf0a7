package com.evtanix.android.bank.ifund.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells one listener when the network comes back or goes: registered for connectivity changes by a
 * screen, it calls onNetworkConnected when the device is connected again after having been offline,
 * and onNetWorkDisConnected when it loses its connection.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private static ConnectionChangeReceiver sInstance;
    private NetWorkConnectListener mListener;
    private boolean mConnected = true;

    public interface NetWorkConnectListener {
        void onNetworkConnected();

        void onNetWorkDisConnected();
    }

    /** The shared receiver (for the listeners that need no registration of their own). */
    public static synchronized ConnectionChangeReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new ConnectionChangeReceiver();
        }
        return sInstance;
    }

    /** A new receiver registered with the context for connectivity changes. */
    public static ConnectionChangeReceiver registerConnectionChangeReceiver(Context context) {
        ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
        receiver.mConnected = isConnected(context);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    public void unregisterConnectionChangeReceiver(ConnectionChangeReceiver receiver, Context context) {
        if (receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // Not registered (any more).
            }
            receiver.mListener = null;
        }
    }

    public void setNetworkConnectListener(NetWorkConnectListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = isConnected(context);
        if (connected && !mConnected && mListener != null) {
            mListener.onNetworkConnected();
        } else if (!connected && mConnected && mListener != null) {
            mListener.onNetWorkDisConnected();
        }
        mConnected = connected;
    }

    static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
