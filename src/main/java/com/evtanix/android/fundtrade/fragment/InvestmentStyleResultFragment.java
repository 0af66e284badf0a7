/*
 * Shows an investment-style assessment result as a web page chosen by the "investmentstylearesult"
 * argument. Values 1, 3 and 5 each load their own page; any other value, including the default 0,
 * loads nothing. Links are checked by the web client. A link containing "action=reappraise" logs
 * an event and finishes the activity. Links that JumpProtocolUtil handles are consumed, and any
 * other link goes to the default WebViewClient handling.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;

/**
 * 结果展示
 *
 */
public class InvestmentStyleResultFragment extends BaseFragment {

    private TitleBar titleBar;
    private int style = 0;
    private WebView webView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            style = bundle.getInt("investmentstylearesult");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View rootView = inflater.inflate(R.layout.ifund_ft_tradetip_layout, container, false);
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);
        webView = (WebView) rootView.findViewById(R.id.ft_tradetip_webview);
        WebSettings ws = webView.getSettings();
        // JavaScript is turned on for the result pages; password saving is off, and
        // Utils.removeRiskyJsFromWebView is applied to the view.
        ws.setJavaScriptEnabled(true);// 设置支持javascript
        ws.setSavePassword(false);
        Utils.removeRiskyJsFromWebView(webView);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // After finishing the activity on a reappraise link, the same URL is still passed
                // to JumpProtocolUtil below.
                if (url != null && url.contains("action=reappraise")) {
                    postEventMethod("investmentstyleresult_reappraise_onclick"); // 重新评估
                    getActivity().finish();
                }
                return JumpProtocolUtil.protocolUrl(url, getActivity()) ? true : super.shouldOverrideUrlLoading(view, url);
            }
        });
        loadStyleUrl(style);
        return rootView;
    }

    private void loadStyleUrl(int style) {
        if (style == 1) {
            webView.loadUrl(Utils.getIfundHangqingUrl("/public/pj/hbx.html"));// 货币型结果显示
        } else if (style == 3) {
            webView.loadUrl(Utils.getIfundHangqingUrl("/public/pj/zqx.html"));// 债券型结果显示
        } else if (style == 5) {
            webView.loadUrl(Utils.getIfundHangqingUrl("/public/pj/gpx.html"));// 股票型结果显示
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick is not called here, and the back button simply finishes the activity.
        final int id = v.getId();
        if (id == R.id.left_btn) {
            getActivity().finish();
        }
    }
}
