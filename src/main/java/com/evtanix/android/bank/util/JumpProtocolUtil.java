/*
 * Turns the app's jump-protocol strings into navigation. protocolUrl splits the string on commas
 * and reads the action from the first segment. It then walks one long if/else chain in which the
 * first matching branch opens a screen through WebViewLauncher, FundTradeHelper or an Intent, or
 * passes the string to a private goto helper. Those helpers split the string again and read
 * key=value segments by position. Most action= constants are matched by substring anywhere in the
 * string, while bare tokens must equal the parsed action exactly. The super coin entry adds a
 * login and gesture-password gate that reads and clears the static
 * RequestManager2.needGestureCheck flag.
 */
package com.evtanix.android.bank.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.supercoin.SuperCoinActivity;
import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.ifund.activity.NewFundActivity;
import com.evtanix.android.bank.ifund.activity.OtherBrowserActivity;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.ifund.activity.RevenueRankActivity;
import com.evtanix.android.bank.manager.AppUpgradeService;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.view.GesturePwdDrawl;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.DtBuyDefault;
import unnamed.DynamicLoadHelper;
import unnamed.FontUtil;
import unnamed.FundTradeHelper;
import unnamed.RequestManager2;
import unnamed.ShareHelper;
import unnamed.WebViewLauncher;

/**
 * Holds no instance state: every member is static. The only shared state it touches lives in other
 * classes, namely AppConfig.needRefresh, RequestManager2.needGestureCheck and the IfundSPConfig
 * preference read in gotoSuperCoinHomePage.
 */
public class JumpProtocolUtil {
    /**
     * Bare action tokens like this one and ACTION_DT_PLAN have no action= prefix. They are
     * compared with equals against the action parsed from the first comma segment, so they must
     * match that value exactly, including case.
     */
    private static final String ACTION_THS_WALLET_OF_RECHARGE = "THSWalletOfRecharge";
    private static final String ACTION_DT_PLAN = "dtPlan";
    private static final String TAG = "JumpProtocolUtil";
    /**
     * Parameter prefixes keep their trailing '=' so that indexOf(prefix) + prefix.length() lands
     * on the first character of the value; for example, the segment "fundname=Alpha" yields
     * "Alpha".
     */
    public static final String FUNDNAME = "fundname=";
    public static final String APPSHEETSERIALNO_URL = "appsheetserialno=";
    public static final String BUSINESSCODE_CODE = "businesscode=";
    public static final String TITLE_EQUAL = "title=";
    public static final String DESCRIPTION_EQUAL = "description=";
    public static final String URL_EQUAL = "url=";
    public static final String SELECT_INDEX = "selectIndex=";
    private static final String STOCK_CODE = "stockCode=";
    /**
     * "tel:" and "mailto:" are URI schemes. A protocol string that already starts with one is used
     * as the URI directly, while the call and sendMail actions attach them to a bare number or
     * address.
     */
    public static final String PHONE_NUM_FLAG = "tel:";
    public static final String PHONE_NUM = "phoneNum=";
    public static final String EMAIL_NUM_FLAG = "mailto:";
    public static final String EMAIL_NUM = "emailNum=";
    public static final String OPENDAY = "openday=";
    public static final String SEQ = "seq=";
    public static final String CODE_CUST = "custid=";
    public static final String CODE_THS = "thsid=";
    public static final String CODE_EQUAL = "code=";
    public static final String ISNOTICE = "isnotice=";
    public static final String FILESIZE = "filesize=";
    public static final String DT_TYPE = "dtType=";
    public static final String URL = "url=";
    public static final String ACTION = "action=";
    public static final String SHOW_FUND_PAGE_ENUM = "showFundPageEnum=";

    /**
     * Constants with the action= prefix are tested with contains on the whole protocol string, so
     * they match anywhere in it, not only in the first segment. A string such as "action=fundlist"
     * would be taken by the ACTION_FUND branch, because it contains "action=fund".
     */
    public static final String ACTION_ADD_BANK_CARD = "addBankCard";
    public static final String ACTION_SEARCH_FUND_BUY = "action=search_fund_buy";
    // 我的资产
    public static final String ACTION_MY_ACCOUNT = "action=my_account";
    public static final String ACTION_ASSETS_DETAIL = "action=assetsDetail";
    // 修改手机号
    public static final String ACTION_CHANGE_MOBILE = "action=changeMobile";
    // 查询单只基金信息
    public static final String ACTION_SINGLE_FUND_INFO = "action=singleFundInfo";
    // 风险评测问卷
    public static final String ACTION_RISK_EVALQUES = "action=riskEvalQues";
    // 当前基金列表页面
    public static final String ACTION_CURRENT_FINANCE = "action=currentFinance";

    public static final String ACTION_DTB = "action=dtb";

    public static final String ACTION_GSLIST = "action=gslist";

    public static final String ACTION_SOLIDCHARGEDETAILS = "action=gsxq";


    public static final String ACTION_LOGIN = "action=login";

    public static final String ACTION_SYB = "action=syb";
    public static final String ACTION_LCB = "action=lcb";
    public static final String ACTION_KHZX = "action=khzx";
    public static final String ACTION_SUBRECHARGE = "action=recharge";
    public static final String ACTION_SY = "sy";
    public static final String ACTION_MY_FUND = "myFund";
    public static final String ACTION_NEWS = "news";

    public static final String ACTION_WEIXINTIMELINE = "action=weixintimeline";

    public static final String ACTION_WEBPAGE = "action=webpage";

    public static final String ACTION_WEBOUT = "action=webout";
    public static final String ACTION_TRANSACTION_RECORD = "action=transactionRecord";

    public static final String ACTION_ADDSELFCODE = "action=addselfcode";

    public static final String ACTION_NETVALUEFUND = "action=netvalueforfund";

    public static final String ACTION_REVENUERANKING = "action=revenueranking";

    public static final String ACTION_NEWFUND = "action=newfund";

    public static final String ACTION_OPENACCOUNT = "action=openaccount";

    public static final String VOICE_ASSISTANT = "voiceAssistant";

    public static final String ACTION_TEL = "call";

    public static final String ACTION_GENERAL_REDEMPTION = "generalRedemption";

    public static final String ACTION_SYB_REDEMPTION = "SYBRedemption";

    public static final String ACTION_LCB_REDEMPTION = "LCBRedemption";

    public static final String ACTION_DIVIDEND_FUND = "dividendFund";

    public static final String ACTION_MAILTO = "sendMail";

    public static final String ACTION_TRADEPAGE = "action=tradepage";

    public static final String ACTION_SEARCHFUNDBUY = "action=searchfundbuy";

    public static final String ACTION_TRADEDETAIL = "action=tradedetail";

    public static final String ACTION_DOWNLOAD = "action=download";

    public static final String ACTION_REAPPRAISE = "action=reappraise";

    public static final String ACTION_BYTHS = "action=byths";

    public static final String ACTION_BIND = "action=bind";

    public static final String STRATEGY = "action=strategy";

    public static final String ACTION_OPENPDF = "action=openpdf";

    public static final String ACTION_FUND = "action=fund";

    public static final String ACTION_BUY = "action=buy";

    public static final String FMDETAIL = "action=fmdetail";
    public static final String JUMPACTION_SPLIT = "###";

    public static final String ACTION_DTINIT = "action=dtinit";

    public static final String ACTION_OPTIONAL_FUND = "action=optionalFund";

    public static final String ACTION_FUND_SPECIFIC_INFO = "specificFundInfo";
    public static final String ACTION_GOTO_STOCK_INDEX = "action=gotoStockIndex";

    public static final String ACTION_GOTO_SUPER_COIN = "THSWallet";

    public static final String ACTION_JUMP_TO_LOGIN = "action=jumpToLogin";

    public static final String ACTION_CHANGE_BANK_CARD = "action=changeBankCard";

    public static final String ACTION_BANK_CARD_MANAGER = "action=bankCardManager";

    public static final String ACTION_RISK_SELECTED = "action=riskSelected";

    public static final String ACTION_RETIEVE_PSW = "action=retievePSW";

    public static final String VERSIONCONTROL = "versionControl";

    public static final String ACTION_CHANGE_GESTURE = "changeGesture";

    public static final String ACTION_MODIFY_PASSWORD = "modifyPassword";

    public static final String ACTION_MARKET = "market";

    public static final String FUND_ANNOUNCEMENT = "FundAnnouncement";

    /**
     * Tested with contains in the last branch of protocolUrl, so any string holding a web address
     * that no earlier branch claimed is opened as a web page.
     */
    public static final String HTTP = "http://";

    public static final String HTTPS = "https://";

    public static final String VERSION = "version=";

    /**
     * 解析跳转协议并执行跳转
     *
     * @return 协议是否被处理
     */
    public static boolean protocolUrl(String transferString, Context context) {
        // A null context returns false before any parsing, because every launch below needs a
        // context.
        if (context == null) {
            Log.e(TAG, "OperationProtocol protocolUrl is null");
            return false;
        }
        boolean isOk = true;
        String pureActionStr = null;
        // For "action=call,phoneNum=12345", arrays is ["action=call", "phoneNum=12345"] and
        // pureActionStr becomes "call". Because String.split drops trailing empty strings,
        // "action=call," still gives just one segment.
        String[] arrays = parseUrl(transferString);
        if (arrays != null && arrays.length > 0) {
            pureActionStr = getParam(arrays[0], ACTION);
        }
        Log.e("protocol", "Protocol=" + transferString);
        // Branch order matters: the first match wins, and the action= checks use contains. A
        // string that holds two action names is therefore routed by whichever one is tested
        // earlier in this chain.
        if (transferString.contains(ACTION_FUND)) {
            // 基金详情
            String strCode = transferString.substring(
                    transferString.indexOf(CODE_EQUAL) + 5,
                    transferString.length());
            WebViewLauncher.openFundDetail(context, strCode, null);
        } else if (transferString.contains(ACTION_BUY)) {// 跳转-买入时需要基金id参数
            // Reads exactly six characters after "code=", the length of a fund code, so other
            // parameters may follow it. At least six characters must come after code=, or
            // substring throws.
            String strResult = transferString
                    .substring(transferString.indexOf(CODE_EQUAL) + 5, transferString.indexOf(CODE_EQUAL) + 11);
            String actionName = null;
            // An optional "#actionName=" suffix supplies everything after it;
            // "action=buy,code=000001#actionName=home" gives "home". Without the suffix,
            // actionName stays null.
            if (transferString.contains("#actionName=")) {
                actionName = transferString.substring(transferString.indexOf("#actionName=") + "#actionName=".length());
            }
            // Clears the static AppConfig.needRefresh flag before the buy screen opens.
            AppConfig.needRefresh = false;
            FundTradeHelper.openBuyFund(context, strResult, actionName, null, null);
        } else if (transferString.contains(ACTION_ADDSELFCODE)) {
            addToMyFund(transferString, context);
        } else if (transferString.contains(ACTION_NETVALUEFUND)) {
            gotoDailyFund(context);
        } else if (transferString.contains(ACTION_REVENUERANKING)) {
            gotoRevebueRank(context);
        } else if (transferString.contains(ACTION_NEWFUND)) {
            gotoNewFund(context);
        } else if (transferString.contains(ACTION_DTB)) {
            WebViewLauncher.openDtb(context);
        } else if (transferString.contains(ACTION_OPENACCOUNT)) {
            gotoOpenAccount(context);
        } else if (ACTION_TEL.equals(pureActionStr)) {
            if (arrays.length < 2) {
                isOk = false;
            } else {
                String phoneNum = getParam(arrays[1], PHONE_NUM);
                // The bare number is joined with the tel: flag so that callPhone receives a
                // dialable URI.
                phoneNum = Utils.jointStrUnSyc(PHONE_NUM_FLAG, phoneNum);
                callPhone(phoneNum, context);
            }
        } else if (transferString.startsWith(PHONE_NUM_FLAG) && transferString != null) {
            callPhone(transferString, context);
        } else if (transferString != null && transferString.startsWith(EMAIL_NUM_FLAG)) {
            // Removes the "mailto:" scheme and passes only the address to openMailBox, which puts
            // it into EXTRA_EMAIL.
            openMailBox(transferString.substring(EMAIL_NUM_FLAG.length(), transferString.length()), context);
        } else if (ACTION_MAILTO.equals(pureActionStr)) {
            if (arrays.length < 2) {
                isOk = false;
            } else {
                String mailNum = getParam(arrays[1], EMAIL_NUM);
                mailNum = Utils.jointStrUnSyc(EMAIL_NUM_FLAG, mailNum);
                openMailBox2(mailNum, context);
            }
        } else if (transferString.contains(ACTION_LOGIN)) {
            // loginTrade opens nothing when the user is already logged in, yet the branch still
            // reports true.
            loginTrade(context);
        } else if (transferString.contains(ACTION_SYB)) {
            gotoSyb(context);
        } else if (transferString.contains(ACTION_LCB)) {
            WebViewLauncher.openNativePage(context, "regularBasis");
        } else if (transferString.contains(ACTION_KHZX)) {
            FundTradeHelper.openKhzx(context);
        } else if (transferString.contains(ACTION_TRADEPAGE)) {
            FundTradeHelper.openTradePage(context);
        } else if (transferString.contains(ACTION_SUBRECHARGE)) {
            gotoSybRecharge(transferString, context);
        } else if (transferString.contains(ACTION_WEIXINTIMELINE)) {
            weixinshare(transferString, context);
        } else if (transferString.contains(ACTION_WEBOUT)) {
            openWebWithUrl(transferString, context);
        } else if (transferString.contains(ACTION_WEBPAGE)) {
            jumpWebWithUrl(transferString, context);
        } else if (transferString.contains(ACTION_SEARCHFUNDBUY)) {
            FundTradeHelper.openSearchFundBuy(context);
        } else if (transferString.contains(ACTION_TRADEDETAIL)) {
            gotoTradeDetail(transferString, context);
        } else if (transferString.contains(ACTION_DOWNLOAD)) {
            gotoDownload(transferString, context);
        } else if (transferString.contains(ACTION_REAPPRAISE)) {//重新评测风险承受能力评级
            WebViewLauncher.openReappraise(context);
        } else if (transferString.contains(ACTION_BYTHS)) {
            gotoFundByThs(context, transferString);
        } else if (transferString.contains(ACTION_BIND)) {
            loginForBindTrade(context);
        } else if (transferString.contains(STRATEGY)) {
            //有名字的时候要转中文
            String[] array = transferString.replace(" ", "").split(",");
            if (array != null && array.length >= 2) {
                JSONObject object = new JSONObject();
                for (int i = 1; i < array.length; i++) {
                    // Each later segment is split on '='. Only the text between the first and
                    // second '=' is kept, and a segment with no value is dropped.
                    String[] arrid = array[i].split("=");
                    if (arrid == null || arrid.length < 2) continue;
                    String key = arrid[0];
                    // Commas separate segments, so '|' stands in for a comma inside a value and is
                    // turned back into one here; "codes=a|b" becomes "a,b".
                    String value = arrid[1].replace("|", ",");
                    // Only cl_name is URL-decoded; every other value is passed on as written.
                    if ("cl_name".equals(key)) {
                        //解析字符串的中文
                        value = Utils.decodeUTF(value);
                    }
                    try {
                        // A repeated key keeps its last value. A JSONException is printed and only
                        // that key is skipped.
                        object.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The collected pairs reach the strategy screen as one JSON string, for example
                // {"id":"12","codes":"a,b"} for "action=strategy,id=12,codes=a|b".
                FundTradeHelper.openStrategy(context, object.toString());
            } else {
                // With fewer than two segments there are no parameters, so the string is logged
                // and reported as unhandled.
                Log.e("Browser", "the arrays split error");
                isOk = false;
            }
        } else if (!TextUtils.isEmpty(transferString)
                && transferString.contains(ACTION_OPENPDF)) {
            gotoOpenPDF(transferString, context);
        } else if (!TextUtils.isEmpty(transferString)
                && transferString.contains(FMDETAIL)) {
            // Everything after "classID=" up to the end becomes the class id, so classID must be
            // the last parameter.
            WebViewLauncher.openFmDetail(context, transferString.substring(transferString.indexOf("classID=") + "classID=".length(), transferString.length()));
        } else if (!TextUtils.isEmpty(transferString)
                && transferString.contains(ACTION_DTINIT)) {
            // code runs to the end of the string, so it must come last. dtType is read as a single
            // character.
            String strCode = transferString.substring(transferString.indexOf("code=") + 5, transferString.length());
            int start = transferString.indexOf("dtType=") + "dtType=".length();
            String _dtType = transferString.substring(start, start + 1);
            DtBuyDefault dtBuyDefault = new DtBuyDefault();
            // For "action=dtinit,dtType=2,code=000001", the fund is "000001" and the type is 2. A
            // non-numeric character such as "x" falls back to type 0.
            dtBuyDefault.setDtType(!Utils.isNumerical(_dtType) ? 0 : Integer.valueOf(_dtType));
            dtBuyDefault.setFundCode(strCode);
            FundTradeHelper.openDtBuy(context, strCode, null, null, null, dtBuyDefault);
        } else if (!TextUtils.isEmpty(transferString)
                && transferString.contains(ACTION_GSLIST)) {
            WebViewLauncher.openNativePage(context, "solidCharge");
        } else if (!Utils.isEmpty(transferString)
                && transferString.contains(ACTION_SOLIDCHARGEDETAILS)) {
            gotoSolidChargeDetailsdFragment(transferString, context);
        } else if (!Utils.isEmpty(transferString)
                && transferString.contains(ACTION_RETIEVE_PSW)) {
            // These branches each pass a fixed process name to WebViewLauncher and ignore any
            // other parameters in the string.
            WebViewLauncher.openRetievePassword(context, "process_retieve_password");
        } else if (!Utils.isEmpty(transferString)
                && transferString.contains(ACTION_CHANGE_MOBILE)) {
            WebViewLauncher.openChangeMobile(context,
                    "process_change_mobile_suffix_process_privacy");
        } else if (!Utils.isEmpty(transferString)
                && transferString.contains(ACTION_BANK_CARD_MANAGER)) {
            WebViewLauncher.openBankCardManager(context,
                    "process_bank_card_manager_suffix_process_privacy");
        } else if (!Utils.isEmpty(transferString)
                && transferString.contains(ACTION_TRANSACTION_RECORD)) {
            WebViewLauncher.openTransactionRecord(context,
                    "process_transaction_record_suffix_process_privacy");
        } else if (!Utils.isEmpty(transferString)
                && transferString.contains(ACTION_ASSETS_DETAIL)) {
            WebViewLauncher.openAssetsDetail(context,
                    "process_assets_deatil_suffix_process_privacy");
        } else if (!Utils.isEmpty(transferString)
                && transferString.contains(ACTION_JUMP_TO_LOGIN)) {
            WebViewLauncher.openJumpToLogin(context,
                    "process_jump_to_login");
        } else if (!Utils.isEmpty(transferString)
                && transferString.contains(ACTION_OPTIONAL_FUND)) {
            WebViewLauncher.openOptionalFund(context);
        } else if (!Utils.isEmpty(transferString)
                && transferString.contains(ACTION_SEARCH_FUND_BUY)) {
            WebViewLauncher.openSearchFundBuy(context);
        } else if (!Utils.isEmpty(transferString)
                && transferString.contains(ACTION_MY_ACCOUNT)) {
            WebViewLauncher.openMyAccount(context);
        } else if (!Utils.isEmpty(transferString)
                && transferString.contains(ACTION_CURRENT_FINANCE)) {
            WebViewLauncher.openNativePage(context, "current");
        } else if (!TextUtils.isEmpty(transferString) && transferString.contains(ACTION_RISK_SELECTED)) {
            // Both risk actions open the same risk page and differ only in the flag string passed
            // to it.
            WebViewLauncher.openRiskPage(context, "selected_risk_level");
        } else if (!TextUtils.isEmpty(transferString) && transferString.contains(ACTION_RISK_EVALQUES)) {
            WebViewLauncher.openRiskPage(context, "flag_assess");
        } else if (FUND_ANNOUNCEMENT.equals(pureActionStr)) {
            gotoFundAnnouncementFragment(transferString, context);
        } else if (ACTION_FUND_SPECIFIC_INFO.equals(pureActionStr)) {
            // specificFundInfo needs at least three segments. The fund code and page enum are read
            // by position from segments 1 and 2.
            if (arrays.length < 3) {
                isOk = false;
            } else {
                String strCode = getParam(arrays[1], CODE_EQUAL);
                String showFundPageEnum = getParam(arrays[2], SHOW_FUND_PAGE_ENUM);
                WebViewLauncher.openSpecificFundInfo(context, strCode, null, showFundPageEnum, "process_jump_protocol_to_specific_fund_info");
            }
        } else if (ACTION_MARKET.equals(pureActionStr)) {
            if (arrays.length < 2) {
                isOk = false;
            } else {
                // The selectIndex value from the second segment is forwarded in the parameter map,
                // together with the market page type.
                String selectIndex = getParam(arrays[1], SELECT_INDEX);
                HashMap<String, String> parameter = new HashMap<>();
                parameter.put("selectIndex", selectIndex);
                parameter.put("ifundtab_activity_page_type", "market");
                WebViewLauncher.openHomeTab(context, parameter);
            }
        } else if (ACTION_SY.equals(pureActionStr)) {
            // sy, myFund and news all open the home tab and differ only in
            // ifundtab_activity_page_type: home, optional and news.
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("ifundtab_activity_page_type", "home");
            WebViewLauncher.openHomeTab(context, parameter);
        } else if (ACTION_MY_FUND.equals(pureActionStr)) {
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("ifundtab_activity_page_type", "optional");
            WebViewLauncher.openHomeTab(context, parameter);
        } else if (ACTION_THS_WALLET_OF_RECHARGE.equals(pureActionStr)) {
            gotoTHSWallet(context, transferString);
        } else if (ACTION_NEWS.equals(pureActionStr)) {
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("ifundtab_activity_page_type", "news");
            WebViewLauncher.openHomeTab(context, parameter);
        } else if (ACTION_MODIFY_PASSWORD.equals(pureActionStr)) {
            WebViewLauncher.openPasswordPage(context, "change_pwd_suffix_process_privacy");
        } else if (ACTION_DT_PLAN.equals(pureActionStr)) {
            WebViewLauncher.openDtPlan(context, "process_dt_plan_suffix_process_privacy");
        } else if (!TextUtils.isEmpty(transferString) && transferString.contains(ACTION_GOTO_STOCK_INDEX)) {
            // The six characters after "stockCode=" form the index code, so other parameters may
            // follow it.
            int start = transferString.indexOf(STOCK_CODE) + STOCK_CODE.length();
            WebViewLauncher.openStockIndex(context, transferString.substring(start, start + 6));
        } else if (ACTION_ADD_BANK_CARD.equals(pureActionStr)) {
            WebViewLauncher.openPasswordPage(context, "process_add_bank_card_suffix_process_privacy");
        } else if (VOICE_ASSISTANT.equals(pureActionStr)) {
            if (arrays.length < 2) {
                isOk = false;
            } else {
                String url = getParam(arrays[1], URL);
                // The context is cast to Activity, so this branch needs an Activity and not, for
                // example, an application context.
                WebViewLauncher.openWebPage((Activity) context, null, url);
            }
        } else if (ACTION_CHANGE_GESTURE.equals(pureActionStr)) {
            // When the change is blocked nothing opens, but the branch still reports true.
            if (!DynamicLoadHelper.isChangeGestureBlocked()) {
                WebViewLauncher.openPasswordPage(context,
                        "process_change_gesture_suffix_process_privacy");
            }
        } else if (ACTION_GOTO_SUPER_COIN.equals(pureActionStr) && transferString.contains(CODE_EQUAL)) {
            // The code runs from after "code=" to the end of the string.
            String code = transferString.substring(transferString.indexOf(CODE_EQUAL) + 5, transferString.length());
            gotoSuperCoinHomePage((Activity) context, code);
        } else if (ACTION_SYB_REDEMPTION.equals(pureActionStr)) {
            // Each redemption and dividend helper splits the whole string again and needs an exact
            // segment count, returning silently otherwise.
            gotoSybRedemption(context, transferString);
        } else if (ACTION_GENERAL_REDEMPTION.equals(pureActionStr)) {
            gotoGeneralRedemption(context, transferString);
        } else if (ACTION_LCB_REDEMPTION.equals(pureActionStr)) {
            gotoLCBRedemption(context, transferString);
        } else if (ACTION_DIVIDEND_FUND.equals(pureActionStr)) {
            gotoDividedFund(context, transferString);
        } else if (!TextUtils.isEmpty(transferString) && (transferString.contains(HTTP) || transferString.contains(HTTPS))
                && !(context instanceof OtherBrowserActivity) && !(context instanceof BrowserActivity)) {
            // A dynamically loaded activity runs inside a DLFragmentActivityProxy, so its host
            // activity is checked too. If the host is a browser, the method returns false at once
            // and reports the link as unhandled.
            if (context instanceof DLFragmentActivityProxy) {
                Activity activity = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) context);
                if (activity instanceof OtherBrowserActivity || activity instanceof BrowserActivity) {
                    return false;
                }
            }
            // Opens the address with an empty title.
            WebViewLauncher.openWebPage((Activity) context, "", transferString);
        } else {
            isOk = false;
        }
        // Any branch that did not set isOk to false reports true, even when its helper later
        // rejected a malformed string.
        return isOk;
    }

    /**
     * Expects exactly four segments, read by position: action, fundCode, fundname and
     * transActionAccountId. Any other count returns without opening anything.
     */
    private static void gotoDividedFund(Context context, String transferString) {
        int len = 4;
        String[] array = transferString.split(",");
        int tmpLen = array.length;
        if (tmpLen != len) {
            return;
        }
        String[] resultArray = new String[len];
        // Keeps the value part of each key=value. The loop stops at the first segment with no '=',
        // leaving that entry and all later ones null.
        // "action=dividendFund,fundCode=000001,fundname=A,transActionAccountId=7" gives
        // ["dividendFund","000001","A","7"].
        for (int i = 0; i < tmpLen; i++) {
            String[] _ret = array[i].split("=");
            if (_ret.length <= 1) {
                break;
            }
            resultArray[i] = _ret[1];
        }
        if (resultArray.length >= len) {
            Bundle bundle = new Bundle();
            bundle.putString("fundCode", resultArray[1]);
            bundle.putString("fundname", resultArray[2]);
            bundle.putString("transActionAccountId", resultArray[3]);
            WebViewLauncher.openWithBundle(context, "dividendFund_suffix_process_privacy", bundle);
        }
    }

    private static void gotoLCBRedemption(Context context,
                                          String transferString) {

        // Six segments, read by position: action, fundCode, fundname, transActionAccountId,
        // unpayIncome and a numeric position.
        int len = 6;
        String[] array = transferString.split(",");
        int tmpLen = array.length;
        if (tmpLen != len) {
            return;
        }
        String[] resultArray = new String[len];
        for (int i = 0; i < tmpLen; i++) {
            String[] _ret = array[i].split("=");
            if (_ret.length <= 1) {
                break;
            }
            resultArray[i] = _ret[1];
        }
        int position = 0;
        if (resultArray.length >= len) {
            Bundle bundle = new Bundle();
            bundle.putString("fundCode", resultArray[1]);
            bundle.putString("fundname", resultArray[2]);
            bundle.putString("transActionAccountId", resultArray[3]);
            bundle.putString("unpayIncome", resultArray[4]);
            try {
                // A non-numeric or missing position throws NumberFormatException, since
                // parseInt(null) also does, so position stays 0.
                position = Integer.parseInt(resultArray[5]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            bundle.putInt("position", position);
            WebViewLauncher.openWithBundle(context, "LCBRedemption_suffix_process_privacy", bundle);
        }

    }

    private static void gotoGeneralRedemption(Context context,
                                              String transferString) {
        // Five segments, with process as the last one, read by position.
        int len = 5;
        String[] array = transferString.split(",");
        int tmpLen = array.length;
        if (tmpLen != len) {
            return;
        }
        String[] resultArray = new String[len];
        for (int i = 0; i < tmpLen; i++) {
            String[] _ret = array[i].split("=");
            if (_ret.length <= 1) {
                break;
            }
            resultArray[i] = _ret[1];
        }
        if (resultArray.length >= len) {
            Bundle bundle = new Bundle();
            bundle.putString("fundCode", resultArray[1]);
            bundle.putString("fundname", resultArray[2]);
            bundle.putString("transActionAccountId", resultArray[3]);
            bundle.putString("process", resultArray[4]);
            WebViewLauncher.openWithBundle(context, "generalRedemption_suffix_process_privacy", bundle);
        }

    }

    private static void gotoSybRedemption(Context context, String transferString) {
        // Six segments: the same first four as the other redemptions, then unpayIncome and
        // process.
        int len = 6;
        String[] array = transferString.split(",");
        int tmpLen = array.length;
        if (tmpLen != len) {
            return;
        }
        String[] resultArray = new String[len];
        for (int i = 0; i < tmpLen; i++) {
            String[] _ret = array[i].split("=");
            if (_ret.length <= 1) {
                break;
            }
            resultArray[i] = _ret[1];
        }
        if (resultArray.length >= len) {
            Bundle bundle = new Bundle();
            bundle.putString("fundCode", resultArray[1]);
            bundle.putString("fundname", resultArray[2]);
            bundle.putString("transActionAccountId", resultArray[3]);
            bundle.putString("unpayIncome", resultArray[4]);
            bundle.putString("process", resultArray[5]);
            WebViewLauncher.openWithBundle(context, "SYBRedemption_suffix_process_privacy", bundle);
        }
    }

    /**
     * 同花顺钱包
     */
    private static void gotoTHSWallet(Context context, String transferString) {
        // Reads six characters after "code=", so other parameters may follow. At least six
        // characters must come after it.
        String strCode = transferString.substring(transferString.indexOf(CODE_EQUAL) + 5, transferString.indexOf(CODE_EQUAL) + 11);
        FundTradeHelper.openThsWallet(context, strCode);
    }

    /**
     * 协议网页查看pdf
     */

    private static void gotoOpenPDF(String transferString, Context context) {
        OpenPDFUitls openPDFUitls = new OpenPDFUitls();
        String[] array = transferString.split(",");

        // Exactly five segments. Each value is cut by the length of the prefix expected in that
        // position, not found by search, so the order must be url, filesize, isnotice, fundname.
        // "action=openpdf,url=U,filesize=2,isnotice=1,fundname=F" gives "U", "2", "1", "F".
        if (array != null && array.length == 5) {

            String url = array[1].substring(URL.length(), array[1].length());
            String fileSize = array[2].substring(FILESIZE.length(), array[2].length());
            String isnotice = array[3].substring(ISNOTICE.length(), array[3].length());
            String fundName = array[4].substring(FUNDNAME.length(), array[4].length());
            openPDFUitls.onEventAction(url, fileSize, isnotice, fundName, context);
        } else {
            // Any other count, including a URL that itself contains a comma, is only logged.
            Log.e("Browser", "the arrays split error");
        }

    }

    /**
     * 登录交易帐号
     */
    private static void loginTrade(Context context) {
        //判断是否已登录
        boolean isLogin = FundTradeHelper.isLoggedIn(context);
        if (!isLogin) {
            FundTradeHelper.openLogin(context);
        }
    }

    /**
     * 跳转收益宝
     */
    private static void gotoSyb(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        WebViewLauncher.openSyb((Activity) context);
    }

    /**
     * 同花顺引流
     */
    private static void gotoFundByThs(Context context, String transferString) {
        if (transferString == null) return;
        // Checks the bare words code, thsid and custid before any index arithmetic. The offsets
        // below add 5, 6 and 7, which are the lengths of "code=", "thsid=" and "custid=".
        if (transferString.contains("code") && transferString.contains("thsid")
                && transferString.contains("custid")) {
            try {
                //基金代码
                int codeStart = transferString.indexOf(CODE_EQUAL) + 5;
                String strCode = transferString.substring(codeStart, codeStart + 6);
                //ths id
                int thsStart = transferString.indexOf(CODE_THS) + 6;
                // thsid must come directly before custid, with one separator character between
                // them that the -1 drops. "action=byths,code=000001,thsid=123,custid=456" gives
                // code "000001", thsId "123" and custId "456".
                int thsEnd = transferString.indexOf(CODE_CUST) - 1;
                String thsId = transferString.substring(thsStart, thsEnd);
                //cust id
                int custStart = transferString.indexOf(CODE_CUST) + 7;
                String custId = transferString.substring(custStart, transferString.length());
                //进入基金详情模块
                Intent intent = new Intent(context, PersonalFundActivity.class);
                intent.putExtra("code", strCode);
                intent.putExtra("thsuserid", thsId);
                intent.putExtra("thscustId", custId);
                // FLAG_ACTIVITY_NO_USER_ACTION suppresses the onUserLeaveHint callback on the
                // activity being left.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                DynamicLoadHelper.startActivityCompat(context, intent);
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * 充值导引页面
     */
    private static void gotoSybRecharge(String transferString, Context context) {
        String[] splitString = transferString.split(",");
        // Exactly two segments. The code is everything after "code=" in the second segment.
        if (splitString != null && splitString.length == 2) {
            String code = splitString[1];
            code = code.substring(splitString[1].indexOf(CODE_EQUAL) + CODE_EQUAL.length(), splitString[1].length());
            //跳转买入页面
            FundTradeHelper.openBuyPage(context, code);
        } else {
            Log.e("Browser", "the arrays split error");
        }
    }

    /**
     * 微信分享
     */
    private static void weixinshare(String transferString, Context context) {
        String[] splitString = transferString.split(",");
        // Exactly four segments: action, title, description and url. Title and description are
        // URL-decoded before their prefixes are removed; the url is used undecoded.
        if (splitString != null && splitString.length == 4) {
            String title = splitString[1];
            title = Utils.decodeUTF(title);
            String description = splitString[2];
            description = Utils.decodeUTF(description);
            String url = splitString[3];
            title = title.substring(title.indexOf(TITLE_EQUAL) + TITLE_EQUAL.length(), title.length());
            description = description.substring(description.indexOf(DESCRIPTION_EQUAL) + DESCRIPTION_EQUAL.length(), description.length());
            url = url.substring(url.indexOf(URL_EQUAL) + URL_EQUAL.length(), url.length());
            ShareHelper shareHelper = new ShareHelper(context);
            shareHelper.share(1, title, description, null, url);
        } else {
            Log.e("Browser", "the arrays split error");
        }
    }

    /**
     * 链接内容
     */

    private static void jumpWebWithUrl(String transferString, Context context) {
        String[] splitString = transferString.split(",");
        // Exactly three segments: action, title and url. Only the title is URL-decoded.
        if (splitString != null && splitString.length == 3) {
            String title = splitString[1];
            title = Utils.decodeUTF(title);
            String url = splitString[2];
            title = title.substring(title.indexOf(TITLE_EQUAL) + TITLE_EQUAL.length(), title.length());
            url = url.substring(url.indexOf(URL_EQUAL) + URL_EQUAL.length(), url.length());
            WebViewLauncher.openWebPage((Activity) context, title, url);
        } else {
            Log.e("Browser", "the arrays split error");
        }
    }

    /**
     * 外部浏览器链接
     */

    private static void openWebWithUrl(String transferString, Context context) {
        String[] splitString = transferString.split(",");
        // Exactly two segments. ACTION_VIEW hands the address to whatever external app handles it;
        // if none exists, the ActivityNotFoundException is printed and nothing opens.
        if (splitString != null && splitString.length == 2) {
            String url = splitString[1];
            url = url.substring(url.indexOf(URL_EQUAL) + URL_EQUAL.length(), url.length());
            try {
                Uri uri = Uri.parse(url);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("Browser", "the arrays split error");
        }
    }

    /**
     * 拨打电话
     */
    public static void callPhone(String phoneNum, Context context) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        if (context != null) {
            Uri uri = Uri.parse(phoneNum);
            context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
        }
    }

    /**
     * 发送email
     */
    private static void openMailBox(String email, Context context) {

        if (context != null) {
            // ACTION_SEND with text/plain lets the user pick any app that accepts plain-text
            // shares, shown in a chooser.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            i.setType("text/plain");
            context.startActivity(Intent.createChooser(i, "请选择发送邮件"));
        }

    }

    /**
     * 发送邮件
     */
    private static void openMailBox2(String email, Context context) {

        if (context != null) {
            // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mailto.
            // EXTRA_EMAIL receives the address without its scheme.
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.putExtra(Intent.EXTRA_EMAIL, new String[]{email.substring(EMAIL_NUM_FLAG.length())});
            data.setData(Uri.parse(email));
            context.startActivity(Intent.createChooser(data, "请选择发送邮件"));
        }
    }

    /**
     * 跳转基金详情中的买入页面
     */

    private static void gotoBuyActivity(String transferString,
                                        Context context) {
        // 执行买入跳转
        FundTradeHelper.openBuyPage(context, transferString);
    }

    /**
     * 添加到我的基金（自选）
     */
    private static void addToMyFund(String transferString, Context context) {
        //自选的基金专用
        String[] splitString = transferString.split(",");
        // Resources are fetched up front because both outcomes below may show a toast.
        Resources resources = context.getResources();
        // Exactly three segments. "action=addselfcode,code=000001,type=2" gives code "000001" and
        // type "2"; any other count shows an error toast.
        if (splitString != null && splitString.length == 3) {
            String code = splitString[1];
            code = code.substring(code.indexOf(CODE_EQUAL) + 5, code.length());
            String type = splitString[2];
            type = type.substring(type.indexOf("type=") + 5, type.length());
            FundInfo fundInfo = new FundInfo();
            fundInfo.setId(code);
            fundInfo.setFundType(type);
            // Looks up the "financing" store by fund code and saves only when nothing is found, so
            // each code is stored at most once. A repeat shows a short toast instead.
            Object obj = MiddleProxy.getFundDataBase().getObject(
                    context, "financing", fundInfo.getClass(), code);
            if (null == obj) {
                MiddleProxy.fundDataBase.saveObjectToDb(context,
                        "financing", fundInfo, code);
            } else {
                showToast(context, resources
                                .getString(R.string.ifund_fund_add_repeat),
                        false);
            }

        } else {
            showToast(context, resources
                            .getString(R.string.ifund_fund_add_optional_error),
                    false);
        }
    }

    /**
     * 跳转至收益榜单
     */
    private static void gotoRevebueRank(Context context) {
        Intent intent = new Intent(context, RevenueRankActivity.class);
        DynamicLoadHelper.startActivityCompat(context, intent);
    }

    /**
     * 跳转至基金日净值
     */
    private static void gotoDailyFund(Context context) {
        Intent intent = new Intent(context, RevenueRankActivity.class);
        DynamicLoadHelper.startActivityCompat(context, intent);
    }

    /**
     * 跳转至新基金
     */
    private static void gotoNewFund(Context context) {
        Intent intent = new Intent(context, NewFundActivity.class);
        DynamicLoadHelper.startActivityCompat(context, intent);
    }

    /**
     * 跳转至开户
     */
    private static void gotoOpenAccount(Context context) {
        FundTradeHelper.openOpenAccount(context);
    }

    /**
     * 跳转至交易详情页面
     */
    private static void gotoTradeDetail(String transferString, Context context) {
        // Segments 1 and 2 carry businesscode and appsheetserialno. Any exception, including a
        // missing segment, is printed and swallowed, so no screen opens.
        try {
            String[] splitString = transferString.split(",");
            String businesscode = splitString[1];
            businesscode = businesscode.substring(
                    businesscode.indexOf(BUSINESSCODE_CODE) + BUSINESSCODE_CODE.length(),
                    businesscode.length());
            String appsheetserialno = splitString[2];
            appsheetserialno = appsheetserialno.substring(
                    appsheetserialno.indexOf(APPSHEETSERIALNO_URL) + APPSHEETSERIALNO_URL.length(),
                    appsheetserialno.length());
            FundTradeHelper.openTradeDetail(context, businesscode, appsheetserialno);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转至APP下载
     */
    private static void gotoDownload(String transferString, Context context) {
        String[] splitString = transferString.split(",");
        // Exactly two segments. The URL after "url=" goes to AppUpgradeService as the "download"
        // extra, started as a service rather than an activity.
        if (splitString != null && splitString.length == 2) {
            String url = splitString[1];
            url = url.substring(url.indexOf(URL_EQUAL) + URL_EQUAL.length(), url.length());
            Intent intent = new Intent(context, AppUpgradeService.class);
            intent.putExtra("download", url);
            context.startService(intent);
        } else {
            Log.e("Browser", "the arrays split error");
        }
    }

    /**
     * 跳转到固收详情界面
     */
    public static void gotoSolidChargeDetailsdFragment(String transferString,
                                                       Context context) {
        // Exactly five segments, read by position: code, fundname, seq and openday. Only the fund
        // name is URL-decoded.
        String[] splitString = parseUrl(transferString, 5);
        if (splitString == null) return;
        String code = splitString[1];
        String fundName = splitString[2];
        String seq = splitString[3];
        String openDay = splitString[4];
        if (transferString.length() <= code.indexOf(CODE_EQUAL) + CODE_EQUAL.length()
                || transferString.length() <= fundName.indexOf(FUNDNAME) + FUNDNAME.length()) {
            return;
        }
        code = code.substring(code.indexOf(CODE_EQUAL) + CODE_EQUAL.length(), code.length());
        fundName = fundName.substring(fundName.indexOf(FUNDNAME) + FUNDNAME.length(), fundName.length());
        seq = seq.substring(seq.indexOf(SEQ) + SEQ.length(), seq.length());
        openDay = openDay.substring(openDay.indexOf(OPENDAY) + OPENDAY.length(), openDay.length());
        WebViewLauncher.openSolidChargeDetail(context, Utils.decodeUTF(fundName), code, seq, openDay);
    }

    private static void gotoFundAnnouncementFragment(String transferString,
                                                     Context context) {
        // Exactly three segments holding code= and fundname=. The fund name is URL-decoded before
        // the announcement page opens.
        String[] splitString = parseUrl(transferString, 3);
        if (splitString == null) return;
        String strCode = splitString[1];
        strCode = getParam(strCode, CODE_EQUAL);
        String fundName = splitString[2];
        fundName = getParam(fundName, FUNDNAME);
        WebViewLauncher.openFundAnnouncement(context, strCode, Utils.decodeUTF(fundName));
    }

    /**
     * 收益宝充值导引页面
     */
    private static void gotoNewSybRechargeGuideFragment(Context context) {
        WebViewLauncher.openSyb((Activity) context);
    }


    /**
     * 登录交易账号-存管
     */
    private static void loginForBindTrade(Context context) {
        //判断是否已登录
        boolean isLogin = FundTradeHelper.isLoggedIn(context);
        // A user who is not logged in gets the bind login; a logged-in user gets the ordinary
        // login screen.
        if (!isLogin) {
            FundTradeHelper.openBindLogin(context);
        } else {
            FundTradeHelper.openLogin(context);
        }
    }

    /**
     * 提示语
     */
    public static void showToast(Context context, String text,
                                 boolean isLongToast) {
        Toast.makeText(context, text, isLongToast ? Toast.LENGTH_LONG
                : Toast.LENGTH_SHORT).show();
    }

    /**
     * 对参数字符串以逗号为单位划分，段数不符时返回 null
     */
    private static String[] parseUrl(String strURL, int splitLength) {
        // Returns null when the segment count differs, so callers test a single value instead of
        // checking the length.
        String[] array = strURL.split(",");
        return array == null || array.length != splitLength ? null : array;
    }

    private static String[] parseUrl(String strURL) {
        return strURL.split(",");
    }

    private static String getParam(String content, String param) {
        // Returns the text after the first occurrence of param up to the end of content. It
        // returns null for empty input or when FontUtil.isMissingParam reports the parameter;
        // getParam("phoneNum=12345", "phoneNum=") returns "12345".
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(param) || FontUtil.isMissingParam(content, param)) {
            return null;
        }
        return content.substring(content.indexOf(param) + param.length(), content.length());
    }

    public static void gotoSuperCoinHomePage(final Activity activity, final String code) {
        // A logged-in user goes straight to the page. Otherwise the gesture check runs only when a
        // gesture is set, needGestureCheck is true and the stored use_gesture_pwd value is 1.
        if (RequestManager2.checkLogin(activity)) {
            gotoSuperCoinHomePageInner(activity, code);
        } else {
            // 未登录情况下手势密码验证和登录流程
            if (FundTradeHelper.isGestureSet(activity)) {
                final int useGesturePass = IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd");
                if (RequestManager2.needGestureCheck && useGesturePass == 1) {
                    AccountInfo accountInfo = FundTradeHelper.getAccountInfo(activity);   //账号信息获取
                    final String customername = accountInfo == null ? "" : accountInfo.getInvestorName();
                    // The account's investor name, or "" when no account info exists, is shown on
                    // the gesture screen.
                    WebViewLauncher.openGestureCheck(activity, customername, "fundvalue", 4, new GesturePwdDrawl.GestureCallback() {
                        @Override
                        public void onFailure(String eString) {
                        }

                        @Override
                        public void onSuccess(String rString) {
                            // After a successful check the page opens and needGestureCheck is
                            // cleared, so later calls skip the gesture screen while the flag stays
                            // false.
                            gotoSuperCoinHomePageInner(activity, code);
                            RequestManager2.needGestureCheck = false;
                        }
                    });
                } else {
                    // Gesture checking is off or not needed, so the page opens directly.
                    gotoSuperCoinHomePageInner(activity, code);
                }
            } else {
                gotoSuperCoinHomePageInner(activity, code);
            }
        }
    }

    private static void gotoSuperCoinHomePageInner(Activity activity, String code) {
        Bundle bundle = new Bundle();
        // process is always "jump_protocol". code is added only when it is non-empty, so the
        // target page can tell when no code was supplied.
        bundle.putString("process", "jump_protocol");
        if (!Utils.isEmpty(code)) {
            bundle.putString("code", code);
        }
        Intent intent = new Intent(activity, SuperCoinActivity.class);
        intent.putExtras(bundle);
        DynamicLoadHelper.startActivityCompat(activity, intent);
    }
}
