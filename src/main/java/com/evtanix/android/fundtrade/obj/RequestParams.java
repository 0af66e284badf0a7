package com.evtanix.android.fundtrade.obj;

import java.util.Map;

/**
 * A request of the trade layer (RequestManager2.request): the URL, GET (0) or POST (1), the form
 * parameters, a cookie, and the type: TYPE_TRADE (100) carries the login keys, TYPE_CACHED (101)
 * too, and its answer is kept for the URL and its own parameters (a pull-down drops one without
 * parameters with RequestManager2.removeCache).
 */
public class RequestParams {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int TYPE_TRADE = 100;
    public static final int TYPE_CACHED = 101;

    public String url;
    public int method = METHOD_GET;
    public Map<String, String> params;
    public String cookie;
    public int requestType = TYPE_TRADE;
    public boolean isNeedToken = true;
}
