package com.valdavel.dit.finance.puhui.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.finance.own.bean.OwnQuotaBean;
import com.valdavel.dit.finance.puhui.bean.QuotaBean;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.util.TreeMap;

import org.json.JSONObject;

import rx.Observable;

/**
 * The user's finance quotas as the home page's card shows them: whether the own or the partner
 * (puhui) credit line is open (flags in the store, set by the finance pages) and the quota of each.
 */
public final class AmountManager {
    public static final String KEY_OWN_QUOTA = "own_finance_opened";
    public static final String KEY_PUHUI_QUOTA = "puhui_finance_opened";

    private AmountManager() {
    }

    public static boolean hasOwnQuota() {
        return PreferenceUtils.getBoolean(KEY_OWN_QUOTA);
    }

    public static boolean hasPuhuiQuota() {
        return PreferenceUtils.getBoolean(KEY_PUHUI_QUOTA);
    }

    /** Whether a credit payment goes to the partner's (puhui) line rather than the own one. */
    public static boolean isPhFinance() {
        return hasPuhuiQuota();
    }

    public static Observable<QuotaBean> loadPuhuiQuota(BaseActivity activity) {
        return load("/2.4/finance/puhui/quota", activity, QuotaBean.class);
    }

    public static Observable<OwnQuotaBean> loadOwnQuota(BaseActivity activity) {
        return load("/2.4/finance/own/quota", activity, OwnQuotaBean.class);
    }

    /** The finance card was tapped: the finance home opens. */
    public static void onCardClick(Context context, View view) {
        context.startActivity(new Intent().setClassName(context, "com.valdavel.dit.finance.common.ui.FinanceHomeAc"));
    }

    private static <T> Observable<T> load(final String path, final BaseActivity activity, final Class<T> type) {
        return Observable.fromCallable(() -> {
            String body = ApiClient.getClient().newCall(RequestFactory.build(path, new TreeMap<String, String>(),
                    activity.getClass().getSimpleName())).execute().body().string();
            JSONObject reply = new JSONObject(body);
            return "0001".equals(reply.optString("code")) && !reply.isNull("data")
                    ? JSON.parseObject(reply.getString("data"), type) : null;
        }).onErrorReturn(e -> null);
    }
}
