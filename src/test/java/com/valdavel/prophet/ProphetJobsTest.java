package com.valdavel.prophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.valdavel.prophet.ui.home.ProphetHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProphetJobsTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void feedShowsTheHeadAndTheNewestInformation() throws Exception {
        ActivityController<ProphetHomeActivity> c = Robolectric.buildActivity(ProphetHomeActivity.class, new Intent()).setup();
        final RecyclerView list = c.get().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
