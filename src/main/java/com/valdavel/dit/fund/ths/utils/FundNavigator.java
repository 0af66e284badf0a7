package com.valdavel.dit.fund.ths.utils;

import android.app.Activity;
import android.content.Context;

import com.evtanix.android.bank.fund.outsdk.util.IFundThirdPartyCommonUtils;
import com.evtanix.android.bank.fund.outsdk.util.IFundThirdPartyPageJumpUtils;
import com.evtanix.android.fundtrade.obj.FundValueBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.callback.ResultCallback;
import com.valdavel.dit.fund.ths.event.ThsLoginEvent;

/**
 * The fund section's way into the fund-trading module (com.evtanix, through its outer API
 * IFundThirdPartyPageJumpUtils / IFundThirdPartyCommonUtils): its customer's login and account,
 * and its trade pages (buy, a fund's page, search, cards, trade password, phone, my account).
 */
public final class FundNavigator {
    private FundNavigator() {
    }

    /** The module works against the same environment as the app (0 is production). */
    public static void init(Activity activity) {
        IFundThirdPartyCommonUtils.setTestEnvironment(HttpCancelManager.environment != 0, activity.getApplicationContext());
    }

    public static boolean isLogin(Context context) {
        return IFundThirdPartyCommonUtils.isLogined(context);
    }

    /** A logged-in customer of the module has an account there. */
    public static boolean isAuthorized(Context context) {
        return isLogin(context);
    }

    /** The module's customer number. */
    public static String getSdkCode(Context context) {
        return IFundThirdPartyCommonUtils.getCurrentCustId(context);
    }

    public static String getUserId(Context context) {
        return getSdkCode(context);
    }

    public static String getThsUserId(Context context) {
        return getSdkCode(context);
    }

    public static String getAccountCode(Context context) {
        return getSdkCode(context);
    }

    /** The signed request keys (r, t) of the module's session, as JSON, for the fund service. */
    public static String getKey(Context context) {
        return IFundThirdPartyCommonUtils.getRequestKeyParams(context);
    }

    /**
     * Whether the module's customer is this app user's fund account; when it is not, the module
     * logs out and the callback hears why.
     */
    public static void checkLogin(final Context context, final ResultCallback<Boolean> callback) {
        ThsFundApi.checkUser(getSdkCode(context), new ThsFundApi.FundDetailCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean same) {
                if (Boolean.TRUE.equals(same)) {
                    callback.onSuccess(true);
                } else {
                    IFundThirdPartyCommonUtils.exitIfundLogin(context);
                    callback.onFailure("基金账户已变更，请重新登录");
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });
    }

    /** The module's login; the callback hears a login that went through. */
    public static void login(Context context, final ResultCallback<Boolean> callback) {
        IFundThirdPartyPageJumpUtils.gotoLogin(context, () -> callback.onSuccess(true));
    }

    /** After a login from the home: its pages load the account again. */
    public static void afterLogin(Activity activity) {
        RxBus.post(new ThsLoginEvent(), ThsLoginEvent.class);
    }

    /** Opens an account in the module (it logs in after); the callback hears how it went. */
    public static void authorize(Context context, final ResultCallback<Boolean> callback) {
        IFundThirdPartyPageJumpUtils.gotoOpenAccount(context, new com.evtanix.android.bank.fund.outsdk.interfaces.OpenAccountResultListener() {
            @Override
            public void onAutoLoginSuccess() {
                callback.onSuccess(true);
            }

            @Override
            public void onAutoLoginFail() {
                callback.onError("开户后登录失败，请重新登录");
            }
        });
    }

    public static void toBuy(Context context, String fundCode) {
        IFundThirdPartyPageJumpUtils.gotoBuy(context, fundCode);
    }

    public static void open(Context context, FundValueBean fund) {
        IFundThirdPartyPageJumpUtils.gotoSingleFundPage(context, fund);
    }

    public static void openSearch(Context context) {
        IFundThirdPartyPageJumpUtils.gotoFundSearch(context);
    }

    public static void openCardManager(Context context) {
        IFundThirdPartyPageJumpUtils.gotoBankCardManager(context);
    }

    /** The trade password's change; the callback hears a change that went through. */
    public static void openTransPassword(Context context, final ResultCallback<Boolean> callback) {
        IFundThirdPartyPageJumpUtils.gotoModifyPassword(context, () -> callback.onSuccess(true));
    }

    public static void openModifyPhone(Context context) {
        IFundThirdPartyPageJumpUtils.gotoModifyPhoneNum(context);
    }

    public static void openMe(Context context) {
        IFundThirdPartyPageJumpUtils.gotoMyAccount(context);
    }
}
