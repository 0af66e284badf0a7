package app.seeding.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The module's stored values (login, cached feed, settings), in one preferences file. */
public class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ApiParams.getContext().getSharedPreferences("seeding_settings", Context.MODE_PRIVATE);
    }

    /** The stored text, "" when there is none. */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
