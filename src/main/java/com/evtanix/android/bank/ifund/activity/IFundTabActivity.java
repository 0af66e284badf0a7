/*
 * Runs the fund app's main screen. A bottom tab bar swaps home, my-fund, trade, news and market
 * content into R.id.content. A text-only second bar replaces it when DynamicLoadHelper reports SDK
 * mode. Tab switches run through goto methods that check mCurrentBtn so the tab already shown is
 * not rebuilt, recolor both bars and then replace the content. onCreate finds the views, runs
 * either the standalone or the SDK setup, registers the home-key and connectivity receivers, and
 * then applies any tab or jump action carried by the launch intent; onNewIntent routes later
 * intents the same way. mLastTabBtn holds the previous tab or sub-page so click tracking can
 * report where the user came from.
 */
package com.evtanix.android.bank.ifund.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.fragment.BaseFragment;
import com.evtanix.android.bank.ifund.fragment.MarketFragment;
import com.evtanix.android.bank.ifund.fragment.MyFundFragment;
import com.evtanix.android.bank.ifund.fragment.NewHomeFragment;
import com.evtanix.android.bank.ifund.fragment.NewHomeFragment.HomePageTempIdListener;
import com.evtanix.android.bank.ifund.fragment.NewsListFundFragment;
import com.evtanix.android.bank.ifund.fragment.NewsListFundFragment.OnTabChangeListener;
import com.evtanix.android.bank.manager.AppInitialization;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.HexinThreadPool;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.LoginFragment;
import com.evtanix.fund.file.IfundSPConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PermissionRequester;
import unnamed.DynamicLoadHelper;
import unnamed.DeviceInfoProvider;
import unnamed.WebViewLauncher;
import unnamed.ActionTracker;
import unnamed.CBASConfig;
import unnamed.SdkContextHolder;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;
import unnamed.ActivityStack;
import unnamed.AppCleaner;
import unnamed.DataPreloader;
import unnamed.PushRegistrar;

public class IFundTabActivity extends BaseActivity implements OnClickListener {

    /**
     * Keys into mCacheTabFragmentMap; getCacheTabFragment switches on these exact values to decide
     * which fragment class to build, so a new key needs a matching case there.
     */
    private static final String KEY_TAB_CACHE_MARKET_FRAGMENT = "market_fragment";

    private static final String KEY_TAB_CACHE_NEWS_FUND_FRAGMENT = "news_fund_fragment";

    private static final String KEY_TAB_CACHE_HOME_FRAGMENT = "home_fragment";

    public static final String TAG = "com.evtanix.android.bank";

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";

    private static final int TOTAL_APP_START_COUNT = 15;

    private LinearLayout mHomeBtn = null;
    private LinearLayout mMyfundBtn = null;
    private RelativeLayout mTradeBtn = null;
    private LinearLayout mNewsBtn = null;
    private LinearLayout mMarketBtn = null;

    /**
     * Holds the SDK bottom bar view of this instance of the activity.
     */
    private LinearLayout mSDKBottonConatiner = null;

    private ImageView mHomeImg = null;
    private ImageView mMyFundImg = null;
    private ImageView mTradeImg = null;
    private ImageView mNewsImg = null;
    private ImageView mMarketImg = null;
    private TextView mHomeText = null;
    private TextView mMyFundText = null;
    private TextView mTradeText = null;
    private TextView mNewsText = null;
    private TextView mMarketText = null;

    /**
     * Visibility of this regular bottom bar is what isShowBottomTab and setTabVisiable treat as
     * "tab bar on screen", and onKeyDown uses that to choose the back-key behavior.
     */
    public LinearLayout mTabRelativeLayout = null;
    private TextView mSDKHomeText = null;
    private TextView mSDKMyFundText = null;
    private TextView mSDKTradeText = null;
    private TextView mSDKNewText = null;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long exitTime = 0;
    /**
     * Created while the activity is constructed on the main thread, so gotoPage can post to it to
     * move work onto the main looper.
     */
    private Handler handler = new Handler();
    /**
     * This field and connectionChangeReceiver are null whenever their receiver is not registered;
     * the start, bind, close and unbind methods use that as their registered flag.
     */
    private HomeKeyEventBroadCastReceiver receiver = null;
    private ConnectionChangeReceiver connectionChangeReceiver = null;
    public static String currentYield = null;
    /**
     * Button of the tab now shown, or null before the first switch. Each goto method compares
     * against it so that reselecting the current tab does nothing.
     */
    private ViewGroup mCurrentBtn = null;
    private ViewGroup mTempBtn = null;

    public static final int REQUEST_MORE_CODE = 1000;

    /**
     * Tracking prefix naming the last tab or sub-page. Tab switches and the home and news fragment
     * listeners set it; onClick and gotoTradeFragment read it before it is overwritten.
     */
    private String mLastTabBtn;
    /**
     * True until the first onResume and again after each onPause; dispatchTouchEvent drops touches
     * while it is true.
     */
    private boolean isPause = true;
    public boolean isFeedBackDialogShow = false;

    /**
     * Index handed to the market fragment on its next visit. dealWithTabSelected fills it from the
     * intent, and gotoMarketFragment clears it once passed on.
     */
    public String mSelectIndex;

    /**
     * Home, news and market fragments are created once and reused across switches, so their
     * listeners and state survive. My-fund is rebuilt on every switch and is not stored here.
     */
    public Map<String, BaseFragment> mCacheTabFragmentMap = new HashMap<String, BaseFragment>();
    /**
     * Latest template id reported by the home fragment; it is sent with the tracking event when
     * the user taps back to the home tab.
     */
    private String mHomePageTempId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In SDK mode the window pans instead of resizing for the soft keyboard, and the keyboard
        // starts hidden.
        if (DynamicLoadHelper.isSdkMode()) {
            that.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        setContentView(R.layout.ifund_tab_main);

        mHomeBtn = (LinearLayout) findViewById(R.id.home_btn);
        mMyfundBtn = (LinearLayout) findViewById(R.id.myfund_btn);
        mTradeBtn = (RelativeLayout) findViewById(R.id.trade_btn);
        mNewsBtn = (LinearLayout) findViewById(R.id.news_btn);
        mMarketBtn = (LinearLayout) findViewById(R.id.market_btn);

        mTabRelativeLayout = (LinearLayout) findViewById(R.id.bottom_tab_layout);
        mHomeText = (TextView) findViewById(R.id.tab_bottom_home_text);
        mMyFundText = (TextView) findViewById(R.id.tab_bottom_myfund_text);
        mTradeText = (TextView) findViewById(R.id.tab_bottom_trade_text);
        mNewsText = (TextView) findViewById(R.id.tab_bottom_news_text);
        mMarketText = (TextView) findViewById(R.id.tab_bottom_market_text);
        mHomeImg = (ImageView) findViewById(R.id.tab_bottom_home_img);
        mMyFundImg = (ImageView) findViewById(R.id.tab_bottom_myfund_img);
        mTradeImg = (ImageView) findViewById(R.id.tab_bottom_trade_img);
        mNewsImg = (ImageView) findViewById(R.id.tab_bottom_news_img);
        mMarketImg = (ImageView) findViewById(R.id.tab_bottom_market_img);

        mSDKHomeText = (TextView) findViewById(R.id.sdk_home);
        mSDKMyFundText = (TextView) findViewById(R.id.sdk_my_fund);
        mSDKTradeText = (TextView) findViewById(R.id.sdk_trade);
        mSDKNewText = (TextView) findViewById(R.id.sdk_new);

        mSDKBottonConatiner = (LinearLayout) findViewById(R.id.sdk_bottom_tab_layout);

        mHomeText.setTextColor(Color.WHITE);// 默认选中首页
        mHomeImg.setImageResource(R.drawable.ifund_tab_bar_home_pressed);

        UmsAgentUtil.postEvent(that, "113");

        // mCurrentBtn is still null here, so the guard in gotoHomeFragment passes. Home is then
        // shown and colored with the selected resource color, which replaces the plain white set
        // just above.
        gotoHomeFragment();

        mHomeBtn.setOnClickListener(this);
        mMyfundBtn.setOnClickListener(this);
        mTradeBtn.setOnClickListener(this);
        mNewsBtn.setOnClickListener(this);
        mMarketBtn.setOnClickListener(this);

        mSDKHomeText.setOnClickListener(this);
        mSDKMyFundText.setOnClickListener(this);
        mSDKTradeText.setOnClickListener(this);
        mSDKNewText.setOnClickListener(this);

        // The full app setup runs only outside SDK mode. The SDK path instead resets the activity
        // stack and gives this context to the SDK holder and CBASConfig, and onDestroy undoes
        // those.
        if (!DynamicLoadHelper.isSdkMode()) {
            MiddleProxy.init(this);

            // shouldInit limits push registration to the package's main process, so other
            // processes of the same app skip it.
            if (shouldInit()) {
                PushRegistrar.register(this, APP_ID, APP_KEY);
            }

            ActivityStack.getInstance().init((Context) that);

            new AppInitialization(that);
        } else {
            ActivityStack.getInstance().reset();
            SdkContextHolder.setContext(that);
            CBASConfig.getInstance().init(that);
        }

        MiddleProxy.noticeReceive(that);

        // Preloading and the fund database update are handed to the shared thread pool so onCreate
        // does not wait for them.
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                DataPreloader.preload(that);
            }
        });

        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Utils.updateFundDB(that);
            }
        });

        // Both receivers are unregistered in onDestroy, and their null checks make repeated calls
        // harmless.
        startHomeKeyReceiver();
        bindConnectReceiver();

        // Must run after the bars are found, since it toggles their visibility by mode.
        setMzSmartBar();

        PermissionRequester.request(that, 0, new String[] {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_LOGS, Manifest.permission.ACCESS_FINE_LOCATION});

        // Builds the shared request manager from device info only when no instance exists yet, so
        // an existing one is kept.
        if (null == RequestManager2.getInstance()) {
            RequestManager2.setInstance(DeviceInfoProvider.getDeviceInfo(BankFinancingApplication.getContext()));
        }

        // Tab routing from the launch intent runs after home is shown, so a requested page
        // replaces home. Passing null makes it read getIntent().
        dealWithTabSelected(null);
        gotoOperation();
    }

    /**
     * Reads a HashMap stored under "param". mSelectIndex is overwritten even when no page type is
     * given, so the value waits for the next market visit. Example:
     * {"ifundtab_activity_page_type":"market","selectIndex":"2"} calls gotoPage("market"), and the
     * market fragment receives "2".
     */
    private void dealWithTabSelected(Intent intent) {
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) BundleUtil.getSerializableExtra(
                intent == null ? getIntent() : intent, "param");
        if (map != null) {
            String pageType = map.get("ifundtab_activity_page_type");
            mSelectIndex = map.get("selectIndex");
            if (!TextUtils.isEmpty(pageType)) {
                gotoPage(pageType);
            }
        }
    }

    private void gotoOperation() {
        gotoOperation(null);
    }

    /**
     * Passes the URL stored under "logo_activity_action" to JumpProtocolUtil. It reads the given
     * intent, or the launch intent when data is null; an empty or missing value does nothing.
     */
    private void gotoOperation(Intent data) {
        Intent intent = data != null ? data : getIntent();
        String op = intent.getStringExtra("logo_activity_action");
        if (!TextUtils.isEmpty(op)) {
            JumpProtocolUtil.protocolUrl(op, that);
        }
    }

    /**
     * Returns true only when the running-process list holds an entry with this process id whose
     * name equals the package name, the default name of the main process.
     */
    private boolean shouldInit() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * In SDK mode the regular bar becomes INVISIBLE rather than GONE, so it keeps its layout space
     * while the SDK bar shows.
     */
    private void setMzSmartBar() {
        if (DynamicLoadHelper.isSdkMode()) {
            mTabRelativeLayout.setVisibility(View.INVISIBLE);
            mSDKBottonConatiner.setVisibility(View.VISIBLE);
        } else {
            mTabRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks only the regular bar. In SDK mode that bar is INVISIBLE, so this returns false there.
     */
    public boolean isShowBottomTab() {
        return mTabRelativeLayout != null && mTabRelativeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing if either bar is missing. VISIBLE follows the mode the same way setMzSmartBar
     * does. Any other value, INVISIBLE included, hides both bars with GONE.
     */
    public void setTabVisiable(int visiable) {
        if (mTabRelativeLayout != null && mSDKBottonConatiner != null) {
            if (visiable == View.VISIBLE) {
                if (DynamicLoadHelper.isSdkMode()) {
                    mTabRelativeLayout.setVisibility(View.INVISIBLE);
                    mSDKBottonConatiner.setVisibility(visiable);
                } else {
                    mTabRelativeLayout.setVisibility(View.VISIBLE);
                }

            } else {
                mTabRelativeLayout.setVisibility(View.GONE);
                mSDKBottonConatiner.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS broadcasts; the null check keeps the receiver from
     * being registered twice.
     */
    private void startHomeKeyReceiver() {

        if (receiver == null) {
            Log.d("IFundTabActivity", "start home key receiver");
            receiver = new HomeKeyEventBroadCastReceiver();
            that.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    private void closeHomeKeyReceiver() {
        if (receiver != null) {
            Log.d("IFundTabActivity", "close home key receiver");
            that.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * The receiver comes from ConnectionChangeReceiver.getInstance(); a non-null field marks that
     * this activity has registered it for connectivity changes.
     */
    private void bindConnectReceiver() {
        if (connectionChangeReceiver == null) {
            connectionChangeReceiver = ConnectionChangeReceiver.getInstance();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            that.registerReceiver(connectionChangeReceiver, intentFilter);
        }
    }

    private void unBindConnectReceiver() {
        if (connectionChangeReceiver != null) {
            that.unregisterReceiver(connectionChangeReceiver);
            connectionChangeReceiver = null;
        }
    }

    /**
     * Calls from background threads are posted through handler, so fragment transactions always
     * run on the main thread.
     */
    public void gotoPage(final String pageType) {
        // 确保当前运行在主线程中
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gotoPageInMainThread(pageType);
                }
            });
        } else {
            gotoPageInMainThread(pageType);
        }
    }

    private void gotoPageInMainThread(String pageType) {
        // While mTempBtn is null, this clears mCurrentBtn. The goto method below then switches
        // even when the target tab is already shown, which replaces its fragment again.
        mCurrentBtn = mTempBtn;

        // An unknown or null page type matches no branch and leaves the selection cleared with no
        // fragment change.
        if ("home".equals(pageType)) {
            gotoHomeFragment();
        } else if ("news".equals(pageType)) {
            gotoNewsFundFragment();
        } else if ("myfund".equals(pageType)) {
            // Only the my-fund switch is delayed, by 100 ms on the main looper; mCurrentBtn stays
            // cleared until the delayed call runs.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoMyFundFragment();
                }
            }, 100);
        } else if ("market".equals(pageType)) {
            gotoMarketFragment();
        }
    }

    public void gotoMarketFragment() {
        // A fragment that is not detached gets the index through setSelectIndex. A detached
        // cached fragment takes the index as arguments instead. Both paths clear mSelectIndex.
        setTabVisiable(View.VISIBLE);

        if (!isCurrentBtnMarket()) {
            mCurrentBtn = mMarketBtn;
            setLastTabBtn("shichang");

            setCheckedTextColor(mHomeText, mHomeImg, false);
            setCheckedTextColor(mMyFundText, mMyFundImg, false);
            setCheckedTextColor(mMarketText, mMarketImg, true);
            setCheckedTextColor(mTradeText, mTradeImg, false);
            setCheckedTextColor(mNewsText, mNewsImg, false);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The same cached MarketFragment comes back on each visit. The cast holds because this
            // key only ever builds a MarketFragment.
            MarketFragment marketFragment = (MarketFragment) getCacheTabFragment(KEY_TAB_CACHE_MARKET_FRAGMENT);
            if (!TextUtils.isEmpty(mSelectIndex) && marketFragment.isDetached()) {
                Bundle bundle = new Bundle();
                bundle.putString("selectIndex", mSelectIndex);
                marketFragment.setArguments(bundle);
                mSelectIndex = null;
            } else {
                marketFragment.setSelectIndex(mSelectIndex);
                mSelectIndex = null;
            }
            ft.replace(R.id.content, marketFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Sets MiddleProxy.cacheEnabled on every switch into this tab. Unlike the cached tabs, it
     * commits a newly built MyFundFragment each time.
     */
    public void gotoMyFundFragment() {
        setTabVisiable(View.VISIBLE);

        if (!isCurrentBtnMyFund()) {
            MiddleProxy.cacheEnabled = true;
            setSDKTabTextColor(R.id.sdk_my_fund);
            mCurrentBtn = mMyfundBtn;
            setLastTabBtn("zixuan");

            setCheckedTextColor(mHomeText, mHomeImg, false);
            setCheckedTextColor(mMyFundText, mMyFundImg, true);
            setCheckedTextColor(mMarketText, mMarketImg, false);
            setCheckedTextColor(mTradeText, mTradeImg, false);
            setCheckedTextColor(mNewsText, mNewsImg, false);

            MyFundFragment myfundFragment = new MyFundFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content, myfundFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private boolean isCurrentBtnMyFund() {
        return isCurrentBtn(mMyfundBtn, mCurrentBtn);
    }

    private boolean isCurrentBtnMarket() {
        return isCurrentBtn(mMarketBtn, mCurrentBtn);
    }

    /**
     * Does not set mLastTabBtn itself. The home fragment's tempIdChanged listener, attached in
     * getCacheTabFragment, does that when it reports a template id.
     */
    public void gotoHomeFragment() {
        setTabVisiable(View.VISIBLE);

        if (!isCurrentBtnHomePage()) {
            setSDKTabTextColor(R.id.sdk_home);
            mCurrentBtn = mHomeBtn;
            setCheckedTextColor(mHomeText, mHomeImg, true);
            setCheckedTextColor(mMyFundText, mMyFundImg, false);
            setCheckedTextColor(mTradeText, mTradeImg, false);
            setCheckedTextColor(mNewsText, mNewsImg, false);
            setCheckedTextColor(mMarketText, mMarketImg, false);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content, getCacheTabFragment(KEY_TAB_CACHE_HOME_FRAGMENT));

            ft.commitAllowingStateLoss();
        }
    }

    private boolean isCurrentBtnHomePage() {
        return isCurrentBtn(mHomeBtn, mCurrentBtn);
    }

    /**
     * Sets "zixun_yaowen" as the tracking prefix, which the news fragment's tab listener later
     * replaces with its own sub-tab name.
     */
    public void gotoNewsFundFragment() {
        setTabVisiable(View.VISIBLE);
        if (!isCurrentBtnNews()) {
            setSDKTabTextColor(R.id.sdk_new);
            mCurrentBtn = mNewsBtn;
            setLastTabBtn("zixun_yaowen");
            setCheckedTextColor(mHomeText, mHomeImg, false);
            setCheckedTextColor(mMyFundText, mMyFundImg, false);
            setCheckedTextColor(mTradeText, mTradeImg, false);
            setCheckedTextColor(mNewsText, mNewsImg, true);
            setCheckedTextColor(mMarketText, mMarketImg, false);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content, getCacheTabFragment(KEY_TAB_CACHE_NEWS_FUND_FRAGMENT));
            ft.commitAllowingStateLoss();
        }
    }

    private boolean isCurrentBtnNews() {
        return isCurrentBtn(mNewsBtn, mCurrentBtn);
    }

    /**
     * The trade tab has no fragment of its own here. FundTradeHelper is reset and then opens into
     * R.id.content, with the previous tab id plus ".my" as its source; for example, "shichang.my"
     * after the market tab.
     */
    public void gotoTradeFragment() {
        setTabVisiable(View.VISIBLE);
        if (!isCurrentBtnTrade()) {
            setSDKTabTextColor(R.id.sdk_trade);
            mCurrentBtn = mTradeBtn;

            setCheckedTextColor(mHomeText, mHomeImg, false);
            setCheckedTextColor(mMyFundText, mMyFundImg, false);
            setCheckedTextColor(mTradeText, mTradeImg, true);
            setCheckedTextColor(mNewsText, mNewsImg, false);
            setCheckedTextColor(mMarketText, mMarketImg, false);

            FundTradeHelper.reset();

            FundTradeHelper.open(that, R.id.content, mLastTabBtn + ".my");

            // Must follow the open call, which reads the old prefix; afterwards any tab clicked
            // from trade tracks as "my.<tab>".
            setLastTabBtn("my");
        }
    }

    private boolean isCurrentBtnTrade() {
        return isCurrentBtn(mTradeBtn, mCurrentBtn);
    }

    /**
     * Regular and SDK buttons share handlers; market has no SDK button. Each branch tracks the
     * move with the old mLastTabBtn before calling its goto method, because that method or a
     * fragment listener overwrites the prefix. No event is sent when the tab is already current or
     * no prefix is known. Example: on market with prefix "shichang", tapping news tracks
     * "shichang.zixun".
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();

        if (R.id.home_btn == vId || R.id.sdk_home == vId) {
            if (!isCurrentBtnHomePage()
                    && !TextUtils.isEmpty(mLastTabBtn)) {
                ActionTracker.track(that, mLastTabBtn + ".shouye", mHomePageTempId);
            }
            gotoHomeFragment();
        } else if (R.id.myfund_btn == vId || R.id.sdk_my_fund == vId) {
            if (!isCurrentBtnMyFund()
                    && !TextUtils.isEmpty(mLastTabBtn)) {
                ActionTracker.track(that, mLastTabBtn + ".zixuan", "zixuan");
            }
            gotoMyFundFragment();
        } else if (R.id.trade_btn == vId || R.id.sdk_trade == vId) {
            // Trade switches send no tracking event from here.
            gotoTradeFragment();
        } else if (R.id.news_btn == vId || R.id.sdk_new == vId) {
            if (!isCurrentBtnNews()
                    && !TextUtils.isEmpty(mLastTabBtn)) {

                ActionTracker.track(that, mLastTabBtn + ".zixun", "zixun_yaowen");
            }
            gotoNewsFundFragment();
        } else if (R.id.market_btn == vId) {
            if (!isCurrentBtnMarket()
                    && !TextUtils.isEmpty(mLastTabBtn)) {
                ActionTracker.track(that, mLastTabBtn + ".shichang", "shichang");
            }
            gotoMarketFragment();
        }
    }

    /**
     * Reads both colors from resources on every call. The icon is picked from the image view's own
     * id, so an unmatched id gets a home icon.
     */
    private void setCheckedTextColor(TextView text, ImageView img, boolean isChecked) {
        int checkedColor = getResources().getColor(R.color.ifund_tab_text_selected);
        int normalColor = getResources().getColor(R.color.ifund_tab_text_normal);
        if (isChecked) {
            text.setTextColor(checkedColor);
            img.setImageResource(getPressedTabDrawable(img));
        } else {
            text.setTextColor(normalColor);
            img.setImageResource(getNormalTabDrawable(img));
        }
    }

    /**
     * Exactly one of the four SDK labels gets the selected color; an id outside the four leaves
     * every color unchanged.
     */
    private void setSDKTabTextColor(int id) {
        int checkedTextColor = getResources().getColor(R.color.ifund_sdk_tab_text_selected);
        int normalTextColor = getResources().getColor(R.color.ifund_single_fund_text_color);

        if (id == R.id.sdk_home) {
            mSDKHomeText.setTextColor(checkedTextColor);
            mSDKMyFundText.setTextColor(normalTextColor);
            mSDKTradeText.setTextColor(normalTextColor);
            mSDKNewText.setTextColor(normalTextColor);
        } else if (id == R.id.sdk_my_fund) {
            mSDKHomeText.setTextColor(normalTextColor);
            mSDKMyFundText.setTextColor(checkedTextColor);
            mSDKTradeText.setTextColor(normalTextColor);
            mSDKNewText.setTextColor(normalTextColor);
        } else if (id == R.id.sdk_trade) {
            mSDKHomeText.setTextColor(normalTextColor);
            mSDKMyFundText.setTextColor(normalTextColor);
            mSDKTradeText.setTextColor(checkedTextColor);
            mSDKNewText.setTextColor(normalTextColor);
        } else if (id == R.id.sdk_new) {
            mSDKHomeText.setTextColor(normalTextColor);
            mSDKMyFundText.setTextColor(normalTextColor);
            mSDKTradeText.setTextColor(normalTextColor);
            mSDKNewText.setTextColor(checkedTextColor);
        }
    }

    /**
     * Falls back to the home icon for unmatched ids; getPressedTabDrawable mirrors this table with
     * the pressed drawables.
     */
    private int getNormalTabDrawable(ImageView img) {
        int imgId = img.getId();
        if (imgId == R.id.tab_bottom_home_img) {
            return R.drawable.ifund_tab_bar_home_normal;
        } else if (imgId == R.id.tab_bottom_myfund_img) {
            return R.drawable.ifund_tab_bar_myfund_normal;
        } else if (imgId == R.id.tab_bottom_trade_img) {
            return R.drawable.ifund_tab_bar_trade_normal;
        } else if (imgId == R.id.tab_bottom_news_img) {
            return R.drawable.ifund_tab_bar_news_normal;
        } else if (imgId == R.id.tab_bottom_market_img) {
            return R.drawable.ifund_tab_bar_market_normal;
        }

        return R.drawable.ifund_tab_bar_home_normal;
    }

    private int getPressedTabDrawable(ImageView img) {
        int imgId = img.getId();
        if (imgId == R.id.tab_bottom_home_img) {
            return R.drawable.ifund_tab_bar_home_pressed;
        } else if (imgId == R.id.tab_bottom_myfund_img) {
            return R.drawable.ifund_tab_bar_myfund_pressed;
        } else if (imgId == R.id.tab_bottom_trade_img) {
            return R.drawable.ifund_tab_bar_trade_pressed;
        } else if (imgId == R.id.tab_bottom_news_img) {
            return R.drawable.ifund_tab_bar_news_pressed;
        } else if (imgId == R.id.tab_bottom_market_img) {
            return R.drawable.ifund_tab_bar_market_pressed;
        }

        return R.drawable.ifund_tab_bar_home_pressed;
    }

    /**
     * Compares by reference, so a null currentBtn matches no tab button.
     */
    private boolean isCurrentBtn(ViewGroup view1, ViewGroup currentBtn) {
        return view1 == currentBtn;
    }

    // 再点一次退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyDownFlag = true;

        // Runs before the key code is examined. Any key, not only back, closes the login
        // fragment's security keyboard while it shows, and the key is consumed.
        if (getBackKeyHandlerFragment() != null &&
                getBackKeyHandlerFragment() instanceof LoginFragment) {
            if (((LoginFragment) getBackKeyHandlerFragment()).isSecurityKeyboardShowing()) {
                ((LoginFragment) getBackKeyHandlerFragment()).dismissSecurityKeyboard();
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // With the bar hidden, back goes to the base class. With it shown, only the first down
            // event of a press reaches exitApp; repeats are swallowed because keyDownFlag stays
            // true.
            if (!isShowBottomTab()) {
                keyDownFlag = super.onKeyDown(keyCode, event);
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    if (DynamicLoadHelper.isSdkMode()) {
                        return super.onKeyDown(keyCode, event);
                    }
                    this.exitApp();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu is consumed when the bar is hidden and passed to the base class when it shows.
            if (!isShowBottomTab()) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            keyDownFlag = super.onKeyDown(keyCode, event);
        }
        return keyDownFlag;
    }

    /**
     * Example: a first back at 10,000 ms with exitTime 0 gives a gap over 2000, so the toast shows
     * and exitTime becomes 10,000. A second back at 11,500 ms gives a gap of 1,500, so the app
     * exits; a press more than 2 s later only shows the toast again.
     */
    private void exitApp() {
        long now = System.currentTimeMillis();
        if (now - exitTime > 2000) {
            Toast.makeText(that, this.getResources().getString(R.string.ifund_notice_when_exit_app), Toast.LENGTH_SHORT).show();
            exitTime = now;
        } else {
            // Finishing the stacked activities, notifying MiddleProxy and releasing
            // FundTradeHelper all happen before System.exit(0), which ends the process so nothing
            // after it runs.
            ActivityStack.getInstance().finishAll();

            MiddleProxy.onExit();

            FundTradeHelper.release();

            this.finish();
            System.exit(0);
        }
    }

    /**
     * Shows a LoginFragment with process "login_myaccount" and adds it to the back stack under
     * "login", so back returns to the previous content. It uses commit(), not the
     * commitAllowingStateLoss used by the tab switches.
     */
    private void gotoLogin() {
        FundTradeHelper.prepareLogin(that);
        Bundle bd = new Bundle();
        bd.putString("process", "login_myaccount");

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bd);

        fragmentTransaction.replace(R.id.content, loginFragment);
        fragmentTransaction.addToBackStack("login");
        fragmentTransaction.commit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // In SDK mode later intents are ignored. The new intent is not stored with setIntent, so
        // getIntent() in onResume still returns the launch intent.
        if (DynamicLoadHelper.isSdkMode()) {
            return;
        }
        if (isFromWX(intent)) {
            dealWXIntent(intent);
        } else {
            if (intent != null) {

                String process = intent.getStringExtra("process");
                // "goto_login" marks trade as selected in both bars and sets mCurrentBtn to it
                // without calling gotoTradeFragment, then shows login in its place.
                if ("goto_login".equals(process)) {
                    setTabVisiable(View.VISIBLE);
                    setSDKTabTextColor(R.id.sdk_trade);
                    mCurrentBtn = mTradeBtn;

                    setCheckedTextColor(mHomeText, mHomeImg, false);
                    setCheckedTextColor(mMyFundText, mMyFundImg, false);
                    setCheckedTextColor(mTradeText, mTradeImg, true);
                    setCheckedTextColor(mNewsText, mNewsImg, false);
                    setCheckedTextColor(mMarketText, mMarketImg, false);
                    gotoLogin();
                } else {
                    // Runs the jump action first and the tab selection second, the same order
                    // onCreate uses.
                    gotoOperation(intent);
                    dealWithTabSelected(intent);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume against the launch intent. The MiddleProxy.configLoaded check in
        // dealWXIntent stops it from acting again once the flag is set.
        if (!DynamicLoadHelper.isSdkMode()) {
            if (isFromWX(getIntent())) {
                dealWXIntent(getIntent());
            }
        }

        isPause = false;

    }

    @Override
    public void onPause() {
        super.onPause();

        isPause = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops touches while paused, including the span before the first
        // onResume.
        return isPause ? false : super.dispatchTouchEvent(ev);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppCleaner.clean();
        closeHomeKeyReceiver();
        unBindConnectReceiver();

        // In SDK mode, CBASConfig is released and re-initialized with a null context and the SDK
        // context holder is cleared, undoing the setup from onCreate.
        if (DynamicLoadHelper.isSdkMode()) {
            CBASConfig.getInstance().release();
            CBASConfig.getInstance().init((Context) null);
            SdkContextHolder.setContext((Context) null);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_MORE_CODE == requestCode) {
            if (data != null) {

                String tabName = data.getStringExtra("tab");
                if (tabName != null) {
                    if ("fundtrade".equals(tabName)) {
                    }
                }
            }
        }
    }

    /**
     * A null intent or a missing "WX" extra reads as false.
     */
    private boolean isFromWX(Intent intent) {
        if (intent != null) {
            return intent.getBooleanExtra("WX", false);
        }
        return false;
    }

    /**
     * Acts only while MiddleProxy.configLoaded is false and sets it first, so later calls do
     * nothing. "WX_Flag" "gj" opens a stock detail page for the intent's code and name, "syb"
     * opens that page, and any other flag only sets the flag.
     */
    private void dealWXIntent(Intent intent) {

        if (intent != null && !MiddleProxy.configLoaded) {
            MiddleProxy.configLoaded = true;

            String flag = intent.getStringExtra("WX_Flag");
            String code = null;
            String name = null;
            if ("gj".equals(flag)) {
                code = intent.getStringExtra("code");
                name = intent.getStringExtra("name");
                WebViewLauncher.launchStockDetail((Context) that, code, name);
            } else if ("syb".equals(flag)) {
                WebViewLauncher.launchSybPage(that);
            }
        }
    }

    /**
     * 显示评论框
     */
    private boolean showFeedBackDialog() {
        boolean isFeedBackDiaLogShow = false;
        if (!DynamicLoadHelper.isSdkMode() && !isFinishing()) {

            boolean isShowFeedBackDialog = isShowFeedBackDialog(that,
                    "sp_hexin_new", "appstart_new");
            if (isShowFeedBackDialog) {
                isFeedBackDialogShow = true;

                isFeedBackDiaLogShow = Utils.showCommentDialog(that, new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isFeedBackDialogShow = false;
                    }
                }) != null;

            }
        }

        return isFeedBackDiaLogShow;
    }

    private boolean isShowFeedBackDialog(Context context, String spFileName, String key) {
        int appStartCount = IfundSPConfig.getIntValue(spFileName, key);
        if (appStartCount == -1) {
            IfundSPConfig.saveValue(context, key, 1, spFileName);
        } else {
            IfundSPConfig.saveValue(context, key, appStartCount + 1,
                    spFileName);
            if (appStartCount == TOTAL_APP_START_COUNT) {
                return true;
            }
        }

        return false;
    }

    /**
     * Public so fragments and other callers can set the tracking prefix that onClick and
     * gotoTradeFragment read.
     */
    public void setLastTabBtn(String lastTabBtn) {
        this.mLastTabBtn = lastTabBtn;
    }

    private void goFeedBackPage(Context context) {
        FundTradeHelper.openFeedback(IFundTabActivity.this);
    }

    /**
     * Reports only the regular bar's my-fund button visibility, not the SDK bar's.
     */
    public boolean isMyFundTabShow() {
        return mMyfundBtn.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds the fragment for a key on first request and stores it. The home and news fragments
     * get their listeners only at that moment, feeding mLastTabBtn and, for home, mHomePageTempId.
     * An unrecognized key yields null on every call.
     */
    private BaseFragment getCacheTabFragment(String tabId) {
        BaseFragment tabFragment = mCacheTabFragmentMap.get(tabId);
        if (tabFragment == null) {
            switch (tabId) {
                case KEY_TAB_CACHE_HOME_FRAGMENT:
                    NewHomeFragment homeFragment = new NewHomeFragment();
                    tabFragment = homeFragment;
                    homeFragment.setTempIdListener(new HomePageTempIdListener() {
                        @Override
                        public void tempIdChanged(String tempId) {
                            mHomePageTempId = tempId;
                            setLastTabBtn(tempId);
                        }
                    });
                    break;
                case KEY_TAB_CACHE_NEWS_FUND_FRAGMENT:
                    NewsListFundFragment newslistFragment = new NewsListFundFragment();
                    newslistFragment.setTabChangeListener(new OnTabChangeListener() {
                        @Override
                        public void onTabChanged(String tabName) {
                            setLastTabBtn(tabName);
                        }
                    });
                    tabFragment = newslistFragment;
                    break;
                case KEY_TAB_CACHE_MARKET_FRAGMENT:
                    tabFragment = new MarketFragment();
                    break;
                default:
                    break;
            }

            mCacheTabFragmentMap.put(tabId, tabFragment);
        }

        return tabFragment;
    }
}
