/*
 * Shows one of nine fixed web pages, chosen by the int argument "tradetip", in a WebView under a
 * title bar whose right button spins as a refresh button. onCreateView wires the WebView clients,
 * starts the spin and loads the page. The WebView callbacks stop the spin and switch between the
 * web view and a network-error layout. loadFailed keeps the error layout up after a failed load,
 * and rotating blocks a second refresh while the button spins. The left button pops this fragment
 * off the back stack.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;

/**
 * Title: TradeTipFragment
 * <p/>
 * Description: 交易须知页面
 * <p/>
 */
public class TradeTipFragment extends BaseFragment {

    /**
     * Read from the "tradetip" argument. Values 0 to 8 each pick a page in loadPageContent; any
     * other value loads nothing and leaves the title unset.
     */
    private int tradeTipType = 0;           // 页面类型，不同的页面对应不同类型

    private WebView webView = null;
    private TitleBar titleBar;               // 标题栏
    private LinearLayout networkUnavailableLayout = null;

    /**
     * True while the refresh spin runs. It is set inside the runnable posted by startRotation and
     * cleared by stopRotation and onDestroyView.
     */
    private boolean rotating = false;
    /**
     * Set by onReceivedError and cleared by tapping the error layout or the refresh button. While
     * it is set, onPageFinished keeps the error layout showing instead of the web view.
     */
    private boolean loadFailed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without "tradetip" show page
            // type 0.
            tradeTipType = arguments.getInt("tradetip");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_ft_tradetip_layout, container, false);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(TradeTipFragment.this);
        networkUnavailableLayout = (LinearLayout) view.findViewById(R.id.network_inavailable);
        // One onClick serves the left button, the refresh button and the error layout, and
        // dispatches on the view id.
        titleBar.setRightBtnOnClickListener(this);
        networkUnavailableLayout.setOnClickListener(this);

        webView = (WebView) view.findViewById(R.id.ft_tradetip_webview);
        webView.getSettings().setJavaScriptEnabled(true); // 是否可用Javascript
        Utils.removeRiskyJsFromWebView(webView);
        webView.getSettings().setSavePassword(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page can still finish after onReceivedError; without this check the web view
                // would replace the error layout.
                if (!loadFailed) {
                    webView.setVisibility(View.VISIBLE);
                    networkUnavailableLayout.setVisibility(View.GONE);
                }
                // The spin stops on both success and failure, so the refresh button does not keep
                // turning after a load ends.
                stopRotation(titleBar.getRightBtn());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                stopRotation(titleBar.getRightBtn());
                networkUnavailableLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL that JumpProtocolUtil.protocolUrl handles returns true, so the WebView
                // does not load it; any other URL gets the default handling.
                if (JumpProtocolUtil.protocolUrl(url, getActivity())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        //自定义WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webview, int progress) {
                super.onProgressChanged(webview, progress);
                // A second stop point beside onPageFinished. Calling stopRotation twice only
                // clears the animation again.
                if (progress >= 100) {
                    stopRotation(titleBar.getRightBtn());
                }
            }
        });
        // The spin starts before the load, so onPageFinished or onReceivedError has a running
        // animation to stop.
        startRotation(titleBar.getRightBtn());
        loadPageContent();
        configureRightButton();
        return view;
    }

    private void configureRightButton() {
        // Makes the refresh button square and moves its right padding into its right margin. For
        // example, height 44 and paddingRight 12 give width 44, rightMargin 12 and no padding. The
        // cast needs the button's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) titleBar
                .getRightBtn().getLayoutParams();
        // If height holds a size constant such as WRAP_CONTENT rather than pixels, width takes the
        // same constant.
        linearParams.width = linearParams.height;
        linearParams.setMargins(linearParams.leftMargin, linearParams.topMargin, titleBar
                .getRightBtn()
                .getPaddingRight(), linearParams.bottomMargin);
        titleBar.getRightBtn().setPadding(0, 0, 0, 0);
        titleBar.getRightBtn().setLayoutParams(linearParams);

    }

    private void loadPageContent() {
        // Types 0 to 3 also set the single-column layout algorithm; types 4 to 8 keep the
        // WebView's existing layout setting. Types 2 to 8 build the address from a path through
        // Utils.getIfundHangqingUrl.
        if (tradeTipType == 0) {// 开户协议
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            titleBar.setTitleStr(getResources().getString(R.string.ifund_ft_openaccount_protocol_str));
            webView.loadUrl("https://fund.example/public/help/tradeOnlineProtocol.html");
        } else if (tradeTipType == 1) {// 投资者权利
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            titleBar.setTitleStr(getResources().getString(R.string.ifund_ft_investor_right_str));
            webView.loadUrl("https://fund.example/public/help/rightsNotice.html");
        } else if (tradeTipType == 2) {// 帮助
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            titleBar.setTitleStr(getResources().getString(R.string.ifund_help));
            webView.loadUrl(Utils.getIfundHangqingUrl("/mInterface/cash_help.html"));
        } else if (tradeTipType == 3) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            titleBar.setTitleStr(getResources().getString(R.string.ifund_ft_syb_fastcash_protocol));
            webView.loadUrl(Utils.getIfundHangqingUrl("/mInterface/cash_agree.html"));
        } else if (tradeTipType == 4) {// 红利积分-积分说明
            titleBar.setTitleStr(getResources().getString(R.string.ifund_ft_bonus_introduction));
            String url = "/public/jf/jfms.html";
            webView.loadUrl(Utils.getIfundHangqingUrl(url));
        } else if (tradeTipType == 5) {// 红利积分-积分转账
            titleBar.setTitleStr(getResources().getString(R.string.ifund_ft_bonus_zbonus));
            String url = "/public/jf/zjf.html";
            webView.loadUrl(Utils.getIfundHangqingUrl(url));
        } else if (tradeTipType == 6) {// 红利积分-积分兑换
            titleBar.setTitleStr(getResources().getString(R.string.ifund_ft_bonus_dhbonus));
            String url = "/public/jf/zjdh.html";
            webView.loadUrl(Utils.getIfundHangqingUrl(url));
        } else if (tradeTipType == 7) {
            titleBar.setTitleStr(getResources().getString(R.string.ifund_ft_syb_introduce_text));
            webView.loadUrl(Utils.getIfundHangqingUrl("/mobilesyb/newsyb.html"));
        } else if (tradeTipType == 8) {// 关于
            titleBar.setTitleStr(getResources().getString(R.string.ifund_ft_ifund));
            webView.loadUrl(Utils.getIfundHangqingUrl("/public/about_mob/index.html"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.right_btn) {
            // Taps are ignored while the button spins, so a load in progress is not restarted.
            // Otherwise loadFailed is cleared before reloading, so the next onPageFinished can
            // show the web view.
            if (!rotating) {
                startRotation(titleBar.getRightBtn());
                loadFailed = false;
                loadPageContent();
            }
        } else if (id == R.id.network_inavailable) {
            // Reloads the current page without starting the spin. Clearing loadFailed lets a
            // successful reload hide the error layout again.
            webView.reload();
            loadFailed = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the flag and the animation when the view goes away, so a later view does not
        // start with a stale rotating flag that would block refresh.
        if (titleBar.getRightBtn() != null) {
            rotating = false;
            stopRotation(titleBar.getRightBtn());
        }
    }

    // 刷新按钮旋转
    private void startRotation(final View view) {
        if (view != null) {
            // The work is posted to the view's queue, so rotating becomes true only when the
            // runnable runs, not when startRotation returns.
            view.post(new Runnable() {
                public void run() {
                    rotating = true;
                    // Pivots on the centre, for example (24, 24) for a 48 by 48 button, so the
                    // button spins in place.
                    float pivotX = view.getWidth() / 2F;
                    float pivotY = view.getHeight() / 2F;
                    RotateAnimation rotateAnim = new RotateAnimation(0F, 360F, pivotX, pivotY);
                    rotateAnim.setDuration(1000);
                    rotateAnim.setRepeatMode(Animation.RESTART);
                    // A repeat count of -1 repeats without end: one turn per 1000 ms until
                    // stopRotation clears the animation.
                    rotateAnim.setRepeatCount(-1);
                    rotateAnim.setFillAfter(true);
                    view.startAnimation(rotateAnim);
                }
            });

        }
    }

    /**
     * A null view leaves rotating unchanged.
     */
    private void stopRotation(View view) {
        if (view != null) {
            rotating = false;
            view.clearAnimation();
        }
    }

}
