package com.valdavel.dit.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.activities.MsgCenterAc;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.Md5Util;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The message centre lists the logged-in user's mails from the server, a page at a time; by
 * finger, drags to the end of the list bring its next page, and a pull down at its top reloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class MailFragmentTest {
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void theUsersMailsAreListedNewestFirst() throws Exception {
        StubServer.start();
        StubServer.reset();
        for (int i = 1; i <= 11; i++) {
            StubServer.list("mails").add(JSON.parseObject("{id:" + (40 + i) + ",userId:1,type:2,title:'通知" + i
                    + "',content:'第" + i + "封',read:false,created:" + (1709000000000L + i) + "}"));
        }
        String reply = ApiClient.getClient().newCall(new Request.Builder().url(ApiClient.baseUrl + "/1.0/user/login")
                .post(new FormEncodingBuilder().add("cardNum", "13800000001").add("password", Md5Util.md5("123456"))
                        .add("deviceId", "Default").build()).build()).execute().body().string();
        JSONObject user = JSON.parseObject(reply).getJSONObject("data");
        PreferenceUtils.setToken(user.getString("token"));
        PreferenceUtils.setUserId(user.getString("id"));
        MsgCenterAc host = Robolectric.buildActivity(MsgCenterAc.class).setup().get();
        MailFragment mail = (MailFragment) host.getFragmentManager().findFragmentById(R.id.fl_content);

        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        RecyclerView list = (RecyclerView) mail.getView().findViewById(R.id.noti_xrv);
        // The list's adapter wraps the mailbox's with a refresh header and a footer.
        assertEquals(10 + 2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, mail.getView().findViewById(R.id.ll_null_data).getVisibility());
        // drags up to the end of the 13 mails bring the other 3, before any pull
        FinanceTestSupport.dragTill(host, 400, 150, 1500, () -> list.getAdapter().getItemCount() > 10 + 2);
        assertEquals(13 + 2, list.getAdapter().getItemCount());
        // drags down bring the list to its top, where a pull reloads its first page, with a new mail
        StubServer.list("mails").add(JSON.parseObject("{id:60,userId:1,type:2,title:'新的通知',content:'刚到',read:false,created:1710000000000}"));
        FinanceTestSupport.dragTill(host, 150, 400, 1500, () -> ServicesTesting.texts(list).contains("新的通知"));
        assertEquals(10 + 2, list.getAdapter().getItemCount());
        assertEquals("新的通知", ServicesTesting.texts(list).get(0));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void leavingWhileAPullAtTheEndWindsDownClosesQuietly() throws Exception {
        ServicesTesting.logIn();
        for (int i = 1; i <= 11; i++) {
            StubServer.list("mails").add(JSON.parseObject("{id:" + (40 + i) + ",userId:1,type:2,title:'通知" + i
                    + "',content:'第" + i + "封',read:false,created:" + (1709000000000L + i) + "}"));
        }
        ActivityController<MsgCenterAc> screen = Robolectric.buildActivity(MsgCenterAc.class).setup();
        MsgCenterAc host = screen.get();
        ServicesTesting.settle();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.noti_xrv);
        FinanceTestSupport.dragTill(host, 400, 150, 1500, () -> list.getAdapter().getItemCount() > 10 + 2);
        assertEquals(13 + 2, list.getAdapter().getItemCount());
        // a pull at the end finds no more mails; the next one only winds its spinner down, and the
        // user leaves before it has
        FinanceTestSupport.dragTill(host, 400, 150, 1500, () -> list.findViewHolderForAdapterPosition(13) != null);
        FinanceTestSupport.drag(host, 400, 150);
        ServicesTesting.settle();
        FinanceTestSupport.drag(host, 400, 150);
        host.onBackPressed();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13 + 2, list.getAdapter().getItemCount());
    }
}
