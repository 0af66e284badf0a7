package com.jalvotra.tdfinancesdk;

import android.os.Build;

import com.jalvotra.tdfinancesdk.webview.JsCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The finance SDK's settings from its host: the headers its pages get (app, platform, version),
 * the parameters the host hands the pages, whether every host is trusted, and where the code a
 * page sets goes.
 */
public class FinanceConfig {
    /** Takes the authorization code a finance page sets, and answers the page. */
    public interface CodeHandler {
        void onCode(String code, JsCallback callback);
    }

    private static final Map<String, String> HEADERS = new LinkedHashMap<>();
    private static final Map<String, String> PARAMETERS = new LinkedHashMap<>();
    private static boolean trustAllHosts = false;
    private static CodeHandler codeHandler;
    private static String code;

    static {
        HEADERS.put("X-Platform", "android");
        HEADERS.put("X-Os-Version", String.valueOf(Build.VERSION.SDK_INT));
        HEADERS.put("X-Sdk-Version", "1.0");
    }

    public static Map<String, String> getHeaders() {
        return HEADERS;
    }

    public static void setHeader(String name, String value) {
        HEADERS.put(name, value);
    }

    public static Map<String, String> getParameters() {
        return PARAMETERS;
    }

    public static void setParameter(String name, String value) {
        PARAMETERS.put(name, value);
    }

    public static boolean isTrustAllHosts() {
        return trustAllHosts;
    }

    public static void setTrustAllHosts(boolean trust) {
        trustAllHosts = trust;
    }

    public static void setCodeHandler(CodeHandler handler) {
        codeHandler = handler;
    }

    /** The last code a page set. */
    public static String getCode() {
        return code;
    }

    /** Keeps the code and hands it to the host; without a host handler the page is told it is kept. */
    public static void setCode(String value, JsCallback callback) {
        code = value;
        if (codeHandler != null) {
            codeHandler.onCode(value, callback);
        } else if (callback != null) {
            callback.callback("{\"code\":\"" + value + "\",\"saved\":true}");
        }
    }
}
