package com.valdavel.dit.v2.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.activities.NotifycationActivity;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.v2.widegts.BlackMagicCard;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The older home tab: the card and name, the travel privileges eight a page, the clubs and,
 * under them, the recommended sections of its type; its message icon opens the user's mailbox.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    @Test
    public void theHeaderAndTheRecommendationsLoad() throws Exception {
        StubServer.start();
        StubServer.reset();
        IndexFragment index = openAsTheFirstUser();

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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMessageIconOpensTheUsersMailbox() throws Exception {
        StubServer.start();
        StubServer.reset();
        StubServer.list("mails").add(JSON.parseObject("{\"id\":40,\"userId\":1,\"type\":2,\"title\":\"还款提醒\","
                + "\"content\":\"您的签单账单将于三日后到期\",\"read\":false,\"created\":1710000000000}"));
        IndexFragment index = openAsTheFirstUser();

        TestLogin.openClickGuard();
        View header = index.tvName;
        while (header.findViewById(R.id.fl_msg) == null) {
            header = (View) header.getParent();
        }
        // the message key says 消息, whole on the screen, and touched opens the mailbox
        View key = header.findViewById(R.id.iv_msg_down);
        assertTrue(FinanceTestSupport.touchedByWord(key, "消息"));
        Intent next = shadowOf(index.getActivity()).getNextStartedActivity();
        assertEquals(NotifycationActivity.class.getName(), next.getComponent().getClassName());
        NotifycationActivity notices = Robolectric.buildActivity(NotifycationActivity.class, next).setup().get();
        TestLogin.waitForServer();
        RecyclerView mails = (RecyclerView) notices.findViewById(R.id.noti_xrv);
        // The user's three mails, under the refresh header and over the footer.
        assertEquals(3 + 2, mails.getAdapter().getItemCount());
    }

    @Test
    public void theBlackCardBoxesItsNumberAndName() {
        BlackMagicCard card = new BlackMagicCard(Robolectric.buildActivity(Activity.class).setup().get());
        card.setData(Arrays.asList("6", "2"), Arrays.asList("0", "5"), Arrays.asList("张", "明"));
        assertEquals(Arrays.asList("6", "2", "0", "5", "张", "明"), ServicesTesting.texts(card));
    }

    /** Logs the first user in and hosts the older home in the tab host, once the server has answered. */
    private static IndexFragment openAsTheFirstUser() throws Exception {
        JSONObject user = TestLogin.logIn("13800000001", "123456");
        PreferenceUtils.put("userinfo_json", user.toJSONString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        IndexFragment index = new IndexFragment();
        home.getFragmentManager().beginTransaction().add(R.id.home_content, index).commitNow();
        TestLogin.waitForServer();
        return index;
    }

    private static boolean shows(View list, String text) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
