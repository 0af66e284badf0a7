package com.valdavel.dit.v2.index.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.dit.config.Constants;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.v2.index.bean.HomeModule;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The privileges last shown on the home page and on the own-finance page, and the home's modules,
 * kept in the store, so that the pages show them before the network answers and can tell which ones
 * were updated.
 */
public final class HomeCach {
    static final String KEY_HOME_PRIVILEGES = "HOME_PRIVILEGES";
    static final String KEY_OWN_FINANCE_PRIVILEGES = "OWN_FINANCE_PRIVILEGES";

    private HomeCach() {
    }

    public static List<Privilege> getHomePrivileges() {
        return read(KEY_HOME_PRIVILEGES);
    }

    public static Observable<List<Privilege>> getHomePrivilege() {
        return Observable.fromCallable(HomeCach::getHomePrivileges);
    }

    public static void saveHomePrivileges(List<Privilege> privileges) {
        PreferenceUtils.put(KEY_HOME_PRIVILEGES, JSON.toJSONString(privileges));
    }

    public static Observable<List<Privilege>> getOwnFinanceAllPrivilege() {
        return Observable.fromCallable(() -> read(KEY_OWN_FINANCE_PRIVILEGES));
    }

    public static void saveOwnFinanceAllPrivileges(List<Privilege> privileges) {
        PreferenceUtils.put(KEY_OWN_FINANCE_PRIVILEGES, JSON.toJSONString(privileges));
    }

    /** The modules of the home's last reply, none when none are kept. */
    public static List<HomeModule> getHomeModules() {
        String json = PreferenceUtils.getString(Constants.KEY_HOME_MODLES_V2);
        return TextUtils.isEmpty(json) ? new ArrayList<HomeModule>() : JSON.parseArray(json, HomeModule.class);
    }

    /** Keeps the home's reply of modules (JSON). */
    public static void saveHomeModules(String json) {
        PreferenceUtils.put(Constants.KEY_HOME_MODLES_V2, json);
    }

    /** The module of the home's last reply that has this model_id, null when none is kept. */
    public static HomeModule getHomeModule(int modelId) {
        for (HomeModule module : getHomeModules()) {
            if (module.getModel_id() == modelId) {
                return module;
            }
        }
        return null;
    }

    private static List<Privilege> read(String key) {
        String json = PreferenceUtils.getString(key);
        return TextUtils.isEmpty(json) ? new ArrayList<>() : JSON.parseArray(json, Privilege.class);
    }
}
