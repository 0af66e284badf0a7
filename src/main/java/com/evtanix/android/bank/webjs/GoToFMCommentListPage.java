/*
 * Opens the hot comment list page, whose class name is kept in a string resource, tagged with the
 * process name for navigation from web to hot comments.
 */
package com.evtanix.android.bank.webjs;

import android.webkit.WebView;

import com.evtanix.android.bank.R;

import unnamed.WebJsAction;
import unnamed.WebViewLauncher;

/**
 * Package : com.evtanix.android.bank.webjs
 * 跳到评论列表页面
 */
@SuppressWarnings("unused")
public class GoToFMCommentListPage extends WebJsAction {
    @Override
    public void onEventAction(final WebView webView, String action, final String jsonData) {
        super.onEventAction(webView, action, jsonData);
        // The launch is posted to the WebView's queue, so it runs later on the UI thread instead
        // of inside this call, and jsonData is not read.
        webView.post(new Runnable() {
            @Override
            public void run() {
                WebViewLauncher.gotoPageByClassName(
                        webView.getContext(),
                        webView.getContext().getResources()
                                .getString(R.string.ifund_hotcomment_class),
                        "process_web_to_hotcomment", 1);
            }
        });
    }
}
