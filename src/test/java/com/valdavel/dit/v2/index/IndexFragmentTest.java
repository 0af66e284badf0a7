package com.valdavel.dit.v2.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * J3, the older home tab: the card and name, the travel privileges eight a page, the clubs and,
 * under them, the recommended sections of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    @Test
    public void theHeaderAndTheRecommendationsLoad() throws Exception {
        StubServer.start();
        StubServer.reset();
        JSONObject user = TestLogin.logIn("13800000001", "123456");
        PreferenceUtils.put("userinfo_json", user.toJSONString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        IndexFragment index = new IndexFragment();
        home.getFragmentManager().beginTransaction().add(R.id.home_content, index).commitNow();
        TestLogin.waitForServer();

        assertEquals("Mr.张明", index.tvName.getText().toString());
        assertEquals("6200", index.tvBefore.getText().toString());
        assertEquals("00000", index.tvAfter.getText().toString());
        assertEquals("高尔夫俱乐部", index.tv1.getText().toString());
        assertEquals(2, index.vpPrivilege.getAdapter().getCount());
        View list = index.getView().findViewById(R.id.rv_recommend);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        assertTrue(shows(list, "Mr.张明"));
        assertTrue(shows(list, "今日推荐"));
        assertFalse(shows(list, "往期推荐"));
    }

    private static boolean shows(View list, String text) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
