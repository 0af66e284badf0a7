package com.valdavel.dit.dao;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.v2.index.PrivilegeBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The privileges as last saved on this device (kept in the store), against which the home page
 * marks the privileges that were updated since.
 */
public final class PrivilegeDao {
    static final String KEY = "privilege_table";

    private PrivilegeDao() {
    }

    /** The saved privileges (none before the first save). */
    public static Observable<List<PrivilegeBean>> queryAll() {
        return Observable.fromCallable(() -> {
            List<PrivilegeBean> saved = JSON.parseArray(PreferenceUtils.getString(KEY, null), PrivilegeBean.class);
            return saved == null ? new ArrayList<PrivilegeBean>() : saved;
        });
    }

    public static void save(List<PrivilegeBean> privileges) {
        PreferenceUtils.putString(KEY, JSON.toJSONString(privileges));
    }
}
