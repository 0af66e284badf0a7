/*
 * Passes every broadcast this receiver gets on to the NetworkWatcher singleton, which works out
 * the new network state from the context.
 */
package com.valdavel.blsupport.filedownload.net.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.analysys.allgro.NetworkWatcher;

/**
 * Description:网络状态监听，主要监听断开，连接，切换
 */
public class NetStatusChangeReceiver extends BroadcastReceiver {
    /**
     * Action string for the platform connectivity broadcast, for use when registering this
     * receiver.
     */
    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(final Context context, Intent intent) {
        NetworkWatcher.getInstance().notifyNetworkChanged(context);
    }

}
