package com.brirera.acsqzc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.activity.HomeTransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StrategyRemindServiceTest {
    @Test
    public void reminderShowsOverOtherAppsAndATapOpensItsPage() {
        Intent start = new Intent().putExtra("method", "http://promo.example/weixin/tb/pd/sn/1")
                .putExtra("data", "今日好券").putExtra("title", "省钱提醒");
        ServiceController<StrategyRemindService> controller = Robolectric.buildService(StrategyRemindService.class, start)
                .create().startCommand(0, 1);
        StrategyRemindService service = controller.get();
        assertEquals(1, windowViews(service));
        assertEquals("省钱提醒", ((TextView) StrategyRemindService.getOverlayView().findViewById(R.id.title)).getText().toString());

        touch(StrategyRemindService.getRootLayout(), MotionEvent.ACTION_DOWN);
        touch(StrategyRemindService.getRootLayout(), MotionEvent.ACTION_UP);
        Intent page = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals(AczkWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://promo.example/weixin/tb/pd/sn/1", page.getStringExtra("url"));
        assertEquals(0, windowViews(service));
    }

    @Test
    public void reminderGoesWhenItsCountdownEnds() {
        ServiceController<StrategyRemindService> controller = Robolectric.buildService(StrategyRemindService.class,
                new Intent().putExtra("title", "t").putExtra("data", "d")).create().startCommand(0, 1);
        assertEquals(1, windowViews(controller.get()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(0, windowViews(controller.get()));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());

        HomeTransparentActivity home = Robolectric.buildActivity(HomeTransparentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aSecondReminderReplacesTheFirst() {
        ServiceController<StrategyRemindService> controller = Robolectric.buildService(StrategyRemindService.class,
                new Intent().putExtra("title", "t").putExtra("data", "d")).create().startCommand(0, 1);
        controller.withIntent(new Intent().putExtra("title", "t2").putExtra("data", "d2")).startCommand(0, 2);
        assertEquals(1, windowViews(controller.get()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(0, windowViews(controller.get()));
    }

    private static int windowViews(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews().size();
    }

    private static void touch(android.view.View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        assertFalse(event.getAction() == MotionEvent.ACTION_CANCEL);
    }
}
