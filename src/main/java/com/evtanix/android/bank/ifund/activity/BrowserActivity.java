/*
 * Hosts a Browser web view that loads the URL and title passed in the launching Intent, and keeps
 * a custom title bar in step with what the page reports. The Intent's "action" tag picks which
 * title-bar buttons show at start. Later callbacks from the page (title text, icon color,
 * background color, share data) reshape the bar. A rotating refresh icon runs from creation until
 * the Browser's stop-refresh callback clears it. Two receivers watch connectivity: one pushes wifi
 * or cellular state into the page, the other reloads the current URL after reconnection, and both
 * are unregistered in onDestroy. Activity results from the image pickers, the stock search and a
 * reload result code are routed back to the web content.
 */
package com.evtanix.android.bank.ifund.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsHelper;
import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.HexinThreadPool;
import com.evtanix.android.bank.util.ImageSelectManager;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.webjs.InputJavaScriptInterface;
import com.evtanix.android.bank.webjs.WebViewUploadFileCompact;
import com.evtanix.android.bank.widget.Browser;
import com.evtanix.android.fundtrade.bitmap.HexinFundImageView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ViewHelper;
import unnamed.ActivityTracker;
import unnamed.StatusBarStyle;
import unnamed.DynamicLoadHelper;
import unnamed.FontUtil;
import unnamed.WebViewLauncher;
import unnamed.ActionTracker;
import unnamed.FundTradeHelper;
import unnamed.ActivityInitHelper;

/**
 * 网页浏览器（支持js交互）
 */
@SuppressLint("SetJavaScriptEnabled")
public class BrowserActivity extends BaseActivity implements View.OnClickListener,
        ConnectionChangeReceiver.NetWorkConnectListener,
        Browser.TitleCallback {
    /**
     * Value of the Intent "action" extra. It is compared against FROM_FUND, FROM_LOGIN,
     * "addBankHelp" and "TodayInfoView" to choose buttons, title-bar mode and colors. It is also
     * joined into the search action name. Every comparison puts the constant first, so a missing
     * extra (null) simply matches no case.
     */
    public String tag = "";
    private Browser mBrowser;
    /**
     * False until the first onResume, so the page-start event is posted only on later resumes and
     * not on the resume that directly follows onCreate.
     */
    private boolean mAllowSendBuried = false;
    /**
     * Starts true. setTextIconColor overwrites it, and initMoreIv reads it to pick the white or
     * dark "more" icon.
     */
    private boolean isTitleTextColorWhite = true;
    /**
     * Keys of the launching Intent: HTML holds the URL to load, TITLE the initial title, and
     * SET_TITLE_FROM_WEB whether the page may push titles. FROM_FUND and FROM_LOGIN are values of
     * the separate "action" extra.
     */
    public final static String HTML = "html";
    public final static String TITLE = "title";
    public static final String FROM_FUND = "from_fund";
    public static final String FROM_LOGIN = "from_login";
    public static final String SET_TITLE_FROM_WEB = "setTitleFromWeb";

    /**
     * Both URLs are filled only for a FROM_LOGIN launch and are handed back to the login screen in
     * onBackPressed.
     */
    public String mRegisterUrl = null;
    public String mPrivatePlacementUrl = null;
    public boolean isFromLogin = false;

    /**
     * URL from the launching Intent. It drives the initial load and title-bar colors and is
     * trimmed by getUmsUrl for the pause statistic. It is not updated when the page navigates
     * elsewhere.
     */
    private String url;
    private ImageView mRefreshBtn = null;
    private ImageView mSearchBtn = null;
    private ImageView mCloseBtn = null;
    private RelativeLayout mTitleBar = null;
    private HexinFundImageView mMoreIv = null;
    private TextView mMoreFundTv;
    private HexinFundImageView mHelpIv = null;
    /**
     * Set inside the posted start runnable and cleared as soon as a stop is requested. The refresh
     * button reloads only while it is false.
     */
    private boolean isStartAnimation = false;
    private TextView mTitleTextView = null;

    private ImageView mBackImg;

    //添加吸顶
    private FrameLayout mTitleBarContainer;

    // 调用摄像和相册的帮助类
    private WebViewUploadFileCompact mWebViewUploadFileCompact;


    private TextView mSubTitleTv1;
    private TextView mSubTitleTv2;

    /**
     * A title containing a newline is shown on the two sub-title lines instead of the single title
     * view.
     */
    private static final String TITLE_SPLIT = "\n";


    /**
     * Created with the constructing thread's looper. initMoreIv and the share download post
     * through it so that view changes run on that thread whichever thread calls them.
     */
    private Handler mHandler = new Handler();

    /**
     * 根据url构建分享出去页面
     */
    private String mPicUrl;
    private String mShareContent;
    private String mShareTitle;
    private String mShareUrl;
    private String mParams;
    /**
     * Built on the first showShareDialog call and reused afterwards, so its width and offset are
     * computed only once.
     */
    private Dialog mSettingDialog;

    private ConnectionChangeReceiver mConnectionChangeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In plugin mode the window is told to resize for the soft keyboard, so the web content
        // shrinks instead of being covered.
        if (DynamicLoadHelper.isPluginMode()) {
            that.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        ActivityInitHelper.init(that);
        setContentView(R.layout.ifund_webview_layout);

        // This receiver reports reconnection through onNetworkConnected. mNetReceiver, registered
        // just below, forwards every connectivity broadcast to the page. onDestroy unregisters
        // both.
        mConnectionChangeReceiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(this);
        mConnectionChangeReceiver.setNetworkConnectListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, filter);

        mTitleTextView = (TextView) findViewById(R.id.title);

        mSubTitleTv1 = (TextView) findViewById(R.id.sub_title_1);
        mSubTitleTv2 = (TextView) findViewById(R.id.sub_title_2);

        mRefreshBtn = (ImageView) findViewById(R.id.refresh_btn);
        mSearchBtn = (ImageView) findViewById(R.id.search);
        mBrowser = (Browser) findViewById(R.id.browser);
        mBackImg = (ImageView) findViewById(R.id.back);
        mCloseBtn = (ImageView) findViewById(R.id.close);
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);

        //添加吸顶
        mTitleBarContainer = (FrameLayout) findViewById(R.id.title_bar_container);

        mMoreIv = (HexinFundImageView) findViewById(R.id.more);
        mMoreFundTv = (TextView) findViewById(R.id.more_fund);
        mHelpIv = (HexinFundImageView) findViewById(R.id.head_help);
        // Opens a fixed help page. The icon is made visible only for the "addBankHelp" tag, both
        // here and in onBackPressed.
        mHelpIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebViewLauncher.openWebPage(that, "",
                        Utils
                                .getIfundHangqingUrl("/ifundapp_app/public/changecard/help.html"));
            }
        });

        Intent localIntent = getIntent();
        url = localIntent.getStringExtra(HTML);

        String setUrlTitle = localIntent.getStringExtra(TITLE);
        boolean setTitleFromWeb = localIntent.getBooleanExtra(SET_TITLE_FROM_WEB, false);
        // Runs before the page loads. If the flag is true, this activity becomes the Browser's
        // title callback, so titles reported by the page reach setTitle(String).
        setTitle(setUrlTitle, setTitleFromWeb);

        tag = localIntent.getStringExtra("action");

        // FROM_FUND shows the "more fund" text link and hides the icons. FROM_LOGIN keeps the
        // layout and only records the two login URLs. "addBankHelp" shows only the help icon. Any
        // other tag keeps the layout defaults.
        if (FROM_FUND.equals(tag)) {
            mMoreFundTv.setVisibility(View.VISIBLE);
            mMoreIv.setVisibility(View.GONE);
            mRefreshBtn.setVisibility(View.GONE);
            mHelpIv.setVisibility(View.GONE);
        } else if (FROM_LOGIN.equals(tag)) {
            isFromLogin = true;
            mPrivatePlacementUrl = localIntent.getStringExtra("privatePlacementUrl");
            mRegisterUrl = localIntent.getStringExtra("registerUrl");
        } else if ("addBankHelp".equals(tag)) {
            mMoreFundTv.setVisibility(View.GONE);
            mMoreIv.setVisibility(View.GONE);
            mRefreshBtn.setVisibility(View.GONE);
            mHelpIv.setVisibility(View.VISIBLE);
        }

        mBackImg.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);
        mMoreFundTv.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mMoreIv.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        // The icon spins from the start of loading. The Browser's StopRefreshCallback below is
        // what stops it.
        startRefreshAnimation(mRefreshBtn);

        mWebViewUploadFileCompact = new WebViewUploadFileCompact(that);
        mBrowser.setStopRefreshListener(new Browser.StopRefreshCallback() {

            @Override
            public void onStopRefresh() {
                stopRefreshButtonAnimation(mRefreshBtn);
            }
        });

        // 跳转到相机或相册
        mBrowser.setInputTagCallBackListener(new Browser.FileChooserCallback() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFiles, InputJavaScriptInterface inputJavaScript) {
                // Prefers the multi-file callback, then the single-file one, then the JavaScript
                // input interface. Only one is served, and nothing happens when all three are
                // null.
                if (uploadFiles != null) {
                    mWebViewUploadFileCompact.openFilesChooser(uploadFiles);
                } else if (uploadFile != null) {
                    mWebViewUploadFileCompact.openFileChooser(uploadFile);
                } else if (inputJavaScript != null) {
                    mWebViewUploadFileCompact.openFileChooser(inputJavaScript);
                }

            }
        });
        // Title-bar colors are derived from the URL before loading starts.
        mBrowser.setTitleBarBgColors(url);
        mBrowser.loadUrl(setUrlTitle, url);
        // Mode 0 is used for "TodayInfoView" and 1 otherwise, matching setTitleBarColor, which
        // also uses 0 for that tag and 1 for white backgrounds.
        if ("TodayInfoView".equals(tag)) {
            TitleBar.adapterTitleBar(0, that, mTitleBarContainer);
        } else {
            TitleBar.adapterTitleBar(1, that, mTitleBarContainer);
        }

        ViewHelper.adaptContentView(findViewById(android.R.id.content));
    }

    /**
     * Called at the end of setTitle, so whichever views show the title (single or split) are
     * capped at the same limit of 24.
     */
    private void limitTextViewLength(){
        //处理标题字段的长度问题
        FontUtil.limitTextLength(mTitleTextView, 24, true);
        FontUtil.limitTextLength(mSubTitleTv1, 24, true);
        FontUtil.limitTextLength(mSubTitleTv2, 24, true);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by identity of the clicked view. Each title-bar control registered in
        // onCreate has its own branch.
        if (v == mSearchBtn) {
            ActionTracker.postAction(that, Utils.jointActionName(tag, ".search"), "sousuo");
            WebViewLauncher.openSearchPage(that, tag);
        } else if (v == mCloseBtn) {
            closeBrowser();
        } else if (v == mMoreIv) {
            showShareDialog();
        } else if (v == mBackImg) {
            onBackPressed();
        } else if (v == mRefreshBtn) {
            // Taps are ignored while a rotation is flagged, so repeated taps during a load do not
            // stack reloads. The ".refresh" event is sent only when the page has a name.
            if (!isStartAnimation){
                if (mBrowser.getPageName() != null) {
                    ActionTracker.postEvent(that, mBrowser.getPageName() + ".refresh");
                }
                startRefreshAnimation(mRefreshBtn);
                mBrowser.reload();
            }
        } else if (v == mMoreFundTv) {
            JumpProtocolUtil.protocolUrl("action=revenueranking", that);
        }
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        // The dialog holds two entries. Share downloads the picture and then shares; refresh
        // reloads without the rotation guard used by the title-bar button.
        if (mSettingDialog == null) {
            View parent = LayoutInflater.from(that).inflate(
                    R.layout.ifund_browser_setting_dialog, null);
            LinearLayout shareLayout = (LinearLayout) parent.findViewById(R.id.share_container);
            LinearLayout refreshLayout = (LinearLayout) parent.findViewById(R.id.refresh_container);
            shareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mBrowser.getPageName() != null) {
                        ActionTracker.postEvent(that, mBrowser.getPageName() + ".share");
                    }
                    mSettingDialog.dismiss();
                    // The picture download runs on the pool thread. The share call is posted back
                    // through mHandler so it runs on the handler's thread. It uses the share
                    // fields from the latest successful initMoreIv.
                    HexinThreadPool.getThreadPool().execute(new Runnable() {

                        @Override
                        public void run() {
                            final Bitmap bitmap = AsyncImageLoader.downLoadImage(mPicUrl);
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    Utils.shareNewsPageWithBitmap(mShareUrl, mShareContent,
                                            bitmap, mShareTitle, that, getPageName());
                                }
                            });

                        }
                    });
                }
            });
            refreshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mBrowser.getPageName() != null) {
                        ActionTracker.postEvent(that, mBrowser.getPageName() + ".refresh");
                    }
                    mSettingDialog.dismiss();
                    mBrowser.reload();
                }
            });
            mSettingDialog = new Dialog(that, R.style.IFund_Title_Dialog);
            mSettingDialog.setContentView(parent);
            mSettingDialog.setCanceledOnTouchOutside(true);
            mSettingDialog.setCancelable(true);
            Window dialogWindow = mSettingDialog.getWindow();
            dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
            // Anchors the dialog top-right, one third of the screen wide, just below the title
            // bar. For example, a 1080 px screen gives 360 px width, and a 144 px bar gives y =
            // 144. An unmeasured bar (height 0) falls back to y = 45.
            int titleHeight = mTitleBar.getHeight();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = Utils.getScreenWidth() / 3;
            if (titleHeight > 0) {
                lp.y = titleHeight; // 新位置Y坐标
            } else {
                lp.y = 45;
            }
            dialogWindow.setAttributes(lp);
        }
        mSettingDialog.show();
    }

    /**
     * 发送查询的股票信息给js
     */
    private void sendSearchInfoToWeb(Intent intent) {
        // Builds JSON from the search result and passes it quoted to the page function
        // getSearchCode. For example, name "A" and code "600000" give
        // javascript:getSearchCode('{"name":"A","code":"600000"}'). A null extra removes its key,
        // because JSONObject.put with a null value drops the mapping. A null intent sends nothing.
        if (intent != null) {
            String code = intent.getStringExtra("code"); // 代码
            String name = intent.getStringExtra("name"); // 名称
            JSONObject json = new JSONObject();
            try {
                json.put("name", name);
                json.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mBrowser.loadUrl("javascript:getSearchCode('" + json.toString() + "')");
        }
    }

    /**
     * 从登录页返回后重新加载当前页面
     */
    private void fromLogin(Intent intent) {
        if ("from_login_page".equals(intent.getStringExtra("action"))) {
            if (mBrowser != null) {
                // Reloads getCurrentUrl rather than the launch URL, so the page the user had
                // navigated to is the one that returns.
                mBrowser.loadUrl(mBrowser.getCurrentUrl());
            }
        }
    }



    /**
     * 处理流程
     */
    private void dealWithAction(Intent intent) {
        // Only the login-return case is handled. Any other new intent is ignored.
        fromLogin(intent);
    }

    /**
     * 将右上角按钮设置成刷新或分享
     *
     * @param shareTitle     分享标题
     * @param shareUrl     分享URL
     * @param shareContent 分享的内容
     * @param picUrl       分享显示的图
     * @param params       页面参数
     */
    public void initMoreIv(String shareTitle, String shareUrl,
                           String shareContent, String picUrl, String params) {
        // If either the share title or the share URL is empty, the stored share fields keep their
        // previous values and the bar falls back to the refresh icon. Otherwise the fields are
        // replaced and the "more" icon is shown. Both paths post through mHandler, so the caller's
        // thread does not matter.
        if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareUrl)) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // 页面还没有拿到有用url
                    mMoreIv.setVisibility(View.GONE);
                    mRefreshBtn.setVisibility(View.VISIBLE);
                    mMoreFundTv.setVisibility(View.GONE);
                    mHelpIv.setVisibility(View.GONE);
                }
            });
            return;
        }
        mShareTitle = shareTitle;
        mShareUrl = shareUrl;
        mShareContent = shareContent;
        mPicUrl = picUrl;
        mParams = params;
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // 把分享图标设置出来
                mRefreshBtn.clearAnimation();
                mRefreshBtn.setVisibility(View.GONE);
                mHelpIv.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                // The icon color follows the last value set through setTextIconColor. Colors
                // changed after this call do not recolor the icon until initMoreIv runs again.
                int resId = isTitleTextColorWhite() ? R.drawable.ifund_title_bar_more_icon_white
                        : R.drawable.ifund_title_bar_more_icon;
                mMoreIv.setImageResource(resId);
                mMoreFundTv.setVisibility(View.GONE);
        }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.onResume(that);
        // The JavaScript bridge is attached again on every resume.
        mBrowser.attachJS();
        // The first resume after onCreate only arms the flag. Later resumes, such as returning
        // from another screen, post the page-start event.
        if (mAllowSendBuried) {
            mBrowser.newPostEventUrlPageStart();

        } else {
            mAllowSendBuried = true;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            dealWithAction(intent);
        }
    }

    /*
     * 结束activity时的动画效果
     */
    @Override
    public void finish() {
        // Every finish gets the slide transition except in plugin mode.
        super.finish();
        if (!DynamicLoadHelper.isPluginMode()) {
            that.overridePendingTransition( R.anim.ifund_push_right_in,R.anim.ifund_push_left_out);
        }
    }

    @Override
    public void onPause() {
        // Reports event "3005" with the trimmed launch URL. It is skipped when that URL is null or
        // empty, since getUmsUrl then returns null. The soft keyboard is hidden before pausing.
        if (getUmsUrl(url) != null) {
            postPauseInfo(that, "3005", getUmsUrl(url));
        }
        Utils.hideSoftInput(that);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // A login-origin screen never walks web history. It sends both URLs with process
        // "RegisterBackToLogin" to the login screen and finishes. The fade pair is set after
        // finish() has set the slide pair.
        if (isFromLogin) {
            JSONObject json = new JSONObject();
            try {
                json.put("registerUrl", mRegisterUrl);
                json.put("privatePlacementUrl", mPrivatePlacementUrl);
                json.put("process", "RegisterBackToLogin");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WebViewLauncher.backToLogin(that, json);
            finish();
            if (!DynamicLoadHelper.isPluginMode()) {
                that.overridePendingTransition( R.anim.ifund_activity_in_alpha,R.anim.ifund_activity_out_alpha);
            }
            return;
        }
        // Steps back one page in web history and shows the close button. It hides share, "more
        // fund" and search, and shows help or refresh depending on the tag. The activity finishes
        // only when no history is left.
        if (mBrowser.getWebView().canGoBack()) {
            mBrowser.getWebView().goBack();
            mCloseBtn.setVisibility(View.VISIBLE);
            mMoreIv.setVisibility(View.GONE);
            mMoreFundTv.setVisibility(View.GONE);
            mSearchBtn.setVisibility(View.GONE);
            if ("addBankHelp".equals(tag)) {
                mHelpIv.setVisibility(View.VISIBLE);
                mRefreshBtn.setVisibility(View.GONE);
            } else {
                mHelpIv.setVisibility(View.GONE);
                mRefreshBtn.setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }
    }


    /**
     * 获取当前网页的Url
     */
    public String getCurrentUrl() {
        return mBrowser.getCurrentUrl();
    }

    public void loadUrl(final String str) {
        mUiandler.post(new Runnable() {
            @Override
            public void run() {
                mBrowser.loadUrl(str);
            }

        });

    }

    /**
     * post网页结束访问的统计
     */
    @Override
    public void postPauseInfo(Context context, String eventId, String url) {
        // Adds "uri" when url is non-null, and "logmap" as every entry written "key:value," in the
        // map's iteration order. For example, a=1 and b=2 give "a:1,b:2,", and an empty map gives
        // "". Nothing is sent when eventId is null or empty.
        try {
            if (eventId != null && !"".equals(eventId)) {
                JSONObject attributes = new JSONObject();
                if (url != null) {
                    attributes.put("uri", url);
                }
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, String> variable : BankFinancingApplication.logMap.entrySet()) {
                    String key = variable.getKey();
                    String value = variable.getValue();
                    builder.append(key).append(":").append(value).append(",");
                }
                attributes.put("logmap", builder.toString());
                AnalyticsHelper.onEvent(context, eventId,
                        attributes);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Drops the query string and keeps at most the last 50 characters. For example,
     * "a/b/page.html?id=1" becomes "a/b/page.html", and an 80-character path keeps its last 50
     * characters. Null or empty input returns null.
     */
    private String getUmsUrl(String url) {
        String result = null;
        if (url != null && !"".equals(url)) {

            result = url;
            if (url.contains("?")) {
                result = url.split("\\?")[0];
                if (result.length() > 50) {
                    result = result.substring(result.length() - 50,
                            result.length());
                }
            } else {
                if (result.length() > 50) {
                    result = result.substring(result.length() - 50,
                            result.length());
                }
            }
        } else {
            Log.d("Browser", "the url is null");
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private void startRefreshAnimation(final View view) {
        if (view != null) {
            // Posted so the view has been measured. For example, a 48×48 px icon rotates about
            // (24, 24). It turns once per 1000 ms and repeats until clearAnimation. The flag is
            // set only when this runnable actually runs.
            view.post(new Runnable() {
                @Override
                public void run() {
                    isStartAnimation = true;
                    float pivotXValue = view.getWidth() / 2.0f;
                    float pivotYValue = view.getHeight() / 2.0f;
                    RotateAnimation rotateAnimation = new RotateAnimation(0,
                            360f, pivotXValue, pivotYValue);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation
                            .setRepeatMode(Animation.RESTART);
                    rotateAnimation
                            .setRepeatCount(Animation.INFINITE);
                    rotateAnimation.setFillAfter(true);
                    view.startAnimation(rotateAnimation);
                }
            });
        }
    }


    /**
     * The web-title callback is registered only when requested. An empty explicit title leaves the
     * current text untouched.
     */
    public void setTitle(String setUrlTitle, boolean setTitleFromWeb) {
        if (setTitleFromWeb) {
            mBrowser.setTitleCallbackListener(this);
        }
        if (!Utils.isEmpty(setUrlTitle)) {
            setTitle(setUrlTitle);
        }
    }


    /**
     * 显示标题栏搜索按钮
     */
    public void showTitleSearchButton() {
        mSearchBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏标题栏右侧所有按钮
     */
    public void hideTitleRightAllButton() {
        // Help and close icons are not part of this set and keep their visibility.
        mRefreshBtn.setVisibility(View.GONE);
        mMoreFundTv.setVisibility(View.GONE);
        mMoreIv.setVisibility(View.GONE);
        mSearchBtn.setVisibility(View.GONE);
    }

    /**
     * 关闭浏览器
     */
    private void closeBrowser() {
        // Finishes at once, skipping web history and the login branch of onBackPressed.
        that.finish();
    }


    private void stopRefreshButtonAnimation(final View view) {
        if (view != null) {
            // The flag is cleared at once, but clearing the animation is posted. A start runnable
            // queued earlier on the same view therefore runs first, and the rotation still ends
            // stopped.
            isStartAnimation = false;
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.clearAnimation();
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        // Teardown order: stop the spinner, post the page-end event, clear the FundTradeHelper
        // callback, drop pending mHandler runnables so they cannot touch views after destroy,
        // destroy the WebView, then unregister both receivers.
        super.onDestroy();
        if (mRefreshBtn != null) {
            stopRefreshButtonAnimation(mRefreshBtn);
        }
        mBrowser.postEventUrlPageEnd();
        FundTradeHelper.setCallback(null);
        mHandler.removeCallbacksAndMessages(null);
        mBrowser.getWebView().destroy();
	    if(mNetReceiver != null) {
            that.unregisterReceiver(mNetReceiver);
        }
        if (mConnectionChangeReceiver != null) {
            mConnectionChangeReceiver.setNetworkConnectListener(null);
            mConnectionChangeReceiver.unregisterConnectionChangeReceiver(mConnectionChangeReceiver,this);
        }
    }

    @Override
    public void onNetworkConnected() {
        // 断网重连后使用代码触发刷新
        if(that !=null){
            // Restarts the spinner and reloads the current URL straight on the WebView. The reload
            // is skipped when no current URL is known. A disconnect triggers nothing.
            startRefreshAnimation(mRefreshBtn);
            if(mBrowser != null && mBrowser.getWebView() !=null && !TextUtils.isEmpty(mBrowser.getCurrentUrl())){
                mBrowser.getWebView().loadUrl(mBrowser.getCurrentUrl());
            }
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    /**
     * 标题栏文字是否为白色
     */
    public boolean isTitleTextColorWhite() {
        return isTitleTextColorWhite;
    }

    /**
     * 设置标题栏文字是否为白色
     */
    public void setIsTitleTextColorWhite(boolean isTitleTextColorWhite) {
        this.isTitleTextColorWhite = isTitleTextColorWhite;
    }

    @Override
    public void setTitle(String title) {
        // An empty title with non-empty current text shows the app name. Otherwise the title is
        // split on newline: "A\nB" fills the two sub-titles and hides the main view, and "A" uses
        // the main view. "A\n" also counts as one part, because Java's split drops trailing empty
        // strings. Beyond two parts, only the first two are shown.
        if (TextUtils.isEmpty(title) && !Utils.isEmpty(mTitleTextView.getText().toString())) {
            mTitleTextView.setText(getString(R.string.ifund_ijijin_app_name));
        } else {
            String[] titleStr = title.split(TITLE_SPLIT);
            if (titleStr.length == 1) {
                mTitleTextView.setText(titleStr[0]);

                mTitleTextView.setVisibility(View.VISIBLE);
                mSubTitleTv1.setVisibility(View.GONE);
                mSubTitleTv2.setVisibility(View.GONE);
            } else if (titleStr.length > 1) {
                mSubTitleTv1.setText(titleStr[0]);
                mSubTitleTv2.setText(titleStr[1]);

                mTitleTextView.setVisibility(View.GONE);
                mSubTitleTv1.setVisibility(View.VISIBLE);
                mSubTitleTv2.setVisibility(View.VISIBLE);
            }
        }
        limitTextViewLength();
    }


    public String getPageName(){
        return mBrowser!=null?mBrowser.getPageName():null;
    }

    @Override
    public void setTextIconColor(boolean isWhite) {
        // "TodayInfoView" always gets white icons. The back, refresh, close and search icons and
        // the title text color are switched here. The "more" icon is switched only through the
        // stored flag read by initMoreIv.
        if ("TodayInfoView".equals(tag)) {
            isWhite = true;
        }
        setIsTitleTextColorWhite(isWhite);
        int drawableResId;
        drawableResId = isWhite ? R.drawable.ifund_title_bar_back_white_icon : R.drawable.ifund_title_bar_back_gray_icon;
        mBackImg.setImageResource(drawableResId);
        drawableResId = isWhite ? R.drawable.ifund_title_bar_refresh_icon_white : R.drawable.ifund_title_bar_refresh_icon;
        mRefreshBtn.setImageDrawable(getResources().getDrawable(drawableResId));
        mTitleTextView.setTextColor(isWhite ? getResources().getColor(R.color.ifund_title_bar_textcolor_white) : getResources().getColor(R.color.ifund_title_bar_textcolor_black));
        drawableResId = isWhite ? R.drawable.ifund_title_bar_close_icon_white : R.drawable.ifund_title_bar_close_icon;
        mCloseBtn.setImageResource(drawableResId);
        drawableResId = isWhite ? R.drawable.ifund_title_bar_search_icon_white : R.drawable.ifund_title_bar_search_icon_black;
        mSearchBtn.setImageResource(drawableResId);

    }

    @Override
    public void setTitleBarColor(String bgColorS) {
        // "TodayInfoView" ignores the page color and uses the fixed red resource with mode 0. The
        // three white spellings are matched as exact strings. Any other color, such as "#1a73e8",
        // is parsed and applied to the container and its first child, with a colored status bar
        // and a top margin. Null or empty input leaves the bar unchanged.
        if ("TodayInfoView".equals(tag)) {
            mTitleBarContainer.setBackgroundColor(getResources().getColor(R.color.ifund_title_bar_background_red));
            TitleBar.adapterTitleBar(0, that, mTitleBarContainer);
        } else if (!Utils.isTextNull(bgColorS)) {
            if (bgColorS.equals("#ffffff") || bgColorS.equals("#fffffe") || bgColorS.equals("#FFFFFF")) {
                mTitleBarContainer.setBackgroundColor(getResources().getColor(R.color.ifund_title_bar_background_white));
                TitleBar.adapterTitleBar(1, that, mTitleBarContainer);
            } else {
                TitleBar.setTitleBarMarginTop((ViewGroup) mTitleBarContainer.getChildAt(0), (FrameLayout.LayoutParams) mTitleBarContainer.getChildAt(0).getLayoutParams());
                ActivityTracker.setStatusBarStyle(that, StatusBarStyle.COLORED);
                mTitleBarContainer.setBackgroundColor(Color.parseColor(bgColorS));
                mTitleBarContainer.getChildAt(0).setBackgroundColor(Color.parseColor(bgColorS));
            }
        }
    }

    /**
     * Keys for the JSON sent to the page, for example {"mobileState":"wifi"}.
     */
    private static final String MOBILE_STATE = "mobileState";
    private static final String WIFI = "wifi";
    private static final String CELLULAR = "cellular";

    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                boolean isWifiConnected = Utils.isWifiConnected(context);
                JSONObject obj = new JSONObject();
                String state = WIFI;
                // Any state other than connected wifi, including no connection at all, is reported
                // as cellular.
                if (!isWifiConnected) {
                    state = CELLULAR;
                }
                try {
                    obj.put(MOBILE_STATE, state);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mBrowser.sendNetworkStatusToWeb(obj);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The image manager is told of success only when the result is OK and data is present.
            // Every other outcome counts as a failure.
            case ImageSelectManager.REQUEST_CODE:
                if (resultCode == RESULT_OK &&  data != null) {
                    ImageSelectManager.getInstance().notifyImageReceivedSuccess(data, that);
                } else {
                    ImageSelectManager.getInstance().notifyImageReceivedFail();
                }
                break;

            //股票搜索
            case 1001:
                // A null intent from the search screen sends nothing to the page, because
                // sendSearchInfoToWeb checks for it.
                if (requestCode == 1001) {
                    sendSearchInfoToWeb(data);
                }
                break;
            // Camera and album results share one handler, which receives requestCode to tell them
            // apart.
            case WebViewUploadFileCompact.REQUEST_CAMERA:
            case WebViewUploadFileCompact.REQUEST_ALBUM://选择图片回调
                if(mWebViewUploadFileCompact!=null){
                    mWebViewUploadFileCompact.afterSelectPictureOnActivityResult(data,requestCode,this,resultCode);
                }
                break;


        }
        // Checked independently of requestCode: a result code of 9999 from any child screen
        // reloads the page.
        switch (resultCode) {
            case 9999:
                mBrowser.reload();
                break;
        }

    }
}
