/*
 * Builds, configures and runs a Volley string request and reports its outcome to an optional
 * Callback. execute has the subclass build the request in requestMethod, then applies the tag and
 * retry policy, calls onBefore, and hands the request to the shared VolleyUtils queue. Results
 * come back through successResponse or sendFailResultCallback, which call onAfter before onSuccess
 * or onError. The request field is the shared state that requestMethod must set before the later
 * configuration steps use it.
 */
package com.evtanix.android.bank.util.network.request;

import android.text.TextUtils;

import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.Callback;
import com.evtanix.android.bank.util.network.exception.NoDataError;

import java.util.Map;

import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

/**
 * requestMethod 方法必须实现
 */
public abstract class VolleyRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    /**
     * Must be assigned by requestMethod, because initRequest's later steps call methods on it.
     */
    protected StringRequest request;
    @SuppressWarnings("unused")
	protected RetryPolicy retryPolicy;

    public VolleyRequest(String url, Object tag, Map<String, String> params,
                         Map<String, String> headers, RetryPolicy retryPolicy) {
        // Null and empty URLs are both rejected before any field is set.
        if (url == null || TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.params = params;
        this.retryPolicy = retryPolicy;
    }

    /**
     * 初始化了请求并添加了回调函数
     */
    protected void initRequest(Callback callback) {
        // requestMethod has to run first, since the next steps configure the request object it
        // creates.
        requestMethod(callback);
        addHeader(request, headers);
        addTag(request, tag);
        setTimes(request, retryPolicy);
    }

    /**
     * 具体请求的方法
     */
    protected abstract void requestMethod(Callback callback);

    protected void addHeader(StringRequest request, Map<String, String> headerMap) {
    }

    protected void addTag(StringRequest request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
    }


    /**
     * A null policy leaves the request's own default retry policy in place.
     */
    protected void setTimes(StringRequest request, RetryPolicy retryPolicy) {
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
    }

    /**
     * 执行
     */
    public void execute(Callback callback) {
        // initRequest runs on every call and before onBefore, so the request exists by the time it
        // is queued.
        initRequest(callback);
        if (callback != null) {
            callback.onBefore();
        }
        VolleyUtils.getInstance().execute(request);
    }

    /**
     * With a null callback the result is dropped without notice.
     */
    protected void sendFailResultCallback(final Callback callback, final Exception e) {
        if (callback != null) {
            callback.onAfter();
            callback.onError(e);
        }
    }

    protected void sendSuccessResultCallback(final Object object, final Callback callback) {
        if (callback != null) {
            callback.onAfter();
            callback.onSuccess(object);
        }
    }

    /**
     * An empty body, a parse exception or a null parse result each produce a NoDataError with the
     * same message, and only a non-null parsed object reaches onSuccess. When the callback is
     * null, a non-empty body is never parsed.
     */
    protected void successResponse(String string, Callback callback) {
        if (TextUtils.isEmpty(string)) {
            sendFailResultCallback(callback, new NoDataError("数据异常，请重试！"));
        } else {
            if (callback != null) {
                Object object;
                try {
                    object = callback.parseNetworkResponse(string);
                } catch (Exception e) {
                    sendFailResultCallback(callback, new NoDataError("数据异常，请重试！"));
                    // Returning here stops a second callback from following the failure.
                    return;
                }
                if (object == null) {
                    sendFailResultCallback(callback, new NoDataError("数据异常，请重试！"));
                } else {
                    sendSuccessResultCallback(object, callback);
                }
            }
        }
    }
}
