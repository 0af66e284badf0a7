package com.valdavel.dit.v2.index.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The privileges last shown on the home page and on the own-finance page, kept in the store, so
 * that the pages show them before the network answers and can tell which ones were updated.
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

    private static List<Privilege> read(String key) {
        String json = PreferenceUtils.getString(key);
        return TextUtils.isEmpty(json) ? new ArrayList<>() : JSON.parseArray(json, Privilege.class);
    }
}
