/*
 * Routes calls from page JavaScript to Java handler objects and injects the script that formats
 * those calls. A single instance keeps the shown WebView in a soft reference. After a page
 * finishes loading, it reads the script from assets, drops the cached handlers and runs the script
 * in the page. JavaScript then passes a JSON array of messages to onActionEvent on the object
 * exposed as "android". Each message is resolved to a handler by name, trying registered class
 * names first and plugin handlers second, and is dispatched with the recorded view.
 */
package com.evtanix.android.webviewjsinterface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evtanix.android.bank.util.FileOperationUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsBridgeBase;
import unnamed.JsInterfaceHandler;

/**
 * 页面层级 <-> web js（WebViewJavascriptBridge.js）<-> java层（WebviewJavaScriptBridge）<->业务子页面（xxxJsHandler）
 * js层 会发送 对应的事件action和回调callbackId过来到java层，java 层到数据
 * js层负责格式化对应的对应的动作（WebViewJavascriptBridge.js）
 * 
 * addJavascriptInterface给webview加入js接口；
 * onWebViewShow记录当前webview的引用，为后面js加载好了时机；
 * onWebViewPageLoadFinish是页面完成后加载js到页面里
 * onWebViewPageRemove是重置处理对应的webview的引用
 * onEventAction从JS回过来的请求
 */
public class WebviewJavaScriptBridge extends JsBridgeBase{
    public static final String JSFILE_NAME = "WebViewJavascriptBridge.js";
    public static final String NATIVE_ACTION_NAME = "jsBridge";
    
    private static WebviewJavaScriptBridge mWebviewJavaScriptBridge = null;

    /**
     * Script text read from assets once and reused for later injections; stays null until a read
     * succeeds.
     */
    private String mJsString;
    /**
     * Handler instances resolved for the current page, keyed by handlerName, and emptied by
     * clearInterfaces.
     */
    private Hashtable<String, JsInterfaceHandler> mJSInterfaceMappingCache = null;
    /**
     * Handlers supplied from outside, used only when no registered class can be loaded and
     * instantiated for a name.
     */
    private Hashtable<String, JsInterfaceHandler> mPluginInterfaceMappingCache = null;
    /**
     * Soft, so the view can still be collected; the methods that use it check get() for null and
     * return early.
     */
    private SoftReference<WebView> mWebviewRef = null;

    
    private WebviewJavaScriptBridge() {
        mJsString = null;
        mJSInterfaceMappingCache = new Hashtable<String, JsInterfaceHandler>();
        mPluginInterfaceMappingCache = new Hashtable<String, JsInterfaceHandler>();
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized WebviewJavaScriptBridge getInstance(){
        if(mWebviewJavaScriptBridge == null){
            mWebviewJavaScriptBridge = new WebviewJavaScriptBridge();
        }
        return mWebviewJavaScriptBridge;
    }
    
    /**
     * Calls onInterfaceRemoved on each cached handler and then empties the cache, so the next
     * message resolves its handler again.
     */
    private void clearInterfaces(){
        if(mJSInterfaceMappingCache == null || mJSInterfaceMappingCache.isEmpty()){
            return;
        }
        synchronized (mJSInterfaceMappingCache) {
            Set<String> StringKeys =mJSInterfaceMappingCache.keySet();
            for (String keyString : StringKeys) {
                JsInterfaceHandler sysHandler = mJSInterfaceMappingCache.get(keyString);
                if(sysHandler != null){
                    sysHandler.onInterfaceRemoved();
                }
            }
            mJSInterfaceMappingCache.clear();
        }
    }
    
    /**
     * Parses a JSON array of objects into messages; a missing key becomes an empty string through
     * optString. For example [{"handlerName":"a","callbackId":"cb1","data":"x"}] yields one
     * message with those three values. On a JSON error the list keeps the entries parsed before
     * it, so text that is not an array yields an empty list; only null input returns null.
     */
    private ArrayList<BridgeMessage> parseMessageQueue(String task){
        ArrayList<BridgeMessage> messageQueue = null;
        if(task == null){
            return null;
        }
        messageQueue = new ArrayList<WebviewJavaScriptBridge.BridgeMessage>();
        try {
            JSONArray messages =new JSONArray(task);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject JSONMessage = messages.getJSONObject(i);
                if(JSONMessage != null){
                    BridgeMessage message = new BridgeMessage();
                    message.handlerName = JSONMessage.optString("handlerName");
                    message.callbackId = JSONMessage.optString("callbackId");
                    message.data = JSONMessage.optString("data");
                    if(message.handlerName != null){
                        messageQueue.add(message);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageQueue;
    }
    
    /**
     * Resolves a handler in three steps: the per-page cache, then a new instance of the class
     * registered in mJavaScriptInterfaces, then the plugin cache. Any failure to load or
     * instantiate the class falls through to the plugin cache. A handler found this way is cached
     * under its name, so later messages reuse the same instance; null means no source had one.
     */
    private JsInterfaceHandler getJavaScriptInterface(BridgeMessage message){
        JsInterfaceHandler targetInterface = null;
        if(message == null){
            return null;
        }
        targetInterface = mJSInterfaceMappingCache.get(message.handlerName);
        if(targetInterface == null){
            try {
              Class tarClass = Class.forName(mJavaScriptInterfaces.get(message.handlerName));
              if(tarClass != null){
                  targetInterface = (JsInterfaceHandler) tarClass.newInstance();
              }
            } catch (ClassNotFoundException e) {
                targetInterface = mPluginInterfaceMappingCache.get(message.handlerName);
                if(targetInterface == null){
                    return null;
                }
                mJSInterfaceMappingCache.put(message.handlerName, targetInterface);
                return targetInterface;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception ex){
            }
            if(targetInterface == null){
                targetInterface = mPluginInterfaceMappingCache.get(message.handlerName);
                if(targetInterface == null){
                    return null;
                }
            }
            mJSInterfaceMappingCache.put(message.handlerName, targetInterface);
        }
        return targetInterface;
    }
    
    public void addJavascriptInterface(WebView webview){
        if(webview != null){
            // Exposes an anonymous object to page scripts under the global name "android"; only
            // its annotated onActionEvent can be called from JavaScript, and it forwards to the
            // singleton.
            webview.addJavascriptInterface(new Object(){
                @JavascriptInterface
                public void onActionEvent(String jsonData){
                    WebviewJavaScriptBridge.getInstance().onActionEvent(jsonData);
                }
            }, "android");
        }
    }
    
    /**
     * 当webview页面被展示的时候，记录这个webview的引用
     * 
     * 对应的mWebviewRef引用的变化需要处理好
     * 
     * @param webView
     */
    public void onWebviewShow(WebView webView){
        // Only one WebView is tracked at a time, so messages always go to the most recently shown
        // view.
        if(mWebviewRef != null){
            mWebviewRef.clear();
            mWebviewRef = null;
        }
        mWebviewRef = new SoftReference<WebView>(webView);
    }
    
    /**
     * 完全加载完毕后，直接添加js code
     */
    @SuppressLint("NewApi")
    public void onWebviewPageLoadFinish(){
        if(mWebviewRef == null || mWebviewRef.get() == null){
            return;
        }
        Context context = mWebviewRef.get().getContext();
        // A failed or empty read stops the injection, and the read is tried again on the next page
        // load.
        if(mJsString == null){
            mJsString = FileOperationUtils.getStringFromAssets(context, JSFILE_NAME);
        }
        if(mJsString == null || "".equals(mJsString)){
            return;
        }
        // Handlers from the previous page are dropped before the script runs, so the new page gets
        // fresh instances.
        clearInterfaces();
        // evaluateJavascript exists only from KitKat; older versions run the script through a
        // javascript: URL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebviewRef.get().loadUrl("javascript: "+mJsString);
        }else{
            mWebviewRef.get().evaluateJavascript(mJsString, null);
        }
    }
    
    public void onWebviewPageRemove(WebView webView){
        // Handlers are always cleared, but the view reference is dropped only when the removed
        // view is the recorded one.
        clearInterfaces();
        if(mWebviewRef != null && webView == mWebviewRef.get()){
            if(mWebviewRef != null){
                mWebviewRef.clear();
                mWebviewRef = null;
            }
        }
    }
    
    /**
     * 外部插件需要对应的web请求需要在这里添加和清除
     * 不能够查重
     * @param pluginInterface
     */
    public void addPluginInterfacesCache(Map<String, JsInterfaceHandler> pluginInterface){
        // A name that already exists overwrites its earlier handler; a null handler value makes
        // Hashtable.put throw.
        Set<String> StringKeys =pluginInterface.keySet();
        for (String keyString : StringKeys) {
            JsInterfaceHandler handler = pluginInterface.get(keyString);
            mPluginInterfaceMappingCache.put(keyString, handler);
        }
    }
    
    /**
     * 清除一下对应的插件的请求
     */
    public void clearPluginInterfacesCache(){
        // Handlers already copied into the per-page cache stay there until clearInterfaces runs.
        mPluginInterfaceMappingCache.clear();
    }
    
    /**
     * 当function在javascript被访问的时候，回调到这个方法里来继续后面的事件
     * 本方法支持同步和异步返回，由于需要mWebviewRef进行事情的回调 ，所以需要请留意mWebviewRef的引用
     * 是否正常
     * @param jsonData
     */
    @JavascriptInterface
    public void onActionEvent(String jsonData){
        ArrayList<BridgeMessage> messageQueue = null;
        if(jsonData == null){
            return;
        }
        messageQueue = parseMessageQueue(jsonData);
        if(messageQueue == null || messageQueue.size() == 0){
            return;
        }
        // Messages are dropped without effect when the recorded view is gone.
        if(mWebviewRef == null || mWebviewRef.get()==null){
            return;
        }
        // Messages are dispatched in array order, and any message without a resolvable handler is
        // skipped. A non-empty callbackId selects the asynchronous overload; otherwise the
        // four-argument overload also receives handlerName.
        for (int i = 0; i < messageQueue.size(); i++) {
            BridgeMessage message = messageQueue.get(i);
            JsInterfaceHandler jsInterface = getJavaScriptInterface(message);
            if(jsInterface != null){
                if(message.callbackId != null && !"".equals(message.callbackId)){
                    // 异步
                    jsInterface.onEventAction(mWebviewRef.get(), message.callbackId, message.data);
                }else{
                    // 同步
                    jsInterface.onEventAction(mWebviewRef.get(), message.callbackId,message.handlerName, message.data);
                }
            }
        }
    }
    
    /**
     * One parsed entry of the message array; after parseMessageQueue its fields hold strings,
     * empty when keys are missing.
     */
    class BridgeMessage{
        public String handlerName;
        public String callbackId;
        public String data;
    }
}
