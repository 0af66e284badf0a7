/*
 * URL constants for the gold service. Each one is a path appended to HOST_GOLD, which itself is
 * HttpCancelManager.BASE_HOST plus "/gold". All are static final Strings, so each is built once
 * when the class initializes.
 */
package com.valdavel.dit.gold.constants;

import com.valdavel.basiclibrary.http.HttpCancelManager;

public class GoldApi {
    public final static String HOST_GOLD = HttpCancelManager.BASE_HOST + "/gold";
    // 获取自由币数量
    public final static String GETUSERGOLD = HOST_GOLD + "/remote/gold/getUserGold";
    // 获取自由币明细
    public final static String GETUSERGOLDSERIALBYDAY = HOST_GOLD + "/remote/gold/getUserGoldSerialByDay";
    // 获取有明细的流水
    public final static String GETUSERGOLDSERIAL = HOST_GOLD + "/remote/gold/getUserGoldSerial";
    // 获取我的通知
    public final static String GETGOLDNOTICE = HOST_GOLD + "/remote/gold/getGoldNotice";
    /**
     * Path ends in getGoldOrderTips under the remote gold group.
     */
    public final static String GETGOLDTIPSNEW = HOST_GOLD + "/remote/gold/getGoldOrderTips";
    // 签到周期
    public final static String SIGN_GETSIGNCYCLE = HOST_GOLD + "/remote/sign/getSignCycle";
    // 签到
    public final static String SIGN_GOLDSIGN = HOST_GOLD + "/remote/sign/goldSign";
    // 查看流水明细详情信息
    public final static String GETUSERGOLDSERIALINFO = HOST_GOLD + "/remote/gold/getUserGoldSerialInfo";

    // 自由币折算
    public final static String CALCULATE_AMOUNT = HOST_GOLD + "/remote/goldMarketingService/getCalculateAmountForApp";

    // 获取今日签到
    public final static String SIGN_GETTODAYSIGN = HOST_GOLD + "/remote/sign/getTodaySign";

    /**
     * Path ends in getStatCount, the only endpoint under the remote stat group.
     */
    public final static String GETSTATCOUNT = HOST_GOLD + "/remote/stat/getStatCount";
}
