package com.valdavel.dit.membership.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.activities.GoodsDetail2Activity;
import com.valdavel.dit.membership.activity.MbSimpleIndexAc;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The membership intro: each page's 下一页 key turns to the next; the last page opens the offers' goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp")
public class MbSimpleIndexFragmentTest {
    @Test
    public void theArrowsTurnThePagesAndTheLastOpensTheGoods() throws Exception {
        ServicesTesting.resetTaps();
        ServicesTesting.PanelHost host = Robolectric.buildActivity(ServicesTesting.PanelHost.class).setup().get();
        MbSimpleIndexFragment intro = new MbSimpleIndexFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, intro).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = intro.getView().findViewById(R.id.viewPager);

        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(6, pages.getCount());
        for (int page = 0; page < 5; page++) {
            ServicesTesting.resetTaps();
            TextView next = pages.getItem(page).getView().findViewById(R.id.iv_down);
            FundTradeTesting.awaitDrawn(host, () -> FinanceTestSupport.wholeOnScreen(next));
            assertTrue("下一页".contentEquals(next.getText()) && FinanceTestSupport.linesWhole(next));
            int[] at = new int[2];
            next.getLocationOnScreen(at);
            // a feature page's three lines stand whole, one above the other, above its 下一页
            for (int line : page == 0 ? new int[0] : new int[] {R.id.tv_text3, R.id.tv_text2, R.id.tv_text1}) {
                int top = at[1];
                TextView text = pages.getItem(page).getView().findViewById(line);
                text.getLocationOnScreen(at);
                assertTrue(FinanceTestSupport.wholeOnScreen(text) && FinanceTestSupport.linesWhole(text) && at[1] + text.getHeight() <= top);
            }
            FundTradeTesting.touch(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(page + 1, pager.getCurrentItem());
        }
        assertEquals("VIP专属星级管家服务",
                ((TextView) pages.getItem(4).getView().findViewById(R.id.tv_text1)).getText().toString());

        ServicesTesting.resetTaps();
        pages.getItem(5).getView().findViewById(R.id.tv_btn2).performClick();
        Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetail2Activity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2568", goods.getStringExtra("id"));
    }

    @Test
    public void itsStartOpensAScreenWithTheIntro() throws Exception {
        ServicesTesting.PanelHost host = Robolectric.buildActivity(ServicesTesting.PanelHost.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MbSimpleIndexFragment.start(host);
        Intent intro = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MbSimpleIndexAc.class.getName(), intro.getComponent().getClassName());
        MbSimpleIndexAc screen = Robolectric.buildActivity(MbSimpleIndexAc.class, intro).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
