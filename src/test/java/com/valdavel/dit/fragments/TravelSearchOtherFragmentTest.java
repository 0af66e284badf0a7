package com.valdavel.dit.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.events.TravelHomeDataEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.v2.index.PrivilegeBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The travel home's privileges, nine a page, from its data; a tap opens the privilege's page. */
@RunWith(RobolectricTestRunner.class)
public class TravelSearchOtherFragmentTest {
    @Test
    public void thePrivilegesArePagedAndOpen() throws Exception {
        StubServer.start();
        StubServer.reset();
        PreferenceUtils.put("userinfo_json", TestLogin.logIn("13800000001", "123456").toJSONString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<PrivilegeBean> privileges = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            PrivilegeBean bean = new PrivilegeBean();
            bean.setModel_title("特权" + i);
            bean.setClickType(1);
            bean.setLink("https://m.example.com/privilege/" + i);
            privileges.add(bean);
        }
        RxBus.post(new TravelHomeDataEvent(1, null), TravelHomeDataEvent.class);
        TravelSearchOtherFragment fragment = new TravelSearchOtherFragment();
        home.getFragmentManager().beginTransaction().add(R.id.home_content, fragment).commitNow();
        TestLogin.waitForServer();
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.vp_privilege);
        assertNull(pager.getAdapter());

        RxBus.post(new TravelHomeDataEvent(3, privileges), TravelHomeDataEvent.class);
        TestLogin.waitForServer();
        assertEquals(2, pager.getAdapter().getCount());
        GridView first = (GridView) pager.getChildAt(0);
        assertEquals(9, first.getAdapter().getCount());

        TestLogin.openClickGuard();
        first.getAdapter().getView(4, null, first).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.example.com/privilege/5", next.getStringExtra("url"));
    }
}
