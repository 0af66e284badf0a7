/*
 * Drives the fund account home screen. It inflates one cached root view and shows either a
 * not-logged-in overlay with a remotely loaded banner or the logged-in asset summary, rechecking
 * login state on every resume. Logged-in data comes from ProfitRateSource callbacks, Volley string
 * requests and a RequestManager2 callback, some of which may run off the main thread, so UI writes
 * are checked against the main Looper and posted through mUiHandler when needed. A pull-down
 * refresh, a regained network connection or the auto-refresh flags start the network requests;
 * fresh home data fills the summary and trade-request rows and then starts a chain of onboarding
 * guides (new-user overlay, trade popup, comment dialog, personal-info dialog), where each step
 * calls the next when it shows nothing or is dismissed. Preferences under sp_hexin_new, static
 * flags on RequestManager2, AppConfig and FundTradeActivity, and the static popupWindow and
 * guideShown fields carry state beyond one fragment instance.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.lib2.PullToRefreshScrollView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.PluginFundActivity;
import com.evtanix.android.bank.manager.AppInitDate;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.manager.FontManager;
import com.evtanix.android.bank.manager.HexinFundDataBase;
import com.evtanix.android.bank.manager.TradeRecordFactory;
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.JsonUtils;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.RSA;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;
import com.evtanix.android.bank.widget.Browser;
import com.evtanix.android.bank.widget.RoundImageView;
import com.evtanix.android.bank.widget.Switch;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.AccountPriceBean;
import com.evtanix.android.fundtrade.obj.MessageBean;
import com.evtanix.android.fundtrade.obj.MessageTypeBean;
import com.evtanix.android.fundtrade.obj.ReadedMessageListBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.TradeRecord;
import com.evtanix.android.fundtrade.obj.TradeRecordPurchase;
import com.evtanix.android.fundtrade.obj.TradeRecordSubscription;
import com.evtanix.android.fundtrade.view.GesturePwdDrawl;
import com.evtanix.android.fundtrade.view.RunnerTextView;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.ProfitRateSource;
import unnamed.PostRequestHelper;
import unnamed.DynamicLoadHelper;
import unnamed.AppConfig;
import unnamed.WebViewLauncher;
import unnamed.ToastUtil;
import unnamed.RequestCallback;
import unnamed.GestureManager;
import unnamed.RequestManager2;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.NumberUtils;
import unnamed.TradeTypeUtil;
import unnamed.ConfigUtil;

/**
 * 个人中心fragment
 *
 */
public class MyAccountFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,
        ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {

    /**
     * Also used as the Volley tag for the prize-count and headline requests, so requests queued
     * under it can be cancelled as a group.
     */
    private static final String TAG = MyAccountFragment.class.getSimpleName();

    private RunnerTextView dailyRateText = null;

    /**
     * Static, so the trade-guide popup is shared across instances; onStop dismisses it, and
     * because its dismiss listener calls showThirdGuide, stopping the screen while it is open
     * moves the guide chain on.
     */
    public static PopupWindow popupWindow = null;

    /**
     * Starts as getActivity(); in plugin mode onCreate swaps in the host activity behind the
     * proxy, and later instanceof checks on this field decide back-button visibility and whether
     * finishIfHost finishes anything.
     */
    private Activity hostActivity;

    /**
     * Refreshed in refreshHome from the myaccount_guide preference; the guide buttons in
     * showGuideOne and showGuideTwo write true there, and isGuideSuppressed reads this copy.
     */
    private boolean myAccountGuideShown;// 个人中心首次是否显示引导浮层标志位 FALSE表示未显示
    /**
     * Set in refreshHome from params.tradeCount via NumberUtils.parseDouble; a value of 0 is one
     * of the conditions in isGuideSuppressed.
     */
    private double totalBonus;

    private TextView dtPlanText = null;

    private LinearLayout fundValueDetailLayout = null;
    private TextView fundValueRatioText = null;
    private TextView fundValueSumText = null;

    // 持有收益
    private TextView fundValueIncomeText = null;

    private RelativeLayout tradeReqLayout = null;
    private TextView tradeReqCountText = null;
    private String investorName;
    private Dialog personalInfoDialog;

    private RelativeLayout guideOneLayout = null;
    private TextView guideOneTitle = null;
    private ImageView guideOneImage = null;
    private TextView guideOneCancelBtn = null;

    private RelativeLayout guideTwoLayout = null;
    private TextView guideTwoContent = null;
    private TextView guideTwoCancelBtn = null;
    private TextView guideTwoTitle = null;
    /**
     * Skips the gesture-password check on the first onResume after creation, so checkGesturePwd
     * only runs when the user comes back to this screen.
     */
    private boolean firstResume = true;
    // 每日盈亏Text
    private RunnerTextView dailyIncomeText = null;
    private ImageView messageImage = null;
    private ProfitRateSource.HomeData homeParam = null;

    /**
     * Monitor for updateHomeData, so concurrent home-data callbacks do their two update steps one
     * pair at a time.
     */
    private byte[] lock = new byte[0];

    /**
     * Non-null once the gesture prompt has been built; showGesturePrompt builds it only while this
     * is null, so it appears at most once per view lifetime until onDestroyView clears it.
     */
    private Dialog gestureGuideDialog = null;

    private LinearLayout noLoginLayout;
    private int pendingState = -1;
    private FrameLayout titleBarContainer;
    /**
     * Static, so it survives new instances of this fragment in the same process; set by
     * showNewUserGuide and showGuideOnce, and while true tryCommentGuide does not offer the
     * comment dialog.
     */
    private static boolean guideShown = false;
    /**
     * Set by setDailyIncome: false when the daily income string starts with "-", true otherwise
     * (including "0.00"); tryCommentGuide needs it true.
     */
    private boolean dailyIncomePositive = false;
    /**
     * Volatile because dialog callbacks and guide steps touch it; while true, tryTradeGuide
     * returns false so the trade popup does not stack on the gesture prompt.
     */
    private volatile boolean gestureDialogShowing = false;
    /**
     * Read once in bindViews from sp_key_account_analyze_url and used by openAnalyze; may be null
     * if the preference is unset.
     */
    private String analyzeUrl = null;

    /**
     * Computed by updateUnreadState and rendered by updateMessageIcon; both run together in
     * requestAllData and in the headline response.
     */
    private boolean hasNewMessage = false;
    private String homeExtraInfo = null;
    /**
     * Rebuilt by buildMessageParams each time requestHeadlines runs and returned as the POST body
     * by that request's getParams.
     */
    private Map<String, String> messageParams;

    private HexinFundDataBase fundDataBase;

    private Dialog commentDialog;

    /**
     * Copy of the use_gesture_pwd preference taken in refreshHome; outside plugin mode
     * isGuideSuppressed requires it to differ from -1.
     */
    private int gesturePwdState;
    private RunnerTextView earnMoneyText;
    private TextView aboutIfundBtn;
    private ImageView topBgImage;

    /**
     * Runs once per instance before any view exists: registers for connectivity callbacks,
     * resolves the real host activity and asks FundTradeHelper for account info with its result
     * discarded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with onDestroy, which sets the listener back to null; since the receiver is a
        // shared instance, only the most recently created fragment gets the callbacks.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        fundDataBase = MiddleProxy.getFundDataBase();
        hostActivity = getActivity();
        if (DynamicLoadHelper.isPluginMode()) {
            // In plugin mode getActivity() is the DLFragmentActivityProxy, so the cast holds there
            // and DynamicLoadHelper maps it to the outer host activity.
            DLFragmentActivityProxy proxy = (DLFragmentActivityProxy) hostActivity;
            hostActivity = (Activity) DynamicLoadHelper.getHostActivity(proxy);
        }
        FundTradeHelper.getAccountInfo(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onDestroyView, so a back-stack return reuses the same tree;
        // detaching it from its previous parent first avoids the "child already has a parent"
        // error when the container adds it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.ifund_ft_my_account, container, false);
            titleBarContainer = (FrameLayout) rootView.findViewById(R.id.title_bar_container);
            ImageView backBtn = (ImageView) rootView.findViewById(R.id.left_btn);
            backBtn.setOnClickListener(this);
            bindViews(rootView);
            // A FundTradeActivity host or plugin mode shows the back arrow and the text settings
            // row; otherwise (tab inside another activity) the avatar button replaces both.
            if (hostActivity instanceof FundTradeActivity) {
                backBtn.setVisibility(View.VISIBLE);
                settingButton.setVisibility(View.GONE);
                settingLayout.setVisibility(View.VISIBLE);
            } else if (DynamicLoadHelper.isPluginMode()) {
                backBtn.setVisibility(View.VISIBLE);
                settingButton.setVisibility(View.GONE);
                settingLayout.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.GONE);
                settingButton.setVisibility(View.VISIBLE);
                settingLayout.setVisibility(View.GONE);
            }
            // Only on first inflation, so the banner request runs once per cached root view rather
            // than on every view recreation.
            loadTopBanner();
            FundTradeHelper.setSelectedTab(Integer.valueOf(0), getActivity());
        }
        return rootView;
    }

    /**
     * Fetches a JSON file whose "top" and "button" objects supply two image URLs and an amount,
     * then loads the images asynchronously into the not-logged-in header and the open-account
     * button, falling back to bundled drawables.
     */
    private void loadTopBanner() {
        VolleyUtils.get()
                .url(Utils.getIfundHangqingUrl("/public/ruanWen/openaccountImageNew.txt"))
                .tag("no_login_image_tag")
                .build()
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        JSONObject topJsonResult = (JSONObject) result;
                        parseTopBanner(topJsonResult);
                    }

                    public void parseTopBanner(JSONObject topJsonResult) {
                        try {
                            // getJSONObject throws JSONException when "top" or "button" is
                            // missing, which skips all three updates and lands in the catch below.
                            JSONObject topJson = topJsonResult.getJSONObject("top");
                            String topImageUrl = JsonUtils.optString(topJson, "image");
                            String amount = JsonUtils.optString(topJson, "amount");

                            JSONObject buttonJson = topJsonResult.getJSONObject("button");
                            String buttonImageUrl = JsonUtils.optString(buttonJson, "image");

                            // 顶部背景
                            AsyncImageLoader.loadDrawable2(
                                    topImageUrl,
                                    new AsyncImageLoader.ImageCallback2() {
                                        @Override
                                        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                                            topBgImage.setImageDrawable(imageDrawable);
                                        }
                                    }, getResources(), R.drawable.no_login_top_bg, true);

                            // 按钮
                            AsyncImageLoader.loadDrawable2(
                                    buttonImageUrl,
                                    new AsyncImageLoader.ImageCallback2() {
                                        @Override
                                        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                                            aboutIfundBtn.setBackgroundDrawable(imageDrawable);
                                        }
                                    }, getResources(), R.drawable.no_login_open_bg, true);

                            // 收益
                            earnMoneyText.setText(Utils.isTextNull(amount) ? "" : amount, true, "2");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    private void updatePageName() {
        // Recomputed on every resume because login state can change while the user is away; the
        // value prefixes the analytics event names used by the login and open-account buttons.
        pageName = FundTradeHelper.isNotLoggedIn(getContext()) ? "myzichan_unlogin" : "myzichan_index";
    }

    private RoundImageView settingButton;// 个人头像按钮

    // 总收益 每日盈亏时间
    private TextView dateText = null;

    // 总资产
    private TextView totalValueText = null;

    private LinearLayout accountLayout = null;

    private LinearLayout tradeReqListLayout = null;
    private RelativeLayout tradeReqMoreLayout = null;

    private RelativeLayout totalBonusLayout = null;
    private TextView totalBonusText = null;
    private RelativeLayout accountAnalyzeLayout = null;
    private RelativeLayout virtualMoneyLayout = null;
    private RelativeLayout settingLayout = null;
    private TextView moneyManagerText = null;

    private RelativeLayout userGuideLayout = null;

    private RelativeLayout interactionLayout = null;
    private TextView interactionText = null;

    private ImageView helpImage = null;

    private View publicBrowserView = null;
    private Browser privateBrowser = null;
    private TextView titleNameText = null;

    private Switch publicPrivateSwitch = null;
    private View rootView = null;
    private ViewStub loginViewStub = null;
    /**
     * 绑定view
     *
     * @param view
     */
    private void bindViews(View view) {
        settingButton = (RoundImageView) view.findViewById(R.id.ft_myaccount_setting_btn);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.ft_myaccount_scrollview);
        messageImage = (ImageView) view.findViewById(R.id.ft_myaccount_message_layout);
        accountLayout = (LinearLayout) view.findViewById(R.id.ft_myaccount_account_layout);
        // 盈亏details
        dateText = (TextView) view.findViewById(R.id.ft_myaccount_date_text);
        dailyIncomeText = (RunnerTextView) view.findViewById(R.id.ft_myaccount_daily_income_text);
        dailyRateText = (RunnerTextView) view.findViewById(R.id.ft_myaccount_daily_rate_text);
        totalValueText = (TextView) view.findViewById(R.id.ft_myaccount_total_value_text);

        // 超级现金宝 活期通
        superCoinLayout = (RelativeLayout) view.findViewById(R.id.ft_myaccount_super_coin_item_layout);
        superCoinBalanceText = (TextView) view.findViewById(R.id.ft_myaccount_super_coin_balance_text);
        sybItemLayout = (RelativeLayout) view.findViewById(R.id.ft_myaccount_syb_item_layout);
        dtPlanLayout = (RelativeLayout) view.findViewById(R.id.ft_myaccount_dt_plan_layout);
        dtPlanText = (TextView) view.findViewById(R.id.ft_myaccount_dt_plan_text);

        // 基金detail
        fundValueDetailLayout = (LinearLayout) view.findViewById(R.id.ft_myaccount_fund_value_detail_layout);
        fundValueIncomeText = (TextView) view.findViewById(R.id.ft_myaccount_fund_value_income_text);
        fundValueRatioText = (TextView) view.findViewById(R.id.ft_myaccount_fund_value_ratio_text);
        fundValueSumText = (TextView) view.findViewById(R.id.ft_myaccount_fund_value_sum_text);

        // 交易
        tradeReqLayout = (RelativeLayout) view.findViewById(R.id.ft_myaccount_trade_req_layout);
        tradeReqListLayout = (LinearLayout) view.findViewById(R.id.ft_myaccount_trade_req_addview_layout);
        tradeReqMoreLayout = (RelativeLayout) view.findViewById(R.id.ft_myaccount_trade_req_more_layout);//查看更多
        tradeReqCountText = (TextView) view.findViewById(R.id.ft_myaccount_tradereq_count_text);
        // 红利
        totalBonusLayout = (RelativeLayout) view.findViewById(R.id.ft_myaccount_totalbonus_layout);
        totalBonusText = (TextView) view.findViewById(R.id.ft_myaccount_totalbonus_text);
        // 账户分析
        accountAnalyzeLayout = (RelativeLayout) view.findViewById(R.id.ft_myaccount_account_analyze_layout);
        // 我的虚拟资金
        virtualMoneyLayout = (RelativeLayout) view.findViewById(R.id.ft_myaccount_my_virtual_money_layout);
        moneyManagerText = (TextView) view.findViewById(R.id.ft_myaccouny_my_money_manager_str);
        privateBrowser = (Browser) view.findViewById(R.id.ft_myaccount_private_browser_layout);
        publicBrowserView = view.findViewById(R.id.ft_myaccount_public_browser_layout);
        // 互动交流
        interactionText = (TextView) view.findViewById(R.id.ft_myaccount_hdjl_text);
        interactionLayout = (RelativeLayout) view.findViewById(R.id.ft_myaccount_hdjl_layout);

        userGuideLayout = (RelativeLayout) view.findViewById(R.id.ft_user_guide_layout);

        guideOneLayout = (RelativeLayout) view.findViewById(R.id.ft_user_guide_one_layout);
        guideOneTitle = (TextView) view.findViewById(R.id.guide_one_title);
        guideOneImage = (ImageView) view.findViewById(R.id.guide_one_gif_img);
        guideOneCancelBtn = (TextView) view.findViewById(R.id.guide_one_cancel_btn);

        guideTwoLayout = (RelativeLayout) view.findViewById(R.id.ft_user_guide_two_layout);
        guideTwoContent = (TextView) view.findViewById(R.id.guide_two_content);
        guideTwoCancelBtn = (TextView) view.findViewById(R.id.guide_two_cancel_btn);
        guideTwoTitle = (TextView) view.findViewById(R.id.guide_two_title);

        helpImage = (ImageView) view.findViewById(R.id.ft_myaccount_help_imageview);

        publicPrivateSwitch = (Switch) view.findViewById(R.id.ft_public_private_switch);

        settingLayout = (RelativeLayout) view.findViewById(R.id.ft_myaccount_setting_layout);
        titleNameText = (TextView) view.findViewById(R.id.title_name);
        loginViewStub = (ViewStub) view.findViewById(R.id.app_account_login);

        publicPrivateSwitch.setOnCheckedChangeListener(this);
        superCoinLayout.setOnClickListener(this);
        sybItemLayout.setOnClickListener(this);
        dtPlanLayout.setOnClickListener(this);
        tradeReqLayout.setOnClickListener(this);
        totalBonusLayout.setOnClickListener(this);
        fundValueDetailLayout.setOnClickListener(this);
        messageImage.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        accountAnalyzeLayout.setOnClickListener(this);
        virtualMoneyLayout.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        interactionLayout.setOnClickListener(this);

        // These three start unclickable so a tap cannot open a detail page before data arrives;
        // refreshHome and setFundValueClickable enable them once values are in.
        accountLayout.setClickable(false);
        fundValueDetailLayout.setClickable(false);
        dtPlanLayout.setClickable(false);

        // Only pull-from-top refresh is enabled, and content stays scrollable and visible during
        // refresh; onPullUpToRefresh is therefore never needed.
        refreshScrollView.setMode(Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);
        refreshScrollView.setScrollingWhileRefreshingEnabled(true);
        refreshScrollView.setShowViewWhileRefreshing(true);
        refreshScrollView.setCustomPaddingTop(true);
        // The lookups for no_login_layout, the banner views and the login button come after this
        // inflate so that views supplied by the stub's layout are in the tree when searched.
        loginViewStub.inflate();

        noLoginLayout = (LinearLayout) view.findViewById(R.id.no_login_layout);
        topBgImage = (ImageView) view.findViewById(R.id.top_bg_image);
        earnMoneyText = (RunnerTextView) view.findViewById(R.id.earn_money);
        aboutIfundBtn = (TextView) view.findViewById(R.id.ft_myaccount_about_ifund_btn);
        TextView loginBtn = (TextView) view.findViewById(R.id.login_btn);
        SpannableString hasAccountSpannableStr = new SpannableString(getString(R.string.ifund_already_has_account));

        // Colours characters 6 through 9 of the ifund_already_has_account string; setSpan throws
        // IndexOutOfBoundsException if the translated string is shorter than 10 characters.
        hasAccountSpannableStr.setSpan(new ForegroundColorSpan(getResources()
                .getColor(R.color.ifund_color_01a2fc)), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginBtn.setText(hasAccountSpannableStr);
        loginBtn.setOnClickListener(this);
        aboutIfundBtn.setOnClickListener(this);

        // 设置每日盈亏字体
        FontManager.changeFonts(getActivity(), dailyIncomeText);
        String showFlag = IfundSPConfig.getString("sp_hexin_new", "sp_key_account_analyze_ifshow");
        analyzeUrl = IfundSPConfig.getString("sp_hexin_new", "sp_key_account_analyze_url");
        // The account-analysis row is shown only when the stored flag equals "1"; any other or
        // empty value hides it.
        if (!TextUtils.isEmpty(showFlag) && showFlag.equals("1")) {
            accountAnalyzeLayout.setVisibility(View.VISIBLE);
        } else {
            accountAnalyzeLayout.setVisibility(View.GONE);
        }
        updateVirtualMoneyVisibility();
        hideFeatureViews();
    }

    private void hideFeatureViews() {
        // When ConfigUtil reports features hidden, five entry points are removed; hidden views
        // keep their click listeners but cannot be tapped.
        if (ConfigUtil.isFeatureHidden()) {
            messageImage.setVisibility(View.GONE);
            sybItemLayout.setVisibility(View.GONE);
            dtPlanLayout.setVisibility(View.GONE);
            interactionLayout.setVisibility(View.GONE);
            superCoinLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the gesture password when RequestManager2.needGestureCheck is set, the stored state
     * is 1 and not in plugin mode; success reopens this screen as a fresh fragment, failure leaves
     * everything unchanged.
     */
    private void checkGesturePwd() {
        // 个人中心触发检测手势密码
        int pwdState = IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd");
        if (RequestManager2.needGestureCheck && pwdState == 1 && !DynamicLoadHelper.isPluginMode()) {
            AccountInfo accountInfo = FundTradeHelper.getAccountInfo(getContext());
            String investorName = accountInfo == null ? "" : accountInfo.getInvestorName();
            WebViewLauncher.showGestureVerify(getActivity(), investorName, 0, new GesturePwdDrawl.GestureCallback() {

                @Override
                public void onSuccess(String from) {
                    // Both the setter and the static field below are cleared so the same
                    // verification is not requested again on the next resume.
                    RequestManager2.setGestureCheck(getContext(), false);
                    Bundle arg = new Bundle();
                    arg.putString("process", "myaccount");
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) getContext())
                            .getSupportFragmentManager()
                            .beginTransaction();
                    Fragment myAccountFragment = new MyAccountFragment();
                    myAccountFragment.setArguments(arg);// 手势录入成功后需要继续进入个人中心，重新加载个人中心
                    fragmentTransaction.replace(R.id.content, myAccountFragment);
                    fragmentTransaction.addToBackStack("myAccount");
                    // commitAllowingStateLoss because the gesture callback can arrive after the
                    // activity has saved its state, when a plain commit would throw
                    // IllegalStateException.
                    fragmentTransaction.commitAllowingStateLoss();
                    RequestManager2.needGestureCheck = false;
                }

                @Override
                public void onFail(String from) {
                }
            }, "goto_myaccount");
        }
    }

    @Override
    public void onResume() {
        // Runs before the base onResume so pageName already matches the current login state when
        // the base class resumes.
        updatePageName();
        super.onResume();
        TitleBar.adapterTitleBar(0, getContext(), titleBarContainer);
        if (!(hostActivity instanceof FundTradeActivity)) {
            FundTradeHelper.setSelectedTab(Integer.valueOf(0), hostActivity);
        }
        refreshAccountView(getActivity());
        if (!DynamicLoadHelper.isPluginMode()) {
            // First resume only flips the flag; later resumes in non-plugin mode run
            // checkGesturePwd.
            if (firstResume) {
                firstResume = false;
            } else {
                checkGesturePwd();
            }
        }
    }

    /**
     * Builds the avatar URL from the customer id: with custid "123456789" the path segment is the
     * last four characters "6789" followed by the full id, e.g. .../avatar/6789/123456789.gif. Ids
     * shorter than four characters get the default drawable instead.
     */
    private void loadAvatar() {
        StringBuilder avatarBuilder = new StringBuilder();
        // 设置头像
        String custid = PostRequestHelper.getCustId(getActivity());
        if (custid.length() < 4) {
            settingButton.setImageResource(R.drawable.ifund_default_avatar);
        } else {
            String avatar = custid.substring(custid.length() - 4, custid.length());
            avatarBuilder.append("https://u.avatar.example/avatar/")
                    .append(avatar).append("/").append(custid).append(".gif");
            // Stored statically on FundTradeActivity so other screens can reuse the same avatar
            // URL.
            FundTradeActivity.avatarUrl = avatarBuilder.toString();
            AsyncImageLoader.loadIconDrawable(avatarBuilder.toString(), new AsyncImageLoader.ImageCallback() {

                @Override
                public void imageLoaded(Drawable imageDrawable) {
                    // A null drawable from the loader keeps whatever image the button already
                    // shows.
                    if (imageDrawable != null) {
                        settingButton.setImageDrawable(imageDrawable);
                    }
                }
            }, getResources(), R.drawable.ifund_default_avatar, true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here also triggers the popup's dismiss listener, which calls showThirdGuide.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * refresh view
     *
     * @param context
     */
    public void refreshAccountView(Context context) {
        // Only logged; the method continues, and the view calls below assume bindViews has run.
        if (getActivity() == null) {
            Log.e("MyAccountFragment", "getActivity is null");
        }
        // The login check picks between the overlay path, which also wipes cached account data,
        // and the data path; avatars are not loaded in plugin mode.
        if (FundTradeHelper.isNotLoggedIn(context)) {
            showNotLoggedIn();
        } else {
            showLoggedIn();
            if (!DynamicLoadHelper.isPluginMode())
                loadAvatar();
        }
    }

    private void updateVirtualMoneyVisibility() {
        if (isVirtualSwitchOn()) {
            virtualMoneyLayout.setVisibility(View.VISIBLE);
        } else {
            virtualMoneyLayout.setVisibility(View.GONE);
        }
    }

    private boolean isVirtualSwitchOn() {
        String showFlag = IfundSPConfig.getString("sp_hexin_new", "sp_key_virtual_switch");
        return !TextUtils.isEmpty(showFlag) && "1".equals(showFlag);
    }

    /**
     * Clears stored account and cache before showing the overlay, then disables interaction and
     * zeroes every figure so no previous user's numbers remain visible behind it.
     */
    private void showNotLoggedIn() {
        FundTradeHelper.clearAccount(getActivity());
        FundTradeHelper.clearCache();
        noLoginLayout.setVisibility(View.VISIBLE);
        setContentEnabled(false);
        resetAccountViews();
    }

    /**
     * Scrolls to top, restores neutral colours and writes placeholder values; the date label uses
     * today's date in "MM月dd日" form followed by 盈亏.
     */
    private void resetAccountViews() {
        ((ScrollView) refreshScrollView.getRefreshableView()).scrollTo(0, 0);
        fundValueIncomeText.setTextColor(getResources().getColor(R.color.ifund_black));
        fundValueRatioText.setTextColor(getResources().getColor(R.color.ifund_black));
        String todayStr = DateFormatUtil.format(DateFormatUtil.now(), "MM月dd日");
        dateText.setText(todayStr + "盈亏");
        dailyIncomeText.setText("0.00");
        dailyRateText.setVisibility(View.GONE);
        fundValueIncomeText.setText("0.00");
        totalValueText.setText("0.00");
        fundValueSumText.setText("");
        superCoinBalanceText.setText("0.00");
        dtPlanText.setText("0");
        tradeReqCountText.setText("");
        totalBonusText.setText("0");
        messageImage.setImageResource(R.drawable.ifund_title_bar_message_no_new);
        if (tradeReqListLayout.getChildCount() > 0) {
            tradeReqListLayout.removeAllViews();
        }
        tradeReqMoreLayout.setVisibility(View.GONE);
    }

    /**
     * One switch for all interactive summary parts: false blocks scrolling and taps while the
     * login overlay or a new-user guide is shown, true restores them.
     */
    private void setContentEnabled(boolean enabled) {
        refreshScrollView.setScrollAble(enabled);
        // The flag is passed straight through: with false the touch listener below returns true
        // and swallows every touch, with true it returns false and scrolling works.
        setScrollLocked(enabled);
        settingButton.setClickable(enabled);
        messageImage.setClickable(enabled);
        fundValueDetailLayout.setClickable(enabled);
        accountLayout.setClickable(enabled);
        dtPlanLayout.setClickable(enabled);
        superCoinLayout.setClickable(enabled);
        sybItemLayout.setClickable(enabled);
        tradeReqLayout.setClickable(enabled);
        totalBonusLayout.setClickable(enabled);
    }

    /**
     * Replaces any earlier touch listener on the inner ScrollView, so only the latest call's value
     * applies.
     */
    private void setScrollLocked(final boolean locked) {
        if (refreshScrollView != null) {
            ((ScrollView) refreshScrollView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return !locked;
                }
            });
        }
    }

    /**
     * Hides the overlay, re-enables content, then starts the local refresh and any automatic
     * network refresh in requestAllData.
     */
    private void showLoggedIn() {
        if (noLoginLayout != null)
            noLoginLayout.setVisibility(View.GONE);
        setContentEnabled(true);
        requestAllData();
    }

    /**
     * First updates from local state (unread flag from the database, icon, cached trade records,
     * cached ratio), then may start a pull refresh that fetches network data.
     */
    private void requestAllData() {
        refreshUnreadState();
        // 更新消息中心图标
        updateMessageIcon();
        // 请求交易请求列表
        requestTradeRecords();
        //刷新每日盈亏率
        refreshDailyRatio();
        // 统一某些条件下自动触发下拉刷新
        if (AppConfig.autoRefresh || DynamicLoadHelper.isPluginMode() || ConfigUtil.shouldAutoRefresh()) {
            // setRefreshing makes the pull-to-refresh library call onPullDownToRefresh, which
            // issues the network requests; AppConfig.autoRefresh is reset so that flag triggers
            // only once.
            refreshScrollView.setRefreshing();
            AppConfig.autoRefresh = false;
        }
    }

    /**
     * dailyRatio is only filled by storeFundRatio after a successful requestAccountHome, so on a
     * first visit nothing is shown here.
     */
    private void refreshDailyRatio() {
        if (!TextUtils.isEmpty(dailyRatio)) {
            refreshRatio(dailyRatio);
        }
    }

    /**
     * 请求账号相关
     */
    private void requestAccountHome() {
        if (!isAdded() || FundTradeHelper.isNotLoggedIn(getActivity())) {
            Logger.d("MyAccountFragment", "requestMyAccount isAdd is false");
        }
        // On success the ratio is shown right away and also cached with the per-fund list for
        // later resumes and for the detail pages opened from openFundValueDetail and
        // openDailyIncome; failures are ignored.
        final ProfitRateSource profitRateSource = new ProfitRateSource();
        profitRateSource.requestProfitRate(getActivity(), new ProfitRateSource.ProfitRateListener() {

            @Override
            public void onSuccess(ProfitRateSource.ProfitRateResult accountResult, List<ProfitRateSource.FundRateEntry> fundRateEntryList) {
                refreshRatio(accountResult.getRatio());//刷新每日盈亏率
                storeFundRatio(accountResult.getRatio(), fundRateEntryList);
            }

            @Override
            public void onFailure(String errorCode) {
            }
        });
    }

    private void requestAccountFlags() {
        if (!isAdded() || FundTradeHelper.isNotLoggedIn(getActivity())) {
            Logger.d("MyAccountFragment", "requestMyAccount isAdd is false");
        }
        final ProfitRateSource profitRateSource = new ProfitRateSource();
        // The callback's investorName is unused here; only the exchange-account flag matters,
        // handled by updateSwitchVisibility.
        profitRateSource.requestAccountFlags(getActivity(), new ProfitRateSource.AccountFlagListener() {
            @Override
            public void onResult(String openExchangeAccount, String investorName) {
                updateSwitchVisibility(openExchangeAccount);
            }
        });
    }

    /**
     * Only the value "0" changes anything: the public/private switch replaces the title. Any other
     * value leaves both views as they are, so a switch once shown stays visible.
     */
    private void updateSwitchVisibility(String openExchangeAccount) {
        if ("0".equals(openExchangeAccount)) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    publicPrivateSwitch.setVisibility(View.VISIBLE);
                    titleNameText.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Volatile and written only inside storeFundRatio's posted Runnable, so reads on the main
     * thread see the last stored pair; fundRatioList may still be null when a detail page is
     * opened.
     */
    private volatile List<ProfitRateSource.FundRateEntry> fundRatioList = null;
    private volatile String dailyRatio = null;

    /**
     * Posts the write instead of assigning directly so both fields change together on the main
     * thread; when mUiHandler is null the result is dropped.
     */
    private void storeFundRatio(final String dailyProfitRatio, final List<ProfitRateSource.FundRateEntry> fundRateEntryList) {
        if (mUiHandler != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    MyAccountFragment.this.fundRatioList = fundRateEntryList;
                    MyAccountFragment.this.dailyRatio = dailyProfitRatio;
                }
            });
        }
    }

    /**
     * Callers include network callbacks; the Looper check runs the update inline on the main
     * thread and posts it otherwise.
     */
    private void refreshRatio(final String ratio) {
        // 设置总资产当日收益的百分比
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setRatioText(ratio, fundValueRatioText);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    setRatioText(ratio, fundValueRatioText);
                }
            });
        }
    }

    /**
     * Utils.setRatioTextColor colours the view and returns the display number. A leading sign is
     * added if missing: "1.23" shows "+1.23%", "-0.50" shows "-0.50%". An empty result leaves the
     * previous text.
     */
    private void setRatioText(String ratioStr, TextView ratioTextView) {
        String ratioDesStr = Utils.setRatioTextColor(ratioStr, ratioTextView, getActivity());
        if (!TextUtils.isEmpty(ratioDesStr)) {
            String showString = "";
            showString = ratioDesStr.contains("-") ? ratioDesStr + "%" : "+" + ratioDesStr + "%";
            ratioTextView.setText(showString);
        }
    }

    /**
     * 得到虚拟资金数据
     */
    private void requestUsableMoney() {
        // Bails out when the virtual-money switch is off, no account is cached on
        // FundTradeActivity or the customer id is empty; updateOvBadge handles the response
        // through onData.
        if (!isVirtualSwitchOn()) {
            return;
        }

        AccountInfo accountInfo = FundTradeActivity.accountInfo;
        if (accountInfo == null) {
            return;
        }

        String custId = accountInfo.getCustId();
        if (TextUtils.isEmpty(custId)) {
            return;
        }

        // Random number in 0..5999; it and the customer id replace two placeholder tokens in the
        // path, each token taken from a string resource, so the resources must match the
        // placeholders in this literal.
        int num = (int) (Math.random() * 6000);
        String url = Utils.getIfundTradeUrl("/ia/mobi_getdata.php?func=fund_book&page=fund&item=usableMoney&custid=%&userid=%&id=#&noubase=1"
                .replace(getString(R.string.ifund_rate_unit), custId)
                .replace(getString(R.string.ifund_well_number), String.valueOf(num)));

        // The fragment itself is the RequestCallback, so the response arrives in onData and the
        // error in onError.
        RequestParams reqParams = new RequestParams();
        reqParams.url = url;
        reqParams.method = 0;
        RequestManager2.sendRequest(reqParams, this, getActivity(), true);
    }

    /**
     * 得到个人中心详细数据
     */
    private boolean requestAccountDetail() {
        // Stays true when detached or logged out; otherwise it takes requestHomeData's return
        // value, and only false (outside plugin mode and with features visible) leads to the
        // gesture prompt.
        boolean isNotLogin = true;
        if (!isAdded() || FundTradeHelper.isNotLoggedIn(getActivity())) {
            Logger.d("MyAccountFragment", "requestMyAccount isAdd is false");
        } else {
            final ProfitRateSource profitRateSource = new ProfitRateSource();
            // Fetches fresh home data; unlike requestTradeRecords, success passes changeDate true,
            // which runs the RunnerTextView animation and starts the guide chain.
            isNotLogin = profitRateSource.requestHomeData(getActivity(), new ProfitRateSource.HomeDataListener() {

                @Override
                public void onSuccess(final ProfitRateSource.HomeData tradeParamsNewPosition, List<ProfitRateSource.TradeRequestItem> list) {
                    completeRefresh();
                    // 得到结果，需要再次请求虚拟资金
                    requestUsableMoney();
                    // 当天盈亏，当前交易，基金价值明细
                    updateHomeData(tradeParamsNewPosition, list, true);
                }

                @Override
                public void onFailure(String errorCode) {
                    completeRefresh();
                    // An error code containing "LT99" is treated as an expired session:
                    // RequestManager2 handles it and goLogin clears account state and opens the
                    // login page. Any other error is toasted and the chain resumes at
                    // showSecondGuide.
                    if (!TextUtils.isEmpty(errorCode) && errorCode.contains("LT99")) {
                        RequestManager2.handleLoginTimeout(getActivity());
                        goLogin();
                    } else {
                        showErrorToast(errorCode);
                        if (isAdded()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showSecondGuide();
                                }
                            });
                        }
                    }

                }
            });
            // Runs right after the request is issued, not after it completes, so the gesture
            // prompt can appear before home data arrives.
            if (!isNotLogin && !DynamicLoadHelper.isPluginMode()) {
                if (!ConfigUtil.isFeatureHidden()) {
                    showGesturePrompt();
                }
            }
        }
        return isNotLogin;
    }

    private AccountPriceBean accountPriceBean;

    /**
     * POSTs (Volley method 1) the RSA-encrypted customer data and stores the parsed result in
     * accountPriceBean; updatePriceText runs only for response code "0000".
     */
    private void requestPrizeCount() {
        // 未添加或未登录时不请求
        if (!isAdded() || FundTradeHelper.isNotLoggedIn(getActivity())) {
            return;
        }
        // 没有获取到customId
        if (FundTradeActivity.accountInfo == null) {
            return;
        }
        String url = Utils.getIfundHangqingUrl("/interface/Yunyingactivity/prizeCount");
        StringRequest request = new StringRequest(1, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        accountPriceBean = AccountPriceBean.parseJsonObject(response);

                        if (accountPriceBean != null && "0000".equals(accountPriceBean.getCode())) {
                            updatePriceText();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();

                try {
                    // The derived number is custid times 59 plus 101, e.g. custid 1000 gives
                    // 59101; BigInteger avoids overflow for long ids. A non-numeric id throws, the
                    // catch logs it and the request is sent without the data field.
                    BigInteger customer = new BigInteger(FundTradeActivity.accountInfo.getCustId());
                    BigInteger encryptCustId = customer.multiply(new BigInteger("59")).add(new BigInteger("101"));
                    String data = String.format("{\"custid\":\"%s\", \"encryptcustid\":\"%s\"}", customer.toString(), encryptCustId.toString());
                    String encrypt = RSA.getEncryptText(data);
                    params.put("data", encrypt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("from", "app");
                Utils.putKeys(params, MyAccountFragment.this.getContext());
                return params;
            }
        };
        request.setTag(TAG);
        RequestManager2.getRequestQueue().add(request);
    }

    /**
     * flag1 takes precedence: with flag1 "2" the will-send text is formatted with 2; only when
     * flag1 is empty or "0" is flag2 used, e.g. flag2 "3" gives the did-send text; both empty or
     * "0" clear the row.
     */
    private void updatePriceText() {
        if (accountPriceBean != null) {
            boolean noFlag1 = TextUtils.isEmpty(accountPriceBean.getFlag1()) || "0".equals(accountPriceBean.getFlag1());
            boolean noFlag2 = TextUtils.isEmpty(accountPriceBean.getFlag2()) || "0".equals(accountPriceBean.getFlag2());
            if (!noFlag1) {
                interactionText.setText(String.format(getString(R.string.ifund_account_price_will_send), accountPriceBean.getFlag1()));
            } else if (!noFlag2) {
                interactionText.setText(String.format(getString(R.string.ifund_account_price_did_send), accountPriceBean.getFlag2()));
            } else {
                interactionText.setText("");
            }
        }
    }

    /**
     * 读取交易请求和账户标志
     */
    private void requestTradeRecords() {
        // Reads home data and account flags through the read* calls of ProfitRateSource; results
        // go through the same updateHomeData path with changeDate false, so no animation and no
        // guide chain.
        if (!isAdded()) {
            Logger.d("MyAccountFragment", "requestMyAccount isAdd is false");
        } else {
            ProfitRateSource profitRateSource = new ProfitRateSource();
            profitRateSource.readHomeData(getActivity(), new ProfitRateSource.HomeDataListener() {

                @Override
                public void onSuccess(ProfitRateSource.HomeData tradeParams, List<ProfitRateSource.TradeRequestItem> resultList) {
                    updateHomeData(tradeParams, resultList, false);
                }

                @Override
                public void onFailure(String errorCode) {
                }
            });

            profitRateSource.readAccountFlags(getActivity(), new ProfitRateSource.AccountFlagListener() {
                @Override
                public void onResult(String openExchangeAccount, String investorName) {
                    updateSwitchVisibility(openExchangeAccount);
                }
            });
        }
    }

    /**
     * POSTs the trade-group message state, then on code "0000" syncs the local message database
     * and recomputes the unread badge.
     */
    public void requestHeadlines() {
        buildMessageParams();
        StringRequest request = new StringRequest(1, Utils.getIfundMesssageCenterUrl("/messageCenter/?controller=info&action=headline"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(response);
                                String status = obj.optString("code");
                                // Read markers are applied only when logged in; the trade group's
                                // stored types are replaced only when the response brings at least
                                // one type, so an empty list keeps the old ones.
                                if (status.equals("0000")) {
                                    if (!FundTradeHelper.isNotLoggedIn(getContext())) {
                                        ArrayList<ReadedMessageListBean> readedList = ReadedMessageListBean
                                                .parseMessageList(response);
                                        if (readedList.size() > 0) {
                                            fundDataBase.updateMessageStatusByReadList(getContext(),
                                                    "financing", readedList);
                                        }
                                    }
                                    ArrayList<MessageTypeBean> list = MessageTypeBean.parseMessageTypeBean(response);
                                    if (list.size() > 0) {
                                        fundDataBase.deleteByWhere(getContext(),
                                                "financing", MessageTypeBean.class,
                                                "vc_group = 'trade'");
                                        fundDataBase
                                                .insertMessageType(getContext(),
                                                        "financing", list);
                                    }
                                    updateUnreadState(response);
                                    updateMessageIcon();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return messageParams;
            }
        };
        addToRequestQueue(request, TAG);
    }

    /**
     * cateSeqs is built from the types already stored for the trade group; custid and the extra
     * keys are added only when logged in, so anonymous requests carry just group and cateSeqs.
     */
    private void buildMessageParams() {
        messageParams = new HashMap<>();
        messageParams.put("group", "trade");
        ArrayList<MessageTypeBean> oldList = fundDataBase.getGroupMessageType(getContext(), "financing",
                "trade");
        messageParams.put("cateSeqs",
                MessageBean.jointReadedMessageList(fundDataBase, oldList, getContext()));
        if (!FundTradeHelper.isNotLoggedIn(getActivity())) {
            messageParams.put("custid", FundTradeHelper.getCustId(getContext()));
            Utils.putKeys(messageParams, getContext());
        }
    }

    /**
     * Marks messages read from the response, then sets hasNewMessage when the response's
     * messageNum total is above zero or any stored trade-group type reports an unread count other
     * than "0".
     */
    private void updateUnreadState(String response) {
        ArrayList<ReadedMessageListBean> readedList = ReadedMessageListBean.parseMessageList(response);
        fundDataBase.updateMessageStatusByReadList(getContext(), "financing", readedList);

        ArrayList<MessageTypeBean> typeList = fundDataBase.getGroupMessageType(getContext(),
                "financing", "trade");
        boolean hasNewTrade = false;
        for (int i = 0; i < typeList.size(); i++) {
            if (!"0".equals(typeList.get(i).getUnReadMessageNum())) {
                hasNewTrade = true;
                break;
            }
        }
        hasNewMessage = countUnreadMessages(response) > 0 || hasNewTrade;
    }

    public void refreshUnreadState() {
        // An empty string cannot be parsed as a JSON object, so countUnreadMessages returns 0 here
        // and the flag follows only the stored per-type counts.
        updateUnreadState("");
    }

    /**
     * Sums messageNum over the "data" array, e.g. [{messageNum:1},{messageNum:2}] gives 3. The
     * return in finally hands back the partial sum if an entry lacks the key, and 0 when the
     * response is not a JSON object.
     */
    private int countUnreadMessages(String response) {
        int count = 0;
        try {
            JSONArray array = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                count += array.getJSONObject(i).getInt("messageNum");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            return count;
        }
    }

    /**
     * Skipped when detached, since isAdded() false means setImageResource would update a view no
     * longer on screen.
     */
    private void updateMessageIcon() {
        if (isAdded()) {
            if (hasNewMessage) {
                messageImage.setImageResource(R.drawable.ifund_title_bar_message_have_new);
            } else {
                messageImage.setImageResource(R.drawable.ifund_title_bar_message_no_new);
            }
        }
    }

    /**
     * Runs inline on the main thread or posts otherwise; the isAdded check is repeated inside the
     * Runnable because the fragment may detach before it runs. Also ends the refresh spinner.
     */
    private void showErrorToast(final String errorCode) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (isAdded()) {
                ToastUtil temp = ToastUtil.makeText(getActivity(), errorCode, 3000, 4);
                temp.show();
                completeRefresh();
            }
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        ToastUtil temp = ToastUtil.makeText(getActivity(), errorCode, 3000, 4);
                        temp.show();
                        completeRefresh();
                    }
                }
            });
        }
    }

    /**
     * Holding the lock makes the summary update and the list update of one result run as a pair;
     * off the main thread both are posted, so they still execute in this order on the main queue.
     */
    private void updateHomeData(final ProfitRateSource.HomeData params, final List<ProfitRateSource.TradeRequestItem> resultList, final boolean changeDate) {
        synchronized (lock) {
            refreshHomeOnUi(params, changeDate);
            updateTradeReqList(resultList);
        }
    }

    /**
     * Same main-thread routing as refreshRatio; refreshHome itself must run on the main thread
     * because it touches views.
     */
    private void refreshHomeOnUi(final ProfitRateSource.HomeData params, final boolean changeDate) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            refreshHome(params, changeDate);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    refreshHome(params, changeDate);
                }
            });
        }
    }

    /**
     * Caches the result in homeParam and investorName, fills every summary view, and for fresh
     * data (changeDate true) reads the guide-related preferences and starts the guide chain. A
     * null result is only logged.
     */
    private void refreshHome(final ProfitRateSource.HomeData params, boolean changeDate) {
        if (isAdded()) {
            if (params == null) {
                Logger.d("MyAccountFragment", "refreshData homeParam is null");
            } else {
                investorName = params.investorName;
                homeParam = params;
                // Kept for the detail pages, which receive it in their arguments.
                tradeReqCount = NumberUtils.parseInt(params.tradeReqCount);
                refreshScrollView.onRefreshComplete();
                // 设置总收益title
                String parsedDate = DateFormatUtil.convert(params.date, "yyyy-MM-dd", "MM月dd日");
                dateText.setText(parsedDate + "盈亏");
                dateText.setTextColor(getResources().getColor(R.color.ifund_prime_price_textcolor));

                // 设置每日盈亏
                String dailyIncome = params.dailyIncome;
                String dailyIncomeRate = params.dailyIncomeRate;
                setDailyIncome(dailyIncome, dailyIncomeRate, changeDate);

                // 设置总资产
                String totalAssetString = params.totalAsset;
                // Shrinks the total-asset font for long strings: length 10 or 11 (e.g.
                // "1234567.89") gives 20dip, 12 or more gives 18dip, shorter or null gives 24dip.
                if (totalAssetString != null && totalAssetString.length() >= 10 && totalAssetString.length() < 12) {
                    totalValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                } else if (totalAssetString != null && totalAssetString.length() >= 12) {
                    totalValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else {
                    totalValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                }
                totalValueText.setText(Utils.isTextNull(totalAssetString) ? "0.00" : totalAssetString);

                // 持有收益
                String fundIncomeString = params.holdIncome;
                setIncomeText(fundIncomeString, fundValueIncomeText);
                // 持仓基金数
                String holdFundNumString = params.holdFundCount;
                fundValueSumText.setText("持仓基金交易(" + holdFundNumString + "只)");
                fundValueDetailLayout.setClickable(true);
                accountLayout.setClickable(true);

                // 设置超级现金（活期通）数据
                String superCoinBalance = params.superCoinBalance;
                superCoinBalanceText.setText(Utils.isTextNull(superCoinBalance) ? "0.00元" : superCoinBalance + "元");
                homeExtraInfo = params.extraInfo;

                // 基金定投计划
                String sum = params.dtPlanCount;
                dtPlanText.setText(Utils.isTextNull(sum) ? "0份" : sum + "份");
                // 设置基金定投计划是否可点击
                setFundValueClickable(sum);

                // 交易请求
                tradeReqLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is replaced on every refresh so it captures the latest
                        // confirmCount; it overrides the fragment-wide listener set in bindViews.
                        openTradeReq(params.confirmCount);
                    }
                });

                updateTradeReqStatus(params);

                updateTradeReqMore(params);

                // 添加总红利
                totalBonusText.setText(Utils.isTextNull(params.totalBonus) ? "0分" : params.totalBonus + "分");
                // Parsed from tradeCount, not from totalBonus; isGuideSuppressed uses it.
                totalBonus = NumberUtils.parseDouble(params.tradeCount);

                // 更新用户引导
                myAccountGuideShown = IfundSPConfig.getBoolean("sp_hexin_new", "myaccount_guide");
                gesturePwdState = IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd");
                // Only network results start the guides; cached reads pass false so a resume does
                // not show them again.
                if (changeDate) {
                    showFirstGuide();
                }
            }

        }
    }

    /**
     * Step one: if tryNewUserGuide starts the new-user overlay, the chain continues later from
     * that overlay's buttons or from loadNewUserGuide; otherwise it goes straight to step two.
     */
    private void showFirstGuide() {
        if (!tryNewUserGuide()) {
            showSecondGuide();
        }
    }

    /**
     * Step two: the trade popup; if it does not show, step three runs now, otherwise the popup's
     * dismiss listener runs it.
     */
    private void showSecondGuide() {
        if (!tryTradeGuide()) {
            showThirdGuide();
        }
    }

    /**
     * Step three: the comment dialog; when it shows, its dismiss listener runs the final step.
     */
    private void showThirdGuide() {
        if (!tryCommentGuide()) {
            showFinalGuide();
        }
    }

    /**
     * Last step; the return value is not used further.
     */
    private void showFinalGuide() {
        if (!tryPersonalInfoDialog()) {
        }
    }

    /**
     * True means the overlay path was taken and the asynchronous load in loadNewUserGuide decides
     * what follows.
     */
    private boolean tryNewUserGuide() {
        if (isGuideSuppressed()) {
            loadNewUserGuide();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides any new-user overlay first, so a chain resumed from a guide button or from an error
     * leaves no overlay behind.
     */
    private boolean tryTradeGuide() {
        userGuideLayout.setVisibility(View.GONE);
        guideTwoLayout.setVisibility(View.GONE);
        guideOneLayout.setVisibility(View.GONE);
        return gestureDialogShowing ? false : showTradeGuide();
    }

    /**
     * When isGuideSuppressed is true the step returns true and the chain stops here; otherwise the
     * dialog is tried only for positive daily income, no earlier guide shown, outside plugin mode
     * and with features visible.
     */
    private boolean tryCommentGuide() {
        if (isGuideSuppressed()) {
            return true;
        } else {
            return dailyIncomePositive && !guideShown && !DynamicLoadHelper.isPluginMode() && !ConfigUtil.isFeatureHidden()
                    ? tryShowCommentDialog() : false;
        }
    }

    /**
     * True (stop) when suppressed or when a personal-info or comment dialog is already showing;
     * otherwise DialogFactory may return null, meaning there is nothing to show, and the method
     * returns false.
     */
    private boolean tryPersonalInfoDialog() {
        if (isGuideSuppressed() || personalInfoDialog != null && personalInfoDialog.isShowing() ||
                commentDialog != null && commentDialog.isShowing()) {
            return true;
        } else {
            personalInfoDialog = DialogFactory.createPersonalInfoCompleteDialog(getContext(), investorName);
            if (personalInfoDialog != null) {
                personalInfoDialog.show();
                return true;
            }
        }
        return false;
    }

    /**
     * True when the myaccount_guide preference was false and totalBonus is 0; outside plugin mode
     * the stored gesture state must also differ from -1.
     */
    private boolean isGuideSuppressed() {
        if (DynamicLoadHelper.isPluginMode()) {
            return !myAccountGuideShown && totalBonus == 0;
        } else {
            return !myAccountGuideShown && totalBonus == 0 && gesturePwdState != -1;
        }
    }

    /**
     * Four cases on pending confirmations and refunds (null, empty or "0" count as none): both
     * none shows the total or "0笔" and disables the row; confirm "2" with refund "0" shows
     * "2笔待确认"; both nonzero show two lines.
     */
    private void updateTradeReqStatus(ProfitRateSource.HomeData params) {
        boolean confirm = isZeroOrEmpty(params.confirmCount);
        boolean redeem = isZeroOrEmpty(params.refundCount);
        if (confirm && redeem) {//待确认和待回款都为0
            if (Utils.isTextNull(params.tradeCount)
                    || "0".equals(params.tradeCount)) {
                tradeReqLayout.setClickable(false);
                tradeReqCountText.setText("0笔");
            } else {
                // 请求交易数大于0
                tradeReqLayout.setClickable(true);
                tradeReqCountText.setText("查看全部(" + params.tradeCount + "笔)");
            }
        } else if (!confirm && !redeem) {//待确认和待回款都不为0
            tradeReqLayout.setClickable(true);
            tradeReqCountText.setText(params.confirmCount + "笔待确认\n" + params.refundCount
                    + "笔待回款");
        } else if (confirm && !redeem) {//待确认为0
            tradeReqLayout.setClickable(true);
            tradeReqCountText.setText(params.refundCount + "笔待回款");
        } else if (!confirm && redeem) {//待回款为0
            tradeReqLayout.setClickable(true);
            tradeReqCountText.setText(params.confirmCount + "笔待确认");
        }
    }

    /**
     * Utils.isTextNull is used for the empty test, so any value it treats as null text counts as
     * zero here.
     */
    private boolean isZeroOrEmpty(String queue) {
        return Utils.isTextNull(queue) || "0".equals(queue);
    }

    private void setFundValueClickable(String valueSum) {
        if (Utils.isNumerical(valueSum)) {
            dtPlanLayout.setClickable(true);
            try {
                // Static flag read by openDtPlan: a count of 0 means the intro page opens, any
                // positive count opens the plan list. A non-numeric count leaves both the flag and
                // clickability untouched.
                RequestManager2.noDtPlan = Integer.parseInt(valueSum) > 0 ? false : true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            Logger.d("MyAccountFramgment", "setFundValueDetailClickable sum is null");
        }
    }

    private void updateTradeReqMore(final ProfitRateSource.HomeData homeParam) {
        int requestNum;
        try {
            // Pending rows total confirmCount plus refundCount: 0 clears the list, 1 to 5 fit in
            // the five rows fillTradeReqList draws so the more link stays hidden, 6 or more shows
            // it. A null or non-numeric count throws NumberFormatException and the link is hidden.
            requestNum = Integer.parseInt(homeParam.confirmCount) + Integer.parseInt(homeParam.refundCount);
            if (requestNum == 0) {
                if (tradeReqListLayout.getChildCount() > 0) {
                    tradeReqListLayout.removeAllViews();
                }
                tradeReqMoreLayout.setVisibility(View.GONE);
            } else if (requestNum > 0 && requestNum <= 5) {
                tradeReqMoreLayout.setVisibility(View.GONE);
            } else {
                tradeReqMoreLayout.setVisibility(View.VISIBLE);
                tradeReqMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTradeReq(homeParam.confirmCount);
                    }
                });
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Logger.d("MyAccountFragment", "refreshData ov_sum error");
            tradeReqMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置每日盈亏
     *
     * @param value
     */
    private void setDailyIncome(String value, String income, boolean changeDate) {
        // The first argument is the daily income and the second its rate. A null or literal "null"
        // income shows "--" in the neutral colour; the rate view keeps its text and visibility.
        if (value == null || "null".equals(value)) {
            dailyRateText.setTextColor(getResources().getColor(R.color.ifund_personal_center_value_backgroud));
            dailyIncomeText.setTextColor(getResources().getColor(R.color.ifund_personal_center_value_backgroud));
            dailyIncomeText.setText("--");
        } else {
            if (!Utils.isTextNull(income)) {
                // The rate is a fraction scaled to percent: "0.0123" becomes 1.23 and shows
                // "1.23"; a rate that formats to "0.00", such as "0.00001", hides the view.
                double v = NumberUtils.parseDouble(income) * 100;
                String finalIncome = NumberUtils.formatTwoDecimals(v);
                if (!"0.00".equals(finalIncome)) {
                    dailyRateText.setText(finalIncome, changeDate, "1");
                    dailyRateText.setVisibility(View.VISIBLE);
                } else {
                    dailyRateText.setText("");
                    dailyRateText.setVisibility(View.GONE);
                }
            } else {
                dailyRateText.setText("");
                dailyRateText.setVisibility(View.GONE);
            }
            // A leading "-" means a loss and is drawn in green; anything else, including "0.00",
            // uses the neutral colour and counts as positive for the comment-dialog guide.
            if (value.startsWith("-")) {
                dailyIncomeText.setText(value, changeDate, "0");
                dailyIncomeText.setTextColor(Color.rgb(46, 204, 113));
                dailyRateText.setTextColor(Color.rgb(46, 204, 113));
                dailyIncomePositive = false;
            } else {
                dailyIncomePositive = true;
                dailyRateText.setTextColor(getResources().getColor(R.color.ifund_personal_center_value_backgroud));
                dailyIncomeText.setTextColor(getResources().getColor(R.color.ifund_personal_center_value_backgroud));
                dailyIncomeText.setText(value, changeDate, "0");
            }
        }
    }

    /**
     * Empty or "null" shows a black "0.00"; "-12.30" shows green as is; "12.30" shows red with a
     * plus sign, "+12.30".
     */
    private void setIncomeText(String incomeString, TextView incomeTextView) {
        if (incomeString == null || incomeString.length() <= 0 || "null".equals(incomeString)) {
            incomeTextView.setText("0.00");
            incomeTextView.setTextColor(getResources().getColor(R.color.ifund_black));
        } else {
            if (incomeString.startsWith("-")) {
                incomeTextView.setTextColor(getResources().getColor(R.color.ifund_text_green));
                incomeTextView.setText(incomeString);
            } else {
                incomeTextView.setTextColor(getResources().getColor(R.color.ifund_text_red));
                incomeTextView.setText("+" + incomeString);
            }
        }
    }

    /**
     * Utils checks the stored version-and-customer record under version_key_myaccount_comment;
     * when it allows showing, the current version and customer are written back before the dialog
     * opens, and the dialog's dismissal continues the guide chain.
     */
    private boolean tryShowCommentDialog() {
        boolean showDialogFlag = Utils.isCurrentVersionShowAndCustomer(getActivity(),
                "version_key_myaccount_comment", FundTradeHelper.getCustId(getActivity()));
        if (showDialogFlag) {
            Utils.updateCurrentVersionAndCustomerByKey("version_key_myaccount_comment",
                    Utils.getVersionName(), FundTradeHelper.getCustId(getActivity()));
            commentDialog = Utils.showCommentDialog(getActivity(), new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    showFinalGuide();
                }
            });
            return commentDialog != null;
        } else {
            return false;
        }
    }

    /**
     * Same main-thread routing as refreshHomeOnUi, since fillTradeReqList rebuilds child views.
     */
    private void updateTradeReqList(final List<ProfitRateSource.TradeRequestItem> resultList) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            fillTradeReqList(resultList);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    fillTradeReqList(resultList);
                }
            });
        }
    }

    /**
     * 显示交易请求
     */
    private void fillTradeReqList(List<ProfitRateSource.TradeRequestItem> resultList) {
        // A null or empty list returns without touching the layout, so earlier rows stay until
        // updateTradeReqMore or resetAccountViews clears them.
        if (!isAdded()) {
            return;
        }
        if (resultList != null && resultList.size() > 0) {
            refreshScrollView.onRefreshComplete();
            // At most five rows are drawn, e.g. 8 items give 5 rows; the more link from
            // updateTradeReqMore covers the rest.
            int length = resultList.size() > 5 ? 5 : resultList.size();
            if (tradeReqListLayout.getChildCount() > 0) {
                tradeReqListLayout.removeAllViews();
            }
            for (int i = 0; i < length; i++) {
                View child = createTradeReqItem(resultList.get(i));
                tradeReqListLayout.addView(child);
            }
        }
    }

    /**
     * 创建交易项目
     *
     * @param data 交易请求
     * @return View
     */
    private View createTradeReqItem(final ProfitRateSource.TradeRequestItem data) {
        // Inflates one row and fills name, time, amount and confirmation date; the TradeRecord
        // built from the business code, serial number, fund code and status supplies the
        // confirmation text and the detail page.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View tradeItemLayout = inflater.inflate(R.layout.ifund_ft_myaccount_tradereq_item_layout, null);
        TextView tradeReqItemFundNameText = (TextView) tradeItemLayout
                .findViewById(R.id.ft_myaccount_trade_req_item_fundname);
        TextView tradeReqItemDateText = (TextView) tradeItemLayout.findViewById(R.id.ft_myaccount_trade_req_item_date);
        TextView tradeReqItemConfirmValueText = (TextView) tradeItemLayout
                .findViewById(R.id.ft_myaccount_trade_req_item_confirm_value);
        TextView tradeReqItemConfirmDateText = (TextView) tradeItemLayout
                .findViewById(R.id.ft_myaccount_trade_req_item_confirm_date);
        String fundCode = data.fundCode;
        String businessCode = data.businessCode;
        String confirmSeriano = data.confirmSerialNo;

        // 填充数据
        final TradeRecord tradeRecord = TradeRecordFactory.getTradeRecord(getContext(), businessCode,
                confirmSeriano, fundCode, data.status);

        // recordType "0" rows get a fixed transfer or gift label and open the transfer detail
        // page; other rows use the record's type name plus the fund name.
        if (isZeroType(data.recordType)) {
            tradeReqItemFundNameText.setText(getTradeTypeLabel(data));
        } else {
            setTradeRecordText(tradeRecord, tradeReqItemFundNameText, data.fundName);
        }
        setTradeTime(data, tradeReqItemDateText);
        tradeReqItemConfirmDateText.setText(tradeRecord.getTradingTimeDesc());
        // These two business codes show a share count in 份; every other code shows an amount in 元.
        if ("024".equals(businessCode) || "036".equals(businessCode)) {
            tradeReqItemConfirmValueText.setText(data.shares + "份");
        } else {
            tradeReqItemConfirmValueText.setText(data.amount + "元");
        }
        // 当用户点击时回调
        tradeItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEventMethod("myaccount_trade_detail_onclick");
                if (isZeroType(data.recordType)) {
                    // "1" marks a transfer-out for the detail page, "0" anything else.
                    String transferType = TradeTypeUtil.isTransferOut(data.businessCode) ? "1" : "0";
                    WebViewLauncher.openTransferDetail(getActivity(), data.appSheetSerialNo, transferType);
                } else {
                    openTradeDetail(data.appSheetSerialNo, tradeRecord);
                }
            }
        });
        return tradeItemLayout;
    }

    private boolean isZeroType(String businessName) {
        return "0".equals(businessName);
    }

    /**
     * Transfer-out codes read 转出, business code "0" reads 活动赠送, everything else 转入.
     */
    private String getTradeTypeLabel(ProfitRateSource.TradeRequestItem data) {
        return TradeTypeUtil.isTransferOut(data.businessCode) ? "转出" : "0".equals(data.businessCode) ? "活动赠送" : "转入";
    }

    private void setTradeTime(ProfitRateSource.TradeRequestItem data, TextView tradeReqItemDateText) {
        // Parses the "yyyy.MM.dd HH:mm:ss" timestamp: 0 days ago shows "今天 HH:mm", 1 day ago "昨天
        // HH:mm", any other distance "MM-dd HH:mm".
        int daysSince = DateFormatUtil.daysFromToday(DateFormatUtil.parse(data.tradeTime, "yyyy.MM.dd HH:mm:ss"));
        if (daysSince == 0) {
            tradeReqItemDateText.setText("今天 " + DateFormatUtil.convert(data.tradeTime, "yyyy.MM.dd HH:mm:ss", "HH:mm"));
        } else if (daysSince == 1) {
            tradeReqItemDateText.setText("昨天 " + DateFormatUtil.convert(data.tradeTime, "yyyy.MM.dd HH:mm:ss", "HH:mm"));
        } else {
            tradeReqItemDateText.setText(DateFormatUtil.convert(data.tradeTime, "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm"));
        }
    }

    /**
     * Subscription and purchase records with confirm flag "1" get the styled (撤) label; the third
     * argument is the fund name passed by createTradeReqItem, appended after a dash.
     */
    private void setTradeRecordText(TradeRecord tradeRecord, TextView fundNameText, String count) {
        if (tradeRecord instanceof TradeRecordSubscription
                && "1".equals(((TradeRecordSubscription) tradeRecord).getConfirmFlag())) {
            setSpannedText(fundNameText, "认购(撤)");
            fundNameText.append("-" + count);
        } else if (tradeRecord instanceof TradeRecordPurchase
                && "1".equals(((TradeRecordPurchase) tradeRecord).getConfirmFlag())) {
            setSpannedText(fundNameText, "申购(撤)");
            fundNameText.append("-" + count);
        } else {
            fundNameText.setText(tradeRecord.getTypeName() + "-" + count);
        }
    }

    /**
     * Styles characters 0–1 and 2–4 with two text appearances, so the text must have at least five
     * characters; both callers pass five-character labels.
     */
    private void setSpannedText(TextView fundNameText, String text) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new TextAppearanceSpan(getActivity(),
                R.style.ifund_ft_my_account_record_shen), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(getActivity(),
                R.style.ifund_ft_my_account_record_che), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fundNameText.setText(ss, TextView.BufferType.NORMAL);
    }

    /**
     * Requires a non-empty serial number and a record; the detail fragment comes from the record
     * and may be null, in which case nothing opens.
     */
    private void openTradeDetail(String serialNo, TradeRecord tradeRecord) {
        if (serialNo == null || "".equals(serialNo) || tradeRecord == null) {
            Log.e(TAG, "appsheetserialno or businessCode is null ");
        } else {
            if (isAdded()) {
                Fragment fragment = tradeRecord.getTradingDetailFragment();
                if (fragment != null) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle arg = new Bundle();
                    arg.putString("appsheetserialno", serialNo);
                    arg.putString("process", "myaccount");
                    fragment.setArguments(arg);
                    transaction.replace(R.id.content, fragment);
                    transaction.addToBackStack("myaccount");
                    transaction.commit();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // 设置pageTag
        setPageTag("p_capital");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, then the id selects the action; most
        // branches log an analytics event before navigating.
        super.onClick(v);
        int buttonId = v.getId();
        if (buttonId == R.id.left_btn) {
            finishIfHost();
        } else if (buttonId == R.id.ft_myaccount_message_layout) {
            postEventMethod("myaccount_messagecenter_onclick");
            WebViewLauncher.openMessageCenter(getContext(), "process_myaccount_to_new_messagecenter");
        } else if (buttonId == R.id.ft_myaccount_super_coin_item_layout) {
            postEventMethod("myaccount_super_onclick");
            openSuperCoin();
        } else if (buttonId == R.id.ft_myaccount_syb_item_layout) {
            postEventMethod("myaccount_syb_onclick");
            openSyb();
        } else if (buttonId == R.id.ft_myaccount_dt_plan_layout) {
            postEventMethod("myaccount_planlist_onclick");
            openDtPlan();
        } else if (buttonId == R.id.ft_myaccount_fund_value_detail_layout) {
            postEventMethod("myaccount_fundvalue_detail_onclick");
            openFundValueDetail();
        } else if (buttonId == R.id.ft_myaccount_account_layout) { // 当日盈亏DetailFragment
            postEventMethod("myaccount_fundvalue_dailyincome_onclick");
            openDailyIncome();
        } else if (buttonId == R.id.ft_myaccount_totalbonus_layout) {
            postEventMethod("myaccount_bonus_detail_onclick");
            openBonus();
        } else if (buttonId == R.id.ft_myaccount_setting_layout) {
            postEventMethod("myaccount_detail_onclick");
            openSettings();
        } else if (buttonId == R.id.login_btn) { // 登录
            // Login tracking uses the pageName prefix from updatePageName; the slide-in animation
            // is applied only outside plugin mode.
            postEvent(pageName + ".login", "jiaoyi_login");
            goLogin();
            if (!DynamicLoadHelper.isPluginMode()) {
                // 使用动画效果
                getActivity().overridePendingTransition(R.anim.ifund_slide_in_from_bottom,
                        R.anim.ifund_hold);
            }
        } else if (buttonId == R.id.ft_myaccount_about_ifund_btn) {
            postEvent(pageName + ".login", "kaihu_setcard_new");
            FundTradeHelper.openAccount(getActivity());
        } else if (buttonId == R.id.ft_myaccount_account_analyze_layout) {
            postEventMethod("zx_shouye_account_anaylze_onclick");
            openAnalyze();
        } else if (buttonId == R.id.ft_myaccount_help_imageview) {
            openHelp();
        } else if (buttonId == R.id.ft_myaccount_my_virtual_money_layout) { // 我的虚拟资金
            postEventMethod("capital_licaijin");
            String virtualMoneyUrl = IfundSPConfig.getString("sp_key_virtual_url", "sp_hexin_new");
            // The badge that updateOvBadge shows is hidden as soon as the row is tapped.
            moneyManagerText.setVisibility(View.GONE);
            openVirtualMoney(virtualMoneyUrl);
        } else if (buttonId == R.id.register_btn) { //注册
            FundTradeHelper.openAccount(getActivity());
            if (!DynamicLoadHelper.isPluginMode()) {
                getActivity().overridePendingTransition(R.anim.ifund_slide_in_from_bottom,
                        R.anim.ifund_hold);
            }
        } else if (buttonId == R.id.ft_myaccount_setting_btn) { //跳到设置页面
            openSettings();
        } else if (buttonId == R.id.ft_myaccount_hdjl_layout) { // 互动交流
            postEventMethod("myaccount_hdjl_onclick");
            WebViewLauncher.openWebPage((Activity) getActivity(),
                    getString(R.string.ifund_ft_myaccount_hdjl_str),
                    Utils.getIfundHangqingUrl("/ifundapp_app/public/noviceExclusive/dev/list$ffffff.html"));
        }
    }

    /**
     * Finishes only when hosted by FundTradeActivity or PluginFundActivity; in any other host the
     * call does nothing.
     */
    private void finishIfHost() {
        if (hostActivity instanceof FundTradeActivity) {
            getActivity().finish();
        } else if (hostActivity instanceof PluginFundActivity) {
            getActivity().finish();
        }
    }

    /**
     * Returns true in every case, reporting back presses as handled even when finishIfHost did
     * nothing.
     */
    @Override
    public boolean onBackPressed() {
        finishIfHost();
        return true;
    }

    private void openHelp() {
        WebViewLauncher.openWebPage((Activity) getActivity(), getResources().getString(
                R.string.ifund_trade_help),
                Utils.getIfundHangqingUrl("/public/help/index2.html"));
    }

    private void openVirtualMoney(String virtualMoneyUrl) {
        // Reads the URL from the sp_key_virtual_url preference in the sp_hexin_new store.
        virtualMoneyUrl = IfundSPConfig.getString("sp_hexin_new", "sp_key_virtual_url");
        WebViewLauncher.openWebPage((Activity) getActivity(), getResources().getString(
                R.string.ifund_ft_myaccouny_my_money_manager_str), virtualMoneyUrl);
    }

    private void openAnalyze() {
        WebViewLauncher.openWebPage((Activity) getActivity(), getResources().getString(
                R.string.ifund_account_analyze), analyzeUrl);
    }

    /**
     * Clears every cached account reference, including the static ones on FundTradeActivity,
     * before replacing this fragment with the login page; the process argument tells LoginFragment
     * it came from here.
     */
    private void goLogin() {
        FundTradeHelper.clearCache();
        FundTradeHelper.clearAccount(getActivity());
        FundTradeActivity.accountInfo = null;
        FundTradeActivity.sTradeCodeCache = null;
        //用户退出登录进入login页面
        Bundle arg = new Bundle();
        arg.putString("process", "login_myaccount");
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment loginFragment = new LoginFragment();
        loginFragment.setArguments(arg);
        transaction.replace(R.id.content, loginFragment);
        transaction.addToBackStack("login");
        transaction.commit();
    }

    /**
     * The detail page gets the trade-request count and the ratio list cached by storeFundRatio,
     * which can still be null.
     */
    private void openFundValueDetail() {
        Bundle args = new Bundle();
        args.putInt("tradeReqCount", tradeReqCount);
        args.putParcelableArrayList("fundRatioList", (ArrayList) fundRatioList);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("FundValueDetail");
        Fragment detailFragment = new FundValueDetailFragment();
        detailFragment.setArguments(args);
        transaction.replace(R.id.content, detailFragment);
        transaction.commit();
    }

    /**
     * Opens the same fragment class as openFundValueDetail; the extra "type" argument selects the
     * daily-income view.
     */
    private void openDailyIncome() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "daily_income");
        bundle.putParcelableArrayList("fundRatioList", (ArrayList) fundRatioList);
        bundle.putInt("tradeReqCount", tradeReqCount);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment dailyIncomeFragment = new FundValueDetailFragment();
        dailyIncomeFragment.setArguments(bundle);
        transaction.replace(R.id.content, dailyIncomeFragment);
        transaction.addToBackStack("FundValueDetail");
        transaction.commit();
    }

    private void openTradeReq(String tradingReqCount) {
        if (isAdded()) {
            postEventMethod("myaccount_totaltrade_onclick");
            // Sets the static fromMyAccount flag and clears the shared query parameters so the
            // trade-request page starts unfiltered.
            AppConfig.fromMyAccount = true;
            Bundle arg = new Bundle();
            arg.putString("tradingReqCount", tradingReqCount);
            RequestManager2.setQueryParams((Map) null);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragment = new TradeReqFragment();
            fragment.setArguments(arg);
            transaction.replace(R.id.content, fragment);
            transaction.addToBackStack("TradeReq");
            transaction.commit();
        }
    }

    private void openBonus() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.content, new BonusDeatilFragment());
        transaction.addToBackStack("bonusDeatil");
        transaction.commit();
    }

    /**
     * The total bonus string is added only after home data has loaded; before that the settings
     * page gets empty arguments.
     */
    private void openSettings() {
        hideProgressBarLay();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle arg = new Bundle();
        if (homeParam != null) {
            arg.putString("totalBonus", homeParam.totalBonus);
        }
        Fragment myAccountDetailFragmet = new MyAccountDetailFragment();
        myAccountDetailFragmet.setArguments(arg);
        transaction.replace(R.id.content, myAccountDetailFragmet);
        transaction.addToBackStack("myaccountDetail");
        transaction.commit();
    }

    private void openSuperCoin() {
        hideProgressBarLay();
        FundTradeHelper.openSuperCoin(getActivity(), "account");
    }

    /**
     * Does nothing until home data is loaded; sybFlag "0" opens the intro page, any other value
     * the detail page.
     */
    private void openSyb() {
        hideProgressBarLay();
        if (homeParam != null) {
            if ("0".equals(homeParam.sybFlag)) {
                WebViewLauncher.openSybIntro((Activity) getActivity());
            } else {
                WebViewLauncher.openSybDetail(getActivity());
            }
        }
    }

    /**
     * Asks once to enable a gesture password when the stored state is -1. Either button or any
     * other dismissal moves the state off -1, so the prompt does not come back; while it shows,
     * gestureDialogShowing keeps the trade guide away.
     */
    private void showGesturePrompt() {
        GestureManager.setCustomer(getActivity(), FundTradeHelper.getCustId(getActivity()));
        if (IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd") == -1
                && gestureGuideDialog == null) {
            gestureDialogShowing = true;
            gestureGuideDialog = DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                    .setTitle("开启手势密码，登录更安全")
                    .setContentText("也可在“我的资产-设置-开启手势密码”进行设置")
                    .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining stores 0, saves GestureManager state and resumes the guide
                            // chain at step two; accepting opens gesture setup and does not resume
                            // it.
                            postEventMethod("gesture_home_cancel_onclick");
                            IfundSPConfig.putValue(getActivity(), "use_gesture_pwd", 0, "sp_hexin_new");
                            GestureManager.save(getActivity());
                            dialog.dismiss();
                            gestureDialogShowing = false;
                            showSecondGuide();
                        }
                    })
                    .setPositiveButton("马上设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            postEventMethod("gesture_home_set_onclick");
                            WebViewLauncher.showGestureSetting(getActivity(), "", "", 0, new GestureDialogCallback());
                            dialog.dismiss();
                            gestureDialogShowing = false;
                        }

                        class GestureDialogCallback implements GesturePwdDrawl.GestureCallback {

                            @Override
                            public void onSuccess(String from) {
                            }

                            @Override
                            public void onFail(String from) {
                            }

                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
            gestureGuideDialog.show();
            // Covers dismissals that bypass the buttons: if the state is still -1, it is set to 0
            // the same way as declining.
            gestureGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd") == -1) {
                        IfundSPConfig.putValue(getActivity(), "use_gesture_pwd", 0, "sp_hexin_new");
                        GestureManager.save(getActivity());
                    }
                }
            });
        }
    }

    /**
     * Releases per-view work but keeps rootView for reuse: stops the spinner, RunnerTextView
     * callbacks and the gesture dialog, and cancels pending requests, including the banner request
     * by its tag.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (homeParam != null) {
            homeParam = null;
        }
        if (refreshScrollView != null) {
            completeRefresh();
        }
        if (dailyIncomeText != null) {
            dailyIncomeText.removeCallbacksAndMessages();
        }
        if (earnMoneyText != null) {
            earnMoneyText.removeCallbacksAndMessages();
        }
        if (gestureGuideDialog != null) {
            gestureGuideDialog.dismiss();
            gestureGuideDialog = null;
        }
        cancelRequest();
        VolleyUtils.getInstance().cancel("no_login_image_tag");
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate so the shared receiver no longer calls this
        // fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }

    /**
     * Reconnecting reloads home data, headlines, prize count and ratio; the account-flags request
     * runs only on a manual pull.
     */
    @Override
    public void onNetworkConnected() {
        // 变为已连接状态
        if (isAdded()) {
            requestAccountDetail();
            requestHeadlines();
            requestPrizeCount();
            requestAccountHome();
        }
    }

    @Override
    public void onNetWorkDisConnected() {
    }

    /**
     * The pull-down handler, also reached through setRefreshing in requestAllData; it issues every
     * network request this screen uses except requestUsableMoney, which runs after home data
     * succeeds.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (isAdded()) {
            postEventMethod("myaccount_pull_to_refresh_onclick");
            requestAccountDetail();
            requestPrizeCount();
            requestHeadlines();
            requestAccountHome();
            requestAccountFlags();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    private PullToRefreshScrollView refreshScrollView = null;

    /**
     * Network callbacks may call this off the main thread, so the spinner is stopped inline or
     * through mUiHandler.
     */
    private void completeRefresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshScrollView.onRefreshComplete();
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    refreshScrollView.onRefreshComplete();
                }
            });
        }
    }

    // 超级现金宝RelativeLayout
    private RelativeLayout superCoinLayout = null;
    // 超级现金宝余额TextView
    private TextView superCoinBalanceText = null;

    private RelativeLayout sybItemLayout = null;
    // 基金定投计划RelativeLayout
    private RelativeLayout dtPlanLayout = null;

    /**
     * Loads the new-user guide data; a non-null result whose jump URL and title are not the empty
     * string is shown, anything else continues the chain at step two.
     */
    private void loadNewUserGuide() {
        if (isAdded()) {
            AppInitDate.readNewUserGuideData(getActivity(),
                    new AppInitDate.onRequestNewUserGuideListener() {

                        @Override
                        public void onRequestSuccess(
                                final AppInitDate.NewUserGuideBean newUserGuide) {
                            if (newUserGuide != null
                                    && !"".equals(newUserGuide.getJumpurl())
                                    && !"".equals(newUserGuide.getTitle())) {
                                showNewUserGuide(newUserGuide);
                            } else {
                                showSecondGuide();
                            }
                        }
                    });
        }
    }

    /**
     * Sets the static guideShown flag and disables content under the overlay; guide type "1" picks
     * the image layout, any other value the text layout.
     */
    private void showNewUserGuide(AppInitDate.NewUserGuideBean newUserGuide) {
        postEventMethod("new_account_guide_show_onclick");
        if (newUserGuide != null) {
            guideShown = true;
            setContentEnabled(false);
            String guideType = newUserGuide.getType();
            // type 为 1 时显示图片引导，否则显示文字引导
            if ("1".equals(guideType)) {
                showGuideOne(newUserGuide);
            } else {
                showGuideTwo(newUserGuide);
            }
        }
    }

    private void showGuideOne(final AppInitDate.NewUserGuideBean newUserGuide) {
        userGuideLayout.setVisibility(View.VISIBLE);
        guideOneLayout.setVisibility(View.VISIBLE);
        guideTwoLayout.setVisibility(View.GONE);
        guideOneTitle.setText(newUserGuide.getTitle());

        // Closing stores myaccount_guide true, removes the overlay, re-enables content and
        // continues with step two of the chain.
        guideOneCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IfundSPConfig.putValue(getActivity(), "myaccount_guide", true, "sp_hexin_new");
                // 组装统计数据
                postEventMethod("new_account_guide_hide_onclick");
                guideOneLayout.setVisibility(View.GONE);
                userGuideLayout.setVisibility(View.GONE);
                setContentEnabled(true);
                showSecondGuide();
            }
        });

        // Tapping the image also stores the flag but leaves the overlay and disabled content as
        // they are while the jump target opens.
        guideOneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第一个引导后，无论哪个按钮，都将myAccountGuide设为true,防止当页面跳转成功后，
                // 引导过程又回到当前页面
                IfundSPConfig.putValue(getActivity(), "myaccount_guide", true, "sp_hexin_new");
                // 组装统计数据
                postEventMethod("new_account_guide_button1_onclick");
                openGuideJump(newUserGuide, getActivity());
            }
        });
    }

    /**
     * Text variant of showGuideOne with the same button rules: the cancel button closes the
     * overlay and continues the chain, tapping the content jumps without closing.
     */
    private void showGuideTwo(final AppInitDate.NewUserGuideBean newUserGuide) {
        guideTwoTitle.setText(newUserGuide.getTitle());
        guideTwoContent.setText(newUserGuide.getContent());
        userGuideLayout.setVisibility(View.VISIBLE);
        guideOneLayout.setVisibility(View.GONE);

        guideTwoLayout.setVisibility(View.VISIBLE);
        guideTwoCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IfundSPConfig.putValue(getActivity(), "myaccount_guide", true, "sp_hexin_new");
                // 组装统计数据
                postEventMethod("new_account_guide_hide_onclick");
                guideTwoLayout.setVisibility(View.GONE);
                userGuideLayout.setVisibility(View.GONE);
                setContentEnabled(true);
                showSecondGuide();
            }
        });

        guideTwoContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第一个引导后，无论哪个按钮，都将myAccountGuide设为true,防止当页面跳转成功后，
                // 引导过程又回到当前页面
                IfundSPConfig.putValue(getActivity(), "myaccount_guide", true, "sp_hexin_new");
                postEventMethod("new_account_guide_button2_onclick");
                openGuideJump(newUserGuide, getActivity());
            }
        });
    }

    /**
     * Jump URLs starting with "action" go to JumpProtocolUtil; anything else opens in a web page
     * titled with the guide content. A null guide or URL does nothing.
     */
    private void openGuideJump(AppInitDate.NewUserGuideBean newUserGuide, Context context) {
        if (newUserGuide != null && newUserGuide.getJumpurl() != null) {
            if (newUserGuide.getJumpurl().startsWith("action")) {
                JumpProtocolUtil.protocolUrl(newUserGuide.getJumpurl(), context);
            } else {
                WebViewLauncher.openWebPage((Activity) getActivity(), newUserGuide.getContent(),
                        newUserGuide.getJumpurl());
            }
        }
    }

    // 打开基金定投计划
    private void openDtPlan() {
        // noDtPlan is set by setFundValueClickable from the plan count in the last home data.
        if (RequestManager2.noDtPlan) {
            WebViewLauncher.openDtPlanIntro(getActivity());
        } else {
            WebViewLauncher.openDtPlanList(getContext(), "process_dt_plan");
        }
    }

    // 展示交易用户引导
    private boolean showTradeGuide() {
        // Shows the trade popup anchored to this fragment's view, at most once per install under
        // the myAccount_trade_guide preference.
        return showGuideOnce(getActivity(), getView(), R.layout.ifund_ft_my_account_trade_guide_layout,
                "myAccount_trade_guide");
    }

    private int tradeReqCount = 0;

    /**
     * Returns false without showing anything when context or anchor is null or the named flag is
     * already true; otherwise shows the popup, sets guideShown and writes the flag before
     * returning true.
     */
    public boolean showGuideOnce(Context context, View anchorView, int layoutResId, String configName) {
        if (context == null || anchorView == null
                || IfundSPConfig.getBoolean("sp_hexin_new", configName)) {
            return false;
        } else {
            guideShown = true;
            showPopupWindow(context, layoutResId, anchorView);
            IfundSPConfig.putValue(context, configName, true, "sp_hexin_new");
            return true;
        }
    }

    /**
     * Full-screen focusable popup held in the static popupWindow field; a tap on its content or
     * outside it dismisses it, and every dismissal continues the guide chain at step three.
     */
    public void showPopupWindow(Context context, int layoutResId, View anchorView) {
        final View popupWindowContent = LayoutInflater.from(context).inflate(layoutResId, null);
        popupWindow = new PopupWindow(popupWindowContent,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        // A background drawable is set so outside touches can dismiss the popup as set up below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindowContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showThirdGuide();
            }
        });
        popupWindow.update();
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Parses the usable-money reply; ov_retcode "0000" shows the badge on the virtual-money row
     * through mUiHandler, and anything else, including unparsable JSON, leaves it hidden.
     */
    private void updateOvBadge(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String retcode = obj.optString("ov_retcode");
            if ("0000".equals(retcode)) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        moneyManagerText.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checked swaps the public view for the private browser and loads its page on every check;
     * unchecked only swaps the views back.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            postEventMethod("myaccount_simu");
            publicBrowserView.setVisibility(View.GONE);
            privateBrowser.setVisibility(View.VISIBLE);
            privateBrowser.loadUrl("", "https://fund.portal.example/public/gdlc/");
        } else {
            publicBrowserView.setVisibility(View.VISIBLE);
            privateBrowser.setVisibility(View.GONE);
        }
    }

    /**
     * Response of requestUsableMoney: null shows an error toast, anything else is decoded as UTF-8
     * and passed to updateOvBadge; both are skipped when the fragment is detached.
     */
    @Override
    public void onData(byte[] result, String myTag) {
        if (result == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
        } else {
            if (isAdded()) {
                try {
                    updateOvBadge(new String(result, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(Object exception, String myTag) {
    }
}
