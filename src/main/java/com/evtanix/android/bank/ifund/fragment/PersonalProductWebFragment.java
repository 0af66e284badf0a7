/*
 * Shows one web page in a WebView, with a loading panel and a failure text, keeping exactly one of
 * the three visible. The owner calls setRequestUrl before the view exists; onCreateView configures
 * the WebView, and notifyUI starts the load with a client that switches panels on finish or error.
 * Resource URLs containing the idcount marker are reported through WebPostEventUtils. The page
 * flag stored with the URL chooses the tag set on pause.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.WebPostEventUtils;
import com.evtanix.android.fundtrade.obj.AnalysisDataInfo;

public class PersonalProductWebFragment extends BaseFragment {
    private LinearLayout mProcessLayout = null;
    private TextView mRequstFailText = null;
    private WebView mWebView = null;
    private String mRequestUrl = null;
    /**
     * Set by onReceivedError and read in onPageFinished, so a page that errors and then finishes
     * stays on the failure panel; cleared before each load.
     */
    private boolean isLoadUrlError = false;

    private AnalysisDataInfo mPageCountAnalysisInfo;
    /**
     * One of PersonalProductDetailFragment's page flags; 0 matches CPXQ_FLAG.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.ifund_personal_product_web_layout, container, false);
	mProcessLayout = (LinearLayout) view.findViewById(R.id.personal_request_process);
	mRequstFailText = (TextView) view.findViewById(R.id.personal_request_fail);
	mWebView = (WebView) view.findViewById(R.id.personal_product_web);
	mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        Utils.removeRiskyJsFromWebView(mWebView);
        // mRequestUrl must already be set, since this is the only place a load starts.
        notifyUI(mRequestUrl);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        // ZCPZ_FLAG and any other value set no tag; the tag is set before super.onPause runs.
        if (currentPage == PersonalProductDetailFragment.CPXQ_FLAG) {
            setPageTag("p_fund_xiangqing");
        } else if (PersonalProductDetailFragment.JJJL_FLAG == currentPage) {
            setPageTag("p_fund_jijinjingli");
        } else if (PersonalProductDetailFragment.SYTJ_FLAG == currentPage) {
            setPageTag("p_fund_shouyipaiming");
        }
        super.onPause();
    }

    /**
     * 加载Url
     *
     * @param url
     */
    private void notifyUI(String url) {
        // Does nothing while detached or before the view exists.
        if (getActivity() == null || mWebView == null) {
            return;
        }
        showProcess();
        isLoadUrlError = false;
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // indexOf must be above 0, so the marker at the very start of a URL does not
                // count. Matched requests are reported and skip the default handling.
                if (url.indexOf("client.html?action=idcount") > 0) {
                    WebPostEventUtils.postEventForAnalysisData(getActivity(),
                            url);
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can follow onReceivedError, and the flag keeps the failure panel
                // in that case.
                if (isLoadUrlError) {
                    showRequestFail();
                } else {
                    showRequestSuccess();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isLoadUrlError = true;
                showRequestFail();
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                showRequestFail();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                } else if (JumpProtocolUtil.protocolUrl(url, getActivity())) {
                } else {
                }
                // Returning true stops the WebView from following any link itself; non-tel URLs
                // are still handed to JumpProtocolUtil.protocolUrl.
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    private void showProcess() {
        mRequstFailText.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
        mProcessLayout.setVisibility(View.VISIBLE);
    }

    private void showRequestFail() {
        mProcessLayout.setVisibility(View.GONE);
        mRequstFailText.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }

    private void showRequestSuccess() {
        mRequstFailText.setVisibility(View.GONE);
        mProcessLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置请求URL
     *
     * @param mRequestUrl
     */
    public void setRequestUrl(String mRequestUrl, int currentPage) {
        // Only stores the values and does not load, so call it before the view is created.
        this.currentPage = currentPage;
        this.mRequestUrl = mRequestUrl;
    }
}
