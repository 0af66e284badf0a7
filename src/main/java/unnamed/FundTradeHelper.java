package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.FundReportBean;
import com.evtanix.android.bank.util.IFundUtil;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.LcbRedemptionBean;
import com.evtanix.fund.file.IfundSPConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fund module's trade facade: who is logged in (the account of the last login, kept by
 * RequestManager2 and the "login_new" preferences), logging out, and the way into the trade screens:
 * each opens FundTradeActivity with a "process" that names the screen; a screen that needs a login
 * opens the login with the "login_..." process that continues to it.
 * Many names stand for one thing here; each calls one implementation.
 */
public final class FundTradeHelper {
    static final String SP_LOGIN = "login_new";
    static final String SP_HEXIN = "sp_hexin_new";
    /** The customer-service line. */
    static final String SERVICE_PHONE = "400-000-0000";

    /** Told when a login succeeds (LoginFragment calls it). */
    public static Callback loginSuccessListener;
    private static HashMap<String, String> sFundBuyParams;
    private static String sPageSource;

    /** Hears that a login succeeded. */
    public interface Callback {
        void onLoginSuccess();
    }

    /** Hears that a login succeeded; onLogin is the short form. */
    public interface LoginCallback extends Callback {
        @Override
        default void onLoginSuccess() {
            onLogin();
        }

        default void onLogin() {
        }
    }

    private FundTradeHelper() {
    }

    public static void setCallback(Callback callback) { loginSuccessListener = callback; }
    public static void setLoginCallback(LoginCallback callback) { setCallback(callback); }
    public static void registerLoginCallback(LoginCallback callback) { setCallback(callback); }

    // ---- the logged-in user ----

    /** The customer id of the logged-in account ("" when nobody is logged in). */
    public static String getCustId(Context context) {
        String custId = RequestManager2.getCustId();
        return custId == null ? "" : custId;
    }

    public static String getUserId(Context context) { return getCustId(context); }
    public static String getAccountId(Context context) { return getCustId(context); }
    public static String getTradeUserId(Context context) { return getCustId(context); }
    public static String getCustomId(Context context) { return getCustId(context); }
    public static String getAccountKey(Context context) { return getCustId(context); }
    public static String getUserAccount(Context context) { return getCustId(context); }
    public static String getFundAccount(Context context) { return getCustId(context); }
    public static String getTradeAccountId(Context context) { return getCustId(context); }

    /** The account's path suffix of the trade URLs ("<custId>"). */
    public static String getUrlSuffix(Context context) { return getCustId(context); }
    public static String getAccountParams(Context context) { return getCustId(context); }

    /** The id the quote server gave this user (watch-list sync). */
    public static String getThsUserId(Context context) {
        return IfundSPConfig.getString(SP_HEXIN, "ths_userid", "");
    }

    /** The ID number the user logs in with: the logged-in account's, else the one saved at the last login. */
    public static String getLoginName(Context context) {
        AccountInfo account = FundTradeActivity.accountInfo;
        String name = account != null && !TextUtils.isEmpty(account.getCertificateNo())
                ? account.getCertificateNo() : IfundSPConfig.getString(SP_LOGIN, "login_account");
        return name == null ? "" : name;
    }

    public static String getAccountPhone(Context context) {
        String phone = RequestManager2.getMobileTelNo();
        return phone == null ? "" : phone;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The agent type sent with the analysis page: the client's platform. */
    public static String getUaType() {
        return "android";
    }

    public static int getUserType() {
        return Utils.getUserType();
    }

    /** The account of the login: the one in memory, else the one saved with the login answer. */
    public static AccountInfo getAccountInfo(Context context) {
        if (FundTradeActivity.accountInfo == null && isLoggedIn(context)) {
            FundTradeActivity.accountInfo = parseAccountInfo(RequestManager2.getAccountInfoData());
        }
        return FundTradeActivity.accountInfo;
    }

    public static AccountInfo getUserInfo(Context context) { return getAccountInfo(context); }

    public static void loadAccountInfo(Context context) {
        getAccountInfo(context);
    }

    /** The account in the login answer ("singleData.accountInfo[0]"), or null. */
    static AccountInfo parseAccountInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject singleData = new JSONObject(data).optJSONObject("singleData");
            JSONArray array = singleData == null ? null : singleData.optJSONArray(AccountInfo.ACCOUNT_INFO);
            JSONObject json = array == null ? null : array.optJSONObject(0);
            if (json == null) {
                return null;
            }
            AccountInfo info = new AccountInfo();
            info.setCertificateNo(json.optString(AccountInfo.CERTIFICATENO));
            info.setCertificateType(json.optString(AccountInfo.CERTIFICATETYPE));
            info.setClientRiskRate(json.optString(AccountInfo.CLIENTRISKRATE));
            info.setClientRiskRateText(json.optString(AccountInfo.CLIENTRISKRATETEXT));
            info.setCustId(json.optString(AccountInfo.CUSTID));
            info.setInvestorName(json.optString(AccountInfo.INVESTORNAME));
            info.setIpAddress(json.optString(AccountInfo.IPADDRESS));
            info.setLastLogTime(json.optString(AccountInfo.LASTLONGTIME));
            info.setMacAddress(json.optString(AccountInfo.MACADDRESS));
            info.setOpenAccoSteps(json.optString(AccountInfo.OPENACCOSTEPS));
            info.setVerifyInfo(json.optString(AccountInfo.VERIFYINFO));
            info.setMobileTelNo(json.optString(AccountInfo.MOBILENUMBER));
            info.setTradePassword(json.optString(AccountInfo.TRADEPASSWORD));
            info.setIsEvaluating(json.optString(AccountInfo.ISEVALUATING));
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether an account is logged in and the server has not ended its session. */
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(RequestManager2.getCustId()) && !RequestManager2.loginInvalid;
    }

    public static boolean isLogin(Context context) { return isLoggedIn(context); }
    public static boolean isNotLoggedIn(Context context) { return !isLoggedIn(context); }
    public static boolean isNotLogin(Context context) { return !isLoggedIn(context); }
    public static boolean isGuest(Context context) { return !isLoggedIn(context); }
    public static boolean isTempUser(Context context) { return !isLoggedIn(context); }
    public static boolean needsLogin(Context context) { return !isLoggedIn(context); }

    /** Whether this user set a gesture password. */
    public static boolean isGestureSet(Context context) {
        return Utils.isUseGesTurePwd();
    }

    /** The watch-list sync is skipped while nobody is logged in. */
    public static boolean shouldSkipFundSync(Context context) {
        return !isLoggedIn(context);
    }

    /** The screen the login came from, for the analytics ("zixuan."). */
    public static void setPageSource(Context context, String source) {
        sPageSource = source;
    }

    public static String getPageSource() {
        return sPageSource;
    }

    /** The buy parameters of the last buy started here (read by FundTradeActivity). */
    public static HashMap<String, String> getFundBuyParams() {
        return sFundBuyParams;
    }

    // ---- session life ----

    /**
     * At the module's start: the module keeps its context (IFundUtil), a kept login
     * ("keep_live_state") goes on, any other is forgotten.
     */
    public static void init(Context context) {
        IFundUtil.setContext(context);
        if (!IfundSPConfig.getBoolean(SP_LOGIN, "keep_live_state")) {
            clearLoginState(context);
        }
    }

    /** In the middle of a session (a result page): the module keeps its context, the login goes on. */
    public static void init() { IFundUtil.setContext(BankFinancingApplication.getContext()); }

    /** When a screen comes back: a session the server ended is cleared. */
    public static void checkLoginState(Context context) {
        if (RequestManager2.loginInvalid && !TextUtils.isEmpty(RequestManager2.getCustId())) {
            clearLoginState(context);
        }
    }

    /** Coming back from the background asks for the gesture password again. */
    public static void resumeTrade(Context context) {
        if (ActivityStack.getInstance().isAppInBackground()) {
            ActivityStack.getInstance().setAppInBackground(false);
            RequestManager2.setGestureCheck(context, true);
        }
    }

    /** The screens reload the account's data (after a trade or a change of the account). */
    public static void refreshAccount(Context context) {
        if (RequestManager2.needRefresh && isLoggedIn(context)) {
            RequestManager2.needRefresh = false;
            FundTradeActivity.accountInfo = null;
            getAccountInfo(context);
        }
    }

    public static void refreshAccount() { RequestManager2.needRefresh = true; }
    public static void refreshAccountInfo() { refreshAccount(); }
    public static void refreshTradeData() { refreshAccount(); }
    public static void onTradeSuccess() { RequestManager2.clearCache(); }
    public static void prepare() { RequestManager2.clearCache(); }
    public static void resetTradeState() { RequestManager2.clearCache(); }
    public static void clearTradeCache() { RequestManager2.clearCache(); }
    public static void reset() { RequestManager2.clearCache(); }

    /** Logs out: the session, the saved account and the cached screens are forgotten. */
    public static void clearLoginState(Context context) {
        RequestManager2.clearSession();
        FundTradeActivity.accountInfo = null;
        sFundBuyParams = null;
        Context c = context != null ? context : BankFinancingApplication.getContext();
        IfundSPConfig.removeKey(c, SP_LOGIN, "account_info");
        IfundSPConfig.removeKey(c, SP_LOGIN, "user_name");
        IfundSPConfig.removeKey(c, SP_LOGIN, "mobile_num");
        IfundSPConfig.removeKey(c, SP_LOGIN, "keep_login_date");
    }

    public static void clearLoginState() { clearLoginState(null); }
    public static void logout(Context context) { clearLoginState(context); }
    public static void clearAccount(Context context) { clearLoginState(context); }
    public static void clearAccountCache(Context context) { clearLoginState(context); }
    public static void clearAccountCache() { clearLoginState(null); }
    public static void clearAccountInfo(Context context) { clearLoginState(context); }
    public static void clearAccountInfo() { clearLoginState(null); }
    public static void clearCurrentAccount(Context context) { clearLoginState(context); }
    public static void clearLoginCache(Context context) { clearLoginState(context); }
    public static void clearLoginCache() { clearLoginState(null); }
    public static void clearLoginInfo(Context context) { clearLoginState(context); }
    public static void clearUserInfo(Context context) { clearLoginState(context); }
    public static void clearCache() { RequestManager2.clearCache(); }
    public static void resetAccount() { clearLoginState(null); }
    public static void clearTradeState() { RequestManager2.clearCache(); }

    /** The module stops (the tab screen goes): a login not kept ends with it. */
    public static void release() {
        if (!IfundSPConfig.getBoolean(SP_LOGIN, "keep_live_state")) {
            clearLoginState(null);
        }
    }

    public static void clearOnExit() { release(); }

    /** The password was reset: the next login starts with this ID number, the old session ends. */
    public static void resetLoginInfo(Context context, String idCard) {
        IfundSPConfig.saveValue(context, "login_account", idCard, SP_LOGIN);
        clearLoginState(context);
    }

    // ---- the host's tab bar ----

    /**
     * Shows (VISIBLE) or hides (GONE) the tab bar of the module's tab screen while a trade screen
     * covers it; other activities have none.
     */
    public static void setNavigationVisibility(int visibility, Activity activity) {
        if (activity instanceof IFundTabActivity) {
            ((IFundTabActivity) activity).setTabVisiable(visibility);
        }
    }

    public static void setNavigationVisibility(Integer visibility, Activity activity) { setNavigationVisibility(visibility.intValue(), activity); }
    public static void applyStyle(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void currentTheme(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void gotoFundTrade(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void gotoTradePage(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void handleEntry(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void handleEvent(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void handleNonTradeActivity(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void init(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void init(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void initTitleBar(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void initTradeContext(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void initTradeEnvironment(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void initTradeEnvironment(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void initTradeEnv() { }
    public static void initTradeModule(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void initWithActivity(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void navigate(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void notifyActivity(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void openModule(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void openNewsTab(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void postMessage(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void prepareTradeContext(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void reportInvalidHost(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void reportUnexpectedHost(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void sendActivityCode(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void sendEvent(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void sendPageType(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void setAccessType(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void setAccountStateType(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void setEntrance(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void setEntryFlag(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void setEntryType(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void setPageState(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void setPageType(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void setSelectedTab(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void setSource(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void setTradeEntry(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void setTradeTitleType(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void startFundTrade(int v, Activity a) { setNavigationVisibility(v, a); }
    public static void startFundTradeHelp(Integer v, Activity a) { setNavigationVisibility(v, a); }
    public static void startTradeActivity(int v, Activity a) { setNavigationVisibility(v, a); }

    // ---- into the trade screens ----

    /** Opens FundTradeActivity on the process, with the fund code when given. */
    static Intent trade(Context context, String process, String code) {
        Intent intent = new Intent(context, FundTradeActivity.class);
        intent.putExtra("process", process);
        if (code != null) {
            intent.putExtra("code", code);
        }
        return intent;
    }

    static void start(Context context, Intent intent) {
        DynamicLoadHelper.startActivity(context, intent);
    }

    /** The screen when logged in, else the login that continues to it. */
    static void startLoggedIn(Context context, String process, String loginProcess, String code) {
        start(context, trade(context, isLoggedIn(context) ? process : loginProcess, code));
    }

    /** Buys the fund: the buy page, or the login that goes on to it. */
    public static void startBuy(Context context, String code) {
        sFundBuyParams = null;
        startLoggedIn(context, "buy", "login_buy", code);
    }

    public static void startBuy(Context context, String code, double totalFee, Object a, Object b, Object c) {
        sFundBuyParams = null;
        Intent intent = trade(context, isLoggedIn(context) ? "buy" : "login_buy", code);
        intent.putExtra("totalFee", totalFee);
        start(context, intent);
    }

    /** Buys the fund; the action names tell the analytics where the buy started. */
    public static void gotoBuy(Context context, String code, String actionName, String toActionName, String loginAction) {
        ActionTracker.trackEventWithTarget(context, actionName, toActionName);
        startBuy(context, code);
    }

    public static void startBuy(Context context, String code, String actionName, String toActionName, String loginAction) { gotoBuy(context, code, actionName, toActionName, loginAction); }
    public static void gotoFundBuy(Context context, String code, String actionName, String toActionName, String loginAction) { gotoBuy(context, code, actionName, toActionName, loginAction); }
    public static void openBuyFund(Context context, String code, String actionName, String toActionName, String loginAction) { gotoBuy(context, code, actionName, toActionName, loginAction); }
    public static void openBuyPage(Context context, String code) { startBuy(context, code); }

    /** Subscribes to a product on pre-sale (minimum amount, open start day), through the login dialog when not logged in. */
    public static void startSubscribe(Context context, String code, String accountType, String process, String minBuy,
                                      String openStartDay, String pageName, String position) {
        com.evtanix.android.bank.manager.LoginDialogInfo.dealWithLogin_Subscribe_Buy(context,
                process == null ? "process_subscribe_buy" : process, code, accountType, pageName, minBuy, openStartDay, position);
    }

    /** Tops up the cash fund (Syb) with the fund. */
    public static void startRecharge(Context context, String code) { gotoSybRecharge(context, code); }

    /** The logged-in account's name (the watch-list sync asks the server for its user id with it). */
    public static String getAccountName(Context context) { return getLoginName(context); }

    /** Whether the trade account is logged in, so a login link goes straight to the login page (no login dialog). */
    public static boolean isLoginDialogEnabled(Context context) {
        return com.evtanix.android.bank.manager.LoginDialogInfo.isAlreadyLogin();
    }

    /** Sets up a regular investment in the fund (with the plan's defaults when given). */
    public static void open(Context context, String code, String actionName, String toActionName, String loginAction, DtBuyDefault dtBuyDefault) {
        ActionTracker.trackEventWithTarget(context, actionName, toActionName);
        Intent intent = trade(context, isLoggedIn(context) ? "dt" : "login_dt", code);
        if (dtBuyDefault != null) {
            intent.putExtra("dt_buy_default_show", (Parcelable) dtBuyDefault);
        }
        start(context, intent);
    }

    public static void openDtBuy(Context context, String code, String actionName, String toActionName, String loginAction, DtBuyDefault dtBuyDefault) { open(context, code, actionName, toActionName, loginAction, dtBuyDefault); }

    public static void gotoFundValue(Context context) { startLoggedIn(context, "fundvalue", "login_fundvalue", null); }
    public static void gotoFundTradeHome(Context context) { startLoggedIn(context, "fundtradehome", "login_fundtradehome", null); }
    /**
     * The trade tab in a screen's container: the account's home when logged in, else the login page
     * (which goes on to the account's home); the action name tells the analytics where it came from.
     */
    public static void open(android.support.v4.app.FragmentActivity activity, int containerId, String actionName) {
        ActionTracker.trackEvent(activity, actionName);
        android.support.v4.app.Fragment page;
        if (getAccountInfo(activity) != null) {
            page = new com.evtanix.android.fundtrade.fragment.MyAccountFragment();
        } else {
            page = new com.evtanix.android.fundtrade.fragment.LoginFragment();
            android.os.Bundle args = new android.os.Bundle();
            args.putString("process", "fundtradehome");
            page.setArguments(args);
        }
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, page).commitAllowingStateLoss();
    }

    public static void openTradePage(Context context) { gotoFundTradeHome(context); }
    public static void openTradePage(Context context, String source) { gotoFundTradeHome(context); }
    public static void openAccountDetail(Context context) { startLoggedIn(context, "goto_personal_info", "login_fundtradehome", null); }
    public static void gotoSybRecharge(Context context, String code) { startLoggedIn(context, "process_syb_recharge_fragment_fund_trade_activity", "login_sybrecharge", code); }
    public static void openSearchFundBuy(Context context) { startLoggedIn(context, "searchfundbuy", "login_searchfundbuy", null); }
    /** The Syb top-up's fund picker, over the top-up, the fund shown (code) marked. */
    public static void openSelectFund(Context context, String code) {
        Bundle args = new Bundle();
        args.putString("code", code);
        WebViewLauncher.showTradePage(context, new com.evtanix.android.fundtrade.fragment.SybRechargeFundListFragment(), args, "sybFundListFragment");
    }

    /** The super-coin (cash wallet) turn-in for the fund, after a login when needed. */
    public static void openThsWallet(Context context, String code) { startLoggedIn(context, "super_coin_turn_in", "super_coin_turn_in_login", code); }
    /** The super-coin wallet's home. */
    public static void openSuperCoin(Context context, String source) { JumpProtocolUtil.gotoSuperCoinHomePage((Activity) context, null); }

    /** The login page; after the login, the process goes on ("login_login" closes it). */
    public static void gotoLogin(Context context, String process) {
        start(context, trade(context, process, null));
    }

    public static void gotoLogin(Context context) { gotoLogin(context, "login_login"); }
    public static void openLogin(Context context) { gotoLogin(context); }
    public static void openBindLogin(Context context) { gotoLogin(context, "biglogin_login"); }
    public static void prepareLogin(Context context) { gotoLogin(context); }

    public static void openAccount(Context context) { start(context, trade(context, "openAccount", null)); }
    public static void openOpenAccount(Context context) { openAccount(context); }
    public static void openMyAccount(Context context, String custId) { start(context, trade(context, "myaccount", null)); }

    public static void gotoForgetPassword(Context context) { start(context, trade(context, "reset_password", null)); }
    public static void openForgetPwd(Context context) { gotoForgetPassword(context); }
    public static void openResetPassword(Context context) { gotoForgetPassword(context); }

    /** A trade's detail page. */
    public static void openTradeDetail(Context context, String businessCode, String appSheetSerialNo) {
        Intent intent = trade(context, "trade_detail", null);
        intent.putExtra("businesscode", businessCode);
        intent.putExtra("appsheetserialno", appSheetSerialNo);
        start(context, intent);
    }

    public static void gotoTradeDetail(Context context, String process, String appSheetSerialNo, String from) { openTradeDetail(context, null, appSheetSerialNo); }

    /** An announcement (PDF) of the fund. */
    public static void openReport(Context context, FundReportBean bean, String fundName) {
        Intent intent = trade(context, "report_load", null);
        intent.putExtra("reportBean", bean);
        intent.putExtra("fundName", fundName);
        start(context, intent);
    }

    /** The strategy (several funds) buy, with the strategy's JSON. */
    public static void gotoStrategyBuy(Context context, String strategyData) {
        Intent intent = trade(context, isLoggedIn(context) ? "strategy_buy" : "strategy_login", null);
        intent.putExtra("strategyData", strategyData);
        intent.putExtra("strategy_data", strategyData);
        start(context, intent);
    }

    public static void openStrategy(Context context, String strategyData) { gotoStrategyBuy(context, strategyData); }

    /** A trade screen by its process, with the buy data. */
    public static void gotoProcess(Context context, String process, Parcelable buyFundBean, String className) {
        if (context instanceof android.support.v4.app.FragmentActivity && process != null && process.startsWith("process_strategy_buyfundconfirm")) {
            // The strategy's buy confirmation over the strategy page
            Bundle args = new Bundle();
            args.putString("process", process);
            args.putParcelable("fundbean", buyFundBean);
            args.putString("strategyTitle", className);
            com.evtanix.android.fundtrade.fragment.BuyFundConfirmFragment page = new com.evtanix.android.fundtrade.fragment.BuyFundConfirmFragment();
            page.setArguments(args);
            ((android.support.v4.app.FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(com.evtanix.android.bank.R.id.content, page).addToBackStack(process).commitAllowingStateLoss();
            return;
        }
        Intent intent = trade(context, process, null);
        intent.putExtra("fund_buy_bean", buyFundBean);
        start(context, intent);
    }

    /**
     * The buy's result page (BuyFundDetailsFragment) with the trades of the
     * process, in the current screen's content; from a plain context the trade screen opens on it.
     */
    public static void gotoTradeProcess(Context context, String process, java.util.ArrayList<com.evtanix.android.fundtrade.obj.BuyTradeInfo> tradeInfos,
                                        String strategyTitle, String policyId) {
        Bundle args = new Bundle();
        args.putString("process", process);
        args.putParcelableArrayList("buyTradeInfos", tradeInfos);
        args.putString("policyID", policyId);
        args.putString("strategyTitle", strategyTitle);
        if (context instanceof android.support.v4.app.FragmentActivity) {
            com.evtanix.android.fundtrade.fragment.BuyFundDetailsFragment page = new com.evtanix.android.fundtrade.fragment.BuyFundDetailsFragment();
            page.setArguments(args);
            ((android.support.v4.app.FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(com.evtanix.android.bank.R.id.content, page).commitAllowingStateLoss();
            return;
        }
        Intent intent = trade(context, process, null);
        intent.putExtras(args);
        start(context, intent);
    }

    public static void openTradeWithProcess(Context context, String process, String code) {
        start(context, trade(context, process, code));
    }

    // ---- other screens ----

    /** The fund's detail page. */
    public static void gotoFundDetail(Context context, String code) {
        WebViewLauncher.openFundDetail(context, code, null);
    }

    public static void openFundPage(Context context, String code) { gotoFundDetail(context, code); }
    public static void openFund(Context context, String name, String code) { WebViewLauncher.openFundDetail(context, code, name); }
    public static void openFundDetailPage(Context context, String code, String name) { WebViewLauncher.openFundDetail(context, code, name); }

    /** The fund's comments (forum) page. */
    public static void gotoFundComment(Context context, String name, String code) {
        WebViewLauncher.openFundComments(context, name, code);
    }

    public static void openFundComments(Context context, String name, String code) { gotoFundComment(context, name, code); }
    public static void gotoFundCommentPage(Context context, String name, String code) { gotoFundComment(context, name, code); }

    /** The home tab of the module. */
    public static void gotoHome(Context context) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("ifundtab_activity_page_type", "home");
        WebViewLauncher.openHomeTab(context, param);
    }

    /** Adds the fund to the watch list. */
    public static void addFund(Context context, String code) {
        FundInfo info = new FundInfo();
        info.setId(code);
        MiddleProxy.fundDataBase.saveObjectToDb(context, "financing", info, code);
    }

    /** Calls the customer service. */
    public static void callCustomerService(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
        start(context, intent);
    }

    public static void openCustomerService(Context context) { callCustomerService(context); }
    public static void openKfzx(Context context) { callCustomerService(context); }
    public static void openKhzx(Context context) { callCustomerService(context); }
    public static void openService(Context context) { callCustomerService(context); }

    /** The feedback page. */
    public static void openFeedback(Context context) {
        WebViewLauncher.openFeedBack((Activity) context);
    }

    // ---- values ----

    /** The login name as the quote server takes it (Base64 of the UTF-8 text). */
    public static String encrypt(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encryptCertNo(String certNo) { return encrypt(certNo); }
    public static String encryptCustId(String custId) { return encrypt(custId); }

    public static boolean hasValue(String text) {
        return !Utils.isTextNull(text) && !"0".equals(text.trim()) && !"0.00".equals(text.trim());
    }

    /** Whether both dates name the same day ("yyyyMMdd" or "yyyy-MM-dd"). */
    public static boolean isSameDate(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return a.replace("-", "").trim().equals(b.replace("-", "").trim());
    }

    /** Whether every holding of the list has its whole volume ordered for redemption. */
    public static boolean isFullyOrdered(List<LcbRedemptionBean> beans) {
        if (!isListValid(beans)) {
            return false;
        }
        for (LcbRedemptionBean bean : beans) {
            if (!hasValue(bean.getOrderConfirmVol()) || !TextUtils.equals(bean.getOrderConfirmVol(), bean.getConfirmVol())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isListValid(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /** The default due-date tip shows when no holding has a maturity of its own. */
    public static boolean shouldShowDefaultDueDateTip(List<LcbRedemptionBean> beans) {
        if (!isListValid(beans)) {
            return true;
        }
        for (LcbRedemptionBean bean : beans) {
            if (!Utils.isTextNull(bean.getMaturity())) {
                return false;
            }
        }
        return true;
    }

    // ---- for the trade screens ----

    /** Buys the fund with the amount filled in; the action names tell the analytics where it started. */
    public static void openBuy(Context context, String code, Double totalFee, String actionName, String toActionName, Object unused) {
        ActionTracker.trackEventWithTarget(context, actionName, toActionName);
        startBuy(context, code, totalFee == null ? 0 : totalFee, null, null, null);
    }

    /** The buy's result page (BuyFundDetailsFragment). */
    public static void gotoTradeResult(Context context, String process, java.util.ArrayList<com.evtanix.android.fundtrade.obj.BuyTradeInfo> tradeInfos,
                                       String strategyTitle, String policyId) {
        gotoTradeProcess(context, process, tradeInfos, strategyTitle, policyId);
    }

    public static void openFundDetail(Context context, String code, String name) { WebViewLauncher.openFundDetail(context, code, name); }
}
