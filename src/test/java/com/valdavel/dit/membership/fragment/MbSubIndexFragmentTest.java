package com.valdavel.dit.membership.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.mbdata.MbGlobalData;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.membership.activity.MbGroupUpAc;
import com.valdavel.dit.membership.widegts.MbInitiationRiteLayout;
import com.valdavel.dit.membership.widegts.MbUpdateLayout;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The membership home: the user's membership, its privileges and modules, the first welcome,
 * the upgrade page; the welcome's rite: the letter, the level's reveal, sharing, and going on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MbSubIndexFragmentTest {
    private ServicesTesting.PanelHost host;
    private View home;

    @Before
    public void open() throws Exception {
        ServicesTesting.logIn();
        MbGlobalData.info = null;
        MbGlobalData.levels = null;
        MbGlobalData.memberships = null;
        openHome();
    }

    private void openHome() throws Exception {
        host = Robolectric.buildActivity(ServicesTesting.PanelHost.class).setup().get();
        MbSubIndexFragment fragment = new MbSubIndexFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commitNow();
        home = fragment.getView();
        // the levels and memberships come beside the user's info, whose reply this thread handles
        // (the level's name, the welcome) only once they are in, whichever reply comes first
        for (int i = 0; i < 50 && (MbGlobalData.levels == null || MbGlobalData.memberships == null); i++) {
            Thread.sleep(100);
        }
        // the user's info, then the membership's privileges and modules
        for (int i = 0; i < 6 && ServicesTesting.texts(home).stream().noneMatch(t -> t.startsWith("会籍特权")); i++) {
            ServicesTesting.settle();
        }
    }

    @Test
    public void theHomeShowsTheUsersMembershipItsPrivilegesAndModules() throws Exception {
        assertEquals("黑卡会员", ((TextView) home.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("V3", ConfigCenter.getInstance().get("member_ship_no").getValue());
        RecyclerView list = home.findViewById(R.id.xRecyclerView);
        List<String> texts = ServicesTesting.texts(list);
        assertTrue(texts.toString(), texts.contains("会籍特权：机场贵宾厅、星级管家、高尔夫"));
        assertTrue(texts.contains("尊享出行"));
        // the list's refresh header and header, the privileges, the style-1 module, the style-4
        // module as turning images, the footer; a module without images or of an unknown style is
        // left out
        assertEquals(6, list.getAdapter().getItemCount());

        // the first visit welcomes the member once
        ViewGroup content = host.findViewById(android.R.id.content);
        assertNotNull(find(content, MbInitiationRiteLayout.class));
        assertTrue(ConfigCenter.getInstance().getConfig(MbSubIndexFragment.SHOW_WELCOME).getBoolean());

        ServicesTesting.resetTaps();
        home.findViewById(R.id.tv_mine).performClick();
        Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MbGroupUpAc.class.getName(), upgrade.getComponent().getClassName());
        MbGroupUpAc page = Robolectric.buildActivity(MbGroupUpAc.class, upgrade).setup().get();
        assertEquals("V0 体验\nV1 银卡\nV2 金卡\nV3 黑卡（当前）",
                ((TextView) page.findViewById(R.id.tv_page_text)).getText().toString());
    }

    @Test
    public void theWelcomeIsShownOnce() throws Exception {
        openHome();
        assertEquals("黑卡会员", ((TextView) home.findViewById(R.id.tv_level)).getText().toString());
        assertNull(find(host.findViewById(android.R.id.content), MbInitiationRiteLayout.class));
    }

    @Test
    public void theWelcomeOpensTheLetterRevealsTheLevelAndGoes() throws Exception {
        ViewGroup content = host.findViewById(android.R.id.content);
        MbInitiationRiteLayout rite = find(content, MbInitiationRiteLayout.class);
        run(1500);
        ServicesTesting.resetTaps();
        rite.findViewById(R.id.rl_envelope).performClick();
        run(6000);
        View button = rite.findViewById(R.id.iv_btn_active);
        assertEquals(View.VISIBLE, button.getVisibility());

        ServicesTesting.resetTaps();
        button.performClick();
        run(1500);
        MbUpdateLayout reveal = find(rite, MbUpdateLayout.class);
        assertEquals("黑卡会员", ((TextView) reveal.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("恭喜获得黑卡会员", ((TextView) reveal.findViewById(R.id.tv_name_tip)).getText().toString());

        ServicesTesting.resetTaps();
        reveal.findViewById(R.id.iv_btn_next_step).performClick();
        run(1500);
        View shareBar = reveal.findViewById(R.id.iv_share);
        assertEquals(View.VISIBLE, shareBar.getVisibility());
        // the bar's first quarter shares the card's picture to WeChat
        shareBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shareBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(picture.getPath()).length() > 0);

        ServicesTesting.resetTaps();
        reveal.findViewById(R.id.iv_btn_go).performClick();
        run(1000);
        assertNull(find(content, MbInitiationRiteLayout.class));
    }

    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
