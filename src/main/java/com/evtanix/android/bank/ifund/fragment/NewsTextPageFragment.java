/*
 * Shows a news article inside a WebView, with a title bar that offers back, close and a settings
 * popup for sharing or choosing text size. onCreate reads url, title and operation from the
 * arguments, and operation "1" turns off cache-mode selection, the stored font size and the font
 * menu item. The WebView callbacks switch between the page and the network-unavailable panel, and
 * the isLoadUrlError flag decides which one shows. The fragment registers itself with the
 * ConnectionChangeReceiver singleton in onCreate, reloads the article on reconnect, and
 * unregisters in onDestroy. The title bar height, measured on the first pre-draw, sets the
 * vertical offset of the settings popup.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.manager.ShareContent;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.NewsTitleToolbar;
import com.evtanix.android.fundtrade.bitmap.HexinFundImageView;
import com.evtanix.fund.file.IfundSPConfig;

import unnamed.ShareManager;

/**
 * 用于显示新闻详情
 */
public class NewsTextPageFragment extends BaseFragment implements ConnectionChangeReceiver.NetWorkConnectListener {

    /**
     * Read from the arguments with getSerializable, then loaded in onCreateView and on reconnect,
     * and passed to the share panel.
     */
    private String url;
    private String title;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView mBtn;
    private RelativeLayout mTitleBar;
    /**
     * When equal to "1", cache mode and the saved font size are not applied and the font item is
     * hidden from the settings popup.
     */
    private String operation = null;
    /**
     * Stays 0 until the first pre-draw measures the title bar, and showSettingDialog treats 0 as
     * not measured.
     */
    private int titleHeight = 0;
    private boolean hasMesure = false;
    /**
     * Also used as the checked item of the font dialog, so it must be a list position from 0 to 3.
     */
    private int selectedFontType = FONT_NORMAL;
    /**
     * The font dialog stores the tapped list position straight into selectedFontType, so the
     * entries of R.array.ifund_news_font must be ordered to match these indices.
     */
    private static final int FONT_LARGEST = 0;
    private static final int FONT_LARGER = 1;
    private static final int FONT_NORMAL = 2;
    private static final int FONT_SMALLER = 3;
    /**
     * Text zoom percentages for API 14 and up: for example, FONT_LARGER maps to 130, which draws
     * text at 130% of the default size.
     */
    private static final int LARGEST = 140;
    private static final int LARGER = 130;
    private static final int NORMAL = 110;
    private static final int SMALLER = 100;
    private ImageView mCloseBtn;
    private View mNetworkInavailable;
    private HexinFundImageView mSettingBtn;
    private Dialog mSettingDialog;
    private TextView mNetworkErrorTv;
    /**
     * Set by onReceivedError so that a later onPageFinished for the failed load does not show the
     * WebView again, and cleared before each reload.
     */
    private boolean isLoadUrlError = false;
    private TextView mDataErrorTv;
    private LinearLayout mDataErrorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url, title and operation stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = (String) bundle.getSerializable("url");
            title = bundle.getString("title");
            operation = bundle.getString("operation");
        }
        // Pairs with the null registration in onDestroy, and after this call onNetworkConnected
        // can reload the page.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        final View view = inflater1.inflate(R.layout.ifund_news_text_page, container, false);
        mWebView = (WebView) view.findViewById(R.id.news_webview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.web_process);
        mCloseBtn = (ImageView) view.findViewById(R.id.close);
        mCloseBtn.setOnClickListener(this);
        mNetworkInavailable = view.findViewById(R.id.network_inavailable);
        mNetworkErrorTv = (TextView) view.findViewById(R.id.notice_load_net_data_error);
        mDataErrorTv = (TextView) view.findViewById(R.id.network_error_text);
        // Both error labels get the same text, with the retry hint in a coloured font.
        mDataErrorTv.setText(Html.fromHtml("加载失败 <font color='#5ab3ff'>点击重试</font>"));
        mNetworkErrorTv.setText(Html.fromHtml("加载失败 <font color='#5ab3ff'>点击重试</font>"));
        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(false);
        Utils.removeRiskyJsFromWebView(mWebView);
        webSettings.setAppCacheEnabled(true);
        // With a network the default cache policy is used, and offline the cached copy is
        // preferred so a page viewed before can still open.
        if (!"1".equals(operation)) {
            if (isNetAvailable(getActivity())) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                // A failed load also ends in onPageFinished, so the flag keeps the error panel in
                // front.
                if (!isLoadUrlError) {
                    mWebView.setVisibility(View.VISIBLE);
                    mNetworkInavailable.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgressBar.setVisibility(View.GONE);
                // The WebView stays hidden until a retry or reconnect clears this flag and the
                // next page finishes.
                isLoadUrlError = true;
                mWebView.setVisibility(View.GONE);
                mNetworkInavailable.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String strUrl) {
                // App protocol URLs are handed to JumpProtocolUtil and consumed by returning true,
                // while any other URL goes to the default WebView handling.
                final boolean isProtocolUrl = JumpProtocolUtil.protocolUrl(strUrl, getActivity());
                if (isProtocolUrl) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, strUrl);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the bar at completion, and onPageFinished and onReceivedError also hide
                // it.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(Utils.getIfundUA(mWebView));
        mTitleBar = (RelativeLayout) view.findViewById(R.id.page_actionbar);
        mBtn = (ImageView) view.findViewById(R.id.back_btn);
        mBtn.setOnClickListener(this);
        mSettingBtn = (HexinFundImageView) view.findViewById(R.id.setting);
        mSettingBtn.setOnClickListener(this);
        mDataErrorLayout = (LinearLayout) view.findViewById(R.id.view_data_loading);
        mDataErrorLayout.setOnClickListener(this);
        mWebView.loadUrl(url);
        // The saved font type is applied after loadUrl, by changing the settings of the WebView
        // while the page is loading.
        if (!"1".equals(operation)) {
            selectedFontType = getFontTypeInFile();
            setTextSize(webSettings, selectedFontType);
        }
        // The title bar is not laid out yet, so its height is measured later by a pre-draw
        // listener.
        calTitleHeight(mTitleBar);
        mNetworkInavailable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is cleared so that onPageFinished for this reload can show the WebView
                // again, since the WebView stays GONE until then.
                mWebView.reload();
                isLoadUrlError = false;
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the static NewsTitleToolbar.mPara under the key "para" in the saved state.
        outState.putString("para", NewsTitleToolbar.mPara);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // The page tag is set before the base class pause runs.
        setPageTag("p_news_zhengwen");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing also nulls the popup, so it does not outlive the view and is rebuilt on the
        // next show.
        dismissSettingDialog();
    }

    @Override
    public void onClick(View v) {
        // The back button goes through onBackPressed so that WebView history is used, while close
        // finishes the activity at once.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.setting) {
            showSettingDialog();
        } else if (id == R.id.close) {
            getActivity().finish();
        }
    }

    /**
     * 获取存在本件中的文字大小类型
     *
     * @return 字体大小类型 大中小
     */
    private int getFontTypeInFile() {
        // Uses the same file and key that showSelectFontDialog writes, and -1 means nothing is
        // stored yet, so it falls back to FONT_NORMAL.
        int fontType = IfundSPConfig.getInt("sp_hexin_new", "font_size");
        if (fontType == -1) {
            fontType = FONT_NORMAL;
        }
        return fontType;
    }

    /**
     * 计算titlebar的高度
     */
    private void calTitleHeight(final View titleBar) {
        // The listener is never removed and runs on every pre-draw, but hasMesure limits the
        // recording to the first pass, and returning true lets drawing go ahead.
        titleBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!hasMesure) {
                    titleHeight = titleBar.getMeasuredHeight();
                    hasMesure = true;
                }
                return true;
            }
        });
    }

    View.OnClickListener settingDialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The popup is dismissed first so the share panel or font dialog does not open on top
            // of it, and this also nulls mSettingDialog.
            dismissSettingDialog();
            if (id == R.id.news_share) {
                shareNewsPage(url, title);
            } else if (id == R.id.news_font) {
                showSelectFontDialog();
            }
        }
    };

    private void showSettingDialog() {
        // Built lazily, and a popup closed by an outside touch keeps the field set and is reused,
        // while an item tap clears it so the next show rebuilds it.
        if (mSettingDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.ifund_news_text_setting_dialog, null);
            TextView shareBtn = (TextView) view.findViewById(R.id.news_share);
            TextView fontBtn = (TextView) view.findViewById(R.id.news_font);
            shareBtn.setOnClickListener(settingDialogListener);
            if ("1".equals(operation)) {
                fontBtn.setVisibility(View.GONE);
            } else {
                fontBtn.setVisibility(View.VISIBLE);
                fontBtn.setOnClickListener(settingDialogListener);
            }
            mSettingDialog = new Dialog(getActivity(), R.style.IFund_Title_Dialog);
            mSettingDialog.setContentView(view);
            mSettingDialog.setCanceledOnTouchOutside(true);
            mSettingDialog.setCancelable(true);

            Window dialogWindow = mSettingDialog.getWindow();
            // Anchored at the top right and one third of the screen wide: on a 1080 px screen it
            // is 360 px wide.
            dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = getScreenWidth() / 3;
            // Pushes the popup below the title bar, and 45 is used when the bar has not been
            // measured yet.
            if (titleHeight != 0) {
                lp.y = titleHeight;
            } else {
                lp.y = 45;
            }
            dialogWindow.setAttributes(lp);
        }
        mSettingDialog.show();
    }

    /**
     * 获取手机屏幕宽度px
     */
    private int getScreenWidth() {
        // Reads the width in pixels from the default display of the activity window manager.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 关闭设置弹窗
     */
    private void dismissSettingDialog() {
        if (mSettingDialog != null) {
            mSettingDialog.dismiss();
            mSettingDialog = null;
        }
    }

    /**
     * 分享新闻
     */
    private void shareNewsPage(String url, String title) {
        // The share card uses the app name as its title, the news title as its description, and
        // "news" as extInfo.
        ShareManager shareManager = new ShareManager(getActivity());
        ShareContent content = new ShareContent();
        content.title = getString(R.string.ifund_ijijin_app_name);
        content.description = title;
        content.url = url;
        content.extInfo = "news";
        shareManager.setShareContent(content);
        shareManager.showSharePanel(getActivity(), false);
    }

    /**
     * 显示字体大小类型的选择对话框
     */
    private void showSelectFontDialog() {
        // Guards the getActivity calls below so that no dialog is built once the fragment is
        // detached.
        if (isAdded()) {
            AlertDialog.Builder fontDialog = new AlertDialog.Builder(getActivity());
            fontDialog.setSingleChoiceItems(R.array.ifund_news_font, selectedFontType,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list position is kept in memory, saved to preferences for later
                            // pages, and applied to the current page at once.
                            selectedFontType = which;
                            IfundSPConfig.saveValue(getActivity(), "font_size", selectedFontType,
                                    "sp_hexin_new");
                            setTextSize(mWebView.getSettings(), which);
                            dialog.dismiss();
                        }
                    });
            Dialog selectedFontDialog = fontDialog.create();
            selectedFontDialog.setCanceledOnTouchOutside(true);
            selectedFontDialog.setCancelable(true);
            selectedFontDialog.show();
        }
    }

    /**
     * 设置字体大小
     */
    private void setTextSize(WebSettings webSetting, int index) {
        if (webSetting != null) {
            // API 14 and up uses percentage text zoom, and older versions use the TextSize enum,
            // while any index outside 0 to 3 falls back to normal in both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                setTextZoomUpApi14(webSetting, index);
            } else {
                setTextZoomBelowApi14(webSetting, index);
            }
        }
    }

    private void setTextZoomBelowApi14(WebSettings webSetting, int index) {
        switch (index) {
        case FONT_LARGEST:
            webSetting.setTextSize(WebSettings.TextSize.LARGEST);
            break;
        case FONT_LARGER:
            webSetting.setTextSize(WebSettings.TextSize.LARGER);
            break;
        case FONT_NORMAL:
            webSetting.setTextSize(WebSettings.TextSize.NORMAL);
            break;
        case FONT_SMALLER:
            webSetting.setTextSize(WebSettings.TextSize.SMALLER);
            break;
        default:
            webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        }
    }

    @SuppressLint("NewApi")
    private void setTextZoomUpApi14(WebSettings webSetting, int index) {
        switch (index) {
        case FONT_LARGEST:
            webSetting.setTextZoom(LARGEST);
            break;
        case FONT_LARGER:
            webSetting.setTextZoom(LARGER);
            break;
        case FONT_NORMAL:
            webSetting.setTextZoom(NORMAL);
            break;
        case FONT_SMALLER:
            webSetting.setTextZoom(SMALLER);
            break;
        default:
            webSetting.setTextZoom(NORMAL);
        }
    }

    /**
     * Reloads the original url, not the page reached by navigating, and shows the progress bar
     * again with the error flag reset.
     */
    @Override
    public void onNetworkConnected() {
        if (isAdded()) {
            mProgressBar.setVisibility(View.VISIBLE);
            isLoadUrlError = false;
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onNetWorkDisConnected() {
    }

    /**
     * 新闻页面的返回按钮
     */
    @Override
    public boolean onBackPressed() {
        // After going back, the close button becomes visible and stays visible, so the user can
        // leave the whole page in one tap.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            mCloseBtn.setVisibility(View.VISIBLE);
        } else {
            getActivity().finish();
        }
        // Always reports the back press as handled, because the fragment either navigates the
        // WebView or finishes the activity.
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregisters so the singleton receiver no longer calls back into this fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }
}
