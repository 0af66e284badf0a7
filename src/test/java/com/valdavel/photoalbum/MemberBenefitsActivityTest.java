package com.valdavel.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdavel.photoalbum.ui.activities.MemberBenefitsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemberBenefitsActivityTest {
    @Test
    public void levelAboveTheHeldOneShowsItsBenefits() throws Exception {
        StubServer.start();
        StubServer.reset();
        Intent intent = new Intent().putExtra(MemberBenefitsActivity.MEMBERSHIP_ID_EXTRA, 1);
        MemberBenefitsActivity activity = Robolectric.buildActivity(MemberBenefitsActivity.class, intent).setup().get();
        RecyclerView content = activity.findViewById(R.id.rl_content);
        long end = System.currentTimeMillis() + 5000;
        while (content.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // held level 1 (至尊): the gallery opens on level 2 (总裁) with its five benefits and an upgrade
        assertEquals(5, content.getAdapter().getItemCount());
        assertEquals("总裁会籍", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("升级总裁会籍", ((TextView) activity.findViewById(R.id.tv_btn)).getText().toString());
        assertTrue(activity.findViewById(R.id.rl_top) != null);
    }
}
