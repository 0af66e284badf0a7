package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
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
import com.evtanix.android.bank.ifund.activity.RevenueRankActivity;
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

    public static void openWebView(Context c, String t, String u, Object a, Object b, String action, boolean fromWeb) { openWebPage(c, t, u, a, b, action, fromWeb); }
    public static void openBrowser(Context c, String title, String url) { openWebPage(c, title, url); }
    public static void gotoBrowser(Context c, String title, String url) { openWebPage(c, title, url); }
    public static void open(Context c, String title, String url) { openWebPage(c, title, url); }
    /** A fund's detail page (the watch list, the wealth list and the plan list open a fund so). */
    public static void launch(Context c, String code, String name) { openFundDetail(c, code, name); }
    /** A web page, when an activity opens it with its title and address; a fund's code and name open its detail page. */
    public static void launch(Activity a, String title, String url) {
        if (Utils.isNumerical(title)) {
            // A list screen opening a fund by its code and name.
            openFundDetail(a, title, url);
            return;
        }
        openWebPage(a, title, url);
    }

    /** A news page: the class name of the news item chooses nothing else here, the page is its URL. */
    public static void openPage(Context c, String className, String url) { openWebPage(c, null, url); }
    /** A news operation item's page (its kind chooses nothing else here). */
    public static void openNewsPage(Context c, String title, String url, String type) { openWebPage(c, title, url); }

    /** The activity of the class name with the process and the page ("hot_comment_page") (a page a web page asks for by name). */
    public static void gotoPageByClassName(Context context, String className, String process, int flag) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.putExtra("process", process);
        intent.putExtra("hot_comment_page", flag);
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
    /** The funds of every kind, bonds among them: the yield ranking. */
    public static void openSameKindFunds(Context context, String code) { start(context, new Intent(context, RevenueRankActivity.class)); }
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
     * The fund's announcements: in the fund's screen they take its content (the list looks its
     * screen up); from elsewhere the fund's screen opens on them.
     */
    public static void openFundAnnouncement(Context context, String code, String name) {
        if (context instanceof PersonalFundActivity) {
            Bundle args = new Bundle();
            args.putString("fundCode", code);
            args.putString("fundName", name);
            com.evtanix.android.bank.ifund.fragment.FundReportFragment fragment =
                    new com.evtanix.android.bank.ifund.fragment.FundReportFragment();
            fragment.setArguments(args);
            ((PersonalFundActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(com.evtanix.android.bank.R.id.content, fragment).commitAllowingStateLoss();
            return;
        }
        openSpecificFundInfo(context, code, name, null, "process_jump_protocol_to_fund_report");
    }

    public static void gotoFixedIncome(Context context, String name, String code, String seq, String process) { openFixedFundDetail(context, name, code, seq, process); }

    /** A fixed-income product's sales record over its detail, on the screen's back stack. */
    public static void openBuyRecord(Context context, String code, String seq) {
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("seq", seq);
        showOver((FragmentActivity) context, new com.evtanix.android.bank.ifund.fragment.SolidChargeDetailsBuyRecordFragment(), args, null);
    }

    /** The fixed-income list in the activity's content, on its back stack ("backstack_solidchargelistfragment"). */
    public static void launchSolidChargeList(FragmentActivity activity, boolean addToBackStack) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(com.evtanix.android.bank.R.id.content,
                        new com.evtanix.android.bank.ifund.fragment.SolidChargeListFragment());
        if (addToBackStack) {
            transaction.addToBackStack("backstack_solidchargelistfragment");
        }
        transaction.commitAllowingStateLoss();
    }

    /** The fixed-income list: over this screen when it is the fixed-income screen, else in a new one. */
    public static void openSolidChargeList(FragmentActivity activity, boolean addToBackStack) {
        if (activity instanceof SolidChargeActivity) {
            launchSolidChargeList(activity, addToBackStack);
        } else {
            Intent intent = new Intent(activity, SolidChargeActivity.class);
            intent.putExtra("process", "process_solidchargelistfragment");
            start(activity, intent);
        }
    }

    /**
     * A fixed-income holding's page in the activity's content, by its state: held (iscc "1") in its
     * lock period, renewing or (isqs "1") redeeming at its end; buy being confirmed (iscc "0"); ended
     * (any other: its redemption's serial, which the screen takes as extra "appsheetserialno").
     */
    public static void launchSolidIncomeBase(FragmentActivity activity, String isqs, String iscc, String name, String code, String accountId) {
        android.support.v4.app.Fragment page;
        if ("1".equals(iscc)) {
            page = "1".equals(isqs) ? new com.evtanix.android.fundtrade.fragment.SolidIncomeRedemptionHoldFragment()
                    : new com.evtanix.android.fundtrade.fragment.SolidIncomeRenewalHoldFragment();
        } else if ("0".equals(iscc)) {
            page = new com.evtanix.android.fundtrade.fragment.SolidIncomeConfirmingFragment();
        } else {
            page = new com.evtanix.android.fundtrade.fragment.SolidIncomeFinishedFragment();
        }
        Bundle args = new Bundle();
        args.putString("fundCode", code);
        args.putString("fundName", name);
        args.putString("solid_income_account_id", accountId);
        args.putString("solid_income_finished_serialno", iscc);
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(com.evtanix.android.bank.R.id.content, page).commitAllowingStateLoss();
    }

    /**
     * A page set up by an activity: in the wealth screen its product pages (page type "current",
     * "regularBasis" or "solidCharge"); elsewhere the fixed-debt funds like the fund of this code.
     */
    public static void launch(Activity activity, String arg) {
        if (activity instanceof com.evtanix.android.bank.ifund.activity.FinancialActivity) {
            com.evtanix.android.bank.ifund.fragment.FinancialFragment fragment =
                    new com.evtanix.android.bank.ifund.fragment.FinancialFragment();
            Bundle args = new Bundle();
            args.putString("pageType", arg);
            fragment.setArguments(args);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(com.evtanix.android.bank.R.id.content, fragment).commitAllowingStateLoss();
        } else {
            startFundDetail(activity, arg);
        }
    }

    /** The other fixed-debt funds like the fund of this code (the trade screen's list). */
    public static void startFundDetail(Context context, String code) {
        Intent intent = new Intent(context, FundTradeActivity.class);
        intent.putExtra("process", "process_fixed_debt_fragment");
        intent.putExtra("code", code);
        start(context, intent);
    }

    /** A tab (0 product, 1 manager, 2 assets, 3 returns) of the fund's product detail, over the fund page. */
    public static void openProductDetail(int tab, com.evtanix.android.bank.manager.PersonalBasicData data, FragmentActivity activity) {
        com.evtanix.android.bank.ifund.fragment.PersonalProductDetailFragment fragment =
                new com.evtanix.android.bank.ifund.fragment.PersonalProductDetailFragment();
        Bundle args = new Bundle();
        args.putInt("product_param", tab);
        args.putParcelable("personal_basic", data);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(com.evtanix.android.bank.R.id.content, fragment).addToBackStack("product_detail")
                .commitAllowingStateLoss();
    }

    public static void openProductPage(int tab, com.evtanix.android.bank.manager.PersonalBasicData data, FragmentActivity activity) { openProductDetail(tab, data, activity); }

    /** A web page (a contract) with its title, opened from a screen; the page name is the analytics'. */
    public static void openWebPage(String url, String title, Context context, String pageTitle) {
        openWebPage(context, TextUtils.isEmpty(title) ? pageTitle : title, url);
    }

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
        intent.putExtra("flag", "fromOpenPlayer");
        start(context, intent);
    }

    public static void openFmDetail(Context context, String classId) { openPlayer(context, classId); }
    /** A course of the fund class (a news row of the class opens it by its id). */
    public static void openById(Context context, String classId) { openFmDetail(context, classId); }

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
    public static void openTransactionRecord(Context context, String process) { showTradePage(context, new com.evtanix.android.fundtrade.fragment.TradeReqFragment(), new Bundle(), "process_transaction_record"); }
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
    public static void openRiskEvaluation(Context context) { openInvestmentStyle(context, null, "flag_assess"); }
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
        if (activity instanceof com.evtanix.android.bank.ifund.activity.FinancialActivity) {
            // The wealth list screen shows its page itself (it would otherwise open itself again).
            launch((Activity) activity, pageTypeOrCode);
            return;
        }
        if (Utils.isNumerical(pageTypeOrCode)) {
            openFundDetail(activity, pageTypeOrCode, null);
        } else {
            openNativePage(activity, pageTypeOrCode);
        }
    }

    /** Whether the map of parameters names a known tab; used by screens that open with a map. */
    public static void openWithParams(Context context, Map<String, String> params) {
        if (context instanceof com.evtanix.android.fundtrade.activity.InvestmentStyleActivity && params != null) {
            Bundle args = new Bundle();
            args.putString("investmentstyleflag", params.get("investmentstyleflag"));
            showPage((FragmentActivity) context, new com.evtanix.android.fundtrade.fragment.RiskLevelFragment(), args, false, null);
            return;
        }
        openHomeTab(context, params == null ? new HashMap<String, String>() : new HashMap<String, String>(params));
    }

    // ---- the pay popup, the super-coin pages and the regular-investment pages ----

    /** The pay popup (PayPopActivity) on the process, over a dimmed picture of the page it opens from. */
    static Intent payPop(Activity activity, String process) {
        com.evtanix.android.bank.fund.pay.PayPopActivity.backgroundBitmap = snapshot(activity);
        Intent intent = new Intent(activity, com.evtanix.android.bank.fund.pay.PayPopActivity.class);
        intent.putExtra("process", process);
        return intent;
    }

    /** The page as it shows now (none before it is laid out). */
    static android.graphics.Bitmap snapshot(Activity activity) {
        android.view.View decor = activity == null || activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        if (decor == null || decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                android.graphics.Bitmap.Config.RGB_565);
        decor.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** A page of the current activity over its content (back goes to what was there). */
    static void showOver(FragmentActivity activity, android.support.v4.app.Fragment page, Bundle args, String backStackName) {
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(com.evtanix.android.bank.R.id.content, page).addToBackStack(backStackName)
                .commitAllowingStateLoss();
    }

    /** The trade-password pad; the password typed goes to the callback. */
    public static void showPasswordDialog(FragmentActivity activity, PasswordCallback callback, ResumeEventCallback resume) {
        Intent intent = payPop(activity, "pay_password");
        intent.putExtra("fragment_process", "trade_password");
        intent.putExtra("pay_pop_request_listener", new PayPopRequest(callback));
        intent.putExtra("pay_buried_point_listener", resume);
        start(activity, intent);
    }

    public static void showTradePasswordDialog(FragmentActivity a, PasswordCallback c, ResumeEventCallback r) { showPasswordDialog(a, c, r); }
    public static void launch(FragmentActivity a, PasswordCallback c, ResumeEventCallback r) { showPasswordDialog(a, c, r); }

    /**
     * The pad of a buy: titled with the payment, and for a buy paid from the super-coin wallet
     * (payType 3) the sub-accounts, of which the bean's chosen one pays. inPopup: over the current
     * pay popup instead of a new one; fragmentProcess names the flow (a buy when null).
     */
    public static void showPayPasswordDialog(FragmentActivity activity, PasswordCallback callback, int payType,
                                             java.util.ArrayList<com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean> subAccounts,
                                             String title, boolean inPopup, String fragmentProcess,
                                             com.evtanix.android.fundtrade.obj.BuyFundBean bean, ResumeEventCallback resume) {
        Bundle args = new Bundle();
        args.putString("fragment_process", fragmentProcess == null ? "buy_fund_pay" : fragmentProcess);
        args.putParcelable("pay_pop_request_listener", new PayPopRequest(callback));
        args.putParcelable("pay_buried_point_listener", resume);
        args.putString("pay_title", title);
        args.putInt("pay_type", payType);
        args.putSerializable("buy_fund_select_list_info_beans", subAccounts);
        args.putInt("selected_super_coin_sub_account_position", bean == null ? 0 : bean.getPosition());
        args.putParcelable("fund_buy_bean", bean);
        if (inPopup && activity instanceof com.evtanix.android.bank.fund.pay.PayPopActivity) {
            showOver(activity, new com.evtanix.android.bank.fund.pay.paypassword.PayPasswordFragment(), args, "pay_password");
            return;
        }
        Intent intent = payPop(activity, "pay_password");
        intent.putExtras(args);
        start(activity, intent);
    }

    /** The pad over the current pay popup (a top-up's confirmation). */
    public static void gotoPayPassword(FragmentActivity activity, PasswordCallback callback, String fragmentProcess,
                                       String backStackName, ResumeEventCallback resume) {
        Bundle args = new Bundle();
        args.putString("fragment_process", fragmentProcess);
        args.putParcelable("pay_pop_request_listener", new PayPopRequest(callback));
        args.putParcelable("pay_buried_point_listener", resume);
        showOver(activity, new com.evtanix.android.bank.fund.pay.paypassword.PayPasswordFragment(), args, backStackName);
    }

    /** A choice list in the pay popup (payments, ways to sell, sub-accounts); the row picked goes to the listener. */
    public static void showPaymentSelectDialog(FragmentActivity activity,
                                               java.util.ArrayList<com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean> items,
                                               int selected, AdapterItemListener listener, String fragmentProcess, ResumeEventCallback resume) {
        showSuperCoinDialog(activity, items, selected, listener, fragmentProcess, null, resume);
    }

    public static void showSelectPaymentDialog(FragmentActivity a, java.util.ArrayList<com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean> i,
                                               int s, AdapterItemListener l, String p, ResumeEventCallback r) { showPaymentSelectDialog(a, i, s, l, p, r); }
    public static void showSubAccountSelect(FragmentActivity a, java.util.ArrayList<com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean> i,
                                            int s, AdapterItemListener l, String p, ResumeEventCallback r) { showPaymentSelectDialog(a, i, s, l, p, r); }

    /** The choice list with the buy, whose super-coin sub-accounts short of money offer a top-up. */
    public static void showSuperCoinDialog(FragmentActivity activity,
                                           java.util.ArrayList<com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean> items,
                                           int selected, AdapterItemListener listener, String fragmentProcess,
                                           com.evtanix.android.fundtrade.obj.BuyFundBean bean, ResumeEventCallback resume) {
        Intent intent = payPop(activity, "pay_selection_list");
        intent.putExtra("fragment_process", fragmentProcess);
        intent.putExtra("buy_fund_select_list_info_beans", items);
        intent.putExtra("selected_position", selected);
        intent.putExtra("pay_pop_list_listener", listener);
        intent.putExtra("pay_buried_point_listener", resume);
        intent.putExtra("fund_buy_bean", bean);
        start(activity, intent);
    }

    /** The choice list over the current pay popup (the pad's sub-account switch). */
    public static void gotoFundSelect(FragmentActivity activity,
                                      java.util.ArrayList<com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean> items,
                                      int selected, AdapterItemListener listener, String fragmentProcess,
                                      com.evtanix.android.fundtrade.obj.BuyFundBean bean, boolean addToBackStack,
                                      String backStackName, String payInfo) {
        Bundle args = new Bundle();
        args.putString("fragment_process", fragmentProcess);
        args.putSerializable("buy_fund_select_list_info_beans", items);
        args.putInt("selected_position", selected);
        args.putParcelable("pay_pop_list_listener", listener);
        args.putParcelable("fund_buy_bean", bean);
        args.putString("pay_title", payInfo);
        showOver(activity, new com.evtanix.android.bank.fund.pay.selectionlist.SelectionListFragment(), args,
                addToBackStack ? backStackName : null);
    }

    /** The top-up of the super-coin sub-account at the position, over the current pay popup. */
    public static void gotoRechargeSuperCoin(FragmentActivity activity, com.evtanix.android.fundtrade.obj.BuyFundBean bean,
                                             int position, ResumeEventCallback resume) {
        Bundle args = new Bundle();
        args.putParcelable("fund_buy_bean", bean);
        args.putInt("selected_position", position);
        args.putParcelable("pay_buried_point_listener", resume);
        showOver(activity, new com.evtanix.android.bank.fund.pay.rechargesupercoin.RechargeSuperCoinFragment(), args,
                "pay_recharge_super_coin_fragment");
    }

    /** The SMS-code page over the current pay popup; the listener checks the code. */
    public static void gotoSmsVerify(FragmentActivity activity, SmsRequestListener listener, String phone) {
        Bundle args = new Bundle();
        args.putParcelable("sms_verification_request_listener", listener);
        args.putString("phone_num", phone);
        showOver(activity, new com.evtanix.android.bank.fund.pay.sms.SMSVerificationCodeFragment(), args,
                "sms_verification_code_fragment");
    }

    /**
     * A super-coin order that waits for its SMS code: the code page (over the current pay popup)
     * confirms it on the trade server, then the order's detail page opens.
     */
    public static void gotoSmsConfirm(final FragmentActivity activity, final String appSheetSerialNo, final String type,
                                      final String fundCode, final int fromWhere, final ResumeEventCallback resume,
                                      final com.evtanix.android.fundtrade.obj.SuperCoinDetailBean detail) {
        final Context app = activity.getApplicationContext();
        gotoSmsVerify(activity, new SmsRequestListener() {
            @Override
            public void onVerifyCode(final SmsVerificationCallback callback) {
                SuperCoinManager.getInstance(app).confirmOrder(appSheetSerialNo, callback.getCode(), new DataCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        com.evtanix.android.bank.fund.supercoin.details.SuperCoinDetailActivity.startDetailWithCallback(
                                activity, appSheetSerialNo, type, fundCode, fromWhere, resume, null);
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                });
            }

            @Override
            public void onResendCode(final SmsVerificationCallback callback) {
                SuperCoinManager.getInstance(app).resendCode(appSheetSerialNo, new DataCallback<String>() {
                    @Override
                    public void onSuccess(String phone) {
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                });
            }
        }, Utils.formatAccountPhone(FundTradeHelper.getAccountPhone(activity)));
    }

    /** The quick buy paid from the topped-up sub-account (its password kept for five minutes). */
    public static void gotoBuySuccess(FragmentActivity activity, com.evtanix.android.fundtrade.obj.BuyFundBean bean,
                                      int position, String password) {
        Intent intent = new Intent(activity, com.evtanix.android.bank.fund.supercoin.details.SuperCoinDetailActivity.class);
        intent.putExtra("page_type", PageType.PAGE_FUND_BUY.ordinal());
        intent.putExtra("fund_buy_bean", bean);
        intent.putExtra("selected_position", position);
        intent.putExtra("password", password);
        start(activity, intent);
    }

    /** The quick buy page in the activity's content. */
    public static void launch(Activity activity, com.evtanix.android.fundtrade.obj.BuyFundBean bean, int position, String password) {
        Bundle args = new Bundle();
        args.putParcelable("fund_buy_bean", bean);
        args.putInt("selected_position", position);
        args.putString("password", password);
        com.evtanix.android.bank.fund.pay.rechargesupercoin.SuperCoinFundBuySimpleFragment page =
                new com.evtanix.android.bank.fund.pay.rechargesupercoin.SuperCoinFundBuySimpleFragment();
        page.setArguments(args);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(com.evtanix.android.bank.R.id.content, page).commitAllowingStateLoss();
    }

    /** The buy's wallet is short: asks, then turns money in for the buy (the callback goes with it). */
    public static void showRechargeDialog(final FragmentActivity activity, String message, final RechargeTurnInCallback callback) {
        final String code = RequestManager2.getFundCode();
        com.evtanix.android.bank.util.dialog.DialogUtil.getNormalFeedbackDialogBuilder(activity)
                .setContentText(message)
                .setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去转入", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                        com.evtanix.android.bank.fund.supercoin.turn.SuperCoinTurnActivity.startSuperCoinTurnWithCallback(
                                activity, CoinTurnType.TYPE_TURN_IN_RECHARGE, null, callback, null);
                    }
                }).create().show();
    }

    /** Turns money into the wallet fund from the card (its transaction account) a plan pays from. */
    public static void gotoRecharge(Activity activity, String superCoinCode, String accountId) {
        com.evtanix.android.bank.fund.supercoin.turn.SuperCoinTurnActivity.startSuperCoinTurnWithCallback(
                activity, CoinTurnType.TYPE_TURN_IN, superCoinCode, null, accountId);
    }

    public static void openWebView(Activity activity, String title, String url) { openWebPage(activity, title, url); }

    /** The announcements of the fund the buy page shows (its code first). */
    public static void showFundReport(String fundCode, String fundName, Context context, String title) {
        openFundAnnouncement(context, fundCode, fundName);
    }

    /** The audio course of a downloaded item. */
    public static void launchDetail(Activity activity, String messageId) { openPlayer(activity, messageId); }

    /** Adding a bank card to the logged-in account, in the trade screen. */
    public static void openAddBankCard(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(com.evtanix.android.bank.R.id.content,
                        com.evtanix.android.bank.fund.open.bankcard.view.AddBankCardSelectFragment.newMyAccountInstance(activity))
                .commitAllowingStateLoss();
    }

    /** A page of the regular-investment screens over the current one. */
    static void showDtPage(android.support.v4.app.FragmentManager manager, android.support.v4.app.Fragment page, String name) {
        manager.beginTransaction().replace(com.evtanix.android.bank.R.id.content, page).addToBackStack(name)
                .commitAllowingStateLoss();
    }

    /** The smart plan's reference index and average line (the listener hears the new ones). */
    public static void showHighSetting(android.support.v4.app.FragmentManager manager, int lineIndex, int referenceIndex,
                                       String code, com.evtanix.android.bank.fund.dt.DtHighSettingFragment.OnParamsChangedListener listener) {
        Bundle args = new Bundle();
        args.putInt("line_params", lineIndex);
        args.putInt("reverecne_params", referenceIndex);
        args.putString("code", code);
        com.evtanix.android.bank.fund.dt.DtHighSettingFragment page = new com.evtanix.android.bank.fund.dt.DtHighSettingFragment();
        page.setArguments(args);
        page.setOnParamsChangedListener(listener);
        showDtPage(manager, page, "dt_high_setting");
    }

    /** The plan's payments; the buy page hears the one picked. */
    public static void showPaymentSelect(android.support.v4.app.FragmentManager manager, java.util.ArrayList<DtAccountItem> items,
                                         int index, BuyPageListener listener) {
        showPaymentSelectWithOption(manager, items, index, listener, true);
    }

    /** The payments; without the wallet (superCoinOpen false) the page binds a card and confirms the plan itself. */
    public static void showPaymentSelectWithOption(android.support.v4.app.FragmentManager manager,
                                                   java.util.ArrayList<DtAccountItem> items, int index,
                                                   BuyPageListener listener, boolean superCoinOpen) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("dt_payment_bean", items);
        args.putBoolean("is_super_coin_open", superCoinOpen);
        args.putInt("select_index", index);
        com.evtanix.android.bank.fund.dt.DtPaymentFragment page = new com.evtanix.android.bank.fund.dt.DtPaymentFragment();
        page.setArguments(args);
        page.setPaymentListener(listener);
        showDtPage(manager, page, "dt_payment");
    }

    /** The plan's result page in place of the plan's pages. */
    public static void showDtResultWithTag(android.support.v4.app.FragmentManager manager, DtOrderInfo info, String process) {
        manager.popBackStackImmediate(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Bundle args = new Bundle();
        args.putParcelable("dt_success_show_bean", info);
        args.putString("process", process);
        com.evtanix.android.bank.fund.dt.DtSuccessFragment page = new com.evtanix.android.bank.fund.dt.DtSuccessFragment();
        page.setArguments(args);
        manager.beginTransaction().replace(com.evtanix.android.bank.R.id.content, page).commitAllowingStateLoss();
    }

    public static void showDtResult(android.support.v4.app.FragmentManager m, DtOrderInfo info) { showDtResultWithTag(m, info, "dt_add"); }
    public static void showSuccessPage(android.support.v4.app.FragmentManager m, DtOrderInfo info) { showDtResultWithTag(m, info, "dt_add"); }

    // ---- the trade screens' pages ----

    /** The page in the activity's content, tagged with the name (on its back stack under it when asked). */
    static void showPage(FragmentActivity activity, android.support.v4.app.Fragment page, Bundle args, boolean addToBackStack, String name) {
        page.setArguments(args);
        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(com.evtanix.android.bank.R.id.content, page, name);
        if (addToBackStack) {
            transaction.addToBackStack(name);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * A trade page: in the trade screen it takes the content (behind the page shown, if any); from
     * another screen the trade screen opens on the process, with the page's arguments as extras.
     */
    static void showTradePage(Context context, android.support.v4.app.Fragment page, Bundle args, String process) {
        if (context instanceof FundTradeActivity) {
            FundTradeActivity activity = (FundTradeActivity) context;
            boolean shown = activity.getSupportFragmentManager().findFragmentById(com.evtanix.android.bank.R.id.content) != null;
            showPage(activity, page, args, shown, process);
            return;
        }
        Intent intent = new Intent(context, FundTradeActivity.class);
        intent.putExtra("process", process);
        intent.putExtras(args);
        intent.putExtra("bundle", args);
        start(context, intent);
    }

    /** The risk assessment screen on the page the flag names (InvestmentStyleActivity). */
    public static void openInvestmentStyle(Context context, Object unused, String investmentStyleFlag) {
        Intent intent = new Intent(context, com.evtanix.android.fundtrade.activity.InvestmentStyleActivity.class);
        if (!TextUtils.isEmpty(investmentStyleFlag)) {
            intent.putExtra("investmentstyleflag", investmentStyleFlag);
        }
        start(context, intent);
    }

    /** The investment style questionnaire (InvestmentStyleAssessFragment). */
    public static void openInvestmentStyle(FragmentActivity activity) {
        showPage(activity, new com.evtanix.android.fundtrade.fragment.InvestmentStyleAssessFragment(), new Bundle(), false, null);
    }

    /** The risk questionnaire (QuestionnaireSurveyFragment). */
    public static void openRiskAssess(FragmentActivity activity) {
        startQuestionnaireSurvey(activity, false, null);
    }

    public static void startQuestionnaireSurvey(FragmentActivity activity, boolean addToBackStack, String process) {
        Bundle args = new Bundle();
        args.putString("process", process);
        showPage(activity, new com.evtanix.android.fundtrade.fragment.QuestionnaireSurveyFragment(), args, addToBackStack, process);
    }

    /** A page of the risk screens by its process (the questionnaire). */
    public static void launchProcess(FragmentActivity activity, boolean addToBackStack, String process) {
        startQuestionnaireSurvey(activity, addToBackStack, process);
    }

    /** The robo-advisor's risk levels to choose from (SelectedRiskLevelFragment), at the level given. */
    public static void openRiskLevel(FragmentActivity activity, boolean addToBackStack, Object unused, String riskLevel) {
        startSelectedRiskLevel(activity, addToBackStack, null, riskLevel);
    }

    public static void startSelectedRiskLevel(FragmentActivity activity, boolean addToBackStack, String process, String riskLevel) {
        Bundle args = new Bundle();
        args.putString("riskLevelIntentParam", riskLevel);
        args.putString("process", process);
        showPage(activity, new com.evtanix.android.fundtrade.fragment.SelectedRiskLevelFragment(), args, addToBackStack, process);
    }

    public static void startWebPage(Context context, String title, String url) { openWebPage(context, title, url); }
    public static void openUrl(Activity activity, String title, String url) { openWebPage(activity, title, url); }

    /** Topping up the Syb (SybRechargeFragment) with the fund and amount given. */
    public static void openSybRecharge(Context context, String code, String money, String process) {
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("syb_recharge_money", money);
        args.putString("process", process);
        showTradePage(context, new com.evtanix.android.fundtrade.fragment.SybRechargeFragment(), args, "sybrechargefragment");
    }

    /** Cashing out of the Syb fund (SybEnchashmentSecondFragment). */
    public static void openSybRedemption(Context context, String code, String name, String accountId, String unpayIncome, String process) {
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("name", name);
        args.putString("transActionAccountId", accountId);
        args.putString("unPayIncome", unpayIncome);
        args.putString("process", TextUtils.isEmpty(process) ? "process_singleFundDetail_syb_enchashment" : process);
        showTradePage(context, new com.evtanix.android.fundtrade.fragment.SybEnchashmentSecondFragment(), args, "SYBRedemption");
    }

    /** The reservation page of a fund not on sale yet (a web page of the trade site). */
    public static void openSubscribeBuy(Context context, String nowTime, String code, String minBuy) {
        Uri uri = Uri.parse(Utils.getIfundTradeUrl("/public/subscribe/buy.html")).buildUpon()
                .appendQueryParameter("code", code == null ? "" : code)
                .appendQueryParameter("nowtime", nowTime == null ? "" : nowTime)
                .appendQueryParameter("minbuy", minBuy == null ? "" : minBuy).build();
        openWebPage(context, null, uri.toString());
    }

    /** A trade's detail page of the trade site; "gs" "1" for a fixed-income trade. */
    public static void openTradeDetail(Context context, String appSheetSerialNo, String gs, int from) {
        Uri uri = Uri.parse(Utils.getIfundTradeUrl("/public/trade/detail.html")).buildUpon()
                .appendQueryParameter("appsheetserialno", appSheetSerialNo == null ? "" : appSheetSerialNo)
                .appendQueryParameter("gs", gs == null ? "0" : gs)
                .appendQueryParameter("from", String.valueOf(from)).build();
        openWebPage(context, null, uri.toString());
    }

    /** A fixed-income trade's detail page of the trade site. */
    public static void openFundTradeDetail(Context context, String appSheetSerialNo, String fundCode, String fundName) {
        Uri uri = Uri.parse(Utils.getIfundTradeUrl("/public/trade/gsdetail.html")).buildUpon()
                .appendQueryParameter("appsheetserialno", appSheetSerialNo == null ? "" : appSheetSerialNo)
                .appendQueryParameter("code", fundCode == null ? "" : fundCode).build();
        openWebPage(context, fundName, uri.toString());
    }

    /** A super-coin turn in or out ("1" out) of the account home: its order detail. */
    public static void openTransferDetail(Context context, String appSheetSerialNo, String transferType) {
        com.evtanix.android.bank.fund.supercoin.details.SuperCoinDetailActivity.startListDetail(context, appSheetSerialNo, transferType);
    }

    /** Where the money of a cancelled buy goes (RevokeSelectBackPaymentFragment). */
    public static void openCancelPage(FragmentActivity activity, com.evtanix.android.fundtrade.obj.ShenBuyTradeDetail detail, String process) {
        Bundle args = new Bundle();
        args.putParcelable("shen_buy_trade_detail", detail);
        args.putString("process", process);
        showPage(activity, new com.evtanix.android.fundtrade.fragment.RevokeSelectBackPaymentFragment(), args, true, process);
    }

    /**
     * A fixed-income holding of the holdings page, by its fund group ("3" a holding redeemed at its
     * end, isqs "1"; "2" one that renews): the fixed-income screen on its state.
     */
    public static void openFundDetail(Context context, String fundGroup, String iscc, String name, String code, String accountId) {
        Intent intent = new Intent(context, SolidChargeActivity.class);
        intent.putExtra("process", "process_solidincomebasefragment");
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("solid_income_account_id", accountId);
        intent.putExtra("appsheetserialno", iscc);
        intent.putExtra("solid_incomen_isqs", isqsOf(fundGroup));
        start(context, intent);
    }

    /** The same inside the fixed-income screen: its page changes. */
    public static void openSolidChargeFundDetail(FragmentActivity activity, String fundGroup, String iscc, String name, String code, String accountId) {
        launchSolidIncomeBase(activity, isqsOf(fundGroup), iscc, name, code, accountId);
    }

    static String isqsOf(String fundGroup) {
        return "3".equals(fundGroup) ? "1" : "0";
    }

    /** A fixed-income product's detail page (its name, code and start date). */
    public static void launch(Context context, String name, String code, Object unused, String startDate) {
        openFixedFundDetail(context, name, code, startDate, "process_solidchargedetails");
    }

    /** The gesture page with a settings callback (1 set, 2 close, 3 change). */
    public static void startGesturePwd(Context context, String accountName, int gestureProcess,
                                       com.evtanix.android.fundtrade.view.GesturePwdDrawl.Callback callback, String pageProcess) {
        RequestManager2.setGestureCallback(callback);
        openGesturePwd(context, gestureProcess, accountName, null, pageProcess);
    }

    /** The gesture page that checks (or first sets) the gesture before the page process goes on. */
    public static void showGesturePwd(Context context, String accountName, int gestureProcess,
                                      com.evtanix.android.fundtrade.view.GesturePwdDrawl.GestureCallback callback, String pageProcess) {
        RequestManager2.setGestureCallback(callback);
        openGesturePwd(context, gestureProcess, accountName, null, pageProcess);
    }

    public static void showGestureSetting(Context context, String accountName, String jumpProcess, int gestureProcess,
                                          com.evtanix.android.fundtrade.view.GesturePwdDrawl.GestureCallback callback) {
        RequestManager2.setGestureCallback(callback);
        openGesturePwd(context, gestureProcess, accountName, jumpProcess, null);
    }

    /**
     * While the gesture lock is on, the unlock page over the activity's content (back returns to
     * it); the listener hears the result.
     */
    public static void showGestureVerify(boolean locked, String accountName, Activity activity,
                                         com.evtanix.android.fundtrade.view.GesturePwdDrawl.GestureVerifyListener listener) {
        if (!locked || !(activity instanceof FragmentActivity)) {
            return;
        }
        RequestManager2.setGestureCallback(listener);
        Bundle args = new Bundle();
        args.putInt("gesture_pwd_process", 4);
        args.putString("accountName", accountName);
        args.putString("page_process", "goto_syb");
        showPage((FragmentActivity) activity, new com.evtanix.android.fundtrade.fragment.GesturePwdFragment(), args, true, "gesture_pwd");
    }
}
