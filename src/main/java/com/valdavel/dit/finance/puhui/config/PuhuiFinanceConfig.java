package com.valdavel.dit.finance.puhui.config;

import android.content.Context;
import android.view.View;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;
import com.valdavel.dit.finance.own.ui.OwnInstallmentAc;
import com.valdavel.dit.finance.puhui.manager.AmountManager;
import com.valdavel.dit.finance.puhui.ui.IndexActivity;
import com.valdavel.dit.finance.puhui.ui.InstallmentActivity;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The user's consumer credit as the cashiers and the finance home see it: the application status
 * ("applyStatus", 5 and 6 are an opened line) and which line it is ("financeUserType": "1" the
 * partner's (puhui), "3" the own one, called "bt"), kept in the store. A credit payment opens the
 * instalment screen of that line.
 */
public final class PuhuiFinanceConfig {
    private static final String TAG = "PuhuiFinanceConfig";
    private static String applyStatus;
    private static String userType;

    private PuhuiFinanceConfig() {
    }

    /** Loads the stored status. */
    public static void init() {
        applyStatus = ConfigCenter.getInstance().getConfig("applyStatus").getValue();
        userType = ConfigCenter.getInstance().getConfig("financeUserType").getValue();
    }

    /**
     * Asks the finance service for the current status (its credit entry) and stores it, with the
     * flags of the opened line that the home page's finance card reads (AmountManager).
     */
    public static void initSdk() {
        initSdk(null);
    }

    /** As {@link #initSdk()}; then, once the reply is read (or could not be had), runs the task. */
    public static void initSdk(final Runnable then) {
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(OwnFinanceApi.CREDITS_ROUTE,
                new TreeMap<String, String>(), TAG)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject reply = new JSONObject(response.body().string());
                    JSONObject data = reply.optJSONObject("data");
                    if ("0001".equals(reply.optString("code")) && data != null) {
                        ConfigCenter.getInstance().save(new ConfigBean("applyStatus", data.optString("applyStatus")));
                        ConfigCenter.getInstance().save(new ConfigBean("financeUserType", data.optString("userType")));
                        init();
                        PreferenceUtils.put(AmountManager.KEY_OWN_QUOTA, isBaitiaoOpened());
                        PreferenceUtils.put(AmountManager.KEY_PUHUI_QUOTA, isEnabled());
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                if (then != null) {
                    then.run();
                }
            }
        });
    }

    /** Whether the user's credit line is opened (status 5 or 6), whichever line it is. */
    public static boolean isOpened() {
        if (applyStatus == null) {
            init();
        }
        return "5".equals(applyStatus) || "6".equals(applyStatus);
    }

    /** The partner's (puhui) line is opened: payments go as "ph_finance". */
    public static boolean isEnabled() {
        return isOpened() && "1".equals(userType);
    }

    public static boolean isOpen() {
        return isEnabled();
    }

    public static boolean isPuhuiEnabled() {
        return isEnabled();
    }

    public static boolean isPhFinanceEnabled() {
        return isEnabled();
    }

    /** The own line ("bt") is opened. */
    public static boolean isBaitiaoOpened() {
        return isOpened() && "3".equals(userType);
    }

    public static boolean isBaiTiaoSigned() {
        return isBaitiaoOpened();
    }

    /** Pays an order with the credit line: the line's instalment screen takes it from here. */
    public static void pay(Context context, String name, double amount, String orderId, String orderType) {
        if (isBaitiaoOpened()) {
            OwnInstallmentAc.lancherPage(context, name, amount, orderId, orderType);
        } else {
            InstallmentActivity.lancherPage(context, name, amount, orderId, orderType, false);
        }
    }

    /** The credit card on the finance home was tapped: the consumer-credit home of the stored status. */
    public static void openCardDetail(Context context, View view) {
        if (applyStatus == null) {
            init();
        }
        IndexActivity.lancherPage(context, applyStatus);
    }

    /** The status is asked again on the next use (an order changed it). */
    public static void reset() {
        applyStatus = null;
        userType = null;
    }

    /** Drops the status request still under way (the cashier closed). */
    public static void release() {
        HttpCancelManager.getInstance().cancel(TAG);
    }
}
