/*
 * Hosts one WebView that loads a bundled test page and connects it to the bridge singleton.
 * onCreate registers the JavaScript entry object and records the view before the page loads. When
 * the page finishes loading, the client asks the bridge to inject its script, and calls from the
 * page reach Java handlers only after that.
 */
package com.evtanix.android.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;

import unnamed.JsBridgeBase;

public class TestActivity extends Activity {
    WebView webView = null;
    static {
        // Maps a JavaScript handler name to a class name; the bridge creates that class by
        // reflection on first use, so the class needs a public no-argument constructor.
        JsBridgeBase.mJavaScriptInterfaces.put("testJavascriptHandler",
                "com.evtanix.android.test.TestJavaScriptInterface");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // The client's onPageFinished drives script injection and relies on the view recorded by
        // onWebviewShow below, which must run before loadUrl.
        webView.setWebViewClient(new PageLoadLoggingClient());
        // 根据例子里加上js与java对应的桥梁
        WebviewJavaScriptBridge.getInstance().addJavascriptInterface(webView);
        // 记录当前展示的webview
        WebviewJavaScriptBridge.getInstance().onWebviewShow(webView);
        // 加载测试html
        webView.loadUrl("file:///android_asset/ExampleApp.html");
        
    }
    
    @Override
    protected void onDestroy()   
    {  
    super.onDestroy();  
    // Ends the whole process, so the bridge singleton and its caches start empty on the next
    // launch.
    System.exit(0);
    }  
    
    class  PageLoadLoggingClient extends WebViewClient {  
        @Override  
        public void onPageStarted(WebView view, String url, Bitmap favicon) {  
            super.onPageStarted(view, url, favicon);  
            System.out.println("onPageStarted_url="+url);  
        }  
    
        @Override  
        public void onPageFinished(WebView webView, String url) {  
            super.onPageFinished(webView,url);
            System.out.println("onPageFinished_url="+url);
            // 来做js代码的加载
            WebviewJavaScriptBridge.getInstance().onWebviewPageLoadFinish();
        }  
    
        @Override  
        public void onLoadResource(WebView view, String url) {  
            super.onLoadResource(view, url);  
            System.out.println("onLoadResource_url="+url);  
        }  
    }  
}
