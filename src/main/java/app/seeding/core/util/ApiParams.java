package app.seeding.core.util;

import android.app.Activity;
import android.content.Context;

/**
 * The values every request carries: the app key and the session id that the login answer gave
 * (kept in SettingsStore), and the context and activity the module runs in.
 */
public class ApiParams {
    private static final ApiParams INSTANCE = new ApiParams();
    private static Context context;
    private static Activity currentActivity;
    private static String sessionId = "";

    /** Reads the stored session, so the next getSessionId gives the current one. */
    public static ApiParams getInstance() {
        sessionId = SettingsStore.getInstance().getString("sessionid");
        return INSTANCE;
    }

    public static void prepareSession() {
        getInstance();
    }

    public static void init() {
        getInstance();
    }

    public static void initSession() {
        getInstance();
    }

    public static String getUserId() {
        getInstance();
        return SettingsStore.getInstance().getString("user_id");
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getAppKey() {
        return AppConfig.APP_KEY;
    }

    public static String getAk() {
        return getAppKey();
    }

    public static void attach(Activity activity) {
        context = activity.getApplicationContext();
        currentActivity = activity;
    }

    public static void setContext(Context value) {
        context = value.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
