package unnamed;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A handler of the web pages' bridge (WebviewJavaScriptBridge): the bridge makes one by its
 * registered class name and hands it each call of its name. The handler answers through
 * onActionCallBack, which sends the data back to the page as the response to the call's id.
 */
public class JsInterfaceHandler {
    /** The page's function that takes native answers (WebViewJavascriptBridge.js). */
    public static final String RESPONSE_FUNCTION = "WebViewJavascriptBridge._handleMessageFromNative";
    protected WebView mWebView;
    protected String mCallbackId;

    /** A call with a callback id (asynchronous): the view and id are kept for the answer. */
    public void onEventAction(WebView webView, String callbackId, String data) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    /** A call without a callback id. */
    public void onEventAction(WebView webView, String callbackId, String handlerName, String data) {
        onEventAction(webView, callbackId, data);
    }

    /** Sends the data (JSON or text) back to the page as the answer to the kept call. */
    public void onActionCallBack(Object data) {
        final WebView webView = mWebView;
        if (webView == null) {
            return;
        }
        final String message;
        try {
            JSONObject json = new JSONObject();
            json.put("responseId", mCallbackId == null ? "" : mCallbackId);
            json.put("responseData", data == null ? JSONObject.NULL : data);
            message = json.toString();
        } catch (org.json.JSONException e) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + RESPONSE_FUNCTION + "(" + message + ")");
            }
        });
    }

    /** The bridge dropped this handler (its page went away). */
    public void onInterfaceRemoved() {
        mWebView = null;
        mCallbackId = null;
    }
}
