/*
 * Holds a lazily created, process-wide wrapper around one Volley RequestQueue, used to submit and
 * cancel requests. The instance is created with double-checked locking on a volatile field. The
 * first initRequestQueue or getInstance call fixes which queue is used.
 */
package com.evtanix.android.bank.util.network;

import com.evtanix.android.bank.util.network.builder.GetRequestBuilder;
import com.evtanix.android.bank.util.network.builder.PostFormRequestBuilder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import unnamed.RequestManager2;

public class VolleyUtils {

    private static volatile VolleyUtils mInstance;
    private RequestQueue mRequestQueue;

    public VolleyUtils(RequestQueue requestQueue) {
        if (requestQueue != null) {
            mRequestQueue = requestQueue;
        } else {
            mRequestQueue = RequestManager2.getRequestQueue();
        }
    }

    /**
     * Later calls return the existing instance and ignore their argument. If getInstance() runs
     * first, the queue comes from RequestManager2.getRequestQueue().
     */
    public static VolleyUtils initRequestQueue(RequestQueue requestQueue) {
        if (mInstance == null) {
            synchronized (VolleyUtils.class) {
                if (mInstance == null) {
                    mInstance = new VolleyUtils(requestQueue);
                }
            }
        }
        return mInstance;
    }

    public static VolleyUtils getInstance() {
        return initRequestQueue(null);
    }

    /**
     * Returns a new builder on each call; nothing shown here ties it to the singleton.
     */
    public static GetRequestBuilder get() {
        return new GetRequestBuilder();
    }

    public static PostFormRequestBuilder post() {
        return new PostFormRequestBuilder();
    }

    public void cancel(Object tag) {
        if (null != mRequestQueue) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public void cancelAll() {
        if (null != mRequestQueue) {
            // Uses this wrapper as the tag, so it cancels only requests tagged with this
            // VolleyUtils instance, not every queued request.
            mRequestQueue.cancelAll(this);
        }
    }

    public void execute(Request request) {
        if (null != mRequestQueue) {
            mRequestQueue.add(request);
        }
    }
}
