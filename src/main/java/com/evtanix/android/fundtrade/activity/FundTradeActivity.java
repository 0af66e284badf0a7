/*
 * Hosts the fund-trading screens in one activity: onCreate reads a route key and assorted extras
 * from the launching Intent, then either puts one fragment into R.id.content or hands off to a
 * WebViewLauncher page or another activity. Intent values are copied into fields first, and the
 * show methods later pack them into fragment argument bundles, so those fields must be filled
 * before any show method runs. Static fields such as accountInfo, myAccountFragment and the two
 * result listeners are shared by every instance and outlive each one. onKeyDown and confirmExit
 * add a two-press exit for two routes. onActivityResult relays camera and gallery results to their
 * managers.
 */
package com.evtanix.android.fundtrade.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.analytics.agent.AnalyticsHelper;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.dt.MyDtFragment;
import com.evtanix.android.bank.fund.fundbuy.view.FundBuySelectFragment;
import com.evtanix.android.bank.fund.open.OpenAccountFirstFragment;
import com.evtanix.android.bank.fund.outsdk.interfaces.LoginResultListener;
import com.evtanix.android.bank.fund.outsdk.interfaces.OpenAccountResultListener;
import com.evtanix.android.bank.fund.supercoin.turn.SuperCoinTurnActivity;
import com.evtanix.android.bank.ifund.activity.BaseActivity;
import com.evtanix.android.bank.ifund.fragment.FundReportDownloadFragment;
import com.evtanix.android.bank.ifund.fragment.ModifyPhoneNumFragment;
import com.evtanix.android.bank.ifund.fragment.OtherFixedDebtFragment;
import com.evtanix.android.bank.ifund.fragment.SolidChargeDetailsFragment;
import com.evtanix.android.bank.ifund.fragment.StrategyBuyFirstStep;
import com.evtanix.android.bank.manager.FundReportBean;
import com.evtanix.android.bank.util.ActivityUtils;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.CameraSelectManager;
import com.evtanix.android.bank.util.ImageSelectManager;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.BonusDeatilFragment;
import com.evtanix.android.fundtrade.fragment.BuyFragment;
import com.evtanix.android.fundtrade.fragment.ForgetPasswordUserInfoFragment;
import com.evtanix.android.fundtrade.fragment.FundValueDetailFragment;
import com.evtanix.android.fundtrade.fragment.LoginFragment;
import com.evtanix.android.fundtrade.fragment.MyAccountBankCardFragment;
import com.evtanix.android.fundtrade.fragment.MyAccountFragment;
import com.evtanix.android.fundtrade.fragment.NewMessageCenterFragment;
import com.evtanix.android.fundtrade.fragment.PersonalCenterInfoFragment;
import com.evtanix.android.fundtrade.fragment.SingleFundDetailFragment;
import com.evtanix.android.fundtrade.fragment.SybRechargeFragment;
import com.evtanix.android.fundtrade.fragment.TradeConvertDetailFragment;
import com.evtanix.android.fundtrade.fragment.TradeDtDetailFragment;
import com.evtanix.android.fundtrade.fragment.TradeRedemptionDetailFragment;
import com.evtanix.android.fundtrade.fragment.TradeReqFragment;
import com.evtanix.android.fundtrade.fragment.TradeShenBuyDetailFragment;
import com.evtanix.android.fundtrade.fragment.UpdatePasswordFragment;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.CommentInfo;
import com.evtanix.android.fundtrade.view.GesturePwdDrawl;
import com.evtanix.fund.file.IfundSPConfig;

import java.util.HashMap;

import unnamed.CoinTurnType;
import unnamed.DtBuyDefault;
import unnamed.DynamicLoadHelper;
import unnamed.AppConstants;
import unnamed.WebViewLauncher;
import unnamed.GestureManager;
import unnamed.SelectTypeCache;
import unnamed.RequestManager2;
import unnamed.BalanceDataLoader;
import unnamed.FundTradeHelper;
import unnamed.ActivityStack;

/**
 * Single-activity router for the trade flows: each launch picks one page from the Intent's
 * "process" extra. Fragment swaps mostly use commitAllowingStateLoss, which the support library
 * allows after the state is saved, where plain commit would throw.
 */
@TargetApi(11)
public class FundTradeActivity extends BaseActivity {
    /**
     * LoginFragment shared by showLogin and showAutoLogin. It starts null on each new instance, so
     * the first call adds it and any later call replaces the content with the same object.
     */
    public Fragment loginFragment = null;
    public Fragment fundReportDownloadFragment = null;
    public boolean isInitialized = false;
    public String pendingCode = null;
    /**
     * Route key from the "process" extra. getStringExtra gives null when the extra is absent, and
     * every test is written as "literal".equals(process), so a null key reaches the final else and
     * opens login. It is also read by onKeyDown and copied into several fragments' arguments.
     */
    public String process = "";
    public String registerUrl = "";
    public String privatePlacementUrl = null;
    /**
     * Fund code from the "code" extra. It is passed to the buy, login, recharge, super coin,
     * announcement, subscribe and fixed-debt pages.
     */
    public String code = null;
    public String name = null;
    /**
     * These static caches are per class, not per activity, so their values survive this instance
     * and are seen by every other one.
     */
    public static String sAccountNameCache = "";
    public static String sTradeCodeCache = "";
    public static String sTradeNameCache = "";
    public static String sFundCodeCache;
    public static String sFundNameCache;
    /**
     * Set by showFundBuy. While it exists and reports its keyboard showing, onKeyDown sends every
     * key event to it first.
     */
    public FundBuySelectFragment fundBuySelectFragment = null;
    public FundValueDetailFragment fundValueDetailFragment = null;
    public SybRechargeFragment sybRechargeFragment = null;
    public UpdatePasswordFragment updatePasswordFragment = null;
    public BuyFragment buyFragment = null;
    public String flag = null;
    public String custId = null;
    /**
     * Static account state that showMyAccount checks both before and after
     * FundTradeHelper.loadAccountInfo. While it stays null, the account route falls back to login.
     */
    public static AccountInfo accountInfo = null;
    /**
     * Static, so a MyAccountFragment made by one instance stays referenced after that instance is
     * destroyed, and a later showMyAccount sees it as non-null.
     */
    public static Fragment myAccountFragment = null;
    /** The number of bank cards of the account: the card list's count, one more after a card is added. */
    public static String bankCardCount = null;
    /** The customer's avatar picture (its URL) and nickname, as the profile pages last had them. */
    public static String avatarUrl = null;
    public static String nickName = null;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always more than 2000 ms later and only shows the toast.
     */
    private long lastBackPressTime = 0L;
    private float pendingRatio = 0f;
    /**
     * Read with default -9999 when the extra is missing. showFundBuy forwards it to the buy
     * fragment unchanged.
     */
    private int paymentType;
    private String selectBankTransactionAccountId = null;
    /**
     * Order amount from the "totalFee" extra, 0 when missing. showFundBuy and showLogin always put
     * it in their bundles, even when it is 0.
     */
    private double totalFee = 0;
    private String minBuy;
    private String nowTime;
    private String seqNo;
    private String url;
    private String sybRechargeMoney;
    private DtBuyDefault dtBuyDefaultShow;
    /**
     * Static callback that showLogin attaches to its LoginFragment. In this class only showLogin
     * uses it, so it must be set through setLoginResultListener before that page is built to have
     * any effect.
     */
    private static LoginResultListener loginResultListener;
    /**
     * Static callback for account opening, shared through its setter and getter. Nothing in this
     * class calls it.
     */
    public static OpenAccountResultListener openAccountResultListener;


    /**
     * Copies every known extra into fields, then takes the first matching route in a long if/else
     * chain. The fields must be filled first because the show methods read them rather than the
     * Intent. With a null Intent no extra is read and no page is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Under dynamic loading the window is set to pan, not resize, when the keyboard opens, and
        // the keyboard starts hidden.
        if (DynamicLoadHelper.isDynamicLoad()) {
            that.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        Intent intent = getIntent();
        if (intent != null) {
            process = intent.getStringExtra("process");
            code = intent.getStringExtra("code");
            name = intent.getStringExtra("name");
            flag = intent.getStringExtra("flag");
            custId = intent.getStringExtra("custId");
            selectBankTransactionAccountId = intent
                    .getStringExtra("select_bank_transactionaccountid");
            // -9999 is what getIntExtra returns when the extra is absent. The value is kept as it
            // is and passed on.
            paymentType = intent.getIntExtra("payment_type", -9999);
            totalFee = intent.getDoubleExtra("totalFee", 0);
            registerUrl = intent.getStringExtra("registerUrl");
            privatePlacementUrl = intent.getStringExtra("privatePlacementUrl");
            nowTime = intent.getStringExtra("nowtime");
            minBuy = intent.getStringExtra("minbuy");
            seqNo = intent.getStringExtra("seq");
            url = intent.getStringExtra("url");
            sybRechargeMoney = intent.getStringExtra("syb_recharge_money");
            // Read as a Parcelable. startDtBuy hands it to the fixed-investment page, and
            // showLogin forwards it when it is non-null.
            dtBuyDefaultShow = intent.getParcelableExtra("dt_buy_default_show");

            // The "flag" extra is checked before "process". An auto-login launch opens the
            // auto-login page whatever route it also carries.
            if ("auto_login".equals(flag)) {
                showAutoLogin();
            } else if ("myaccount".equals(process)) {
                showMyAccount();
            } else if ("buy".equals(process)) {
                // Prefers FundTradeHelper's buy params for the "selectType" value and uses
                // SelectTypeCache.params only when that map is null. A non-null map without the
                // key still yields null.
                HashMap<String, String> fundBuyParams = FundTradeHelper
                        .getFundBuyParams();
                if (fundBuyParams != null) {
                    showFundBuy(code, fundBuyParams.get("selectType"));
                } else {
                    showFundBuy(code, SelectTypeCache.params.get("selectType"));
                }

            } else if ("dt".equals(process)) {
                startDtBuy(dtBuyDefaultShow);
            } else if ("fundvalue".equals(process)) {
                showFundValueDetail();
            } else if ("openAccount".equals(process)) {
                showOpenAccount();
            } else if ("fundtradehome".equals(process)) {
                showMyAccount();
            } else if ("process_syb_recharge_fragment_fund_trade_activity".equals(process)) {
                showSybRecharge(code);
            } else if ("searchfundbuy".equals(process)) {
                showBuy();
            } else if ("bonusdetail".equals(process)) {
                showBonusDetail();
            } else if ("gesture_pwd".equals(process)) {
                handleGesturePwd(intent);
            } else if ("biggesture_pwd".equals(process)) {
                handleGesturePwd(intent);
            } else if ("biglogin_login".equals(process)
                    || "PrivatePlacementToLogin".equals(process)) {
                showLogin();
            } else if ("trade_detail".equals(process)) {
                // getIntent carries the business code and the serial number. showTradeDetail takes
                // the serial number first and the business code second, so the argument order
                // differs from the order they are read.
                String buSinessCode = intent.getStringExtra("businesscode");
                String appSheetSerialNo = intent
                        .getStringExtra("appsheetserialno");
                showTradeDetail(appSheetSerialNo, buSinessCode);
            } else if ("report_load".equals(process)) {
                String fundName = intent.getStringExtra("fundName");
                FundReportBean reportBean = intent.getParcelableExtra("reportBean");
                showFundReport(reportBean, fundName);
            } else if ("reset_password".equals(process)) {
                showForgetPassword();
            } else if ("change_pwd".equals(process)) {
                showUpdatePassword();
            } else if ("bank_card_manager".equals(process)) {
                showBankCardManager();
            } else if ("updata_phone_num".equals(process)) {
                showModifyPhone();
            } else if ("process_dt_plan".equals(process)) {
                showDtPlanFragment();
            } else if ("goto_personal_info".equals(process)) {
                showPersonalInfo();
            } else if ("strategy_buy".equals(process)) {
                showStrategyBuy(intent.getStringExtra("strategyData"));
            } else if ("strategy_login".equals(process)) {
                showStrategyLogin(intent.getStringExtra("strategy_data"));
            } else if ("post_process".equals(process)) {
                // The comment object and an int type, 0 when missing, are forwarded with the route
                // key into a login page.
                CommentInfo commentInfo = (CommentInfo) intent
                        .getSerializableExtra("commentInfo");
                int type = intent.getIntExtra("type", 0);
                showPostProcess(process, commentInfo, type);
            } else if ("login_sybrecharge".equals(process)) {
                // This local code shadows the field but reads the same "code" extra, so it holds
                // the same value.
                String code = intent.getStringExtra("code");
                showLoginWithCode(process, code);
            } else if ("player_login_process".equals(process)) {
                showLogin();
            } else if ("process_myaccount_to_new_messagecenter".equals(process)
                    || "process_newhome_to_new_messagecenter".equals(process)) {
                showNewMessageCenter();
            } else if ("process_solidchargedetails".equals(process)) {
                showSolidChargeDetails();
            } else if ("process_fixed_debt_fragment".equals(process)) {
                showOtherFixedDebt();
            } else if ("process_subscribe_buy".equals(process)) {
                startSubscribeBuy();
            } else if ("process_retieve_password".equals(process)) {
                showForgetPassword();
            } else if ("process_change_mobile".equals(process)) {
                showModifyPhone();
            } else if ("process_dt_plan".equals(process)) {
                showDtPlanFragment();
            } else if ("process_transaction_record".equals(process)) {
                // Opens the transaction record page with an empty second argument and does not
                // finish this activity.
                WebViewLauncher.openTransactionRecord(that, "");
            } else if ("process_bank_card_manager".equals(process)) {
                showBankCardManager();
            } else if ("process_assets_deatil".equals(process)) {
                showFundValueDetail();
            } else if ("process_fund_announcement".equals(process)) {
                // Uses the code and name fields read above as the fund to show announcements for.
                WebViewLauncher.openFundAnnouncement(that, code, name);
            } else if ("process_add_bank_card".equals(process)) {
                WebViewLauncher.openAddBankCard(that);
            } else if ("super_coin_turn_in".equals(process)) {
                startSuperCoinTurnIn(code);
            } else if ("SYBRedemption".equals(process)) {
                handleSybRedemption();
            } else if ("generalRedemption".equals(process)) {
                handleGeneralRedemption();
            } else if ("LCBRedemption".equals(process)) {
                handleLcbRedemption();
            } else if ("dividendFund".equals(process)) {
                handleDividendFund();
            } else if ("process_change_gesture".equals(process)) {
                // Picks the mode passed to the gesture settings page: 3 when Utils reports gesture
                // passwords in use, otherwise 1.
                if (Utils.isUseGesTurePwd()) {
                    WebViewLauncher.openGesturePwdSetting(that, "", 3, null, null);
                } else {
                    WebViewLauncher.openGesturePwdSetting(that, "", 1, null, null);
                }
            } else if ("process_single_fund_page".equals(process)) {
                showSingleFundDetail();
            } else {
                showLogin();
            }
        }
    }

    /**
     * Forwards fund code, fund name and transaction account id from the nested "bundle" extra to
     * the dividend page. Without that bundle nothing opens and the activity stays empty.
     */
    private void handleDividendFund() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                WebViewLauncher.openDividendFund(that,
                        BundleUtil.getString(bundle, "fundCode"),
                        BundleUtil.getString(bundle, "fundname"),
                        BundleUtil.getString(bundle, "transActionAccountId"));
            }
        }
    }

    /**
     * Same as handleDividendFund but also passes an unpaid-income string and an int position, read
     * with BundleUtil.
     */
    private void handleLcbRedemption() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                WebViewLauncher.openLcbRedemption(that,
                        BundleUtil.getString(bundle, "fundCode"),
                        BundleUtil.getString(bundle, "fundname"),
                        BundleUtil.getString(bundle, "transActionAccountId"),
                        BundleUtil.getString(bundle, "unpayIncome"),
                        BundleUtil.getInt(bundle, "position"));
            }
        }
    }

    /**
     * Passes the nested bundle's own "process" entry, not this activity's route key, as the last
     * argument.
     */
    private void handleGeneralRedemption() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                WebViewLauncher.openGeneralRedemption(that,
                        BundleUtil.getString(bundle, "fundCode"),
                        BundleUtil.getString(bundle, "fundname"),
                        BundleUtil.getString(bundle, "transActionAccountId"),
                        BundleUtil.getString(bundle, "process"));
            }
        }
    }

    /**
     * Like handleLcbRedemption but ends with the nested bundle's "process" string instead of a
     * position.
     */
    private void handleSybRedemption() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                WebViewLauncher.openSybRedemption(that,
                        BundleUtil.getString(bundle, "fundCode"),
                        BundleUtil.getString(bundle, "fundname"),
                        BundleUtil.getString(bundle, "transActionAccountId"),
                        BundleUtil.getString(bundle, "unpayIncome"),
                        BundleUtil.getString(bundle, "process"));
            }
        }

    }

    /**
     * Replaces the content with a new MyDtFragment and records it on the back stack, so back
     * returns to whatever was in R.id.content before. It uses plain commit, which throws if called
     * after the state is saved.
     */
    private void showDtPlanFragment() {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.content, new MyDtFragment());
        fragmentTransaction.addToBackStack("modifyPhoneNo");
        fragmentTransaction.commit();

    }

    /**
     * Releases the BalanceDataLoader singleton when this activity is destroyed, so any other
     * screen using that loader loses its data too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BalanceDataLoader.getInstance().release();
    }

    /**
     * Trampoline route: starts the super coin transfer-in screen with the given code, then
     * finishes this activity so back does not return to an empty page.
     */
    public void startSuperCoinTurnIn(String code) {
        SuperCoinTurnActivity.startSuperCoinTurn(that, CoinTurnType.TYPE_TURN_IN,
                code);
        that.finish();
    }

    /**
     * Tries to load account info only when the static value is missing, then checks again. Without
     * an account it shows login. With one it always builds a fresh MyAccountFragment, added the
     * first time and used as a replacement when the static field was already set.
     */
    private void showMyAccount() {
        if (accountInfo == null) {
            FundTradeHelper.loadAccountInfo(that);
        }
        if (accountInfo != null) {
            FragmentManager fragmentManager = that.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            if (myAccountFragment == null) {
                myAccountFragment = new MyAccountFragment();
                fragmentTransaction.add(R.id.content, myAccountFragment);
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                myAccountFragment = new MyAccountFragment();
                fragmentTransaction.replace(R.id.content, myAccountFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            showLogin();
        }
    }

    /**
     * Passes the account name, an int step (0 when missing) and two route strings from the Intent
     * to the gesture password page.
     */
    private void handleGesturePwd(Intent intent) {
        if (intent != null) {
            String accountName = intent.getStringExtra("accountName");
            int gesturePwdProcess = intent.getIntExtra("gesture_pwd_process", 0);
            String jumpProcess = intent.getStringExtra("jump_process");
            String pageProcess = intent.getStringExtra("page_process");
            WebViewLauncher.openGesturePwd(that, gesturePwdProcess, accountName, jumpProcess, pageProcess);
        }
    }

    /**
     * Stores the fund code in RequestManager2 before the fragment exists, so its requests see the
     * code. It then builds the buy selector with the payment fields read in onCreate. The select
     * type is stored under the lowercase key "selecttype".
     */
    private void showFundBuy(String code, String selectType) {
        RequestManager2.setFundCode(code);
        fundBuySelectFragment = new FundBuySelectFragment();
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("select_bank_transactionaccountid", selectBankTransactionAccountId);
        bundle.putInt("payment_type", paymentType);
        bundle.putDouble("totalFee", totalFee);
        bundle.putString("selecttype", selectType);
        fundBuySelectFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.content, fundBuySelectFragment);
        fragmentTransaction.commit();
    }

    /**
     * The event goes to the first handler that applies. A showing buy keypad takes every key. For
     * the two big routes, a first, unrepeated back press goes to confirmExit and is reported as
     * handled. All other events go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("Activity", "onKeyDown: ");
        boolean b = false;
        if (fundBuySelectFragment != null
                && fundBuySelectFragment.isKeyboardShowing()) {
            b = fundBuySelectFragment.handleKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if ("biggesture_pwd".equals(process)
                    || "biglogin_login".equals(process)) {
                confirmExit();
                b = true;
            } else {
                b = super.onKeyDown(keyCode, event);
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Two back presses within 2000 ms exit the app. Example: a press at t=10000 finds
     * 10000-0>2000, shows the toast and stores 10000. A press at 11500 gives 1500, not above 2000,
     * and exits. A press at 13000 instead would give 3000, so the toast would show again.
     */
    private void confirmExit() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime > 2000) {
            Toast.makeText(
                    that,
                    getResources().getString(
                            R.string.ifund_notice_when_exit_app),
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = curTime;
        } else {
            // Cleanup runs first: this activity, then every activity in ActivityStack, then
            // MiddleProxy and FundTradeHelper state. System.exit ends the process, so nothing
            // placed after it would run.
            finish();
            ActivityStack.getInstance().finishAll();
            MiddleProxy.onExit();
            FundTradeHelper.clearOnExit();
            System.exit(0);
        }

    }

    /**
     * Opens the recharge page with the amount from the "syb_recharge_money" extra and its own
     * route string. Unlike startDtBuy, this activity stays open underneath.
     */
    private void showSybRecharge(String code) {

        WebViewLauncher.openSybRecharge(that, code, sybRechargeMoney,
                "process_syb_recharge_fragment_fund_trade_activity");
    }

    /**
     * Hands the default settings to the fixed-investment page and finishes, so this activity only
     * relays the launch.
     */
    private void startDtBuy(DtBuyDefault dtBuyDefaultShow) {
        WebViewLauncher.openDtBuy(that, dtBuyDefaultShow);
        finish();
    }

    /**
     * Reuses the field's fragment: the first call adds a new one, later calls replace the content
     * with the same instance.
     */
    private void showFundValueDetail() {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        if (fundValueDetailFragment == null) {
            fundValueDetailFragment = new FundValueDetailFragment();
            fragmentTransaction.add(R.id.content, fundValueDetailFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {

            fragmentTransaction.replace(R.id.content, fundValueDetailFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same add-once, replace-later pattern as showFundValueDetail, applied to the search-and-buy
     * page.
     */
    private void showBuy() {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        if (buyFragment == null) {
            buyFragment = new BuyFragment();
            fragmentTransaction.add(R.id.content, buyFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {

            fragmentTransaction.replace(R.id.content, buyFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Always adds a new bonus detail fragment with no arguments. Plain commit throws if called
     * after the state is saved.
     */
    private void showBonusDetail() {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        BonusDeatilFragment bonusDeatilFragment = new BonusDeatilFragment();
        fragmentTransaction.add(R.id.content, bonusDeatilFragment);
        fragmentTransaction.commit();
    }

    /**
     * Picks the detail page class from the business code. Only "029", "024", "036" and "039" have
     * their own class, and any other value, null included, gets TradeShenBuyDetailFragment. Each
     * page receives the serial number under "appsheetserialno" and a fixed process string.
     */
    private void showTradeDetail(String code, String businessCode) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        if ("029".equals(businessCode)) {
            fragment = new TradeReqFragment();
        } else if ("024".equals(businessCode)) {
            fragment = new TradeRedemptionDetailFragment();
        } else if ("036".equals(businessCode)) {
            fragment = new TradeConvertDetailFragment();
        } else if ("039".equals(businessCode)) {
            fragment = new TradeDtDetailFragment();
        } else {
            fragment = new TradeShenBuyDetailFragment();
        }
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        bundle.putString("process", "process_fundTradeActivity");
        bundle.putString("appsheetserialno", code);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The report bean and fund name travel as arguments. The fragment is created once per instance
     * and then reused on later calls, its arguments set again each time.
     */
    private void showFundReport(FundReportBean reportBean, String fundName) {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putParcelable("reportBean", reportBean);
        bundle.putString("fundName", fundName);
        if (fundReportDownloadFragment == null) {
            fundReportDownloadFragment = new FundReportDownloadFragment();
            fragmentTransaction.add(R.id.content, fundReportDownloadFragment);
            fundReportDownloadFragment.setArguments(bundle);
            fragmentTransaction.commitAllowingStateLoss();
        } else {

            fragmentTransaction.replace(R.id.content, fundReportDownloadFragment);
            fundReportDownloadFragment.setArguments(bundle);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Builds login arguments from the launch fields. Text values are added only when non-empty, so
     * the fragment sees missing keys, not empty strings. totalFee is always added, and the
     * Intent's nested "bundle" is passed as is, possibly null.
     */
    private void showLogin() {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("process", process);
        if (!TextUtils.isEmpty(code)) {
            bundle.putString("code", code);
        }
        if (!TextUtils.isEmpty(registerUrl)) {
            bundle.putString("registerUrl", registerUrl);
        }
        if (!TextUtils.isEmpty(privatePlacementUrl)) {
            bundle.putString("privatePlacementUrl", privatePlacementUrl);
        }
        if (!Utils.isEmpty(nowTime)) {
            bundle.putString("nowtime", nowTime);
        }
        if (!Utils.isEmpty(minBuy)) {
            bundle.putString(AppConstants.KEY_MIN_BUY, minBuy);
        }
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }

        bundle.putDouble("totalFee", totalFee);
        if (dtBuyDefaultShow != null) {
            bundle.putParcelable("dt_buy_default_show", dtBuyDefaultShow);
        }
        // Forwards the caller's nested bundle so the login page can pass it on after login.
        // getBundleExtra returns null when the extra is absent.
        bundle.putBundle("bundle", getIntent().getBundleExtra("bundle"));

        // The listener is attached on both paths, before the commit, so a registered listener is
        // in place whether the fragment is new or reused.
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            if (loginResultListener != null) {
                ((LoginFragment) loginFragment)
                        .setLoginResultListener(loginResultListener);
            }
            loginFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.content, loginFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {

            loginFragment.setArguments(bundle);
            if (loginResultListener != null) {
                ((LoginFragment) loginFragment)
                        .setLoginResultListener(loginResultListener);
            }
            fragmentTransaction.replace(R.id.content, loginFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Sends only the route key and the "auto_login" flag, without the launch extras that showLogin
     * forwards and without attaching loginResultListener.
     */
    private void showAutoLogin() {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("process", process);
        bundle.putString("flag", "auto_login");
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            loginFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.content, loginFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {

            loginFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.content, loginFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Creates a separate LoginFragment that is not stored in loginFragment, with a fixed
     * "strategy_login" process and the strategy data. No result listener is attached.
     */
    private void showStrategyLogin(String data) {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("strategy_data", data);
        bundle.putString("process", "strategy_login");
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds a new LoginFragment carrying the comment object and type, so that page can carry on
     * with that post flow. It is not kept in loginFragment.
     */
    private void showPostProcess(String process, CommentInfo commentInfo,
                                 int type) {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("process", process);
        bundle.putParcelable("commentInfo", commentInfo);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Puts the code as a Serializable under "code". String is Serializable, so it is stored as a
     * plain string value.
     */
    private void showLoginWithCode(String process, String code) {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("process", process);
        bundle.putSerializable("code", code);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Replaces the content without a back stack entry, so back leaves the activity instead of
     * returning to an earlier fragment.
     */
    private void showForgetPassword() {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        ForgetPasswordUserInfoFragment fragment = new ForgetPasswordUserInfoFragment();
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Opens the account-opening page with no phone number, passing null to the factory method.
     */
    private void showOpenAccount() {
        showOpenAccountFragment(null);
    }

    /**
     * OpenAccountFirstFragment.newInstance receives the phone number, and ActivityUtils then puts
     * the fragment into R.id.content.
     */
    private void showOpenAccountFragment(String phoneNumbner) {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        Fragment fragment = OpenAccountFirstFragment.newInstance(phoneNumbner);
        ActivityUtils.addFragmentToActivity(fragmentManager, fragment,
                R.id.content);
    }

    /**
     * Replaces the content and adds a back stack entry, so back first returns to the previous
     * content before leaving the activity.
     */
    private void showBankCardManager() {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.content, new MyAccountBankCardFragment());
        fragmentTransaction.addToBackStack("addBankCardManager");
        fragmentTransaction.commit();
    }

    /**
     * Same replace-and-back-stack pattern as showBankCardManager, for the phone number change
     * page.
     */
    private void showModifyPhone() {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.content, new ModifyPhoneNumFragment());
        fragmentTransaction.addToBackStack("modifyPhoneNo");
        fragmentTransaction.commit();

    }

    /**
     * Shows the personal info page on the back stack. Plain commit throws if called after the
     * state is saved.
     */
    private void showPersonalInfo() {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.content, new PersonalCenterInfoFragment());
        fragmentTransaction.addToBackStack("goto_personal_info");
        fragmentTransaction.commit();

    }

    /**
     * Same replace-and-back-stack pattern, used for the password change page.
     */
    private void showUpdatePassword() {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.content, new UpdatePasswordFragment());
        fragmentTransaction.addToBackStack("updatepassword");
        fragmentTransaction.commit();
    }

    /**
     * Passes the raw strategy data string from the Intent through to the first strategy step.
     */
    private void showStrategyBuy(String data) {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment fragment = new StrategyBuyFirstStep();
        Bundle bundle = new Bundle();
        bundle.putString("strategyData", data);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.addToBackStack("strategy_buy");
        fragmentTransaction.commit();
    }

    /**
     * Static check callable from any Context. GestureManager is first set up for the current user
     * id, then the stored gesture setting is read. When a setting exists it returns true.
     * Otherwise it opens the gesture creation page and returns false, so callers can wait instead
     * of going on.
     */
    public static boolean checkGesturePwd(Context context) {
        GestureManager.init(context, FundTradeHelper.getUserId(context));
        boolean b = false;
        // -1 means no gesture setting is stored yet, so the setup page is opened
        if (IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd") != -1) {
            b = true;
        } else {
            // Both gesture input callbacks are empty and the last argument is null, so nothing
            // here reacts to the drawn patterns.
            WebViewLauncher.openGesturePwdCreate(context, "", "", 0, new GesturePwdDrawl.GestureCallback() {

                @Override
                public void onFirstInput(String gesturePwd) {
                }

                @Override
                public void onSecondInput(String gesturePwd) {

                }
            }, null);
        }
        return b;

    }

    /**
     * Public so other code can open the message center. The route key is forwarded so the fragment
     * can tell which entry point opened it.
     */
    public void showNewMessageCenter() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        NewMessageCenterFragment fragment = new NewMessageCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("process", process);
        fragment.setArguments(bundle);
        // Within one transaction, addToBackStack before replace still records the replace, because
        // nothing runs until commit.
        fragmentTransaction.addToBackStack("myaccountfragment");
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Forwards the route, fund code, name and the "seq" extra to the details page, replacing the
     * content without a back stack entry.
     */
    private void showSolidChargeDetails() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        SolidChargeDetailsFragment fragment = new SolidChargeDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("process", process);
        bundle.putString("code", code);
        bundle.putString("name", name);
        bundle.putString("seq", seqNo);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Opens the subscribe page with the time, code and minimum buy read in onCreate. It does not
     * finish this activity.
     */
    private void startSubscribeBuy() {
        WebViewLauncher.openSubscribeBuy(this, nowTime, code, minBuy);
    }

    /**
     * Stores the callback statically. It reaches the login page only if set before showLogin runs.
     */
    public static void setLoginResultListener(LoginResultListener listener) {
        loginResultListener = listener;
    }

    public static void setOpenAccountResultListener(
            OpenAccountResultListener listener) {
        openAccountResultListener = listener;
    }

    /**
     * Passes the Intent's nested bundle as the fragment's arguments even when it is null, and adds
     * a back stack entry.
     */
    private void showSingleFundDetail() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            Fragment fragment = new SingleFundDetailFragment();
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.content, fragment);
            fragmentTransaction.addToBackStack("singleFundDetail");
            fragmentTransaction.commit();
        }

    }

    /**
     * Returns the statically held account-opening callback, or null when none has been set.
     */
    public static OpenAccountResultListener getOpenAccountResultListener() {
        return openAccountResultListener;
    }

    /**
     * Only the fund code goes into the arguments. The page sits on the back stack, so back returns
     * to the previous content.
     */
    private void showOtherFixedDebt() {
        FragmentManager fragmentManager = that.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment fragment = new OtherFixedDebtFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.addToBackStack("OtherFixedDebtFragment");
        fragmentTransaction.commit();
    }

    /**
     * Reports the resume to the analytics helper after the base class has handled it.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.onResume(that);
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Routes results by request code. A camera result counts as success whenever resultCode is
     * RESULT_OK. A gallery result also needs non-null data, because the chosen image is read from
     * that Intent. Other request codes get only the base handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CameraSelectManager.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                CameraSelectManager.getInstance().notifyImageReceivedSuccess();
            } else {
                CameraSelectManager.getInstance().notifyImageReceivedFail();

            }
        } else if (requestCode == ImageSelectManager.REQUEST_CODE) {
            // A cancelled pick, or an OK result without data, is reported as a failure so any
            // waiting caller is always notified.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ImageSelectManager.getInstance().notifyImageReceivedSuccess(
                        data, this);
            } else {
                ImageSelectManager.getInstance().notifyImageReceivedFail();
            }
            // The slide transition is applied only after a gallery result and only when not
            // dynamically loaded.
            if (!DynamicLoadHelper.isDynamicLoad()) {
                that.overridePendingTransition(R.anim.ifund_push_right_in,
                        R.anim.ifund_push_left_out);
            }
        }

    }

}
