package com.valdavel.dit.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.events.NetStatusEvent;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

/** The app's receivers, registered by the Application, turn broadcasts into its state. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    @Test
    public void networkAndScreenBroadcastsReachTheBusAndTheStore() {
        List<Boolean> events = new ArrayList<>();
        Subscription subscription = RxBus.toObservable(NetStatusEvent.class).subscribe(e -> events.add(e.isConnect()));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        subscription.unsubscribe();

        assertEquals(1, events.size());
        assertTrue(events.get(0));
        assertFalse(PreferenceUtils.getBoolean("SCREEN_ON", true));
    }
}
