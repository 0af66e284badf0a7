package com.valdavel.dit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.Md5Util;

import java.lang.reflect.Field;
import java.time.Duration;

/** For the tests: logs a user in at the stand-in server as the login screen does, and waits for replies. */
public final class TestLogin {
    private TestLogin() {
    }

    /**
     * Opens the click guards: ButterKnife's waits for a turn of the main looper after a click, which
     * a screen of an earlier test may never get, and the app's fast-click guard remembers the time
     * of an earlier test's last click, on a clock that each test starts again.
     */
    public static void openClickGuard() throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field lastClick = com.valdavel.basiclibrary.utils.ViewUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    /**
     * Logs in with card (or phone) and password; the session is stored as after the login screen.
     * The click guard is opened too.
     */
    public static JSONObject logIn(String card, String password) throws Exception {
        openClickGuard();
        String reply = ApiClient.getClient().newCall(new Request.Builder().url(ApiClient.baseUrl + "/1.0/user/login")
                .post(new FormEncodingBuilder().add("cardNum", card).add("password", Md5Util.md5(password))
                        .add("deviceId", "Default").build()).build()).execute().body().string();
        JSONObject user = JSON.parseObject(reply).getJSONObject("data");
        PreferenceUtils.setToken(user.getString("token"));
        PreferenceUtils.setUserId(user.getString("id"));
        return user;
    }

    /** The screen that the activity starts next, waited for while the server answers (five seconds at most). */
    public static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no screen was started");
    }

    /** Lets the server's replies reach the screens (two seconds of the main looper). */
    public static void waitForServer() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
