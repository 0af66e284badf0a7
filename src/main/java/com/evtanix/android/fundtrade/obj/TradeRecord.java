/*
 * Base for one row of the trade history. The constructor keeps the review and confirmation flags,
 * rewrites the confirmation time for display and notes whether that time has already passed.
 * Subclasses turn this state into a type label, a time description and a detail fragment, using
 * the shared flag constants and the two flag checks below. The context field is kept so that
 * subclasses can load string resources.
 */
package com.evtanix.android.fundtrade.obj;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.Date;

import unnamed.DateFormatUtil;
import unnamed.RequestManager2;

/** 
 * 交易记录公共类<p>
 */
public abstract class TradeRecord {
    
    /** 申购未确认 */
    public static final String SUBSCRIPTION_NOT_CONFIRMED = "0";
    /** 取消 */
    public static final String PURCHASE_CANCEL = "1";
    /** 赎回已确认 */
    public static final String REDEMPTION_CONFIRMED = "3";
    /** 份额待成立 */
    public static final String SUBSCRIPTION_WAIT = "5";
    
    /**
     * 确认标识
     */
    protected String mConfirmFlag = "";

    /**
     * 审核状态，为处理数据要用到的字段
     */
    protected String mCheckFlag = "";

    /**
     * 确认时间
     */
    protected String mConfirmTime = "";
    
    /** 
     * 是交易到账了，还是交易确认中 
     */
    protected boolean mIsArrived = false;

    public Context context;
    
    

    /**
     * confirmTime is expected in the "yyyy.MM.dd HH:mm" pattern; the stored display copy keeps
     * only month and day as "MM-dd".
     */
    public TradeRecord(Context context, String checkFlag, String confirmFlag, String confirmTime) {
        this.mCheckFlag  = checkFlag;
        this.mConfirmFlag   = confirmFlag;
        this.mConfirmTime   = DateFormatUtil.convertFormat(confirmTime, "yyyy.MM.dd HH:mm", "MM-dd");
        // The raw confirmTime is passed rather than mConfirmTime, because isTimeArrived parses the
        // full "yyyy.MM.dd HH:mm" pattern, which the shortened form no longer has.
        this.mIsArrived = isTimeArrived(confirmTime);
        this.context = context;
    }

    /**
     * 获取交易类型名称
     * 
     * */
    public abstract String getTypeName();

    /**
     * 获取交易时间描述
     * 
     * */
    public abstract String getTradingTimeDesc();
    
    
    /**  
    * <p>Title: getTradingDetailFragment</p>  
    * <p>Description: 获取交易详情</p>  
    * @return  
    * 
    */ 
    public abstract Fragment getTradingDetailFragment();

    /**
     * 识别是否处于金额缴纳
     *
     * @param checkFlag  审核状态
     * @param confirFlag 确定状态
     * @return boolean , 处于缴纳中，返回true
     */
    protected boolean isInThePayment(String checkFlag, String confirFlag) {
        boolean result = false;
        // Only the pair checkFlag "2" with confirFlag "0" counts as in payment. A null checkFlag
        // throws NullPointerException, because equals is called on it.
        if (checkFlag.equals("2") && confirFlag.equals("0")) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 识别是否为异常交易
     *
     * @param checkFlag
     * @param confirFlag
     * @return boolean,异常返回true
     */
    protected boolean isException(String checkFlag, String confirFlag) {
        boolean result = false;
        // Only checkFlag "0" with confirFlag "6" counts as an exception. As above, a null
        // checkFlag throws.
        if (checkFlag.equals("0") && confirFlag.equals("6")) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 是否到达当前时间
     *
     * @param dateStart 起始时间
     * @return boolean
     */
    protected boolean isTimeArrived(String dateStart) {
        boolean result = false;

        String pattern = "yyyy.MM.dd HH:mm";
        // The current time is formatted with the same minute-precision pattern as the input, so
        // both strings parse the same way.
        String dateStr2 = RequestManager2.getCurrentTime(pattern);

        Date d1 = DateFormatUtil.parseDate(dateStart, pattern);
        Date d2 = DateFormatUtil.parseDate(dateStr2, pattern);

        // If either string fails to parse to a Date, the time is treated as not yet arrived.
        if (null == d1 || null == d2) {
            result = false;
        } else {
            result = DateFormatUtil.isDateArrived(d1, d2);
        }

        return result;
    }
}
