package com.evtanix.android.bank.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/** Reads extras and arguments safely: a missing bundle or a value that can't be read gives the default. */
public final class BundleUtil {
    private BundleUtil() {
    }

    private static Object get(Bundle bundle, String key) {
        try {
            return bundle == null ? null : bundle.get(key);
        } catch (RuntimeException e) {
            // A bundle whose parcel can't be read (a class of another loader) counts as empty.
            return null;
        }
    }

    private static Bundle extras(Intent intent) {
        try {
            return intent == null ? null : intent.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getString(Bundle bundle, String key, String def) {
        Object value = get(bundle, key);
        return value instanceof String ? (String) value : def;
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, null);
    }

    public static int getInt(Bundle bundle, String key, int def) {
        Object value = get(bundle, key);
        return value instanceof Integer ? (Integer) value : def;
    }

    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, 0);
    }

    public static Bundle getBundle(Bundle bundle, String key) {
        Object value = get(bundle, key);
        return value instanceof Bundle ? (Bundle) value : null;
    }

    public static Parcelable getParcelable(Bundle bundle, String key) {
        Object value = get(bundle, key);
        return value instanceof Parcelable ? (Parcelable) value : null;
    }

    public static Serializable getSerializable(Bundle bundle, String key) {
        Object value = get(bundle, key);
        return value instanceof Serializable ? (Serializable) value : null;
    }

    public static String getStringExtra(Intent intent, String key) {
        return getString(extras(intent), key);
    }

    public static int getIntExtra(Intent intent, String key, int def) {
        return getInt(extras(intent), key, def);
    }

    public static Parcelable getParcelableExtra(Intent intent, String key) {
        return getParcelable(extras(intent), key);
    }

    public static Serializable getSerializableExtra(Intent intent, String key) {
        return getSerializable(extras(intent), key);
    }
}
