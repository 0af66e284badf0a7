package com.valdavel.dit.membership.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.hotel.bean.FeeDetail;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The membership order's price panel slides in with the host's fees and goes on a tap outside or on its 收起 key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp")
public class MbOrderPriceFragmentTest {
    /** The membership order screen that the panel asks (no screen of the first commit hosts it). */
    public static class Host extends ServicesTesting.PanelHost implements MbOrderPriceFragment.PriceCallback {
        final List<String> told = new ArrayList<>();

        @Override
        public void onExpand() {
            told.add("expand");
        }

        @Override
        public void onCollapse() {
            told.add("collapse");
        }

        @Override
        public List<FeeDetail> getFeeDetails() {
            return Arrays.asList(new FeeDetail("黑卡会籍 1 年", "¥9800"), new FeeDetail("金币抵扣", "-¥100"));
        }
    }

    @Test
    public void thePanelShowsTheFeesAndClosesOnATapOutside() throws Exception {
        ServicesTesting.resetTaps();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MbOrderPriceFragment panel = new MbOrderPriceFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, panel).commitNow();
        View root = panel.getView();
        assertEquals(View.GONE, root.getVisibility());

        panel.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, root.getVisibility());
        assertTrue(panel.isExpanded());
        List<String> texts = ServicesTesting.texts(root.findViewById(R.id.recyclerView));
        assertEquals(Arrays.asList("黑卡会籍 1 年", "¥9800", "金币抵扣", "-¥100"), texts);

        root.findViewById(R.id.hotel_fl_query_select_bg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, root.getVisibility());
        assertEquals(Arrays.asList("expand", "collapse"), host.told);

        panel.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServicesTesting.resetTaps();
        TextView fold = (TextView) FinanceTestSupport.withText(root, "收起");
        assertTrue(FinanceTestSupport.wholeOnScreen(fold) && FinanceTestSupport.linesWhole(fold));
        FundTradeTesting.touch(fold);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, root.getVisibility());
        assertEquals(Arrays.asList("expand", "collapse", "expand", "collapse"), host.told);
    }
}
