package com.valdavel.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.utils.SpUtils;
import com.valdavel.photoalbum.ui.activities.BootPageActivity;
import com.valdavel.photoalbum.ui.activities.PhotoLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The album's own login stores the session and opens the album's first page. */
@RunWith(RobolectricTestRunner.class)
public class PhotoLoginActivityTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.reset();
        SpUtils.setToken("");
    }

    private static Intent login(String card, String password, String code) throws Exception {
        PhotoLoginActivity activity = Robolectric.buildActivity(PhotoLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_card_num)).setText(card);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        ShadowToast.reset();
        activity.findViewById(R.id.bt_login).performClick();
        AlbumTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cardAndPasswordLogInAndOpenTheBootPage() throws Exception {
        Intent next = login("6200000000000001", "123456", "");
        assertEquals(BootPageActivity.class.getName(), next.getComponent().getClassName());
        JSONObject user = StubServer.find("users", "id", 1);
        assertEquals(user.getString("token"), SpUtils.getToken());
        assertEquals("1", SpUtils.getUserId());
        assertEquals(1, BaseApplication.userId);
        assertEquals("V1", ConfigCenter.getInstance().get("member_ship_no").getValue());
        assertEquals("明明", ConfigCenter.getInstance().get("user_nickname").getValue());
        assertEquals("6200000000000001", ConfigCenter.getInstance().get("CARDNUM").getValue());
    }

    /** A wrong password is refused; a new device logs in with the SMS code; an empty card logs in by the token. */
    @Test
    public void newDeviceNeedsTheCodeThenTheTokenLogsIn() throws Exception {
        assertNull(login("6200000000000001", "654321", ""));
        assertEquals("卡号/手机号或卡密错误", ShadowToast.getTextOfLatestToast());

        StubServer.find("users", "id", 2).getJSONArray("devices").clear();
        assertNull(login("0000000000000002", "abc123", ""));
        assertEquals("您在新设备上登录，验证码已发送到绑卡手机", ShadowToast.getTextOfLatestToast());
        JSONObject sms = (JSONObject) StubServer.list("smsCodes").get(0);
        assertEquals("13800000002", sms.getString("phone"));
        assertEquals(BootPageActivity.class.getName(), login("0000000000000002", "", sms.getString("code")).getComponent().getClassName());
        String token = SpUtils.getToken();
        assertEquals(StubServer.find("users", "id", 2).getString("token"), token);
        assertEquals("V0", ConfigCenter.getInstance().get("member_ship_no").getValue());

        ConfigCenter.getInstance().put(new com.valdavel.basiclibrary.dbBeans.ConfigBean("member_ship_no", ""));
        assertEquals(BootPageActivity.class.getName(), login("", "", "").getComponent().getClassName());
        assertEquals(token, SpUtils.getToken());
        assertEquals("V0", ConfigCenter.getInstance().get("member_ship_no").getValue());
    }
}
