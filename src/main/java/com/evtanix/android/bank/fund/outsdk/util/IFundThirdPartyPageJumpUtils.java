/*
 * Static navigation entry points that open fund pages for a host app. Most methods build an action
 * string from the shared prefixes value, then "action=<name>" and comma-separated key=value pairs,
 * and pass it to IFundUtil.gotoIjijinWithAction. Login and account opening instead hand the
 * caller's listener to ConfigUtil, and the single fund page launches WebViewLauncher with a
 * Bundle. Every public method sets IFundUtil's Context before navigating. Each does nothing when
 * the Context, or a required listener or bean, is null.
 */
package com.evtanix.android.bank.fund.outsdk.util;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.evtanix.android.bank.fund.outsdk.interfaces.LoginResultListener;
import com.evtanix.android.bank.fund.outsdk.interfaces.OpenAccountResultListener;
import com.evtanix.android.bank.fund.outsdk.interfaces.PasswordListener;
import com.evtanix.android.bank.util.IFundUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.UpdatePasswordSuccess;
import com.evtanix.android.fundtrade.obj.FundValueBean;

import unnamed.ConfigUtil;
import unnamed.WebViewLauncher;

/**
 * 第三方工具类 跳转基金界面
 */
@Keep
public class IFundThirdPartyPageJumpUtils {

    /**
     * Shared head of every action string; the page action follows the caret. For example,
     * gotoMyAccount produces "client.html?action=ijijin^action=my_account".
     */
    private static String prefixes = "client.html?action=ijijin^";

    /**
     * 调用基金购买界面。
     *
     * @param code 基金code
     */
    public static void gotoBuy(Context context, String code) {
        if (context != null) {
            IFundUtil.setContext(context);
            // The code is appended as given. Code "000001" yields
            // "client.html?action=ijijin^action=buy,code=000001", and string concatenation turns a
            // null code into the text "null".
            IFundUtil.gotoIjijinWithAction(context, prefixes + "action=" + "buy" + ",code="
                    + code, null);
        }
    }

    /**
     * 跳转登录
     *
     * @param context  app上下文
     * @param listener 回调接口
     */
    public static void gotoLogin(Context context, LoginResultListener listener) {
        // Both arguments are required; a null listener skips the login entirely rather than
        // opening it without a callback.
        if (context != null && listener != null) {
            IFundUtil.setContext(context);
            ConfigUtil.autoLogin(context, listener);
        }
    }

    /**
     * 跳转我的账户界面
     *
     * @param context app上下文
     */
    public static void gotoMyAccount(Context context) {
        if (context != null) {
            IFundUtil.setContext(context);
            IFundUtil.gotoIjijinWithAction(context, prefixes + "action=" + "my_account",
                    null);
        }
    }

    /**
     * 跳转充值界面
     *
     * @param context app上下文
     * @param code    code
     */
    public static void gotoSybRecharge(Context context, String code) {
        if (context != null) {
            IFundUtil.setContext(context);
            // Uses the recharge action with the same ",code=" suffix layout as gotoBuy.
            IFundUtil.gotoIjijinWithAction(context, prefixes + "action=" + "recharge" + ",code="
                    + code, null);
        }
    }

    /**
     * 跳转购买界面
     *
     * @param context app上下文
     * @param code    code
     */
    public static void gotoGsBuy(Context context, String code) {
        if (context != null) {
            IFundUtil.setContext(context);
            // Builds exactly the same action string as gotoBuy, so for a given code both open the
            // same page.
            IFundUtil.gotoIjijinWithAction(context, prefixes + "action=" + "buy" + ",code="
                    + code, null);
        }
    }

    /**
     * 跳转银行卡卡管理，卡列表页。
     *
     * @param context app上下文
     */
    public static void gotoBankCardManager(Context context) {
        if (context != null) {
            IFundUtil.setContext(context);
            IFundUtil.gotoIjijinWithAction(context, prefixes + "action=" + "bankCardManager",
                    null);
        }
    }

    /**
     * 跳转修改密码页面，完成后回调。
     *
     * @param context  app上下文
     * @param listener 修改密码监听
     */
    public static void gotoModifyPassword(Context context, PasswordListener listener) {
        if (context != null && listener != null) {
            IFundUtil.setContext(context);
            // The listener is stored on UpdatePasswordSuccess before the page is opened, so it is
            // already registered when the password flow starts. A null listener skips both steps.
            UpdatePasswordSuccess.setPasswordListener(listener);
            IFundUtil.gotoIjijinWithAction(context, prefixes + "action=" + "modifyPassword",
                    null);
        }
    }

    /**
     * 跳转修改手机界面
     *
     * @param context app上下文
     */
    public static void gotoModifyPhoneNum(Context context) {
        if (context != null) {
            IFundUtil.setContext(context);
            IFundUtil.gotoIjijinWithAction(context, prefixes + "action=" + "changeMobile",
                    null);
        }
    }

    /**
     * 跳转开户界面
     *
     * @param context  app上下文
     * @param listener 开户界面返回参数接口
     */
    public static void gotoOpenAccount(Context context, OpenAccountResultListener listener) {
        if (context != null && listener != null) {
            IFundUtil.setContext(context);
            // ConfigUtil receives the listener directly and handles both the navigation and the
            // auto-login success or failure callbacks.
            ConfigUtil.openAccount(context, listener);
        }
    }


    /**
     * 打开基金搜索。
     *
     * @param context app上下文
     */
    public static void gotoFundSearch(Context context) {

        if (context != null) {
            IFundUtil.setContext(context);
            IFundUtil.gotoIjijinWithAction(context, prefixes + "action=" + "search_fund_buy", null);
        }
    }

    /**
     * 打开分红页
     *
     * @param context              app上下文
     * @param fundCode             基金code
     * @param fundName             基金名称
     * @param transActionAccountId TA基金账号
     */
    public static void gotoDividendFund(Context context, String fundCode, String fundName,
                                        String transActionAccountId) {
        if (context != null) {
            IFundUtil.setContext(context);
            // Utils.jointStrUnSyc joins the pieces in order. For example, fundCode "000001",
            // fundName "A" and account "T1" give
            // "client.html?action=ijijin^action=dividendFund,fundCode=000001,fundName=A,transActionAccountId=T1".
            IFundUtil.gotoIjijinWithAction(context, Utils.jointStrUnSyc(prefixes,
                    "action=", "dividendFund", ",fundCode=", fundCode, ",fundName=",
                    fundName, ",transActionAccountId=", transActionAccountId), null);
        }
    }

    /**
     * 打开赎回页
     *
     * @param context              app上下文
     * @param fundCode             基金code
     * @param fundName             基金名称
     * @param transActionAccountId TA基金账号
     * @param availableAmountStr   可用份额
     * @param process              process参数
     */
    private void gotoSybRedemption(Context context, String fundCode, String fundName, String transActionAccountId, String availableAmountStr, String process) {
        if (context != null) {
            IFundUtil.setContext(context);
            // Same layout as the dividend action, with availableAmountStr sent under the key
            // unpayIncom and process appended last.
            IFundUtil.gotoIjijinWithAction(context, Utils.jointStrUnSyc(prefixes,
                    "action=", "SYBRedemption", ",fundCode=", fundCode, ",fundName=",
                    fundName, ",transActionAccountId=", transActionAccountId, ",unpayIncom=", availableAmountStr, ",process=", process), null);
        }
    }

    /**
     * 打开货币基金赎回页
     *
     * @param context              app上下文
     * @param fundCode             基金code
     * @param fundName             基金名称
     * @param transActionAccountId TA基金账号
     * @param availableAmountStr   可用份额
     * @param position             position参数
     */
    private void gotoLCBRedemptionFund(Context context, String fundCode, String fundName, String transActionAccountId, String availableAmountStr, int position) {
        if (context != null) {
            IFundUtil.setContext(context);
            // String.valueOf turns the int position into text, so position 3 is sent as
            // ",position=3" after the unpayIncom amount.
            IFundUtil.gotoIjijinWithAction(context, Utils.jointStrUnSyc(prefixes,
                    "action=", "LCBRedemption", ",fundCode=", fundCode, ",fundName=",
                    fundName, ",transActionAccountId=", transActionAccountId, ",unpayIncom=", availableAmountStr, ",position=", String.valueOf(position)), null);
        }
    }

    /**
     * 打开基金赎回页
     *
     * @param context              app上下文
     * @param fundCode             基金code
     * @param fundName             基金名称
     * @param transActionAccountId TA基金账号
     * @param process              process参数
     */
    private void gotoGeneralRedemption(Context context, String fundCode, String fundName, String transActionAccountId, String process) {
        if (context != null) {
            IFundUtil.setContext(context);
            // Like the other redemption actions but without an amount; the string ends with the
            // process value.
            IFundUtil.gotoIjijinWithAction(context, Utils.jointStrUnSyc(prefixes,
                    "action=", "generalRedemption", ",fundCode=", fundCode, ",fundName=",
                    fundName, ",transActionAccountId=", transActionAccountId, ",process=", process), null);
        }
    }

    /**
     * 跳转单基金界面
     *
     * @param context    app上下文
     * @param fundObject 基金详情bean
     */
    public static void gotoSingleFundPage(Context context, FundValueBean fundObject) {
        if (context != null && fundObject != null) {
            IFundUtil.setContext(context);
            Bundle bundle = new Bundle();
            // The bean travels as a Parcelable under the key "FundValueBean". This page uses
            // WebViewLauncher with a fixed process name rather than the prefixes action string.
            bundle.putParcelable("FundValueBean", fundObject);
            WebViewLauncher.launch(context, "process_single_fund_page_suffix_process_privacy", bundle);
        }
    }
}
