package com.evtanix.fund.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.android.bank.BankFinancingApplication;

/**
 * The fund module's SharedPreferences: each value is kept under a key in a named preferences file
 * ("sp_hexin_new", "login_new", ...). The calls without a context use the module's context.
 * Several names read or write the same way; each calls one implementation below.
 */
public final class IfundSPConfig {
    private IfundSPConfig() {
    }

    private static SharedPreferences sp(Context context, String file) {
        Context c = context != null ? context : BankFinancingApplication.getContext();
        return c.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp(String file) {
        return sp(null, file);
    }

    // ---- reading ----

    public static String getString(String file, String key, String def) {
        try {
            return sp(file).getString(key, def);
        } catch (ClassCastException e) {
            Object value = sp(file).getAll().get(key);
            return value == null ? def : String.valueOf(value);
        }
    }

    public static String getString(String file, String key) { return getString(file, key, null); }
    public static String getStringValue(String file, String key) { return getString(file, key, null); }
    public static String getStringValue(String file, String key, String def) { return getString(file, key, def); }
    public static String getSPValue(String file, String key) { return getString(file, key, null); }
    public static String getValue(String file, String key) { return getString(file, key, null); }

    public static boolean getBoolean(String file, String key, boolean def) {
        Object value = sp(file).getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? def : Boolean.parseBoolean(String.valueOf(value));
    }

    public static boolean getBoolean(String file, String key) { return getBoolean(file, key, false); }
    public static boolean getBooleanValue(String file, String key) { return getBoolean(file, key, false); }
    public static boolean getBooleanValue(String file, String key, boolean def) { return getBoolean(file, key, def); }
    public static boolean getSPBooleanValue(String file, String key) { return getBoolean(file, key, false); }
    public static boolean readBoolean(String file, String key) { return getBoolean(file, key, false); }

    public static int getInt(String file, String key, int def) {
        Object value = sp(file).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? def : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** An absent int reads as -1. */
    public static int getInt(String file, String key) { return getInt(file, key, -1); }
    public static int getIntValue(String file, String key) { return getInt(file, key, -1); }

    public static long getLongValue(String file, String key) {
        Object value = sp(file).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // ---- writing ----

    /** Saves the value under the key in the file, with the type it has (a null removes the key). */
    public static void saveValue(Context context, String key, Object value, String file) {
        SharedPreferences.Editor editor = sp(context, file).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void saveValue(String key, Object value, String file) { saveValue(null, key, value, file); }
    public static void putValue(Context context, String key, Object value, String file) { saveValue(context, key, value, file); }
    public static void putValue(String key, Object value, String file) { saveValue(null, key, value, file); }
    public static void putString(Context context, String key, String value, String file) { saveValue(context, key, value, file); }
    public static void saveString(Context context, String key, String value, String file) { saveValue(context, key, value, file); }
    public static void saveStringValue(Context context, String key, String value, String file) { saveValue(context, key, value, file); }
    public static void saveSPValue(Context context, String key, Object value, String file) { saveValue(context, key, value, file); }

    /** Removes the key from the file. */
    public static void removeKey(Context context, String file, String key) {
        sp(context, file).edit().remove(key).apply();
    }

    public static void removeValue(Context context, String file, String key) { removeKey(context, file, key); }
    public static void clearValue(Context context, String file, String key) { removeKey(context, file, key); }

    /**
     * Clears the flag (such as "has_update_version") once the app runs under a new version: the
     * version code last seen is kept under "version_code_sp" in the same file.
     */
    public static void updateVersionFlag(Context context, String file, String key) {
        int current = versionCode(context);
        SharedPreferences prefs = sp(context, file);
        if (prefs.getInt("version_code_sp", -1) != current) {
            prefs.edit().remove(key).putInt("version_code_sp", current).apply();
        }
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
