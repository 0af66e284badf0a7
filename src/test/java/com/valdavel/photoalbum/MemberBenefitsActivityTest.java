package com.valdavel.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valdavel.dit.TestLogin;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.membership.activity.MbGroupUpAc;
import com.valdavel.photoalbum.ui.activities.MemberBenefitsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemberBenefitsActivityTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void levelAboveTheHeldOneShowsItsBenefits() throws Exception {
        StubServer.start();
        StubServer.reset();
        TestLogin.openClickGuard();
        Intent intent = new Intent().putExtra(MemberBenefitsActivity.MEMBERSHIP_ID_EXTRA, 0);
        ActivityController<MemberBenefitsActivity> controller = Robolectric.buildActivity(MemberBenefitsActivity.class, intent).setup();
        MemberBenefitsActivity activity = controller.get();
        RecyclerView content = activity.findViewById(R.id.rl_content);
        long end = System.currentTimeMillis() + 5000;
        while (content.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // held level 0: the gallery opens on level 2 (总裁) with its five benefits and an upgrade
        assertEquals(5, content.getAdapter().getItemCount());
        TextView name = activity.findViewById(R.id.tv_name);
        assertEquals("总裁会籍", name.getText().toString());
        assertTrue(FinanceTestSupport.wholeOnScreen(name));
        assertEquals("升级总裁会籍", ((TextView) activity.findViewById(R.id.tv_btn)).getText().toString());
        assertTrue(activity.findViewById(R.id.rl_top) != null);
        // the upgrade opens the host's upgrade page of that level; the page is left without a fault
        activity.findViewById(R.id.tv_btn).performClick();
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals(MbGroupUpAc.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(2, upgrade.getIntExtra(MbGroupUpAc.EXTRA_MEMBERSHIP_ID, -1));
        // a finger swipes the cards on to the next level, whose name shows in its place
        View screen = activity.getWindow().getDecorView();
        int[] at = new int[2];
        activity.findViewById(R.id.rl_top).getLocationInWindow(at);
        float y = at[1] + activity.findViewById(R.id.rl_top).getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, screen.getWidth() * 0.8f, y, 0));
        for (int step = 1; step <= 10; step++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, screen.getWidth() * (0.8f - 0.06f * step), y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, screen.getWidth() * 0.2f, y, 0));
        assertTrue(AlbumTestSupport.waitFor(() -> "总统会籍".equals(name.getText().toString())));
        assertTrue(FinanceTestSupport.wholeOnScreen(name));
        // the back key says 返回, whole on the screen, and touched leaves the page
        View back = activity.findViewById(R.id.iv_back);
        TestLogin.openClickGuard();
        assertTrue(FinanceTestSupport.touchedByWord(back, "返回"));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
