package com.valdavel.dit.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.coupon.bean.CouponReceive;
import com.valdavel.dit.prefs.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Opened by its class, as the README start does, the travel home shows the privileges of its tab from the server, and its coupon red packet. */
@RunWith(RobolectricTestRunner.class)
public class TravelHomeAcTest {
    @Test
    public void theTabsShowTheirPrivilegesAndTheRedPacketOpens() throws Exception {
        StubServer.start();
        StubServer.reset();
        PreferenceUtils.put("userinfo_json", TestLogin.logIn("13800000001", "123456").toJSONString());
        PreferenceUtils.putString("KEY_COUPON_PROMOT_TRAVEL", "https://m.example.com/coupon/travel");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TravelHomeAc.class)
                .putExtra(TravelHomeAc.EXTRA_TAB, TravelHomeAc.TAB_SECOND);
        TravelHomeAc travel = Robolectric.buildActivity(TravelHomeAc.class, start).setup().get();
        TestLogin.waitForServer();

        ViewPager pager = (ViewPager) travel.findViewById(R.id.vp_privilege);
        assertEquals(5, ((GridView) pager.getChildAt(0)).getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) travel.findViewById(R.id.ll_travel_tabs);
        tabs.getChildAt(0).performClick();
        TestLogin.waitForServer();
        assertEquals(9, ((GridView) pager.getChildAt(0)).getAdapter().getCount());

        View redPacket = travel.findViewById(R.id.iv_red_packet);
        assertEquals(View.VISIBLE, redPacket.getVisibility());
        TestLogin.openClickGuard();
        redPacket.performClick();
        Intent coupon = shadowOf(travel).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("https://m.example.com/coupon/travel?type=2", coupon.getStringExtra("url"));
        RxBus.post(new CouponReceive(true, "2"), CouponReceive.class);
        TestLogin.waitForServer();
        assertEquals(View.GONE, redPacket.getVisibility());
        assertEquals("", PreferenceUtils.getString("KEY_COUPON_PROMOT_TRAVEL"));
    }
}
