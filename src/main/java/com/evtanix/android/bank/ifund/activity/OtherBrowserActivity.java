/*
 * Shows a web page in a Browser widget, with a title bar that has back, refresh, close and "more"
 * buttons. The URL comes from the launching intent's HTML extra, and the title comes from either
 * the TITLE extra or the browser itself. The refresh icon spins from onCreate until the browser's
 * stop-refresh callback clears it, and isStartAnimation blocks repeated refresh taps while it
 * spins. A connectivity receiver tells the page whether it is on wifi or cellular. initMoreIv
 * stores share data and swaps the refresh icon for a "more" icon that opens a share/reload dialog.
 * onNewIntent passes search results to the page through JavaScript, onPause reports a shortened
 * URL to analytics, and onDestroy releases the handler, listeners, web view and receiver.
 */
package com.evtanix.android.bank.ifund.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsHelper;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.HexinThreadPool;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.Browser;
import com.evtanix.android.fundtrade.bitmap.HexinFundImageView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityInitHelper;
import unnamed.FundTradeHelper;

/**
 * 加载网页的webview界面。
 */
@SuppressLint("SetJavaScriptEnabled")
public class OtherBrowserActivity extends BaseActivity implements ConnectionChangeReceiver.NetWorkConnectListener,
        Browser.TitleCallback {
    /**
     * Doubles as the loading indicator: it spins while a page loads and is hidden when share data
     * is present.
     */
    private ImageView mRefreshBtn = null;
    private ImageView mCloseBtn = null;
    private RelativeLayout mTitleBar = null;
    /**
     * Built with the default constructor, so it posts to the looper of the thread that creates the
     * activity. onDestroy sets it to null so that late background work can detect the teardown.
     */
    private Handler mHandler = new Handler();
    /**
     * Intent extra keys: HTML holds the URL to load and TITLE holds fixed title text.
     */
    public static final String HTML = "html";
    public static final String TITLE = "title";
    private String url;
    private Browser mBrowser;
    /**
     * True from when the spin actually starts until stopRefreshButtonAnimation runs; refresh taps
     * are ignored while it is true.
     */
    private boolean isStartAnimation = false;
    private Activity mActivity;
    private TextView mTitleTextView = null;
    private ImageView mBackImg;
    /**
     * Chooses the white or gray variants of the "more" and close icons; starts as true and changes
     * only through setIsTitleTextColorWhite.
     */
    private boolean isTitleTextColorWhite = true;
    /**
     * When this extra is true, the TITLE extra is ignored and the browser sets the title through
     * the TitleCallback methods below.
     */
    public static final String SET_TITLE_FROM_WEB = "setTitleFromWeb";
    private HexinFundImageView mMoreIv = null;
    /**
     * Key and two possible values of the JSON object sent to the page on each connectivity change.
     */
    private static final String MOBILE_STATE = "mobileState";
    private static final String WIFI = "wifi";
    private static final String CELLULAR = "cellular";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitHelper.init(this);
        setContentView(R.layout.ifund_webview_layout);
        // The shared receiver's listener is cleared again in onDestroy so it stops calling back
        // into this instance after it is destroyed.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(mNetReceiver, filter);
        mActivity = this;
        mTitleBarContainer = (FrameLayout) findViewById(R.id.title_bar_container);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mRefreshBtn = (ImageView) findViewById(R.id.refresh_btn);
        mBackImg = (ImageView) findViewById(R.id.back);
        mBrowser = (Browser) findViewById(R.id.browser);
        mCloseBtn = (ImageView) findViewById(R.id.close);
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        mMoreIv = (HexinFundImageView) findViewById(R.id.more);
        Intent data = getIntent();
        url = data.getStringExtra(HTML);
        String title = data.getStringExtra(TITLE);
        boolean setTitleFromWeb = data.getBooleanExtra(SET_TITLE_FROM_WEB, false);
        // Must run after mBrowser and mTitleTextView are looked up, because setTitle uses both.
        setTitle(title, setTitleFromWeb);
        mBackImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherBrowserActivity.this.onBackPressed();
            }
        });
        mRefreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the spin runs, a load is already in progress, so the tap neither reloads
                // again nor posts a second "2004" event.
                if (!isStartAnimation) {
                    UmsAgentUtil.postEvent(OtherBrowserActivity.this, "2004");
                    startRefreshAnimation(mRefreshBtn);
                    mBrowser.reload();
                }
            }
        });
        mCloseBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeBrowser();
            }
        });
        mMoreIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // 设置页面加载按钮监听
        startRefreshAnimation(mRefreshBtn);
        // The spin started just above keeps running until the browser calls back here, which also
        // resets isStartAnimation so refresh taps work again.
        mBrowser.setStopRefreshListener(new Browser.StopRefreshCallback() {
            @Override
            public void onStopRefresh() {
                stopRefreshButtonAnimation(mRefreshBtn);
            }
        });
        mBrowser.setTitleBarBgColors(url);
        // The title bar colours are applied from the URL before the page starts loading.
        mBrowser.loadUrl(title, url);
    }

    private void showShareDialog() {
        // The dialog is built once on the first tap and kept; later taps only show it again.
        if (mSettingDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.ifund_browser_setting_dialog, null);
            TextView shareTv = (TextView) view.findViewById(R.id.news_share);
            TextView downLoadTv = (TextView) view.findViewById(R.id.news_refresh);
            shareTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmsAgentUtil.postEvent(mActivity, "web_share_onclick");
                    mSettingDialog.dismiss();
                    // The share image is downloaded on a pool thread, and the result is handed
                    // back to the main thread through mHandler.
                    HexinThreadPool.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = AsyncImageLoader.downLoadImage(mPicUrl);
                            // The field is copied to a local because onDestroy sets mHandler to
                            // null; if the activity is destroyed during the download, the share is
                            // dropped.
                            Handler handler = mHandler;
                            if (handler == null) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The share fields are read when this runs, so the values from
                                    // the latest initMoreIv call are used.
                                    Utils.shareNewsPageWithBitmap(mShareUrl, mShareContent, bitmap, mShareTitle, mActivity,
                                            getPageName());
                                }
                            });
                        }
                    });
                }
            });
            downLoadTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mSettingDialog.dismiss();
                    mBrowser.reload();
                }
            });
            mSettingDialog = new Dialog(this, R.style.IFund_Title_Dialog);
            mSettingDialog.setContentView(view);
            mSettingDialog.setCanceledOnTouchOutside(true);
            mSettingDialog.setCancelable(true);
            Window window = mSettingDialog.getWindow();
            // The dialog sits at the top-right, one third of the screen wide (a 1080-pixel screen
            // gives 360), and just below the title bar. The title bar's height is 0 before its
            // first layout pass, and in that case a 45-pixel offset is used instead.
            window.setGravity(Gravity.RIGHT | Gravity.TOP);
            int height = mTitleBar.getHeight();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = Utils.getScreenWidth() / 3;
            if (height > 0) {
                attributes.y = height;
            } else {
                attributes.y = 45;
            }
            window.setAttributes(attributes);
        }
        mSettingDialog.show();
    }

    /**
     * 把搜索带回的基金代码和名称传给网页
     */
    private void sendSearchInfoToWeb(Intent intent) {
        // Only intents whose "action" extra is "from_web" are forwarded; a missing or empty action
        // returns at once.
        String actionName = intent.getStringExtra("action");
        if (TextUtils.isEmpty(actionName)) {
            return;
        }
        if (actionName.equals("from_web")) {
            String code = intent.getStringExtra("code");
            String name = intent.getStringExtra("name");
            JSONObject json = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key, so a missing code or name
                // extra is simply left out of the object.
                json.put("name", name);
                json.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // JSONObject.quote turns the JSON text into a quoted, escaped JavaScript string
            // literal, so getSearchCode receives a string rather than an object.
            mBrowser.loadUrl("javascript:getSearchCode(" + JSONObject.quote(json.toString()) + ")");
        }
    }

    /**
     * Created lazily by showShareDialog and reused for the life of the activity.
     */
    private Dialog mSettingDialog;
    /**
     * These share fields are set by initMoreIv and read when the share entry is tapped; they stay
     * null until that first call with a title and share URL.
     */
    private String mShareTitle;
    private String mShareUrl;
    private String mShareContent;
    private String mPicUrl;
    private FrameLayout mTitleBarContainer;

    /**
     * Shows the "more" button only when both title and shareUrl are non-empty; otherwise it shows
     * the refresh button again. The view changes are posted to mHandler so they run on the main
     * looper whichever thread calls this.
     */
    public void initMoreIv(final String title, final String shareUrl, final String content, final String picUrl) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(shareUrl)) {
            mShareTitle = title;
            mShareUrl = shareUrl;
            mShareContent = content;
            mPicUrl = picUrl;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The spin is cleared before the button is hidden so it does not keep running
                    // on a hidden view.
                    mRefreshBtn.clearAnimation();
                    mRefreshBtn.setVisibility(View.GONE);
                    mMoreIv.setVisibility(View.VISIBLE);
                    int res = isTitleTextColorWhite() ? R.drawable.ifund_title_bar_more_icon_white
                            : R.drawable.ifund_title_bar_more_icon;
                    mMoreIv.setImageResource(res);
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMoreIv.setVisibility(View.GONE);
                    mRefreshBtn.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBar.adapterTitleBar(1, that, mTitleBarContainer);
        AnalyticsHelper.onPageResume(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // A search result sent to this running instance is passed on to the page.
        sendSearchInfoToWeb(intent);
    }

    @Override
    public void onPause() {
        // The analytics event is posted only when the URL reduces to a non-null value, which means
        // the URL is neither null nor empty.
        String umsUrl = getUmsUrl(url);
        if (umsUrl != null) {
            postPauseInfo(this, "3005", getUmsUrl(url));
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web history. Once it has gone back, the close button is
        // shown so the whole browser can be left in one tap, and the "more" button is swapped for
        // refresh because the stored share data belonged to the later page.
        if (mBrowser.getWebView().canGoBack()) {
            mBrowser.getWebView().goBack();
            mCloseBtn.setVisibility(View.VISIBLE);
            mMoreIv.setVisibility(View.GONE);
            mRefreshBtn.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * 上报页面暂停时的用户行为统计
     * 
     * @param context android上下文
     * @param broadcastName 统计事件类型
     * @param uri 用户停留地址
     */
    @Override
    public void postPauseInfo(Context context, String broadcastName, String uri) {
        // An empty or null event name posts nothing; a null uri posts an empty JSON object.
        if (broadcastName == null || "".equals(broadcastName)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            if (uri != null) {
                json.put("uri", uri);
            }
            AnalyticsHelper.postEvent(context, broadcastName, json);
        } catch (JSONException e) {
        }
    }

    /**
     * 取url中?之前的部分，超过50个字符时只保留末尾50个字符
     */
    private String getUmsUrl(String url) {
        String CACHE_URL_NOT_SET = null;
        String umsUrl = CACHE_URL_NOT_SET;
        // Keeps only the text before the first "?" and, if that is longer than 50 characters, its
        // last 50. For example, a 60-character path keeps characters 10 to 59. A URL such as
        // "?a=1" gives the empty string, and null or "" gives null.
        if (url == null || "".equals(url)) {
            Log.d("Browser", "the url is null");
            return umsUrl;
        }
        int maxLength = 50;
        if (url.contains("?")) {
            String[] buff = url.split("\\?");
            umsUrl = buff[0];
            if (umsUrl.length() > maxLength) {
                umsUrl = umsUrl.substring(umsUrl.length() - maxLength, umsUrl.length());
            }
        } else {
            umsUrl = url;
            if (url.length() > maxLength) {
                umsUrl = url.substring(url.length() - maxLength, url.length());
            }
        }
        return umsUrl;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private void startRefreshAnimation(final View view) {
        if (view == null) {
            return;
        }
        // Posted so that the view has been measured and getWidth/getHeight give the real centre
        // for the pivot; each turn takes 1000 ms and it repeats until cleared.
        view.post(new Runnable() {
            @Override
            public void run() {
                isStartAnimation = true;
                float centerX = view.getWidth() / 2f;
                float centerY = view.getHeight() / 2f;
                RotateAnimation rotate = new RotateAnimation(0, 360, centerX, centerY);
                rotate.setDuration(1000);
                rotate.setRepeatMode(Animation.RESTART);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setFillAfter(true);
                view.startAnimation(rotate);
            }
        });
    }

    private void setTitle(String title, boolean setTitleFromWeb) {
        // With setTitleFromWeb true, no text is set here; the browser supplies the title later
        // through setTitle(String).
        if (setTitleFromWeb) {
            mBrowser.setTitleCallbackListener(this);
            return;
        }
        // A null or empty title falls back to the default home-title string.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.ifund_home_title);
            mTitleTextView.setText(title);
        } else {
            mTitleTextView.setText(title);
        }
    }

    /**
     * 返回页面名称
     */
    public String getPageName() {
        // Returns null until mBrowser has been looked up in onCreate.
        return mBrowser != null ? mBrowser.getPageName() : null;
    }

    public boolean isTitleTextColorWhite() {
        return isTitleTextColorWhite;
    }

    public void setIsTitleTextColorWhite(boolean bIsWhite) {
        isTitleTextColorWhite = bIsWhite;
    }

    private void closeBrowser() {
        finish();
    }

    private void stopRefreshButtonAnimation(final View view) {
        if (view == null) {
            return;
        }
        // The flag is cleared at once so refresh works again right away, while the animation
        // itself is cleared on the view's message queue.
        isStartAnimation = false;
        view.post(new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
            }
        });
    }

    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // "wifi" is reported only when wifi is connected; every other state, including no
            // network at all, is reported as "cellular".
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Boolean isConnected = Utils.isWifiConnected(context);
                JSONObject replyMsg = new JSONObject();
                String mobileState = isConnected ? WIFI : CELLULAR;
                try {
                    replyMsg.put(MOBILE_STATE, mobileState);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mBrowser.sendNetworkStatusToWeb(replyMsg);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefreshBtn != null) {
            stopRefreshButtonAnimation(mRefreshBtn);
        }
        // Clears the FundTradeHelper callback and the connection listener so neither keeps a
        // reference to this destroyed activity.
        FundTradeHelper.setCallback((FundTradeHelper.Callback) null);
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        // Passing null removes every pending post; mHandler is then set to null so the share
        // download in showShareDialog can see the teardown.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mBrowser.getWebView().destroy();
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }
    }

    @Override
    public void onNetworkConnected() {
        startRefreshAnimation(mRefreshBtn);
        // Reloads the browser's current URL rather than the one from the intent, restarting the
        // spin until the stop-refresh callback fires.
        mBrowser.getWebView().loadUrl(mBrowser.getCurrentUrl());
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void setTextIconColor(boolean isWhite) {
        // isWhite chooses between the white and gray back and refresh icons.
        int resId = isWhite ? R.drawable.ifund_title_bar_back_white_icon : R.drawable.ifund_title_bar_back_gray_icon;
        mBackImg.setImageResource(resId);
        resId = isWhite ? R.drawable.ifund_title_bar_refresh_icon_white : R.drawable.ifund_title_bar_refresh_icon;
        mRefreshBtn.setImageResource(resId);
        resId = isTitleTextColorWhite() ? R.drawable.ifund_title_bar_close_icon_white
                : R.drawable.ifund_title_bar_close_icon;
        mCloseBtn.setImageResource(resId);
    }

    @Override
    public void setTitleBarColor(String color) {
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, such as an
        // unknown colour name; that exception is caught, so the bar keeps its previous colour.
        if (!Utils.isTextNull(color)) {
            try {
                mTitleBarContainer.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
