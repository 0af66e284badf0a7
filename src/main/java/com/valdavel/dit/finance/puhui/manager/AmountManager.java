package com.valdavel.dit.finance.puhui.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.dit.activities.ValidatePhoneActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.finance.common.constant.FinanceApi;
import com.valdavel.dit.finance.own.bean.OwnQuotaBean;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;
import com.valdavel.dit.finance.puhui.ui.AddQuotaActivity;
import com.valdavel.dit.utils.ToastUtils;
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
 * The finance pages ask it for the own line's account (quota, limits), and hand it the finance
 * service's error codes.
 */
public final class AmountManager {
    public static final String KEY_OWN_QUOTA = "own_finance_opened";
    public static final String KEY_PUHUI_QUOTA = "puhui_finance_opened";

    /** The finance user type of the own credit line ("1" is the partner's). */
    public static final String USER_TYPE_OWN = "3";
    private static final String TAG = "AmountManager";
    private static final String KEY_QUOTA_AT_MAX = "own_quota_at_max";
    private static final AmountManager INSTANCE = new AmountManager();

    private AmountManager() {
    }

    public static AmountManager getInstance() {
        return INSTANCE;
    }

    /** Told the own line's available quota. */
    public interface RealAmountCallback {
        void onRealAmount(double amount);
    }

    /** Whether the user's credit line is the own one (financeUserType "3") rather than the partner's. */
    public static boolean isOwnFinance() {
        return USER_TYPE_OWN.equals(ConfigCenter.getInstance().getConfig("financeUserType").getValue());
    }

    /** The partner's (puhui) line is served by the partner's own pages. */
    public static void openFinancePage(Activity activity) {
        WebViewActivity.start(activity, FinanceApi.PUHUI_PAGE, "消费额度");
    }

    /** Raise the partner line's quota. */
    public static void startAddQuota(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, AddQuotaActivity.class));
    }

    /** The own line's account: quota, limits and what is due (null when it can't be had). */
    public static Observable<OwnQuotaBean> queryQuota(final Activity activity) {
        return Observable.fromCallable(() -> {
            okhttp3.Response response = HttpCancelManager.getInstance().newCall(RequestBuilder.build(
                    OwnFinanceApi.CREDITS_FETCHACCOUNT, new TreeMap<String, String>(), TAG)).execute();
            JSONObject reply = new JSONObject(response.body().string());
            if (!"0001".equals(reply.optString("code")) || reply.isNull("data")) {
                return (OwnQuotaBean) null;
            }
            OwnQuotaBean bean = JSON.parseObject(reply.getString("data"), OwnQuotaBean.class);
            boolean atMax = !TextUtils.isEmpty(bean.getMaxLimit())
                    && bean.getOverdraftLimit() >= Double.parseDouble(bean.getMaxLimit());
            ConfigCenter.getInstance().save(new ConfigBean(KEY_QUOTA_AT_MAX, atMax));
            ConfigCenter.getInstance().save(new ConfigBean("financeTotalAmount", bean.getOverdraftLimit()));
            return bean;
        }).onErrorReturn(e -> null);
    }

    public static Observable<OwnQuotaBean> fetchQuota(Activity activity) {
        return queryQuota(activity);
    }

    /** Hands the own line's available quota to the callback on the main thread. */
    public static void requestRealAmount(final RealAmountCallback callback) {
        queryQuota(null).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean != null) {
                        callback.onRealAmount(bean.getAvailableLimit());
                    }
                });
    }

    /** Asks the own line's account again (a finance message came in); the store follows it. */
    public static void refresh() {
        queryQuota(null).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(bean -> {
        });
    }

    /** The credit quota (JSON) that the open cashier loaded (CreditNumInitializer), until it closes. */
    private static String creditQuota;

    public static void setCreditQuota(String quota) {
        creditQuota = quota;
    }

    /** Drops the quota requests still under way and the cashier's quota (the cashier closed). */
    public static void release() {
        HttpCancelManager.getInstance().cancel(TAG);
        creditQuota = null;
    }

    /** The own line's quota has reached its highest limit: nothing left to raise (the user is told). */
    public static boolean isCompleted(Context context) {
        if (ConfigCenter.getInstance().getConfig(KEY_QUOTA_AT_MAX).getBoolean()) {
            ToastUtils.show("您的额度已达上限");
            return true;
        }
        return false;
    }

    /** Raising the quota needs the wallet's pay password; true while it is not set. */
    public static boolean needsSetup(String password) {
        return !ConfigCenter.getInstance().get("user_psw").getBoolean();
    }

    /** Opens the setting of the pay password (the phone is checked first). */
    public static void openSetup(Context context) {
        ToastUtils.show("请先设置支付密码");
        context.startActivity(new Intent(context, ValidatePhoneActivity.class));
    }

    /** A raise was refused by the finance service. */
    public static void handleError(Activity activity, String code) {
        ToastUtils.show(message(code, "提额申请失败"));
    }

    public static void handleErrorCode(Activity activity, String code) {
        handleError(activity, code);
    }

    /** A credit payment was refused: the screen's progress is closed and the user is told why. */
    public static void handlePayError(final BaseActivity activity, String code) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.svProgressHUD != null) {
                activity.svProgressHUD.dismiss();
            }
        });
        ToastUtils.show(message(code, "支付失败"));
    }

    private static String message(String code, String what) {
        switch (code == null ? "" : code) {
            case "2001":
                return "可用额度不足";
            case "2002":
                return "支付密码错误";
            case "2003":
                return "额度已冻结";
            default:
                return what + "(" + code + ")";
        }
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

    /** The partner line's figures, as its opened page (OpenedFragment) asks them. */
    public static Observable<QuotaBean> loadPuhuiQuota(BaseActivity activity) {
        return load("/2.4/finance/hfive/getQuotaAvailableCSevenDRefund", activity, QuotaBean.class);
    }

    public static Observable<OwnQuotaBean> loadOwnQuota(BaseActivity activity) {
        return queryQuota(activity);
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
