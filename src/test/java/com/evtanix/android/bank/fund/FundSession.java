package com.evtanix.android.bank.fund;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.DeviceInfoProvider;
import unnamed.PasswordEncryptor;
import unnamed.RequestManager2;

/** For the fund tests: the stand-in server, the trade login of its test customer, and waiting for replies. */
public final class FundSession {
    public static final String CUST_ID = "100001";
    public static final String PASSWORD = "123456";

    private FundSession() {
    }

    /** The requests of the module's queue sent since this test's start and not yet answered to their page. */
    private static final Set<Request<?>> PENDING = ConcurrentHashMap.newKeySet();
    private static RequestQueue watched;

    private static Object application;

    /** Once a test (a test has its own app): the replies of an earlier test still on their way are dropped. */
    public static void dropEarlierTestsReplies() {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            RequestManager2.cancelAll();
        }
    }

    /** Starts the server with its first state, and the fund module as its tab shell does; nobody is logged in. */
    public static void start() throws Exception {
        dropEarlierTestsReplies();
        PENDING.clear();
        RequestQueue queue = RequestManager2.getRequestQueue();
        if (queue != watched) {
            watched = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    PENDING.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    PENDING.remove(request);
                }
            });
        }
        StubServer.start();
        StubServer.reset();
        RequestManager2.setCustId(null);
        IfundSPConfig.saveValue("user_name", "", "login_new");
        // what the module's tab shell (IFundTabActivity) sets up when it starts
        Application app = RuntimeEnvironment.getApplication();
        MiddleProxy.init(app);
        if (RequestManager2.getInstance() == null) {
            RequestManager2.setInstance(DeviceInfoProvider.getDeviceInfo(app));
        }
        until(() -> IfundSPConfig.getString("sp_hexin_new", "sp_key_trade_message") != null);
    }

    /**
     * Logs the test customer in at the trade server's login and keeps the session as the login
     * page does (its keys, the answer, the customer id).
     */
    public static void logIn() throws Exception {
        start();
        JSONObject dto = new JSONObject().put("certificateNo", "110101199001011237")
                .put("tradePassword", PasswordEncryptor.encrypt(PASSWORD).toUpperCase());
        HttpURLConnection connection = (HttpURLConnection) new URL(
                Utils.getIfundTradeUrl("/rs/loginservice/login/withoutmobile")).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("rsLoginDto=" + URLEncoder.encode(dto.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        String reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        JSONObject single = new JSONObject(reply).getJSONObject("singleData");
        for (String key : new String[] {"key3", "key4", "key5"}) {
            IfundSPConfig.saveValue("login_" + key, single.getString(key), "sp_hexin_new");
        }
        IfundSPConfig.saveValue("isEvaluating", single.getJSONArray("accountInfo").getJSONObject(0)
                .getString("isEvaluating"), "login_new");
        RequestManager2.saveAccountData(reply);
        FundTradeActivity.accountInfo = null;
        IfundSPConfig.saveValue("user_name", CUST_ID, "login_new");
        RequestManager2.setCustId(CUST_ID);
        RequestManager2.loginInvalid = false;
    }

    /** Whether every request of the module's queue has been answered to its page (or cancelled). */
    public static boolean answered() {
        return PENDING.isEmpty();
    }

    /** Runs the main looper until the condition holds (at most twenty seconds of real time); returns whether it did. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        return until(null, condition);
    }

    /**
     * As until(condition), with the screen's view animations stepped to the clock and the screen
     * drawn at each turn, as the display would (the pay pad's spinner reports the trade's end on its
     * turns, its tick goes on by its drawing; see FundTradeTesting.awaitDrawn).
     */
    public static boolean until(Activity shown, BooleanSupplier condition) throws InterruptedException {
        Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (shown != null) {
                FundTradeTesting.stepAnimations(shown.getWindow().getDecorView());
                shown.getWindow().getDecorView().draw(screen);
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
