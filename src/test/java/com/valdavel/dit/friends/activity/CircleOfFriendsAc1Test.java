package com.valdavel.dit.friends.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.friends.circle.view.CircleSwipeRefreshLayout;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circle shows the user's head, refreshes as it opens and when pulled far enough, and closes on back. */
@RunWith(RobolectricTestRunner.class)
public class CircleOfFriendsAc1Test {

    @Test
    public void theCircleRefreshesAsItOpensAndWhenPulledFarEnough() throws Exception {
        ServicesTesting.resetTaps();
        PreferenceUtils.put("user_nickname", "林木");
        CircleOfFriendsAc1 circle = Robolectric.buildActivity(CircleOfFriendsAc1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CircleSwipeRefreshLayout layout = circle.findViewById(R.id.swipeRefreshLayout);
        assertTrue(layout.isRefreshing());
        assertTrue(ServicesTesting.texts(layout).contains("林木"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(layout.isRefreshing());

        pull(layout, 40);
        assertFalse(layout.isRefreshing());
        pull(layout, 600);
        assertTrue(layout.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(layout.isRefreshing());

        circle.findViewById(R.id.ll_back).performClick();
        assertTrue(circle.isFinishing());
    }

    private static void pull(CircleSwipeRefreshLayout layout, float distance) {
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int step = 1; step <= 4; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, 100, 20 + distance * step / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 100, 20 + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
