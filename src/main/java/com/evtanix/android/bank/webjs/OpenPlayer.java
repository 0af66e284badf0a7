/*
 * Passes the page's raw params string unchanged to WebViewLauncher.openPlayer to open the audio
 * player for the URL it carries; nothing is parsed or returned here.
 */
package com.evtanix.android.bank.webjs;

import android.webkit.WebView;

import unnamed.JsEventHandler;
import unnamed.WebViewLauncher;

/**
 * 启动音频播放器（打开一个url对应的音频资源）
 * openPlayer
 * 打开音频播放器
 * 参数：
 * url	String	必填音频url
 * 返回值：
 * 无
 */
public class OpenPlayer extends JsEventHandler {

    private static final String TAG = "OpenPlayer";

    public OpenPlayer() {
    }

    @Override
    public void onEventAction(WebView webView, String name, String params) {
        super.onEventAction(webView, name, params);
        WebViewLauncher.openPlayer(webView.getContext(), params);
    }
}
