package com.brirera.acsqzc.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A WebView whose pages call the app's objects by name: a page runs
 * {@code _dsbridge.call("namespace.method", '{"data": ...}')}, and the method of the object added
 * under that namespace (the empty namespace for null), marked @JavascriptInterface and taking one
 * Object, is called with the data.
 */
public class DWebView extends WebView {
    private final Map<String, Object> objects = new LinkedHashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** Calls a method of the added objects as a page does; returns whether one was found. */
    public boolean callHandler(String name, Object data) {
        int dot = name.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
        if (target == null) {
            return false;
        }
        try {
            Method method = target.getClass().getMethod(name.substring(dot + 1), Object.class);
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                return false;
            }
            method.invoke(target, data);
            return true;
        } catch (InvocationTargetException e) {
            Log.e("DWebView", "Handler " + name + " threw", e.getCause());
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    class Bridge {
        @JavascriptInterface
        public boolean call(String name, String args) {
            Object data = null;
            try {
                data = args == null ? null : new JSONObject(args).opt("data");
            } catch (org.json.JSONException e) {
                data = args;
            }
            return callHandler(name, data);
        }
    }
}
