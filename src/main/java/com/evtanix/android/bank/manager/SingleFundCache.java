package com.evtanix.android.bank.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppCleaner;

/**
 * The funds the user has looked at (the "record" list of the fund pickers): one row a fund in its
 * own store, newest first, at most MAX_FUNDS (the oldest go).
 */
public final class SingleFundCache {
    static final String DB_NAME = "ifund_single_fund_cache";
    static final int MAX_FUNDS = 20;
    private static final SingleFundCache INSTANCE = new SingleFundCache();
    private long lastSaveTime;

    private SingleFundCache() {
    }

    public static SingleFundCache getInstance() {
        return INSTANCE;
    }

    /** Keeps the fund (by its code) as the newest one looked at. */
    public synchronized void addFundInfo(FundInfo info, Context context) {
        if (info == null || TextUtils.isEmpty(info.getId()) || context == null) {
            return;
        }
        AppCleaner store = AppCleaner.create(context, DB_NAME);
        // strictly later than the one before, so two funds of the same millisecond keep their order
        lastSaveTime = Math.max(System.currentTimeMillis(), lastSaveTime + 1);
        info.setSaveTime(lastSaveTime);
        store.save(info);
        List<FundInfo> funds = store.findAll(FundInfo.class, null, "saveTime", "DESC", null);
        for (int i = MAX_FUNDS; i < funds.size(); i++) {
            store.deleteById(FundInfo.class, funds.get(i).getId());
        }
    }

    /** The funds looked at, newest first. */
    public synchronized List<FundInfo> getFundsInfo(Context context) {
        if (context == null) {
            return new ArrayList<FundInfo>();
        }
        return AppCleaner.create(context, DB_NAME).findAll(FundInfo.class, null, "saveTime", "DESC", null);
    }
}
