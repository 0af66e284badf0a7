package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.ifund.activity.DtActivity;
import com.evtanix.android.bank.ifund.activity.FinancialActivity;
import com.evtanix.android.bank.ifund.activity.FundLgtActivity;
import com.evtanix.android.bank.ifund.activity.FundSearchActivity;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.ifund.activity.MessageCenterActivity;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.ifund.activity.PostActivity;
import com.evtanix.android.bank.ifund.activity.SolidChargeActivity;
import com.evtanix.android.bank.ifund.activity.SybActivity;
import com.evtanix.android.bank.player.activity.PlayActivity;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.CommentInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fund module's navigator: web pages in BrowserActivity, the module's screens by their
 * activities and extras, and the trade screens of FundTradeActivity by their "process". A process
 * ending in PRIVACY needs a login: a logged-in user gets the screen at once, anyone else the login,
 * which goes on to it (LoginFragment reads the NO_LOGIN suffix). Many names stand for one thing;
 * each calls one implementation.
 */
public final class WebViewLauncher {
    static final String PRIVACY = "_suffix_process_privacy";
    static final String NO_LOGIN = "_suffix_process_no_login";
    static final String FEEDBACK_PATH = "/public/help/feedback.html";

    private WebViewLauncher() {
    }

    static void start(Context context, Intent intent) {
        DynamicLoadHelper.startActivity(context, intent);
    }

    // ---- web pages ----

    /** Shows the web page in the module's browser, with the title (the page's own when empty). */
    public static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(BrowserActivity.HTML, url);
        intent.putExtra(BrowserActivity.TITLE, title);
        intent.putExtra(BrowserActivity.SET_TITLE_FROM_WEB, TextUtils.isEmpty(title));
        start(context, intent);
    }

    /** The web page, with the page name the browser's analytics use ("action"). */
    public static void openWebPage(Context context, String title, String url, Object a, Object b, String action, boolean titleFromWeb) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(BrowserActivity.HTML, url);
        intent.putExtra(BrowserActivity.TITLE, title);
        intent.putExtra(BrowserActivity.SET_TITLE_FROM_WEB, titleFromWeb);
        intent.putExtra("action", action);
        start(context, intent);
    }

    public static void a(Context c, String t, String u, Object a, Object b, String action, boolean fromWeb) { openWebPage(c, t, u, a, b, action, fromWeb); }
    public static void openWebView(Context c, String t, String u, Object a, Object b, String action, boolean fromWeb) { openWebPage(c, t, u, a, b, action, fromWeb); }
    public static void openBrowser(Context c, String title, String url) { openWebPage(c, title, url); }
    public static void gotoBrowser(Context c, String title, String url) { openWebPage(c, title, url); }
    public static void open(Context c, String title, String url) { openWebPage(c, title, url); }
    public static void launch(Context c, String title, String url) { openWebPage(c, title, url); }

    /** A news page: the class name of the news item chooses nothing else here, the page is its URL. */
    public static void openPage(Context c, String className, String url) { openWebPage(c, null, url); }

    /** The activity of the class name with the process (a page a web page asks for by name). */
    public static void gotoPageByClassName(Context context, String className, String process, int flag) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.putExtra("process", process);
        start(context, intent);
    }

    /** The list of downloaded audio courses. */
    public static void gotoDownloadPage(Context context) {
        start(context, new Intent(context, com.evtanix.android.bank.ifund.activity.DownloadActivity.class));
    }

    /** The feedback page. */
    public static void openFeedBack(Context context) {
        openWebPage(context, null, Utils.getIfundHangqingUrl(FEEDBACK_PATH));
    }

    public static void openFeedback(Context context) { openFeedBack(context); }

    /** Dials the number. */
    public static void callPhone(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    // ---- the module's screens ----

    /** The tab screen, on the page the map names ("ifundtab_activity_page_type", "selectIndex"). */
    public static void openHomeTab(Context context, HashMap<String, String> param) {
        Intent intent = new Intent(context, IFundTabActivity.class);
        intent.putExtra("param", param);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /** The tab screen, running the jump action (when given) once it is up. */
    public static void launchWithAction(Context context, String action) {
        Intent intent = new Intent(context, IFundTabActivity.class);
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("logo_activity_action", action);
        }
        start(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * After the splash (advert or guide): the tab screen, with the action the splash was started
     * with; the Syb screen shows its fund list instead.
     */
    public static void launchPage(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity instanceof SybActivity) {
            openTradePage(activity, "process_syb_recharge_fragment_fund_trade_activity", null);
            return;
        }
        launchWithAction(activity, activity.getIntent().getStringExtra("logo_activity_action"));
    }

    public static void launch(Activity activity) { launchPage(activity); }

    /** The advert's link: the tab screen opens and runs it (a web page link as a web-page action). */
    public static void launchWebPage(Context context, String action) { launchWithAction(context, action); }
    public static void openMainPage(Activity activity) { launchWithAction(activity, null); }

    public static void openOptionalFund(Context context) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("ifundtab_activity_page_type", "myfund");
        openHomeTab(context, param);
    }

    public static void gotoMyFund(Context context) { openOptionalFund(context); }

    /** The fund's detail page. */
    public static void openFundDetail(Context context, String code, String name) {
        openSpecificFundInfo(context, code, name, null, null);
    }

    public static void openFundDetail(Context context, String code) { openFundDetail(context, code, null); }
    public static void openFundDetails(Context context, String code, String name) { openFundDetail(context, code, name); }
    public static void openFundReport(Context context, String code, String name) { openFundAnnouncement(context, code, name); }
    public static void openSameKindFunds(Context context, String code) { openFundDetail(context, code, null); }
    public static void openById(Context context, String code) { openFundDetail(context, code, null); }
    public static void openStockIndex(Context context, String code) { openFundDetail(context, code, null); }

    /** The fund's detail page in the given form ("showFundPageEnum") and process. */
    public static void openSpecificFundInfo(Context context, String code, String name, String showFundPageEnum, String process) {
        Intent intent = new Intent(context, PersonalFundActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("showFundPageEnum", showFundPageEnum);
        intent.putExtra("process", process);
        start(context, intent);
    }

    public static void openFixedFundDetail(Context context, String name, String code, String seq, String process) {
        Intent intent = new Intent(context, SolidChargeActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("seq", seq);
        intent.putExtra("process", process == null ? "process_solidchargedetails" : process);
        start(context, intent);
    }

    /** A fixed-income product's detail, with its open day. */
    public static void openSolidChargeDetail(Context context, String name, String code, String seq, String openDay) {
        Intent intent = new Intent(context, SolidChargeActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("seq", seq);
        intent.putExtra("openday", openDay);
        intent.putExtra("process", "process_solidchargedetails");
        start(context, intent);
    }

    /**
     * The fund's announcements: in the trade screen they take its content; from elsewhere the trade
     * screen opens on them.
     */
    public static void openFundAnnouncement(Context context, String code, String name) {
        if (context instanceof FundTradeActivity) {
            Bundle args = new Bundle();
            args.putString("fundCode", code);
            args.putString("fundName", name);
            com.evtanix.android.bank.ifund.fragment.FundReportFragment fragment =
                    new com.evtanix.android.bank.ifund.fragment.FundReportFragment();
            fragment.setArguments(args);
            ((FundTradeActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(com.evtanix.android.bank.R.id.content, fragment).commitAllowingStateLoss();
            return;
        }
        Intent intent = new Intent(context, FundTradeActivity.class);
        intent.putExtra("process", "process_fund_announcement");
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        start(context, intent);
    }

    public static void gotoFixedIncome(Context context, String name, String code, String seq, String process) { openFixedFundDetail(context, name, code, seq, process); }
    public static void openBuyRecord(Context context, String code, String seq) { openFixedFundDetail(context, null, code, seq, "process_solidchargedetails_buy_record"); }

    /** The fund search; the page name tells the search where it was opened. */
    public static void openSearch(Context context, String action) {
        Intent intent = new Intent(context, FundSearchActivity.class);
        intent.putExtra("action", action);
        start(context, intent);
    }

    public static void openSearch(Context context) { openSearch(context, null); }
    public static void gotoSearch(Context context, String action) { openSearch(context, action); }
    public static void openSearchPage(Context context, String action) { openSearch(context, action); }
    public static void openSearchWithPage(Context context, String action) { openSearch(context, action); }
    public static void launch(Context context, String action) { openSearch(context, action); }

    /** The wealth products home on its kind ("current", "regularBasis", "solidCharge"). */
    public static void openNativePage(Context context, String pageType) {
        Intent intent = new Intent(context, FinancialActivity.class);
        intent.putExtra("pageType", pageType);
        start(context, intent);
    }

    /** The regular-investment hub on its page (DtActivity.PAGE_TYPE_*). */
    static void openDt(Context context, int pageType) {
        Intent intent = new Intent(context, DtActivity.class);
        intent.putExtra(DtActivity.PAGE_TYPE, pageType);
        start(context, intent);
    }

    public static void openDtb(Context context) { openDt(context, DtActivity.PAGE_TYPE_DTB); }
    public static void openDtEntryPage(Context context) { openDt(context, DtActivity.PAGE_TYPE_DTB); }
    public static void openDtPlanIntro(Context context) { openDt(context, DtActivity.PAGE_TYPE_DT_NO_LIST); }
    public static void openAddDtPage(Context context) { openDt(context, DtActivity.PAGE_TYPE_DT_BUY); }
    public static void launch(Context context) { openDtb(context); }

    /** The fund forum of the fund. */
    public static void openFundComments(Context context, String name, String code) {
        Intent intent = new Intent(context, FundLgtActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        start(context, intent);
    }

    /** Writing a post (1001) or a comment (1002). */
    public static void openCommentPage(Context context, CommentInfo info, int type) {
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("commentInfo", info);
        intent.putExtra("type", type);
        start(context, intent);
    }

    public static void openComment(Context context, CommentInfo info, int type) { openCommentPage(context, info, type); }

    /** The message center. */
    public static void openMessageCenter(Context context, String process) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra("process", process);
        start(context, intent);
    }

    /** The audio course player on the course the page names (its JSON, or the class id). */
    public static void openPlayer(Context context, String message) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("message", message);
        start(context, intent);
    }

    public static void openFmDetail(Context context, String classId) { openPlayer(context, classId); }

    /** The Syb (cash fund) pages. */
    public static void openSyb(Activity activity) {
        Intent intent = new Intent(activity, SybActivity.class);
        intent.putExtra("process", "process_syb_home");
        start(activity, intent);
    }

    public static void openSybIntro(Activity activity) {
        Intent intent = new Intent(activity, SybActivity.class);
        intent.putExtra("process", "process_new_syb_introduction_fragment");
        start(activity, intent);
    }

    public static void launchSybPage(Activity activity) { openSyb(activity); }
    public static void openSybDetail(Activity activity) { openSyb(activity); }
    public static void openTotalList(Activity activity) { openSyb(activity); }

    public static void launchStockDetail(Context context, String code, String name) { openFundDetail(context, code, name); }

    // ---- trade screens by process ----

    /** FundTradeActivity on the process, with the code when given. */
    static void openTradePage(Context context, String process, String code) {
        Intent intent = new Intent(context, FundTradeActivity.class);
        intent.putExtra("process", process);
        if (code != null) {
            intent.putExtra("code", code);
        }
        start(context, intent);
    }

    /**
     * The trade screen of the process with its bundle; a PRIVACY process asks for a login first
     * when nobody is logged in.
     */
    public static void openWithBundle(Context context, String process, Bundle bundle) {
        Intent intent = new Intent(context, FundTradeActivity.class);
        if (process != null && process.endsWith(PRIVACY)) {
            String plain = process.substring(0, process.length() - PRIVACY.length());
            process = FundTradeHelper.isLoggedIn(context) ? plain : plain + NO_LOGIN;
        }
        intent.putExtra("process", process);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        start(context, intent);
    }

    public static void openPage(Context context, String process) { openWithBundle(context, process, null); }
    public static void openPageWithBundle(Context context, String process, Bundle bundle) { openWithBundle(context, process, bundle); }
    public static void launch(Context context, String process, Bundle bundle) { openWithBundle(context, process, bundle); }
    public static void openWebView(Context context, String process) { openWithBundle(context, process, null); }
    public static void open(Context context, String process) { openWithBundle(context, process, null); }
    public static void openPasswordPage(Context context, String process) { openWithBundle(context, process, null); }
    public static void openDtPlan(Context context, String process) { openWithBundle(context, process, null); }
    public static void openDtPlanList(Context context, String process) { openWithBundle(context, process, null); }
    public static void openRiskPage(Context context, String process) { openWithBundle(context, process, null); }
    public static void openRetievePassword(Context context, String process) { openWithBundle(context, process, null); }
    public static void openChangeMobile(Context context, String process) { openWithBundle(context, process, null); }
    public static void openBankCardManager(Context context, String process) { openWithBundle(context, process, null); }
    public static void openAssetsDetail(Context context, String process) { openWithBundle(context, process, null); }
    public static void openTransactionRecord(Context context, String process) { openWithBundle(context, process, null); }
    public static void openJumpToLogin(Context context, String process) { openWithBundle(context, process, null); }

    public static void openMyAccount(Context context) { openWithBundle(context, "myaccount", null); }

    /** The regular-investment page (DtActivity) with the plan's defaults. */
    public static void openDtBuy(Context context, DtBuyDefault dtBuyDefault) {
        Intent intent = new Intent(context, DtActivity.class);
        intent.putExtra(DtActivity.PAGE_TYPE, DtActivity.PAGE_TYPE_DT_BUY);
        if (dtBuyDefault != null) {
            intent.putExtra("dt_buy_default_show", (android.os.Parcelable) dtBuyDefault);
        }
        start(context, intent);
    }

    /** The regular-investment page changing the plan. */
    public static void openModifyDtPage(Context context, com.evtanix.android.fundtrade.obj.PlanBean plan) {
        Intent intent = new Intent(context, DtActivity.class);
        intent.putExtra(DtActivity.PAGE_TYPE, DtActivity.PAGE_TYPE_DT_BUY);
        intent.putExtra("dt_plan_bean", plan);
        start(context, intent);
    }

    public static void openFundValue(Context context, boolean refresh, boolean fromLogin) { FundTradeHelper.gotoFundValue(context); }
    public static void openSuperCoinTurnIn(Context context, String code) { FundTradeHelper.openThsWallet(context, code); }
    public static void openSearchFundBuy(Context context) { FundTradeHelper.openSearchFundBuy(context); }

    /** The login page with the extras of the JSON ("process", "registerUrl", "privatePlacementUrl", ...). */
    public static void launchLogin(Context context, JSONObject json) {
        Intent intent = new Intent(context, FundTradeActivity.class);
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                intent.putExtra(key, json.optString(key));
            }
        }
        start(context, intent);
    }

    public static void backToLogin(Context context, JSONObject json) { launchLogin(context, json); }

    /** The register page of the login, whose process continues after it. */
    public static void openWithData(Context context, String registerUrl, JSONObject process) {
        openWebPage(context, null, registerUrl);
    }

    /** The risk assessment (its questionnaire), in the trade screens. */
    public static void openRiskEvaluation(Context context) { openWithBundle(context, "flag_assess", null); }
    public static void startRiskEvaluation(Context context) { openRiskEvaluation(context); }
    public static void openReappraise(Context context) { openRiskEvaluation(context); }
    public static void launch(Context context, int requestCode) { openRiskEvaluation(context); }
    public static void open(Context context, String a, String b, int c, String riskRate) { openRiskEvaluation(context); }
    public static void startRiskEvaluation(Context context, String riskRate, Object process) { openRiskEvaluation(context); }

    // ---- trade pages shown in the trade screen ----

    /**
     * Shows the fragment in the trade screen's content (behind it on the back stack); from another
     * screen the trade screen opens on the process, which shows it.
     */
    static void showInTrade(Context context, android.support.v4.app.Fragment fragment, Bundle args, String process) {
        if (context instanceof FundTradeActivity) {
            fragment.setArguments(args);
            ((FundTradeActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(com.evtanix.android.bank.R.id.content, fragment).addToBackStack(process)
                    .commitAllowingStateLoss();
            return;
        }
        Intent intent = new Intent(context, FundTradeActivity.class);
        intent.putExtra("process", process);
        intent.putExtra("bundle", args);
        intent.putExtras(args);
        start(context, intent);
    }

    static Bundle fundArgs(String code, String name, String accountId) {
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("name", name);
        args.putString("fundCode", code);
        args.putString("fundname", name);
        args.putString("transActionAccountId", accountId);
        return args;
    }

    /** Redeeming a fund. */
    public static void openGeneralRedemption(Context context, String code, String name, String accountId, String process) {
        Bundle args = fundArgs(code, name, accountId);
        args.putString("process", process);
        showInTrade(context, new com.evtanix.android.fundtrade.fragment.RedemptionFragment(), args, "generalRedemption");
    }

    /** Redeeming a fixed-term (LCB) holding. */
    public static void openLcbRedemption(Context context, String code, String name, String accountId, String unpayIncome, int position) {
        Bundle args = fundArgs(code, name, accountId);
        args.putString("unPayIncome", unpayIncome);
        args.putString("unpayIncome", unpayIncome);
        args.putInt("position", position);
        showInTrade(context, new com.evtanix.android.fundtrade.fragment.LcbRedemptionFragment(), args, "LCBRedemption");
    }

    /** Changing the dividend method of a fund. */
    public static void openDividendFund(Context context, String code, String name, String accountId) {
        showInTrade(context, new com.evtanix.android.fundtrade.fragment.DividendFragment(), fundArgs(code, name, accountId), "dividendFund");
    }

    /**
     * The gesture password page: its process (0 decide, 1 set, 3 change, 4 check, ...), the account
     * shown, and where it goes after; the callback, when given, hears the pattern drawn.
     */
    public static void openGesturePwd(Context context, int gestureProcess, String accountName, String jumpProcess, String pageProcess) {
        Bundle args = new Bundle();
        args.putInt("gesture_pwd_process", gestureProcess);
        args.putString("accountName", accountName);
        args.putString("jump_process", jumpProcess);
        args.putString("page_process", pageProcess);
        showInTrade(context, new com.evtanix.android.fundtrade.fragment.GesturePwdFragment(), args, "gesture_pwd");
    }

    public static void openGesturePwdSetting(Context context, String accountName, int gestureProcess, String jumpProcess, String pageProcess) {
        openGesturePwd(context, gestureProcess, accountName, jumpProcess, pageProcess);
    }

    public static void openGestureCheck(Context context, String accountName, String jumpProcess, int gestureProcess,
                                        com.evtanix.android.fundtrade.view.GesturePwdDrawl.GestureCallback callback) {
        RequestManager2.setGestureCallback(callback);
        openGesturePwd(context, gestureProcess, accountName, jumpProcess, null);
    }

    public static void openGesturePwdCreate(Context context, String accountName, String jumpProcess, int gestureProcess,
                                            com.evtanix.android.fundtrade.view.GesturePwdDrawl.GestureCallback callback, String pageProcess) {
        RequestManager2.setGestureCallback(callback);
        openGesturePwd(context, gestureProcess, accountName, jumpProcess, pageProcess);
    }

    public static void showGestureVerify(Context context, String accountName, int gestureProcess,
                                         com.evtanix.android.fundtrade.view.GesturePwdDrawl.GestureCallback callback, String pageProcess) {
        RequestManager2.setGestureCallback(callback);
        openGesturePwd(context, gestureProcess, accountName, null, pageProcess);
    }

    public static void showGestureVerify(Context context, String accountName, int gestureProcess,
                                         com.evtanix.android.fundtrade.view.GesturePwdDrawl.GestureCallback callback) {
        showGestureVerify(context, accountName, gestureProcess, callback, null);
    }

    /** Closes the activities of the process's flow. */
    public static void finishProcess(Context context, String process) {
        for (Activity activity : ActivityStack.getInstance().getActivities()) {
            Intent intent = activity.getIntent();
            if (intent != null && TextUtils.equals(process, intent.getStringExtra("process")) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** The wealth list screen, or (from a fund code) the fund's detail. */
    public static void launch(FragmentActivity activity, String pageTypeOrCode) {
        if (Utils.isNumerical(pageTypeOrCode)) {
            openFundDetail(activity, pageTypeOrCode, null);
        } else {
            openNativePage(activity, pageTypeOrCode);
        }
    }

    /** Whether the map of parameters names a known tab; used by screens that open with a map. */
    public static void openWithParams(Context context, Map<String, String> params) {
        openHomeTab(context, params == null ? new HashMap<String, String>() : new HashMap<String, String>(params));
    }
}
