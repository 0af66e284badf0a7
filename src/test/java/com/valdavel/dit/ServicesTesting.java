package com.valdavel.dit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.Md5Util;
import com.valdavel.dit.widegts.pay.PasswordView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The services' tests: the stand-in server with the first user logged in, and waiting for replies. */
public final class ServicesTesting {
    /**
     * Puts a slide-in panel on a plain page, which takes none of its callbacks, opens and closes it
     * with its toggle, and answers the panel's visibility once the closing slide has run.
     */
    public static int visibilityAfterOpenAndClose(android.support.v4.app.Fragment panel, Runnable toggle) {
        PanelHost plain = org.robolectric.Robolectric.buildActivity(PanelHost.class).setup().get();
        plain.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, panel).commitNow();
        toggle.run();
        shadowOf(Looper.getMainLooper()).idle();
        toggle.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return panel.getView().getVisibility();
    }

    /**
     * A plain page (its content frame fl_content), for the panels whose screen the first commit does
     * not hold; a basiclibrary screen, as the panels ask theirs to handle the replies.
     */
    public static class PanelHost extends com.valdavel.basiclibrary.base.BaseActivity {
        @Override
        protected void onCreateView() {
            setContentView(R.layout.activity_simple_page);
        }

        @Override
        protected boolean initData() {
            return true;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected boolean isCountFragment() {
            return false;
        }
    }

    private ServicesTesting() {
    }

    /**
     * Starts the server afresh and logs the first user in as the login screen does. The taps' guards
     * kept across tests are cleared, so a first tap counts: the time of the last tap (the tests'
     * clocks all start alike) and ButterKnife's lock against a second tap in the same frame (its
     * unlock is lost with the last test's looper).
     */
    public static void logIn() throws Exception {
        resetTaps();
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
    }

    /** Clears the taps' guards (see logIn), as when a while has passed since the last tap. */
    public static void resetTaps() throws Exception {
        TestLogin.openClickGuard();
        // The app's sounds (silent placeholders) play as a second of nothing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Logs the user of that card (or phone) in and keeps the session as the login screen does. */
    public static void logIn(String card, String password) throws Exception {
        String reply = ApiClient.getClient().newCall(new Request.Builder().url(ApiClient.baseUrl + "/1.0/user/login")
                .post(new FormEncodingBuilder().add("cardNum", card).add("password", Md5Util.md5(password))
                        .add("deviceId", "Default").build()).build()).execute().body().string();
        JSONObject user = JSON.parseObject(reply).getJSONObject("data");
        PreferenceUtils.put("userinfo_json", user.toJSONString());
        PreferenceUtils.setToken(user.getString("token"));
        PreferenceUtils.setUserId(user.getString("id"));
        PreferenceUtils.put("CARDNUM", user.getString("cardNum"));
        PreferenceUtils.setLoggedIn(true);
    }

    /** Runs the main looper while the server's replies come in, for about a second and a half. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /**
     * Pays at a cashier of the radio-button kind with the wallet: touches "零钱包" and the pay
     * button and types the pay password into the password pad.
     */
    public static void payWithWallet(Activity cashier, String password) throws InterruptedException {
        PreferenceUtils.put("user_psw", true);
        pay(cashier, R.id.rb_qb);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((PasswordView) pop.getContentView().findViewById(R.id.pswView)).getInput().setText(password);
        settle();
    }

    /**
     * Touches the way to pay at a cashier of the radio-button kind, then drags its pay button into
     * sight and touches it.
     */
    public static void pay(Activity cashier, int way) {
        FundTradeTesting.touch(cashier.findViewById(way));
        View button = cashier.findViewById(R.id.hotle_tv_detail_info);
        FinanceTestSupport.dragIntoSight(cashier, button);
        FundTradeTesting.touch(button);
    }

    /** The order's status on the server. */
    public static String orderStatus(String orderNo) {
        return StubServer.find("payOrders", "orderNo", orderNo).getString("status");
    }

    /** The shown views under root, root first. */
    public static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            views.add(root);
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    views.addAll(views(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return views;
    }

    /** The texts of the shown views under root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
