package com.evtanix.android.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.HomeKeyEventBroadCastReceiver;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.valdavel.dit.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityStack;
import unnamed.RequestManager2;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    /** First start: the guide, whose last page opens the tab shell; the shell's start-up loads what the module needs. */
    @Test
    public void guideLeadsToTabShellThatStartsUp() throws Exception {
        FundTesting.fresh(true);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class,
                new Intent().putExtra("logo_activity_action", "action=myfund")).setup().get();
        ViewPager pager = logo.findViewById(R.id.vpIntroduction);
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        TestLogin.openClickGuard();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(IFundTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("action=myfund", next.getStringExtra("logo_activity_action"));

        IFundTabActivity tab = Robolectric.buildActivity(IFundTabActivity.class, next).setup().get();
        TestLogin.waitForServer();
        assertEquals(3, MiddleProxy.fundCompanies.size());
        assertSame(tab, ActivityStack.getInstance().getCurrentActivity());
        assertNotNull(RequestManager2.getInstance());
        boolean connection = false;
        boolean homeKey = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(tab.getApplication()).getRegisteredReceivers()) {
            connection |= wrapper.broadcastReceiver instanceof ConnectionChangeReceiver;
            homeKey |= wrapper.broadcastReceiver instanceof HomeKeyEventBroadCastReceiver;
        }
        assertTrue(connection && homeKey);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
    }

    /** A later start shows the launch advert that the home tab brought; tapping it opens the tab shell on its link. */
    @Test
    public void laterStartShowsTheAdvert() throws Exception {
        FundTesting.fresh(false);
        Robolectric.buildActivity(LogoActivity.class).setup();
        Robolectric.buildActivity(IFundTabActivity.class).setup();
        TestLogin.waitForServer();

        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        View advert = logo.findViewById(R.id.logo_launch_ad_lyt);
        assertEquals(View.VISIBLE, advert.getVisibility());
        while (shadowOf(logo).getNextStartedActivity() != null) {
            // the screens the earlier starts opened
        }
        TestLogin.openClickGuard();
        advert.performClick();
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(IFundTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("action=newfund", next.getStringExtra("logo_activity_action"));
    }
}
