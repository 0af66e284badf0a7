package com.valdavel.basiclibrary.utils;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;

/**
 * Typed access to the app's key-value store (ConfigCenter). SpHelper, SpUtils and PrefsUtils are
 * the same under the names that other files use.
 */
public class PreferenceUtils {
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_CARD_NUM = "CARDNUM";

    protected PreferenceUtils() {
    }

    public static void put(String key, Object value) {
        ConfigCenter.getInstance().put(new ConfigBean(key, value));
    }

    public static void putLong(String key, long value) {
        put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static String getString(String key) {
        return ConfigCenter.getInstance().get(key).getValue();
    }

    public static boolean getBoolean(String key) {
        return ConfigCenter.getInstance().get(key).getBoolean();
    }

    /** The flag, or the default when the store holds none. */
    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        return value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }

    public static int getInt(String key) {
        return ConfigCenter.getInstance().get(key).getInt();
    }

    public static long getLong(String key) {
        return ConfigCenter.getInstance().get(key).getLong();
    }

    public static String getCardNum() {
        return getString(KEY_CARD_NUM);
    }
}
