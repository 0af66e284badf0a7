/*
 * Turns each connectivity broadcast into a NetStatusEvent posted on RxBus: true when the system
 * reports an active network, false when it reports none.
 */
package com.valdavel.dit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valdavel.basiclibrary.base.RxBus;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.dit.events.NetStatusEvent;

public class NetStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so null alone
        // decides the posted value, and a network that is still connecting counts as true.
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            RxBus.post(new NetStatusEvent(false), NetStatusEvent.class);
            LogUtils.d("nnnnnnnNetStatusReceiver无网络");
        } else {
            RxBus.post(new NetStatusEvent(true), NetStatusEvent.class);
            LogUtils.d("nnnnnnnNetStatusReceiver有网络");
        }
    }
}
