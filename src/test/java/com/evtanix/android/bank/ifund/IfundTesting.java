package com.evtanix.android.bank.ifund;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.fund.file.IfundSPConfig;
import com.valdavel.dit.TestLogin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ActivityStack;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.RequestManager2;

/** For the fund screens' tests: a fresh stand-in server, screens started as the module does, waits. */
public final class IfundTesting {
    private IfundTesting() {
    }

    /** The stand-in server with its state as loaded (no start notices), click guards open. */
    public static void fresh() throws Exception {
        com.evtanix.android.bank.fund.FundSession.dropEarlierTestsReplies();
        StubServer.start();
        StubServer.reset();
        StubServer.state().put("fundNotices", new JSONArray());
        ActivityStack.getInstance().reset();
        TestLogin.openClickGuard();
        FundTradeHelper.clearLoginState(RuntimeEnvironment.getApplication());
    }

    /** A fund of the test's own in the module's fund list: a copy of a listed one, under its code and name, with other figures (field, value, ...). */
    public static void addFund(String like, String code, String name, String... figures) {
        com.alibaba.fastjson.JSONObject fund = (com.alibaba.fastjson.JSONObject) StubServer.find("ifundFunds", "code", like).clone();
        fund.put("code", code);
        fund.put("name", name);
        for (int i = 0; i + 1 < figures.length; i += 2) {
            fund.put(figures[i], figures[i + 1]);
        }
        StubServer.list("ifundFunds").add(fund);
    }

    /** Starts the activity with string extras (key, value, ...) and lets the server answer. */
    public static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(type, intent);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The fragment shown in the screen's content frame. */
    public static Fragment shown(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the server's answers reach the screens until the condition holds (at most five seconds). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Starts the activity that the screen asked for last (as Android would), and lets the server answer. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Follows a link of the module's pages ("action=...") from a screen, to the screen it opens. */
    public static <T extends Activity> T link(String action) throws ClassNotFoundException {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JumpProtocolUtil.protocolUrl(action, page);
        return next(page);
    }

    /** The first view of the type under the root (the root itself counts), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Logs the stand-in server's first trade customer in with its trade password (123456), and
     * keeps the session as the trade login page does (its keys, the answer, the customer id).
     */
    public static void logIn() throws Exception {
        com.alibaba.fastjson.JSONObject customer = StubServer.list("ftCustomers").getJSONObject(0);
        org.json.JSONObject dto = new org.json.JSONObject().put("certificateNo", customer.getString("certificateNo"))
                .put("tradePassword", PasswordEncryptor.encrypt("123456").toUpperCase());
        HttpURLConnection connection = (HttpURLConnection) new URL(
                Utils.getIfundTradeUrl("/rs/loginservice/login/withoutmobile")).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("rsLoginDto=" + URLEncoder.encode(dto.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        String reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        org.json.JSONObject single = new org.json.JSONObject(reply).getJSONObject("singleData");
        for (String key : new String[] {"key3", "key4", "key5"}) {
            IfundSPConfig.saveValue("login_" + key, single.getString(key), "sp_hexin_new");
        }
        RequestManager2.saveAccountData(reply);
        FundTradeActivity.accountInfo = null;
        IfundSPConfig.saveValue("user_name", customer.getString("custId"), "login_new");
        IfundSPConfig.saveValue("login_account", customer.getString("custId"), "login_new");
        RequestManager2.setCustId(customer.getString("custId"));
        RequestManager2.loginInvalid = false;
    }
}
