/*
 * Static entry points that let a host app read the customer number, check the fund login state,
 * fetch the request key parameters as JSON, and log out. Each method first checks the Context for
 * null, and all but the logout path pass it to IFundUtil.setContext before calling the login
 * helpers. A null Context therefore returns null or false without touching them.
 */
package com.evtanix.android.bank.fund.outsdk.util;

import android.content.Context;
import android.support.annotation.Keep;

import com.evtanix.android.bank.fund.outsdk.model.RequestKeyParams;
import com.evtanix.android.bank.util.IFundUtil;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.gson.GsonUtils;

import unnamed.FundTradeHelper;
import unnamed.RequestManager2;
import unnamed.ConfigUtil;
import unnamed.ToastUtil;

/**
 * 第三方工具类 调用第三方公共方法
 */
@Keep
public class IFundThirdPartyCommonUtils {

    /**
     * 测试环境设置
     *
     * @param isTest  是否为测试环境
     * @param context app上下文
     */
    public static void setTestEnvironment(boolean isTest, Context context) {
        if (context != null) {
            IFundUtil.setContext(context);
            Logger.setInnerDevelop(isTest);
        }
    }


    /**
     * 获取客户号接口
     *
     * @param context app上下文
     * @return 客户号
     */
    public static String getCurrentCustId(Context context) {
        if (context == null) {
            return null;
        }
        IFundUtil.setContext(context);
        return FundTradeHelper.getCustId(context);
    }

    /**
     * 判断是否登录
     *
     * @param context app上下文
     * @return 是否登录
     */
    public static boolean isLogined(Context context) {
        if (context != null) {
            IFundUtil.setContext(context);
            // The user counts as logged in only when both checks agree: RequestManager2 must not
            // flag the session invalid, and FundTradeHelper must report a login.
            return !RequestManager2.isLoginInvalid(context) && FundTradeHelper.isLogin(context);
        }
        return false;
    }


    /**
     * 获取r,t 信息
     *
     * @param context app上下文
     * @return r,t json 字符串
     */
    public static String getRequestKeyParams(Context context) {
        // There are three distinct results. Null comes back when the Context is null or the user
        // is not logged in, and the not-logged-in case also shows a toast. An empty string means
        // no parameters exist; otherwise the parameters come back as Gson JSON.
        if (context == null) {
            return null;
        }
        IFundUtil.setContext(context);
        if (!isLogined(context)) {
            ToastUtil.showToast(context, "未登录");
            return null;
        }
        RequestKeyParams params = ConfigUtil.getRequestKeyParams(context);
        if (params == null) {
            return "";
        }
        return GsonUtils.obj2String(params);
    }

    /**
     * 退出登录
     *
     * @param context app上下文
     * @return 是否退出成功
     */
    public static boolean exitIfundLogin(Context context) {
        if (context == null) {
            return false;
        }
        FundTradeHelper.logout(context);
        return true;
    }
}
