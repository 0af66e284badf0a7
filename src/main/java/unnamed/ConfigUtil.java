package unnamed;

import android.content.Context;

import com.evtanix.android.bank.fund.outsdk.interfaces.LoginResultListener;
import com.evtanix.android.bank.fund.outsdk.interfaces.OpenAccountResultListener;
import com.evtanix.android.bank.fund.outsdk.model.RequestKeyParams;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.fund.file.IfundSPConfig;

/**
 * What the module does when an app embeds it as an SDK (outsdk): the login and account opening the
 * embedding app asks for, its request keys, and the functions such a build leaves out. Without the
 * SDK mode (DynamicLoadHelper.isSdkMode) every function is there.
 */
public final class ConfigUtil {
    /** The login process whose success is told to the embedding app's listener. */
    public static final String sdkLoginProcess = "sdk_login_process";

    private ConfigUtil() {
    }

    /** The embedding app asks for a login: a logged-in user is reported at once, else the login page. */
    public static void autoLogin(Context context, LoginResultListener listener) {
        if (FundTradeHelper.isLoggedIn(context)) {
            listener.onSuccess();
            return;
        }
        FundTradeActivity.setLoginResultListener(listener);
        FundTradeHelper.gotoLogin(context, sdkLoginProcess);
    }

    /** The embedding app asks for an account to be opened; the listener hears the result. */
    public static void openAccount(Context context, OpenAccountResultListener listener) {
        FundTradeActivity.setOpenAccountResultListener(listener);
        FundTradeHelper.openAccount(context);
    }

    /** The logged-in user's request keys, or null when nobody is logged in. */
    public static RequestKeyParams getRequestKeyParams(Context context) {
        if (!FundTradeHelper.isLoggedIn(context)) {
            return null;
        }
        RequestKeyParams params = new RequestKeyParams();
        params.custId = FundTradeHelper.getCustId(context);
        params.key3 = IfundSPConfig.getString("sp_hexin_new", "login_key3", "");
        params.key4 = IfundSPConfig.getString("sp_hexin_new", "login_key4", "");
        params.key5 = IfundSPConfig.getString("sp_hexin_new", "login_key5", "");
        return params;
    }

    /** Whether the module runs as an embedded SDK (the functions below are then left out). */
    public static boolean checkConfig() {
        return DynamicLoadHelper.isSdkMode();
    }

    public static boolean isFeatureHidden() { return checkConfig(); }
    public static boolean isSimpleMode() { return checkConfig(); }
    public static boolean isRestricted() { return checkConfig(); }
    public static boolean isFunctionLimited() { return checkConfig(); }
    public static boolean isRechargeHidden() { return checkConfig(); }
    public static boolean isHideKfzx() { return checkConfig(); }
    public static boolean isKfzxHidden() { return checkConfig(); }
    public static boolean shouldHideCustomerService() { return checkConfig(); }
    public static boolean isStandaloneMode() { return checkConfig(); }
    public static boolean shouldBlockClick() { return checkConfig(); }
    public static boolean isQuotaHidden() { return checkConfig(); }
    public static boolean isInvestmentStyleHidden() { return checkConfig(); }
    public static boolean isFeedbackHidden() { return checkConfig(); }
    public static boolean isSuperCoinClosed() { return checkConfig(); }
    public static boolean isSuperCoinCancelDisabled() { return checkConfig(); }
    public static boolean shouldAutoRefresh() { return checkConfig(); }
    public static boolean isAutoLoginEnabled() { return checkConfig(); }
    public static boolean isAlwaysKeepLogin() { return checkConfig(); }
}
