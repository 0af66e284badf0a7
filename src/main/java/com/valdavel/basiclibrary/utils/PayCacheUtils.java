package com.valdavel.basiclibrary.utils;

/**
 * The last payment's information (a JSON text) that the pay flow keeps in the app's key-value
 * store under KEY_PAY_INFO, for the screen that gets the pay result.
 */
public final class PayCacheUtils {
    public static final String KEY_PAY_INFO = "pay_info";

    private PayCacheUtils() {
    }

    public static String getPayInfo() {
        return PreferenceUtils.getString(KEY_PAY_INFO);
    }

    public static void savePayInfo(String payInfo) {
        PreferenceUtils.put(KEY_PAY_INFO, payInfo);
    }

    public static void clear() {
        PreferenceUtils.put(KEY_PAY_INFO, "");
    }
}
