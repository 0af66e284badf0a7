package com.evtanix.android.bank.ifund.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    private void network(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListenerHearsOnlyChangesOfTheNetwork() {
        final int[] calls = {0};
        final int[] losses = {0};
        network(false);
        ConnectionChangeReceiver receiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(context);
        receiver.setNetworkConnectListener(new ConnectionChangeReceiver.NetWorkConnectListener() {
            @Override
            public void onNetworkConnected() {
                calls[0]++;
            }

            @Override
            public void onNetWorkDisConnected() {
                losses[0]++;
            }
        });

        network(false);
        assertEquals(0, calls[0]);
        network(true);
        assertEquals(1, calls[0]);
        network(true);
        assertEquals(1, calls[0]);
        network(false);
        assertEquals(1, losses[0]);

        receiver.unregisterConnectionChangeReceiver(receiver, context);
        network(false);
        network(true);
        assertEquals(1, calls[0]);
    }
}
