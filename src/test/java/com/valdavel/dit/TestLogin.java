package com.valdavel.dit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.Md5Util;

import java.time.Duration;

/** For the tests: logs a user in at the stand-in server as the login screen does, and waits for replies. */
public final class TestLogin {
    private TestLogin() {
    }

    /** Logs in with card (or phone) and password; the session is stored as after the login screen. */
    public static JSONObject logIn(String card, String password) throws Exception {
        String reply = ApiClient.getClient().newCall(new Request.Builder().url(ApiClient.baseUrl + "/1.0/user/login")
                .post(new FormEncodingBuilder().add("cardNum", card).add("password", Md5Util.md5(password))
                        .add("deviceId", "Default").build()).build()).execute().body().string();
        JSONObject user = JSON.parseObject(reply).getJSONObject("data");
        PreferenceUtils.setToken(user.getString("token"));
        PreferenceUtils.setUserId(user.getString("id"));
        return user;
    }

    /** Lets the server's replies reach the screens (two seconds of the main looper). */
    public static void waitForServer() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
