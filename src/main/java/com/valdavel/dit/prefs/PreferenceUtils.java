package com.valdavel.dit.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.config.ConfigCenter;

/**
 * The host app's preference helper over the one key-value store (basiclibrary's ConfigCenter,
 * through its PreferenceUtils, whose typed reads and writes it has too):
 * what one screen writes here, the libraries' PreferenceUtils, SpHelper and ConfigStore read. The
 * host's other names (dit.preference, dit.preferences, dit.f) are this class.
 */
public class PreferenceUtils extends com.valdavel.basiclibrary.utils.PreferenceUtils {
    static final String KEY_LOGGED_IN = "isLogin";
    static final String KEY_MAIL_COUNT = "mail_count";
    static final String KEY_CURRENT_GROUP = "curgroupid";

    protected PreferenceUtils() {
    }

    public static void save(String key, Object value) {
        put(key, value);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        put(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** The stored value read as the default's type; the default when the store holds none. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        Object result = value;
        if (defaultValue instanceof Boolean) {
            result = Boolean.parseBoolean(value);
        } else if (defaultValue instanceof Integer) {
            result = ConfigCenter.getInstance().get(key).getInt();
        } else if (defaultValue instanceof Long) {
            result = ConfigCenter.getInstance().get(key).getLong();
        } else if (defaultValue instanceof Float) {
            result = Float.parseFloat(value);
        } else if (defaultValue instanceof Double) {
            result = Double.parseDouble(value);
        }
        return (T) result;
    }

    public static void setToken(String token) {
        put(KEY_TOKEN, token);
    }

    public static String getToken() {
        return getString(KEY_TOKEN);
    }

    public static String getToken(String defaultValue) {
        return getStringOrDefault(KEY_TOKEN, defaultValue);
    }

    public static void setUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    public static String getUserId() {
        return getString(KEY_USER_ID);
    }

    /** The login gate: set after a login, cleared at logout. */
    public static void setLoggedIn(boolean loggedIn) {
        put(KEY_LOGGED_IN, loggedIn);
    }

    public static boolean isLoggedIn() {
        return getBoolean(KEY_LOGGED_IN) && !TextUtils.isEmpty(getToken());
    }

    /** Unread mail of the message centre (the home page's envelope). */
    public static int getUnreadMsgCount() {
        return getInt(KEY_MAIL_COUNT);
    }

    /** The group whose chat is open, so its messages count as read. */
    public static void saveCurrentGroup(String groupId) {
        put(KEY_CURRENT_GROUP, groupId);
    }

    public static String getCurrentGroupId() {
        return getString(KEY_CURRENT_GROUP);
    }

    /** Removes every entry of the store (the session and the settings). */
    public static void clear() {
        BaseApplication.getAppContext().getSharedPreferences(ConfigCenter.FILE, Context.MODE_PRIVATE)
                .edit().clear().apply();
    }
}
