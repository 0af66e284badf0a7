package com.valdavel.dit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.Md5Util;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * For the tests: logs a user in at the stand-in server as the login screen does, waits for replies,
 * and picks photos on the gallery picker as the user does.
 */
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

    /** Ticks the photos at those places of the gallery picker that shows, and confirms them. */
    public static void pickPhotos(int... positions) {
        GridView grid = null;
        TextView confirm = null;
        Deque<View> views = new ArrayDeque<>();
        views.push(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.pop();
            if (view instanceof GridView) {
                grid = (GridView) view;
            } else if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("确定")) {
                confirm = (TextView) view;
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.push(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        for (int position : positions) {
            grid.performItemClick(null, position, position);
        }
        confirm.performClick();
    }

    /** Lets the server's replies reach the screens (two seconds of the main looper). */
    public static void waitForServer() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
