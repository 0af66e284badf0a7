/*
 * Decides, for each way into fund trading, whether to open the trade screen at once or to show a
 * full-screen login prompt first, and logs an analytics event for whichever branch runs. Each
 * dealWith method checks the stored login account and the dynamic-loading flag. When logged in or
 * loading, it tracks a page event and starts FundTradeActivity through DynamicLoadHelper with a
 * Bundle built by one of the goto methods; otherwise it tracks a "dialogtoo" event and shows the
 * popup. The popup text is a JSON string from preferences, or else from an asset file. Static
 * fields carry values from the dealWith call to the popup's buttons, so the latest call's values
 * are the ones a later click uses.
 */
package com.evtanix.android.bank.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.FileOperationUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.fund.file.IfundSPConfig;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.AppConfig;
import unnamed.DtBuyDefault;
import unnamed.DynamicLoadHelper;
import unnamed.WebViewLauncher;

/**
 * 登录信息
 */

public class LoginDialogInfo {


    /**
     * Asset read only when the preferences hold no dialog JSON, or hold an empty string.
     */
    private static final String LOGIN_DIALOG_INFO_TEXT = "fund/financing_knowledge/login_dialog_info.txt";
    /**
     * parseData yields either zero or exactly four items, so this threshold means the dialog
     * appears only when all four JSON keys were read.
     */
    private static final int LOGIN_DIALOG_INFO_NUM = 4;
    /**
     * Set by most dealWith methods and read by the popup's click and touch listeners to build
     * tracking names. It is shared by all calls, so the last caller's value wins.
     */
    private static String mPageName;//页面名称
    /**
     * mMinBuy and mNowTime are saved by dealWithLogin_Subscribe_Buy so that the popup's login
     * button can forward them to gotoSubscribeBuy.
     */
    private static String mMinBuy;
    private static String mNowTime;
    /**
     * Saved by dealWithLogin_BrowserActivity and read by the login button for the
     * "process_login_brower_activity" route.
     */
    private static String mUrl;
    /**
     * Saved by dealWithLoginSybRechargeFragment and passed on by the login button for the recharge
     * route.
     */
    private static String mSybRechargeMoney;
    private static String mPosition;

    /**
     * Whenever non-null, this is attached to every launch made by the four-argument
     * gotoFundTradeActivity, not only to fixed-plan ones. It stays set until
     * setmDtBuyDefaultShowBean replaces it.
     */
    private static DtBuyDefault mDtBuyDefaultShowBean;//定投购买用到的参数 默认日期和金额

    /**
     * 处理登录逻辑
     *
     * @param context     上下文对象
     * @param process     flag
     * @param code        产品代码
     * @param accountType 账户
     */
    public static void dealWithLogin(Context context, String process, String code, String accountType) {
        // A null context returns silently, with no tracking and no navigation.
        if (context == null) {
            return;
        }
        String positionName = ".dialogtoo";
        // The dialog appears only with no stored login account and no dynamic load in progress.
        // While loading, the user is routed on as if logged in.
        if (!isAlreadyLogin() && !DynamicLoadHelper.isLoadingDynamic()) {
            if ("login_buy".equals(process)) {
                // Example: process "login_buy" yields the event "buy.dialogtoo". Any process other
                // than buy or fixed plan keeps the plain ".dialogtoo".
                positionName = "buy" + ".dialogtoo";
            } else if ("login_dt".equals(process)) {
                positionName = "autoplan" + ".dialogtoo";
            }
            ActionTracker.trackEvent(context, positionName);
            displayLoginDialog(context, process, code, accountType);
        } else if ("from_openacount_second".equals(process)) {
            gotoFundTradeActivity(context, process, code, accountType);
        } else {
            if ("login_buy".equals(process)) {
                // In the logged-in branch the name carries no "dialogtoo", and it is passed as
                // both the page and the position argument. For other processes it stays
                // ".dialogtoo".
                positionName = "buy";
            } else if ("login_dt".equals(process)) {
                positionName = "autoplan";
            }
            ActionTracker.trackExpose(context, positionName, positionName, "func_login");
            gotoFundTradeActivity(context, process, code, accountType);
        }
    }

    /**
     * 处理登录逻辑
     *
     * @param context     上下文对象
     * @param process     flag
     * @param code        产品代码
     * @param accountType 账户
     * @param pageName    页面名称
     */
    public static void dealWithLogin(Context context, String process, String code, String accountType, String pageName) {

        if (context == null) {
            return;
        }
        boolean tracker = false;
        // Precondition: a non-empty pageName must contain a dot, because lastIndexOf returns -1
        // otherwise and substring then throws. Example: "fund.detail" becomes "fund".
        if (!Utils.isEmpty(pageName)) {
            pageName = pageName.substring(0, pageName.lastIndexOf("."));
            tracker = true;
        }
        // Stored after stripping, so popup events read like "fund.dialogtoo.login". A null or
        // empty name is stored as is.
        mPageName = pageName;
        String positionName = ".dialogtoo";
        if (!isAlreadyLogin() && !DynamicLoadHelper.isLoadingDynamic()) {
            // 首次弹窗时只统计.dialogtoo
            if (AppConfig.loginDialogShown) {
                if ("login_buy".equals(process)) {
                    positionName = "." + "buy" + ".dialogtoo";
                } else if ("login_dt".equals(process)) {
                    positionName = "." + "autoplan" + ".dialogtoo";
                } else if ("login_super_coin_turn_in".equals(process)) {
                    positionName = "." + "buy" + ".dialogtoo";
                } else if ("process_login_super_coin_turn_in_activity".equals(process)) {
                    positionName = "." + "buy" + ".dialogtoo";
                }
            } else {
                AppConfig.loginDialogShown = true;
            }
            // Without a page name nothing is tracked, but the dialog is still shown.
            if (tracker) {
                ActionTracker.trackEvent(context, pageName + positionName);
            }
            displayLoginDialog(context, process, code, accountType);
        } else {
            if ("from_openacount_second".equals(process)) {
                gotoFundTradeActivity(context, process, code, accountType);
                return;
            }
            if ("login_buy".equals(process)) {
                // Example: "fund" with "login_buy" tracks "fund.buy" with "func_login". Other
                // processes track "fund.dialogtoo", because positionName is not reset in this
                // branch.
                positionName = "." + "buy";
            } else if ("login_dt".equals(process)) {
                positionName = "." + "autoplan";
            }
            if (tracker) {
                ActionTracker.trackPage(context, pageName + positionName, "func_login");
            }
            gotoFundTradeActivity(context, process, code, accountType);
        }
    }

    /**
     * 处理登录逻辑
     *
     * @param context             上下文对象
     * @param process             flag
     * @param code                产品代码
     * @param accountType         账户
     * @param onPostEventListener 自定义回调事件，处理不同类型的统计
     */
    public static void dealWithLogin(Context context, String process, String code, String accountType,
                                     LoginDialogInfo.OnPostEventListener onPostEventListener) {

        if (context == null) {
            return;
        }
        // The listener is used without a null check, so callers must pass one. The caller does all
        // the tracking: onGotoLoginEvent for a direct launch (but not for the open-account step)
        // and onDialogToEvent before the popup.
        if (isAlreadyLogin() || DynamicLoadHelper.isLoadingDynamic()) {
            if ("from_openacount_second".equals(process)) {
                gotoFundTradeActivity(context, process, code, accountType);
                return;
            }
            onPostEventListener.onGotoLoginEvent();
            gotoFundTradeActivity(context, process, code, accountType);
        } else {
            onPostEventListener.onDialogToEvent();
            displayLoginDialog(context, process, code, accountType);
        }
    }

    /**
     *  处理登录账户逻辑
     * @param context
     * @param process
     * @param code
     * @param accountType
     * @param fee
     * @param pageName
     */
    public static void dealWithLoginAccount(Context context, String process, String code, String accountType,double fee,  String pageName) {
        if (context == null) {
            return;
        }

        // mPageName keeps only the first dot segment, e.g. "a.b.c" becomes "a". Null or empty
        // passes through unchanged.
        mPageName = !Utils.isEmpty(pageName) ? pageName.split("\\.")[0] : pageName;
        if (isAlreadyLogin() || DynamicLoadHelper.isLoadingDynamic()) {
            if ("from_openacount_second".equals(process)) {
                gotoFundTradeActivity(context, process, code, accountType, fee);
                return;
            }
            // Events here use the full pageName, not the stripped one, plus the extra argument
            // "jj_" followed by the product code.
            ActionTracker.trackPage(context, pageName + ".chongzhi.login", null, "func_login", null, "jj_" + code);
            gotoFundTradeActivity(context, process, code, accountType, fee);
        } else {
            ActionTracker.trackEvent(context, pageName + ".chongzhi.dialogtoo");
            // The fee goes into the dialog so that its login button can forward it as "totalFee".
            displayLoginDialog(context, process, code, accountType, fee);
        }
    }

    /**
     *  处理登录逻辑
     * @param context
     * @param process
     * @param code
     * @param accountType
     * @param pageName
     * @param position
     */
    public static void dealWithLogin(Context context, String process, String code, String accountType, String pageName, String position) {
        if (context == null) {
            return;
        }

        String pagePrefix;
        boolean tracker;
        if (!Utils.isEmpty(pageName)) {
            // pagePrefix drops only the last segment. "a.b" gives "a". For "a.b.c", i=0 appends
            // "a.", i=1 (length-2) appends "b" to give "a.b", and i=2 is skipped. A name with no
            // dot gives "".
            String[] split = pageName.split("\\.");
            pagePrefix = "";
            if (split.length == 2) {
                pagePrefix = split[0];
            } else if (split.length > 2) {
                for (int i = 0; i < split.length; i++) {
                    if (i == split.length - 2) {
                        pagePrefix += split[i];
                    } else {
                        if (i != split.length - 1) {
                            pagePrefix += split[i] + ".";
                        }
                    }
                }
            }
            tracker = true;
        } else {
            pagePrefix = pageName;
            tracker = false;
        }

        // Unlike pagePrefix, mPageName keeps only the first segment, so dialog events and popup
        // button events can use different prefixes.
        mPageName = !Utils.isEmpty(pageName) ? pageName.split("\\.")[0] : pageName;
        String positionSB = ".dialogtoo";
        if (!isAlreadyLogin() && !DynamicLoadHelper.isLoadingDynamic()) {
            if ("login_buy".equals(process)) {
                positionSB = ".buy" + ".dialogtoo";
            } else if ("login_dt".equals(process)) {
                positionSB = ".autoplan" + ".dialogtoo";
            }
            if (tracker) {
                // With a position, the event goes through trackPage with "1" and the position.
                // Without one, it is a plain event.
                if (!TextUtils.isEmpty(position)) {
                    ActionTracker.trackPage(context, pagePrefix + positionSB, "1", null, null, position);
                } else {
                    ActionTracker.trackEvent(context, pagePrefix + positionSB);
                }
            }
            displayLoginDialog(context, process, code, accountType);
        } else {
            if ("from_openacount_second".equals(process)) {
                gotoFundTradeActivity(context, process, code, accountType);
                return;
            }
            // Reset so that processes other than buy or fixed plan track just the page name. This
            // branch uses the full pageName, while the dialog branch uses pagePrefix.
            positionSB = "";
            if ("login_buy".equals(process)) {
                positionSB = ".buy";
            } else if ("login_dt".equals(process)) {
                positionSB = ".autoplan";
            }
            if (tracker) {
                if (!TextUtils.isEmpty(position)) {
                    ActionTracker.trackPage(context, pageName + positionSB, "1", "func_login", null, position);
                } else {
                    ActionTracker.trackPage(context, pageName + positionSB, "func_login");
                }
            }
            gotoFundTradeActivity(context, process, code, accountType);
        }
    }


    /**
     * 预约购买的登录弹窗
     *
     * @param context     上下文对象
     * @param process     flag
     * @param code        产品代码
     * @param accountType 用户
     * @param pageName    页面名称
     * @param minBuy      最低购买
     * @param nowTime     现在时间
     */
    public static void dealWithLogin_Subscribe_Buy(Context context, String process, String code, String accountType, String pageName, String minBuy, String nowTime, String position) {
        if (context == null) {
            return;
        }
        mPageName = !Utils.isEmpty(pageName) ? pageName.split("\\.")[0] : pageName;
        // Stored before branching, so the values are set on both paths. The popup's login button
        // reads them later instead of the arguments.
        mMinBuy = minBuy;
        mNowTime = nowTime;
        if (!isAlreadyLogin() && !DynamicLoadHelper.isLoadingDynamic()) {
            if (!TextUtils.isEmpty(position)) {
                ActionTracker.trackPage(context, pageName + ".buybespeak.dialogtoo", "1", null, null, position);
            } else {
                ActionTracker.trackEvent(context, pageName + ".buybespeak.dialogtoo");
            }
            displayLoginDialog(context, process, code, accountType);
        } else {
            if (!TextUtils.isEmpty(position)) {
                ActionTracker.trackPage(context, pageName + ".buybespeak", "1", "func_login", null, position);
            } else {
                ActionTracker.trackPage(context, pageName + ".buybespeak", "func_login");
            }
            // The direct path uses gotoSubscribeBuy, whose bundle never includes
            // mDtBuyDefaultShowBean, and it skips empty strings.
            gotoSubscribeBuy(context, process, code, minBuy, nowTime);
        }
    }


    /**
     * 处理登录BrowserActivity
     *
     * @param context  上下文对象
     * @param process  flag
     * @param url      跳转url地址
     * @param pageName 页面名称
     */
    public static void dealWithLogin_BrowserActivity(Context context, String process, String url, String pageName) {
        // An empty URL returns with no tracking and no dialog.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        mPageName = !Utils.isEmpty(pageName) ? pageName.split("\\.")[0] : pageName;
        mUrl = url;
        if (isAlreadyLogin() || DynamicLoadHelper.isLoadingDynamic()) {
            ActionTracker.trackPage(context, pageName + ".mybespeak", "func_login");
            gotoBrowerActivity(context, process, url);
        } else {
            ActionTracker.trackEvent(context, pageName + ".mybespeak.dialogtoo");
            // The dialog gets no code or account; on login the URL comes from mUrl.
            displayLoginDialog(context, process, null, null);
        }
    }


    /**
     * 处理登录FundValueDetailFragment
     *
     * @param context  上下文对象
     * @param process  flag
     * @param pageName 页面名称
     */
    public static void dealWithLogin_FundValueDetailFragment(Context context, String process, String pageName) {
        if (context == null) {
            return;
        }
        mPageName = !Utils.isEmpty(pageName) ? pageName.split("\\.")[0] : pageName;
        if (isAlreadyLogin() || DynamicLoadHelper.isLoadingDynamic()) {
            ActionTracker.trackPage(context, pageName + ".myposition", "func_login");
            // The context is cast to FragmentActivity, so callers on this path must pass one.
            WebViewLauncher.openWebView((FragmentActivity) context, process);
        } else {
            ActionTracker.trackEvent(context, pageName + ".myposition.dialogtoo");
            displayLoginDialog(context, process, null, null);
        }
    }


    /**
     * 处理登录SYB充值界面
     *
     * @param context            上下文对象
     * @param code               产品代码
     * @param pageName           页面名称
     * @param syb_recharge_money syb充值金额
     * @param subPageName        子页面名称
     */
    public static void dealWithLoginSybRechargeFragment(Context context, String code, String pageName, String syb_recharge_money, String subPageName) {
        if (context == null) {
            return;
        }

        mPageName = !Utils.isEmpty(pageName) ? pageName.split("\\.")[0] : pageName;
        mSybRechargeMoney = syb_recharge_money;
        if (isAlreadyLogin() || DynamicLoadHelper.isLoadingDynamic()) {
            if (Utils.isEmpty(subPageName)) {
                ActionTracker.trackPage(context, pageName + ".chongzhi.login", null, "func_login", null, "jj_" + code);
            } else {
                ActionTracker.trackPage(context, pageName + "." + subPageName + ".chongzhi.login", null, "func_login", null, "jj_" + code);
            }
            // The process argument is fixed to this string on both paths, which is the value the
            // popup's login button checks for the recharge route.
            gotoSybRechargeFragment(context, "process_syb_recharge_fragment_login", code, syb_recharge_money);
        } else {
            if (Utils.isEmpty(subPageName)) {
                ActionTracker.trackEvent(context, pageName + ".chongzhi.dialogtoo");
            } else {
                ActionTracker.trackEvent(context, pageName + "." + subPageName + ".chongzhi.dialogtoo");
            }
            displayLoginDialog(context, "process_syb_recharge_fragment_login", code, null);
        }
    }

    /**
     * 跳转登录页面
     *
     * @param content     上下文对象
     * @param process     flag
     * @param code        产品代码
     * @param accountType 账户
     */
    public static void gotoLogin(Context content, String process, String code, String accountType) {
        if (content == null) {
            return;
        }
        gotoFundTradeActivity(content, process, code, accountType);
    }

    /**
     * 判断用户是否已经登录
     *
     * @return 登录状态
     */
    public static boolean isAlreadyLogin() {
        // A user counts as logged in when the "login_account" value in the "login_new" preferences
        // is not rejected by Utils.isTextNull.
        return !Utils.isTextNull(IfundSPConfig.getSPValue("login_new", "login_account"));
    }

    /**
     * 跳转购买Activity
     *
     * @param context     上下文对象
     * @param process     flag
     * @param code        产品代码
     * @param accountType 账户
     */
    public static void gotoFundTradeActivity(Context context, String process, String code, String accountType) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Only non-null values are put, so the receiver sees a missing key instead of a null
        // value. Empty strings are still put here, unlike in gotoSubscribeBuy.
        if (process != null) {
            bundle.putString("process", process);
        }
        if (code != null) {
            bundle.putString("code", code);
        }
        if (accountType != null) {
            bundle.putString("custId", accountType);
        }
        //定投购买界面用到的默认日期和金额
        if (mDtBuyDefaultShowBean != null) {
            bundle.putParcelable("dt_buy_default_show", mDtBuyDefaultShowBean);
        }

        Intent mIntent = new Intent(context, FundTradeActivity.class);
        mIntent.putExtras(bundle);
        DynamicLoadHelper.startDynamicActivity(context, mIntent);
    }

    public static void gotoFundTradeActivity(Context context, String process, String code, String accountType, double fee) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (process != null) {
            bundle.putString("process", process);
        }
        if (code != null) {
            bundle.putString("code", code);
        }
        if (accountType != null) {
            bundle.putString("custId", accountType);
        }
        // "totalFee" is always put, even when it is 0.
        bundle.putDouble("totalFee", fee);

        Intent mIntent = new Intent(context, FundTradeActivity.class);
        mIntent.putExtras(bundle);
        DynamicLoadHelper.startDynamicActivity(context, mIntent);
    }

    /**
     * 进入预约购买界面
     *
     * @param context 上下文对象
     * @param process flag
     * @param code    产品代码
     * @param minBuy  最低购买
     * @param nowTime 现在时间
     */
    public static void gotoSubscribeBuy(Context context, String process, String code, String minBuy, String nowTime) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Utils.isEmpty also skips empty strings, so "" values never reach the bundle.
        if (!Utils.isEmpty(process)) {
            bundle.putString("process", process);
        }
        if (!Utils.isEmpty(code)) {
            bundle.putString("code", code);
        }
        if (!Utils.isEmpty(minBuy)) {
            bundle.putString("minbuy", minBuy);
        }
        if (!Utils.isEmpty(nowTime)) {
            bundle.putString("nowtime", nowTime);
        }
        Intent mIntent = new Intent(context, FundTradeActivity.class);
        mIntent.putExtras(bundle);
        DynamicLoadHelper.startDynamicActivity(context, mIntent);
    }


    /**
     * 进入浏览器activity
     *
     * @param context 上下文对象
     * @param process flag
     * @param url     地址
     */
    public static void gotoBrowerActivity(Context context, String process, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        if (!Utils.isEmpty(process)) {
            bundle.putString("process", process);
        }
        if (!Utils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        Intent mIntent = new Intent(context, FundTradeActivity.class);
        mIntent.putExtras(bundle);
        DynamicLoadHelper.startDynamicActivity(context, mIntent);
    }

    /**
     * 进入syb充值界面
     *
     * @param context            上下文对象
     * @param process            flag
     * @param code               产品代码
     * @param syb_recharge_money syb充值金额
     */
    public static void gotoSybRechargeFragment(Context context, String process, String code, String syb_recharge_money) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (!Utils.isEmpty(process)) {
            bundle.putString("process", process);
        }
        if (!Utils.isEmpty(code)) {
            bundle.putString("code", code);
        }
        if (!Utils.isEmpty(syb_recharge_money)) {
            bundle.putString("syb_recharge_money", syb_recharge_money);
        }
        Intent mIntent = new Intent(context, FundTradeActivity.class);
        mIntent.putExtras(bundle);
        DynamicLoadHelper.startDynamicActivity(context, mIntent);
    }


    /**
     * 登录后跳转到定投购买Fragment
     * 不需要账号类型和code
     * @param context
     */
    public static void gotoDtBuyFragemnt(Context context) {
        // This method always sends process "login_dt" and the bean, even when the bean is null,
        // and ignores any code or account.
        Bundle bundle = new Bundle();
        bundle.putString("process", "login_dt");
        bundle.putParcelable("dt_buy_default_show", mDtBuyDefaultShowBean);
        Intent mIntent = new Intent(context, FundTradeActivity.class);
        mIntent.putExtras(bundle);
        DynamicLoadHelper.startDynamicActivity(context, mIntent);
    }

    /**
     * 跳转FundValueDetailFragment
     *
     * @param context
     * @param process
     */
    public static void gotoFundValueDetailFragment(Context context, String process) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (!Utils.isEmpty(process)) {
            bundle.putString("process", process);
        }
        Intent mIntent = new Intent(context, FundTradeActivity.class);
        mIntent.putExtras(bundle);
        DynamicLoadHelper.startDynamicActivity(context, mIntent);
    }


    /**
     * 获取sharepreference中存储的对话框消息，没有时读取assets中的默认内容
     *
     * @param context 上下文对象
     * @return 对话框消息
     */
    private static String getDialogMessage(Context context) {

        // The stored JSON comes first. A null or empty value falls back to the bundled asset, and
        // a failed asset read leaves the result null.
        String dialogMessage = IfundSPConfig.getSPValue("sp_hexin_new", "sp_key_login_dialog_info");
        if (dialogMessage == null || "".equals(dialogMessage)) {
            byte[] bufferFromAssets = FileOperationUtils.getBufferFromAssets(context, LOGIN_DIALOG_INFO_TEXT);
            if (bufferFromAssets == null) {
                dialogMessage = null;
            } else {
                // Bytes are decoded with the platform default charset.
                dialogMessage = new String(bufferFromAssets);
            }
        }
        return dialogMessage;
    }

    /**
     * 显示登录对话框
     *
     * @param totalFee 金额
     */
    private static void displayLoginDialog(Context context, String process, String code, String accountType, double totalFee) {
        String dialogMessage = getDialogMessage(context);
        if (!TextUtils.isEmpty(dialogMessage)) {
            List<String> items = parseData(dialogMessage);
            // parseData returns zero items on any JSON error, so malformed or incomplete text
            // leaves the dialog silently hidden.
            if (items.size() >= LOGIN_DIALOG_INFO_NUM) {
                initDialog(context, process, code, accountType, items, totalFee);
            }
        }
    }

    /**
     * 显示登录对话框
     *
     * @param context     上下文对象
     * @param process     flag
     * @param code        产品编号
     * @param accountType 账户
     */
    private static void displayLoginDialog(Context context, String process, String code, String accountType) {
        String dialogMessage = getDialogMessage(context);
        if (!TextUtils.isEmpty(dialogMessage)) {
            List<String> items = parseData(dialogMessage);
            if (items.size() >= LOGIN_DIALOG_INFO_NUM) {
                initDialog(context, process, code, accountType, items);
            }
        }
    }

    /**
     * 解析数据
     *
     * @param dataStr
     * @return
     */
    private static List<String> parseData(String dataStr) {
        List<String> items = new LinkedList<String>();
        try {
            // All four getString calls run before any add, so a missing key or bad JSON throws
            // before the list is touched. The result is therefore either empty or complete.
            JSONObject dataObj = new JSONObject(dataStr);
            String title = dataObj.getString("title");
            String info1 = dataObj.getString("info1");
            String info2 = dataObj.getString("info2");
            String info3 = dataObj.getString("info3");
            items.add(title);
            items.add(info1);
            items.add(info2);
            items.add(info3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 初始化dialog
     *
     * @param context     上下文对象
     * @param process     flag
     * @param code        产品代码
     * @param accountType 账户
     * @param items       items对象集合
     */
    private static void initDialog(final Context context, final String process, final String code, final String accountType, List<String> items) {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.ifund_login_dialog_info_layout, null);
        TextView titleText = (TextView) contentView.findViewById(R.id.login_dialog_info_title_text);
        TextView textOne = (TextView) contentView.findViewById(R.id.login_dialog_info_text_one);
        TextView textTwo = (TextView) contentView.findViewById(R.id.login_dialog_info_text_two);
        TextView textThree = (TextView) contentView.findViewById(R.id.login_dialog_info_text_three);
        TextView createAccountText = (TextView) contentView.findViewById(R.id.login_dialog_info_create_account_text);
        TextView loginText = (TextView) contentView.findViewById(R.id.login_dialog_info_login_text);

        // The indices follow parseData's order: title, then info1 to info3.
        titleText.setText(items.get(0));
        textOne.setText(items.get(1));
        textTwo.setText(items.get(2));
        textThree.setText(items.get(3));

        // The popup fills the screen, so its root view receives every tap that no button consumes.
        final PopupWindow window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setTouchable(true);
        window.update();
        // The context must be an Activity; its decor view anchors the popup in the centre.
        window.showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                WindowManager.LayoutParams params = ((Activity) context)
                        .getWindow().getAttributes();

                ((Activity) context).getWindow().setAttributes(params);

            }
        });

        //开户按钮统计
        createAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // mPageName is read at click time, so a dealWith call made while the popup is open
                // changes the tracked name.
                ActionTracker.trackPage(context, mPageName + ".dialogtoo.kaihu", "kaihu_setpwd");
                // Opening an account ignores the original process, code and account type.
                gotoFundTradeActivity(context, "openAccount", null, null);
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // The login click is tracked only when a page name is known.
                if (!TextUtils.isEmpty(mPageName)) {
                    ActionTracker.trackPage(context, mPageName + ".dialogtoo.login", "func_login");
                }
                //预约购买登录逻辑
                if ("process_login_subscribe_buy".equals(process)) {
                    gotoSubscribeBuy(context, process, code, mMinBuy, mNowTime);
                } else if ("process_login_brower_activity".equals(process)) {//mybespeak跳转webview进行购买，登录成功之后进行跳转
                    gotoBrowerActivity(context, process, mUrl);
                } else if ("process_fundvaluedetailfragment".equals(process)) {//myposition跳转webview进行购买，登录成功之后进行跳转
                    WebViewLauncher.openWebView((FragmentActivity) context, process);
                } else if ("process_syb_recharge_fragment_login".equals(process)) {//跳转至syb充值
                    gotoSybRechargeFragment(context, "process_syb_recharge_fragment_login", code, mSybRechargeMoney);
                } else if ("login_dt".equals(process)) {
                    //定投登录后跳转定投购买
                    gotoDtBuyFragemnt(context);
                } else {
                    // This is the fallback for every other process, including "login_buy", and it
                    // picks up mDtBuyDefaultShowBean when set.
                    gotoFundTradeActivity(context, process, code, accountType);
                }
            }
        });

        // A touch anywhere not consumed by a clickable child, including on the text lines,
        // dismisses the popup and tracks a cancel event.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                window.dismiss();

                ActionTracker.trackExpose(context, mPageName + ".dialogtoo.canc", null, "2");
                // Returning true consumes the touch, so it goes no further once the popup is
                // dismissed.
                return true;
            }
        });

    }


    /**
     * 初始化dialog 带金额
     *
     * @param totalFee 附加参数 金额
     * @param context  上下文对象
     * @param process  flag
     * @param items    items数组
     */
    private static void initDialog(final Context context, final String process, final String code, final String accountType, List<String> items, final double totalFee) {
        // Same popup as the method above, but the fallback route forwards totalFee, and "login_dt"
        // has no dedicated branch here.
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.ifund_login_dialog_info_layout, null);
        TextView titleText = (TextView) contentView.findViewById(R.id.login_dialog_info_title_text);
        TextView textOne = (TextView) contentView.findViewById(R.id.login_dialog_info_text_one);
        TextView textTwo = (TextView) contentView.findViewById(R.id.login_dialog_info_text_two);
        TextView textThree = (TextView) contentView.findViewById(R.id.login_dialog_info_text_three);
        TextView createAccountText = (TextView) contentView.findViewById(R.id.login_dialog_info_create_account_text);
        TextView loginText = (TextView) contentView.findViewById(R.id.login_dialog_info_login_text);

        titleText.setText(items.get(0));
        textOne.setText(items.get(1));
        textTwo.setText(items.get(2));
        textThree.setText(items.get(3));

        final PopupWindow window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setTouchable(true);
        window.update();
        window.showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                WindowManager.LayoutParams params = ((Activity) context)
                        .getWindow().getAttributes();

                ((Activity) context).getWindow().setAttributes(params);

            }
        });

        //开户按钮统计
        createAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                ActionTracker.trackPage(context, mPageName + ".dialogtoo.kaihu", "kaihu_setpwd");
                gotoFundTradeActivity(context, "openAccount", null, null);
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (!TextUtils.isEmpty(mPageName)) {
                    ActionTracker.trackPage(context, mPageName + ".dialogtoo.login", "func_login");
                }
                //预约购买登录逻辑
                if ("process_login_subscribe_buy".equals(process)) {
                    gotoSubscribeBuy(context, process, code, mMinBuy, mNowTime);
                } else if ("process_login_brower_activity".equals(process)) {//mybespeak跳转webview进行购买，登录成功之后进行跳转
                    gotoBrowerActivity(context, process, mUrl);
                } else if ("process_fundvaluedetailfragment".equals(process)) {//myposition跳转webview进行购买，登录成功之后进行跳转
                    WebViewLauncher.openWebView((FragmentActivity) context, process);
                } else if ("process_syb_recharge_fragment_login".equals(process)) {//跳转至syb充值
                    gotoSybRechargeFragment(context, "process_syb_recharge_fragment_login", code, mSybRechargeMoney);
                } else {
                    // Here "login_dt" also lands in this branch, and the five-argument launcher
                    // adds "totalFee" but not the fixed-plan default bean.
                    gotoFundTradeActivity(context, process, code, accountType, totalFee);
                }
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                window.dismiss();

                ActionTracker.trackExpose(context, mPageName + ".dialogtoo.canc", null, "2");
                return true;
            }
        });

    }

    /**
     * 获取Dialog偏移量
     *
     * @param context 上下文对象
     * @return 偏移量
     */
    private static int getOffsetValue(Context context) {

        // A null context gives an offset of 0.
        if (context == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(R.dimen.ifund_login_info_dialog_offset,
                typedValue, true);
        // complexToFloat returns the number as written in the dimension, without unit conversion,
        // so 12dp would give 12, not a pixel count. The cast then truncates it.
        return (int) TypedValue.complexToFloat(typedValue.data);
    }

    /**
     * 登录事件回调
     */
    public interface OnPostEventListener {
        /**
         * 跳转登录界面
         */
        void onGotoLoginEvent();

        /**
         * 弹出登录界面
         */
        void onDialogToEvent();
    }

    /**
     * 设置定投购买用到的默认日期和金额
     * @param dtBuyDefaultShowBean
     */
    public static void setmDtBuyDefaultShowBean(DtBuyDefault dtBuyDefaultShowBean) {
        // The bean is static, so it stays attached to later trade launches until it is replaced.
        mDtBuyDefaultShowBean = dtBuyDefaultShowBean;
    }


}
