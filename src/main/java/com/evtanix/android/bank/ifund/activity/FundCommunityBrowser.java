/*
 * Shows a community question-and-answer site inside a WebView that sits under a title bar with
 * back, close, refresh and "more" buttons. onCreate builds the views, sets up the WebView clients
 * and button handlers, then loads the start URL from the intent extra "html".
 * shouldOverrideUrlLoading routes each link: links containing "index" are redirected to the list
 * page, and plate or list pages load directly. Every other link is kept in mAskUrl and needs login
 * and a cookie: without login it is parked in mSaveUrl for onStart, and without a cookie
 * refreshCookie runs and cookieUpdated reloads mAskUrl. Resource loads whose URLs carry the
 * client.html statistics actions become analytics events, with eventPageId holding the open
 * tracked page until postEventUrlPageEnd posts and clears it.
 */
package com.evtanix.android.bank.ifund.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsHelper;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.JavaScripInterface;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.ShareContent;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.businuss.CookieUpdateHelper;
import com.evtanix.android.bank.util.businuss.CookieUpdateListener;
import com.evtanix.android.bank.util.businuss.CookieUpdateWebView;
import com.evtanix.android.fundtrade.bitmap.HexinFundImageView;

import java.util.regex.Pattern;

import unnamed.ActivityInitHelper;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.ShareHelper;

/**
 * 类描述：基金在线问答页面
 */
public class FundCommunityBrowser extends BaseActivity implements ConnectionChangeReceiver.NetWorkConnectListener,
        CookieUpdateListener {

    /**
     * Substring that onStart looks for in the saved link to decide whether to resume it after
     * login.
     */
    public static final String ACTION_ASK = "ask";
    public static final String TAG = "FundCommunityBrowser";

    /**
     * Relative path, turned into a full URL by Utils.getIfundHangqingUrl when loading, and matched
     * as a plain substring by isSnsListPage and shareFundCommunity.
     */
    private static final String SNS_LIST_PAGE = "public/sns/list.html";
    /**
     * cookie的URL
     */
    public static final String COOKIE_URL = "/php/cookie.php";
    /**
     * 堆栈为空标识
     */
    public static final int STACK_IS_EMPTY = -1;
    private Context mContext = null;
    private FrameLayout mTitleBarContainer;
    private TextView mTitleTextView;
    private ImageView mBackImageView;
    private ImageView mRefreshBtn = null;
    private ImageView mCloseBtn = null;
    private WebView mWebView = null;
    private ProgressBar mProgressBar = null;
    private RelativeLayout mTitleBar = null; // 用于影藏软键盘
    private HexinFundImageView mMoreIv = null;
    private Dialog mSettingDialog = null;
    private View mNetworkInavailable = null;
    /**
     * Start URL from the intent; it is reloaded by onNetworkConnected and used for the pause
     * statistics, and may be null, in which case nothing is loaded at start.
     */
    private String url = null;
    /**
     * Set when the posted rotation actually starts and cleared by stopRefreshAnimation; while
     * true, taps on refresh and on the network view are ignored.
     */
    private boolean isStartAnimation = false;
    /**
     * Set by onReceivedError and read in onPageFinished to pick the failure title; only a refresh
     * tap or a network reconnect clears it.
     */
    private boolean isLoadUrlError = false;
    private String mSaveTitle = null;
    private boolean mLoadCookieIsError = false;
    private String mtitle;
    /**
     * Latest page title from onReceivedTitle, used as the share title; a null title is stored as
     * "".
     */
    private volatile String mShareContent = null;
    /**
     * Id of the page currently being tracked, taken from a pagecount resource URL; null means no
     * page is open for tracking.
     */
    private String eventPageId = null;
    /**
     * Value analysisClientCount returns for statistics resource URLs; such loads are kept from
     * reaching super.onLoadResource, while all other URLs return 0.
     */
    private static final int CLIENT_REQUEST_STATISTICS = 2;
    /**
     * Must match a whole URL: that host's zhibo path, then one or more digits, then ".html".
     */
    private static final String REGEX = "https://t\\.community\\.example/m/zhibo/\\d+\\.html";
    private static final String ACTION_PAGE_COUNT = "client.html?action=pagecount";
    private static final String ACTION_ID_COUNT = "client.html?action=idcount";
    public static final String COMMUNITY_MORE_URL = "https://t.community.example/m/zhibo/index.html";
    public static final String COMMUNITY_MORE_FLAG = "index";
    public static final String COMMUNITY_LIST_FLAG = "list";
    public static final String COMMUNITY_ASK_FLAG = "ask";
    public static final String COMMUNITY_SHARE_URL = "/public/sns/share.html";
    /**
     * 刷新标识
     */
    public static final int REFRESH_TAG = 0;

    /**
     * 分享标识
     */
    public static final int SHARE_TAG = 1;
    private CookieUpdateWebView mWebViewForCookies;
    /**
     * Link that was waiting for login; onStart uses it once and then sets it to null.
     */
    private String mSaveUrl;
    /**
     * Last link that needed login and a cookie; onStart and the cookie callback load it again.
     */
    private String mAskUrl=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initView finds mWebView and reads url before initGeneralWebView and
        // initAction use them, and loading comes last so the clients are already in place.
        super.onCreate(savedInstanceState);
        ActivityInitHelper.init(that);
        mContext = that;
        initView();
        initGeneralWebView();
        initAction();
        startLoadingUrl(url);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns while the user is still not logged in, which keeps mSaveUrl so a later onStart
        // can try again.
        if (mSaveUrl == null || FundTradeHelper.needsLogin(that)) {
            return;
        }
        // Only "ask" links are resumed; other saved links are dropped by the reset below.
        if (mSaveUrl.contains(ACTION_ASK)) {
            if (hasCookies(mContext)) {
                startLoadAskUrl();
            } else {
                refreshCookie();
            }
        }
        mSaveUrl = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // 调整标题栏透明
        TitleBar.adapterTitleBar(1, that, mTitleBarContainer);
        AnalyticsHelper.onPageStart(that);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports at most the last 50 characters of the start URL's path; a null or empty URL
        // skips the report.
        if (getUmsUrl(url) != null) {
            postPauseInfo(that, "p_fund_community", getUmsUrl(url));
        }
        // Closes any tracked page when the activity leaves the screen.
        postEventUrlPageEnd();
    }

    private void startLoadAskUrl() {
        if(mAskUrl!=null){
            mWebView.loadUrl(mAskUrl);
        }
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    private void goback() {
        // Any URL containing "list" ends the activity instead of going back through history.
        if (mWebView.getUrl() != null && mWebView.getUrl().contains(COMMUNITY_LIST_FLAG)) {
            that.finish();
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                // After going back, the close button appears so the whole browser can be left in
                // one tap.
                mCloseBtn.setVisibility(View.VISIBLE);
                postEventUrlPageEnd();//后退页面统计
            } else {
                that.finish();
            }
        }

    }

    private void initView() {
        setContentView(R.layout.ifund_webview_layout);
        mTitleBarContainer = (FrameLayout) findViewById(R.id.title_bar_container);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mBackImageView = (ImageView) that.findViewById(R.id.back);
        mWebView = (WebView) findViewById(R.id.browse);
        mRefreshBtn = (ImageView) findViewById(R.id.refresh_btn);
        mProgressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
        mNetworkInavailable = findViewById(R.id.network_inavailable);
        mCloseBtn = (ImageView) that.findViewById(R.id.close);
        mMoreIv = (HexinFundImageView) that.findViewById(R.id.more);
        // May be null; startLoadingUrl then loads nothing.
        url = getIntent().getStringExtra("html");
        mTitleTextView.setText(getString(R.string.ifund_page_home_fund_community_str));
        mTitleBar = (RelativeLayout) that.findViewById(R.id.title_bar);
        // Must run after url is read: a list or "more" entry URL swaps refresh for the "more"
        // menu.
        shareFundCommunity(url);
    }

    private void initAction() {
        // Registers for network changes; onDestroy removes the listener.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback();
            }
        });
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset of both error flags lets the next onPageFinished show the page again
                // instead of the error view.
                if (!isStartAnimation) {
                    AnalyticsHelper.postEvent(that, "2004");
                    mWebView.reload();
                    isLoadUrlError = false;
                    mLoadCookieIsError = false;
                }
            }
        });
        mNetworkInavailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStartAnimation) {
                    mWebView.reload();
                    isLoadUrlError = false;
                    mLoadCookieIsError = false;
                }
            }
        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBrowser();
            }
        });
        mMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettingDialog();
            }
        });
        // Exposes the bridge to page scripts as "jsinterface", given this activity and the start
        // URL.
        mWebView.addJavascriptInterface(new JavaScripInterface(that, that, mtitle, url), "jsinterface");
    }

    // 弹出分享对话框
    private void showSettingDialog() {
        // Built once on first use and reused on later taps.
        if (mSettingDialog == null) {
            View dialogView = LayoutInflater.from(that).inflate(
                    R.layout.ifund_browser_setting_dialog, null);
            TextView newsRef = (TextView) dialogView.findViewById(R.id.news_share);
            TextView newsOther = (TextView) dialogView
                    .findViewById(R.id.news_refresh);

            newsRef.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UmsAgentUtil.postEvent(mContext, "web_share_onclick");
                    mSettingDialog.dismiss();
                    //分享
                    ShareHelper shareHelper = new ShareHelper(mContext, 1);
                    ShareContent content = new ShareContent();
                    content.extInfo = "app:";
                    // The share uses the page title, an empty description and a fixed share page
                    // rather than the current URL.
                    content.title = mShareContent;
                    content.description = "";
                    content.url = Utils.getIfundHangqingUrl(COMMUNITY_SHARE_URL);
                    content.bitMap = BitmapFactory.decodeResource(getResources(), R.drawable.ifund_laucher_icon);
                    shareHelper.setShareContent(content);
                    shareHelper.share(mContext, false);
                }
            });

            newsOther.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //刷新
                    mSettingDialog.dismiss();
                    mWebView.reload();
                }
            });

            mSettingDialog = new Dialog(that, R.style.IFund_Title_Dialog);
            mSettingDialog.setContentView(dialogView);
            mSettingDialog.setCanceledOnTouchOutside(true);
            mSettingDialog.setCancelable(true);
            Window dialogWindow = mSettingDialog.getWindow();
            dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
            // Places the menu just below the title bar; if the bar has not been measured yet
            // (height 0), a 45-pixel offset is used.
            int titleBarHeight = mTitleBar.getHeight();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Menu width is one third of the screen.
            lp.width = Utils.getScreenWidth() / 3;
            if (titleBarHeight <= 0) {
                lp.y = 45;
            } else {
                lp.y = titleBarHeight;
            }
            dialogWindow.setAttributes(lp);
        }
        mSettingDialog.show();
    }

    private void startLoadingUrl(String url) {
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    private void closeBrowser() {
        that.finish();
    }

    /**
     * 通用页面配置WebView
     */
    private void initGeneralWebView() {
        // Page scripts and DOM storage are needed by the community pages and the JavaScript
        // bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        Utils.removeRiskyJsFromWebView(mWebView);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUserAgentString(Utils.getIfundUA(mWebView));
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                // Statistics resource loads are handled here and not passed to super.
                int flag = analysisClientCount(url);
                if (flag != CLIENT_REQUEST_STATISTICS) {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Spins the refresh icon only while it is visible and not already spinning.
                startRefreshAnimation(mRefreshBtn);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                stopRefreshAnimation(mRefreshBtn);
                // onPageFinished also runs after a failed load, so the error flag picks which
                // right-side control to show.
                if (!isLoadUrlError) {
                    mWebView.setVisibility(View.VISIBLE);
                    mNetworkInavailable.setVisibility(View.GONE);
                    setSuccessRightTitle(url);
                } else {
                    setFailureRightTitle();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                // The flag stays true through onPageFinished so the error view is not replaced.
                isLoadUrlError = true;
                stopRefreshAnimation(mRefreshBtn);
                mWebView.setVisibility(View.GONE);
                mNetworkInavailable.setVisibility(View.VISIBLE);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load without asking the user.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from loading the link; super returns false,
                // which lets it load.
                boolean result = true;

                //页面跳转统计
                postEventUrlPageEnd();

                // The refresh icon is shown for every navigation; onPageFinished may switch back
                // to the share button.
                displayRefreshImageView();

                // For example, a link to the community "more" index page contains "index", so the
                // list page is loaded instead and result stays true.
                if (url.contains(COMMUNITY_MORE_FLAG)) {
                    mWebView.loadUrl(Utils.getIfundHangqingUrl(SNS_LIST_PAGE));
                } else if (isPlateUrl(url)) {
                    result = super.shouldOverrideUrlLoading(view, url);
                } else if(isSnsListPage(url)){
                    result = super.shouldOverrideUrlLoading(view, url);
                }else {
                    // Remembered so that after login (onStart) or after a cookie refresh
                    // (cookieUpdated) the same link can be loaded again.
                    mAskUrl =url;
                    if (FundTradeHelper.needsLogin(mContext)) {  //检索是否登录
                        FundTradeHelper.gotoLogin(mContext);
                        mSaveUrl = url;//保存当前链接
                    } else {
                        if (hasCookies(mContext)) {//检查是否cookie
                            result = super.shouldOverrideUrlLoading(view, url);
                        } else {
                            // No cookie yet: the load is held back and cookieUpdated loads mAskUrl
                            // once the cookie arrives.
                            refreshCookie();
                        }
                    }

                }
                return result;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Shows the alert only while the activity is alive; the result is always cancelled
                // so the page script can go on.
                if (!isFinishing()) {
                    stopRefreshAnimation(mRefreshBtn);
                    shwoJSDialog(message);
                }
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar shows only early progress: at 5 it is shown with value 5, and at 11 it
                // is hidden.
                if (newProgress > 10) {
                    stopRefreshAnimation(mRefreshBtn);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String value) {
                super.onReceivedTitle(view, value);
                // A null title becomes "" so sharing never reads a null.
                if (value != null) {
                    mShareContent = value;
                } else {
                    mShareContent = "";
                }
            }
        });
    }

    private boolean isPlateUrl(String url) {
        // The pattern is compiled again on each call, and the whole URL must match, not part of
        // it.
        return Pattern.compile(REGEX).matcher(url).matches();
    }

    private boolean isSnsListPage(String url) {
        // Null or empty URLs count as not the list page.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains(SNS_LIST_PAGE);
    }

    private void setFailureRightTitle() {
        displayRefreshImageView();
    }

    private void setSuccessRightTitle(String url) {
        // List pages get the share menu, and every other page gets refresh.
        if (url.contains(COMMUNITY_LIST_FLAG)) {
            displayShareTextView();
        } else {
            displayRefreshImageView();
        }
    }

    /**
     * 解析URL判断是否是统计页面次数的URL
     *
     * @param url
     */
    private int analysisClientCount(String url) {
        // 0 means an ordinary resource; indexOf > 0 also treats a marker found at index 0 as
        // absent.
        int pageRequest = 0;
        // An idcount URL counts as statistics only when a key can be parsed from it, and the key
        // is sent as an event.
        if (url.indexOf(ACTION_ID_COUNT) > 0) {
            String id = getEventKey(url);
            if (id != null) {
                pageRequest = CLIENT_REQUEST_STATISTICS;
                saveCountToServer(id);
            }
        } else if (url.indexOf(ACTION_PAGE_COUNT) > 0) {
            // A pagecount URL counts as statistics even when no key is found; a found key opens a
            // tracked page.
            pageRequest = CLIENT_REQUEST_STATISTICS;
            String id = getEventKey(url);
            if (id != null) {
                postEventUrlPageStart(id);
            }
        }
        return pageRequest;
    }

    /**
     * 根据URL地址截取页面ID
     *
     * @param url
     * @return
     */
    private String getEventKey(String url) {
        // Takes the segment after the last '^', then the text after the last '=' in it, so a URL
        // ending in "^id=abc" gives "abc"; a URL without '^' or '=' gives null, and any exception
        // also gives null.
        String eventKey = null;
        try {
            if (url != null && url.contains("^")) {
                String[] temp1 = Utils.split(url, "^");
                if (temp1 != null && temp1.length > 0) {
                    String lastPart = temp1[temp1.length - 1];
                    if (lastPart != null && lastPart.contains("=")) {
                        String[] temp2 = Utils.split(lastPart, "=");
                        eventKey = temp2[temp2.length - 1];
                    }
                }
            }
        } catch (Exception e) {
            eventKey = null;
        }
        return eventKey;
    }

    /**
     * 将EventKey保存到服务器统计
     *
     * @param eventKey
     */
    private void saveCountToServer(String eventKey) {
        // Empty keys are not posted.
        if (eventKey != null && !"".equals(eventKey)) {
            UmsAgentUtil.postEvent(that, eventKey);
        }
    }

    /**
     * 页面埋点开始
     */
    private void postEventUrlPageStart(String fundInfoUrl) {
        // A new page id replaces an open one without posting it first.
        eventPageId = fundInfoUrl;
        AnalyticsHelper.onPageStart(that);
    }

    /**
     * 页面埋点结束
     */
    private void postEventUrlPageEnd() {
        if (eventPageId != null) {
            // The id is cleared after posting, so each tracked page is posted at most once.
            String newEventPageId = eventPageId;
            postNewPauseInfo(that, newEventPageId);
            eventPageId = null;
        }
    }


    /**
     * 上传页面埋点信息
     */
    public void postNewPauseInfo(Context context, String eventPageId) {
        if (eventPageId == null || "".equals(eventPageId)) {
            return;
        }

        AnalyticsHelper.postPauseInfo(context, eventPageId, null);
    }

    private void shareFundCommunity(String url) {
        // The entry URL decides the first right-side control: the "more" page or the list path
        // shows the menu instead of refresh.
        if (!TextUtils.isEmpty(url) && (url.equals(COMMUNITY_MORE_URL) || url.contains(SNS_LIST_PAGE))) {
            mRefreshBtn.setVisibility(View.GONE);
            mMoreIv.setVisibility(View.VISIBLE);
        }
    }

    public void displayRefreshImageView() {
        mRefreshBtn.setVisibility(View.VISIBLE);
        mMoreIv.setVisibility(View.GONE);
    }

    public void displayShareTextView() {
        mRefreshBtn.setVisibility(View.GONE);
        mMoreIv.setVisibility(View.VISIBLE);
    }

    public void updateTitle() {
        // Sets the title once, then clears the saved value so a later call does nothing.
        if (mSaveTitle != null) {
            TextView title = (TextView) that.findViewById(R.id.title);
            title.setText(mSaveTitle);
            mSaveTitle = null;
        }
    }


    private String getUmsUrl(String url) {
        String umsUrl = null;
        // Returns null for a null or empty URL, and onPause then skips the report.
        if (url == null || "".equals(url)) {
            Log.d("Browser", "the url is null");
            return umsUrl;
        }
        // Drops the query, then keeps the last 50 characters: an 80-character path keeps
        // characters 30 to 79.
        if (url.contains("?")) {
            String[] temp = url.split("\\?");
            umsUrl = temp[0];
            if (umsUrl.length() > 50) {
                umsUrl = umsUrl.substring(umsUrl.length() - 50, umsUrl.length());
            }

        } else {
            if (url.length() > 50) {
                umsUrl = url.substring(url.length() - 50, url.length());
            } else {
                umsUrl = url;
            }
        }
        return umsUrl;
    }

    /**
     * 弹出提示框
     *
     * @param str
     */
    private void shwoJSDialog(String str) {
        // Cannot be cancelled, so only the OK button closes it.
        new AlertDialog.Builder(that).setMessage(str)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    private void startRefreshAnimation(final View view) {
        // The visibility and flag checks keep a hidden icon from spinning and keep a second
        // animation from starting.
        if (view != null && view.getVisibility() == View.VISIBLE && !isStartAnimation) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    isStartAnimation = true;
                    float centerX = view.getWidth() / 2.0f;
                    float centerY = view.getHeight() / 2.0f;
                    // Spins around the icon's centre, one turn per second, and repeats until
                    // cleared (count -1).
                    RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, centerX, centerY);
                    animation.setDuration(1000);
                    animation.setRepeatMode(Animation.RESTART);
                    animation.setRepeatCount(-1);
                    animation.setFillAfter(true);
                    view.startAnimation(animation);
                }
            });
        }
    }

    private void refreshCookie() {
        // Skipped while dynamic loading is on; the hidden cookie WebView is made once and reused,
        // and it reports back through cookieUpdated.
        if (!DynamicLoadHelper.isDynamicLoading()) {
            if (mWebViewForCookies == null) {
                mWebViewForCookies = new CookieUpdateWebView(that);
            }
            mWebViewForCookies.setCookieUpdateListener(this);
            String url = CookieUpdateHelper.getRequestCookieUrl();
            mWebViewForCookies.loadCookieUrl(url);
        }
    }

    /**
     * 检查是否有cookie
     *
     * @param mContext
     * @return boolean
     */
    public boolean hasCookies(Context mContext) {
        boolean flag = false;
        String cookie = CookieUpdateHelper.getWebViewHexinCookie();
        // A non-empty cookie string counts as having cookies.
        flag = !TextUtils.isEmpty(cookie);
        return flag;
    }

    private void dealWithCookieUrl(final String cookieUrl) {
        // Waits 300 ms, then loads mAskUrl only if the callback came from the cookie URL and a
        // link is waiting.
        mUiandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCookieUrl(cookieUrl) && mAskUrl!=null) {
                    mWebView.loadUrl(mAskUrl);
                }
            }
        }, 300L);
    }

    /**
     * 判断是否是查询cookies时采用的url
     *
     * @param url
     * @return
     */
    public boolean isCookieUrl(String url) {
        // A plain substring test against COOKIE_URL.
        return url.contains(COOKIE_URL);
    }

    private void stopRefreshAnimation(final View view) {
        if (view != null) {
            // The flag is cleared at once, and the animation is cleared on the view's own queue.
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
        super.onDestroy();
        // Stops the spinner and removes the login callback and network listener before the
        // activity goes away.
        if (mRefreshBtn != null) {
            isStartAnimation = false;
            stopRefreshAnimation(mRefreshBtn);
        }
        FundTradeHelper.setCallback(null);
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
    }

    @Override
    public void onNetworkConnected() {
        isLoadUrlError = false;
        mLoadCookieIsError = false;
        // Reloads the start URL, not the page that was open when the network dropped.
        mWebView.loadUrl(url);
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void cookieUpdated(boolean isSuccess, String cookieUrl) {
        stopRefreshAnimation(mRefreshBtn);
        // A failed update shows the network view in place of the page; a successful one reloads
        // the waiting link.
        mLoadCookieIsError = !isSuccess;
        mWebView.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        mNetworkInavailable.setVisibility(mLoadCookieIsError ? View.VISIBLE : View.GONE);
        if (isSuccess) {
            dealWithCookieUrl(cookieUrl);
        }
    }
}
