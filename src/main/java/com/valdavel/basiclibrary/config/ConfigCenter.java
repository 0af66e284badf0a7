package com.valdavel.basiclibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;

import java.util.List;

/**
 * The app's key-value store: the session (card number, membership, nickname, token ...) and the
 * settings, kept as text in one preferences file. Every other name of the store (ConfigManager,
 * ConfigCache, ConfigStore, storage.ConfigCenter, ConfigBeanDao and the Sp/Preference helpers)
 * reads and writes these same entries.
 */
public class ConfigCenter {
    public static final String FILE = "config";
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    protected ConfigCenter() {
    }

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The entry under the key; one with an empty value when there is none. */
    public ConfigBean get(String key) {
        return new ConfigBean(key, prefs().getString(key, null));
    }

    public ConfigBean getConfig(String key) {
        return get(key);
    }

    public ConfigBean getItem(String key) {
        return get(key);
    }

    public ConfigBean getValue(String key) {
        return get(key);
    }

    /** Stores the entry, replacing the one under its key. */
    public void put(ConfigBean bean) {
        prefs().edit().putString(bean.getKey(), bean.getValue()).apply();
    }

    public void putConfig(ConfigBean bean) {
        put(bean);
    }

    public void save(ConfigBean bean) {
        put(bean);
    }

    public void saveConfig(ConfigBean bean) {
        put(bean);
    }

    public void putOrUpdateItems(List<ConfigBean> beans) {
        SharedPreferences.Editor editor = prefs().edit();
        for (ConfigBean bean : beans) {
            editor.putString(bean.getKey(), bean.getValue());
        }
        editor.apply();
    }
}
