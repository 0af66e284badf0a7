/*
 * Builds endpoint URL strings for the finance service by appending fixed paths to a base host
 * taken from HttpCancelManager. It also chooses agreement page URLs in a static initializer
 * according to HttpCancelManager.environment. All of these values are computed once, when this
 * class is initialized, so the host and the environment must be set before the class is first
 * used; later changes to either are not picked up. The three agreement fields are not final, so
 * any code can overwrite them for all readers.
 */
package com.valdavel.dit.finance.own.constant;

import com.valdavel.basiclibrary.http.HttpCancelManager;

public class OwnFinanceApi {

    /**
     * These three page URLs are assigned in the static block below, and none of them is final.
     */
    public static String QIANDANFENQIFUWUXIEYI;
    public static String WEITUOHUAKOUSHOUQUANSHU;
    public static String QIANDANZHUCEXIEYI;

    /**
     * Every endpoint below is this prefix plus a "/v1/..." path, so changing the host or
     * "/finances" moves all endpoints together.
     */
    public static final String HOST_FINANCE = HttpCancelManager.host + "/finances";
    //底层接口
    public static final String CONSUMER_GETCURRENTMONTHBILLOUTEDVO = HOST_FINANCE + "/v1/consumer/getCurrentMonthBillOutedVo";//获取当前月的账单出账信息
    public static final String CONSUMER_GETCURRENTMONTHBILLNOTOUTEDVO = HOST_FINANCE + "/v1/consumer/getCurrentMonthBillNotOutedVo";//获取尚未出账的账单信息
    public static final String CONSUMER_LISTCONSUMERBILLVOS = HOST_FINANCE + "/v1/consumer/listConsumerBillVos";//获取账单列表
    public static final String CONSUMER_GETBILLINFO = HOST_FINANCE + "/v1/consumer/getBillInfo";//获取账单信息
    public static final String CONSUMER_PERIODREPAYLIST = HOST_FINANCE + "/v1/credits/consume/periodRepayList";//分期还款列表
    public static final String CONSUMER_PERIODREPAYDETAIL = HOST_FINANCE + "/v1/credits/consume/periodRepayDetail";//分期还款计划详情
    public static final String CONSUMER_CONSUMEESTIMATE = HOST_FINANCE + "/v1/credits/consume/consumeEstimate";//消费额度预估算
    public static final String CONSUMER_FETCHACCOUNTAPPLIES = HOST_FINANCE + "/v1/credits/app/fetchAccountApplies";//查询用户授信历史
    //金融授信相关
    public static final String CREDITS_FETCHACCOUNT = HOST_FINANCE + "/v1/credits/app/fetchAccount";//查询用户授信信息
    /**
     * CREDITS_ADDAPPLY and addApply build the same path, so both names reach the same endpoint.
     */
    public static final String CREDITS_ADDAPPLY = HOST_FINANCE + "/v1/credits/app/addApply";//申请授信
    public static final String CREDITS_ROUTE = HOST_FINANCE + "/v1/credits/app/route";//授信入口
    public static final String CREDITS_FETCHZMXYGRANTURL = HOST_FINANCE + "/v1/credits/app/fetchZmxyGrantUrl";//获取芝麻授权URL
    public static final String CONSUMER_GETFINANCEMSGPUSHS = HOST_FINANCE + "/v1/consumer/getFinanceMsgPushs";//获取消息列表
    public static final String CREDITS_FETCHUSERBANKS = HOST_FINANCE + "/v1/credits/app/fetchUserBanks";//查询用户银行卡列表
    public static final String CREDITS_MODIFYUSERBANK = HOST_FINANCE + "/v1/credits/app/modifyUserBank";//修改银行卡
    public static final String CREDITS_ADDUSERBANK = HOST_FINANCE + "/v1/credits/app/addUserBank";//添加银行卡
    /**
     * CREDITS_CHECKPAYMENT and fetchUserFinance have no description, but they are built from the
     * prefix in the same way as the others.
     */
    public static final String CREDITS_CHECKPAYMENT = HOST_FINANCE + "/v1/credits/app/checkPayment";
    public static final String fetchUserFinance = HOST_FINANCE + "/v1/credits/app/fetchUserFinance";
    //流程相关
    public static final String create = HOST_FINANCE + "/v1/credits/app/create";
    public static final String fetchZmrzBizNo = HOST_FINANCE + "/v1/credits/app/fetchZmrzBizNo";//获取芝麻认证BizNo
    public static final String saveZmrz = HOST_FINANCE + "/v1/credits/app/saveZmrz";//提交芝麻认证
    public static final String fetchBanks = HOST_FINANCE + "/v1/credits/app/fetchBanks";//查询银行列表
    public static final String sendLianlianCode = HOST_FINANCE + "/v1/credits/app/sendLianlianCode";//发送连连验证码
    public static final String addPersonalInfo = HOST_FINANCE + "/v1/credits/app/addPersonalInfo";//添加个人信息
    public static final String addApply = HOST_FINANCE + "/v1/credits/app/addApply";//授信申请


    // 协议页面地址按运行环境选择，0 为正式环境
    static {
        // Environment 0 selects the https pages under one path, while 1 and every other value
        // share the same http test pages, so an unknown environment value falls back to the test
        // pages.
        if (HttpCancelManager.environment == 0) {
            QIANDANFENQIFUWUXIEYI = "https://static.memberclub.example/pages/app/friend/fenqixieyi.html";
            WEITUOHUAKOUSHOUQUANSHU = "https://static.memberclub.example/pages/app/friend/weituoshouquan.html";
            QIANDANZHUCEXIEYI = "https://static.memberclub.example/pages/app/friend/zhucexieyi.html";
        } else if (HttpCancelManager.environment == 1) {
            QIANDANFENQIFUWUXIEYI = "http://static.memberclub.example/app/test/fenqixieyi.html";
            WEITUOHUAKOUSHOUQUANSHU = "http://static.memberclub.example/app/test/weituoshouquan.html";
            QIANDANZHUCEXIEYI = "http://static.memberclub.example/app/test/zhucexieyi.html";
        } else {
            QIANDANFENQIFUWUXIEYI = "http://static.memberclub.example/app/test/fenqixieyi.html";
            WEITUOHUAKOUSHOUQUANSHU = "http://static.memberclub.example/app/test/weituoshouquan.html";
            QIANDANZHUCEXIEYI = "http://static.memberclub.example/app/test/zhucexieyi.html";
        }
    }


}
