/*
 * Stand-in for the fund module's analytics and app-update SDK (not served by any registry; the code
 * names it under several packages, all pointed here). Events and page times are kept in memory and
 * logged, not sent anywhere. The update check asks the update server (through the dit.server
 * setting) whether a newer version is offered.
 */
package com.analytics.agent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.analytics.agent.model.UpdateInfo;
import com.thirdparty.sdk.update.listener.UpdateListener;
import com.valdavel.basiclibrary.http.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AnalyticsHelper {
    /** Where the update check asks. */
    public static final String UPDATE_URL = "https://update.fund.example/update/check";
    private static final String TAG = "AnalyticsHelper";
    private static final List<String> EVENTS = new ArrayList<String>();

    private AnalyticsHelper() {
    }

    /** The events recorded so far ("event:id", "page_start", "page_end:id", ...), oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(EVENTS);
    }

    private static synchronized void record(String event, Object detail) {
        EVENTS.add(event);
        Log.d(TAG, event + (detail == null ? "" : " " + detail));
    }

    public static void postEvent(Context context, String eventId) { record("event:" + eventId, null); }
    public static void postEvent(Context context, String eventId, Object attributes) { record("event:" + eventId, attributes); }
    public static void onEvent(Context context, String eventId, Object attributes) { record("event:" + eventId, attributes); }

    public static void onPageStart(Context context) { record("page_start", null); }
    public static void onResume(Context context) { onPageStart(context); }
    public static void onPageResume(Context context) { onPageStart(context); }
    public static void trackPageResume(Context context) { onPageStart(context); }

    public static void onPageEnd(Context context, String pageId, Object attributes) { record("page_end:" + pageId, attributes); }
    public static void onPageEnd(Context context, String pageId) { onPageEnd(context, pageId, null); }
    public static void onPagePause(Context context, String pageId, Object attributes) { onPageEnd(context, pageId, attributes); }
    public static void onPagePause(Context context, String pageId) { onPageEnd(context, pageId, null); }
    public static void trackPageEnd(Context context, String pageId) { onPageEnd(context, pageId, null); }
    public static void reportPause(Context context, String pageId, Object attributes) { onPageEnd(context, pageId, attributes); }
    public static void sendPauseInfo(Context context, String pageId, Object attributes) { onPageEnd(context, pageId, attributes); }
    public static void postPauseInfo(Context context, String pageId, Object attributes) { onPageEnd(context, pageId, attributes); }

    /** Readies an update check (nothing to ready without the SDK's own cache). */
    public static void prepareUpdate(Context context) {
        record("update_prepare", null);
    }

    /**
     * Asks the update server about this app and version, in the background; the listener hears on
     * the main thread: an UpdateInfo when a newer version is offered, null when not, or a failure.
     */
    public static void checkUpdate(final Context context, final UpdateListener listener) {
        final String url = ServerSetting.url(UPDATE_URL + "?package=" + context.getPackageName()
                + "&version=" + versionCode(context));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateInfo info = null;
                boolean failed = false;
                try {
                    JSONObject json = new JSONObject(get(url));
                    if (json.optBoolean("update")) {
                        info = new UpdateInfo();
                        info.version = json.optString("version");
                        info.content = json.optString("content");
                        info.downloadUrl = json.optString("downloadUrl");
                    }
                } catch (Exception e) {
                    failed = true;
                }
                final UpdateInfo result = info;
                final boolean fail = failed;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (fail) {
                            listener.onUpdateFailed();
                        } else {
                            listener.onUpdateResult(result);
                        }
                    }
                });
            }
        }, "update-check").start();
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
