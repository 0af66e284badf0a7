/*
 * Drives a ticket purchase against one web ticketing service by mixing a hidden WebView with
 * direct HTTP posts that reuse stored cookies. State is shared across calls through fields: cancel
 * loads the session key and endpoint set, previewOrder supplies the show and seats, fetchOrder
 * builds a ThirdOrder, and queryShowtimes or cancelOrder record the service's order id. Seat
 * locking runs through fetchSeats, which first cancels any cached order for the show, then
 * lockSeats, which cancels an unpaid order and retries when the service reports one. Results reach
 * callers through OnTicketFetcherListener codes, mostly 1 for success and 0 for failure, with 2
 * and 3 used for service messages and missing orders.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URLEncoder;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.abc.ThirdOrder;
import movie.coolsoft.com.manmlib.abc.ThirdOrderPreview;
import movie.coolsoft.com.manmlib.abc.TicketData;
import movie.coolsoft.com.manmlib.abc.TicketFetcher;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;
import movie.coolsoft.com.manmlib.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DianpingTicketFetcher extends TicketFetcher {

    private Context context;
    private HiddenWebView webView;
    /**
     * Endpoint URLs and format templates; in this class only cancel assigns it, so cancel must run
     * before any method that reads ticketData.
     */
    TicketData ticketData = null;
    /**
     * Account key used with TicketSharedUtils.getCookies on every direct HTTP request; like
     * ticketData, it is only set by cancel.
     */
    String sessionKey = null;
    private ThirdOrder order = null;
    /**
     * Set from the last URL path segment in queryShowtimes or cancelOrder, cleared by cancel, and
     * matched against the order list in parseOrderStatus.
     */
    private String orderId = null;//大众点评的订单id
    ThirdOrderPreview preview = null;

    /**
     * Built without a Looper argument, so posted runnables run on the thread that constructed the
     * fetcher; messages are ignored and the handler only serves post.
     */
    private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
    	
    };
    
    public DianpingTicketFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final void cancel() {
        // Resets the session to source code 4 and drops the built order and recorded order id, so
        // the next flow starts from fresh state.
        sessionKey = TicketSharedUtils.getCurrentAccount(4);
        ticketData = TicketDataFactory.getTicketData(4);
        order = null;
        orderId = null;
    }

    @Override
    public final void previewOrder(ThirdOrderPreview preview) {
        this.preview = preview;
    }

    @Override
    public final TicketData getTicketData() {
        return ticketData;
    }

    @Override
    public final void bindWebView(WebView webView) {
        // Wraps the given view; fetchOrder, queryShowtimes and submitOrder silently do nothing
        // until this has run.
        this.webView = new HiddenWebView(context, webView);
    }

    @Override
    public final void loadCinemas(OnTicketFetcherListener listener) {
        // Reports success at once with no data.
        listener.onResult(1, null);
    }

    @Override
    public final void refundOrder(String result, OnTicketFetcherListener listener) {
        // Succeeds when payUrl begins with the given result string; either outcome is posted to
        // the handler instead of being delivered during this call.
        if (ticketData.payUrl.startsWith(result)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(1, "");
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(0, "");
                }
            });
        }
    }

    @Override
    public final void loadCities(OnTicketFetcherListener listener) {
        try {
            // order.seats holds the second part of the token parsed in fetchOrder, and it is
            // compared as a number with the preview's cityId.
            if (order == null || TextUtils.isEmpty(order.seats) || preview == null) {
                listener.onResult(1, "");
                return;
            }
            long cid = Long.parseLong(order.seats);
            // Equal ids report 1; differing ids report 0 with the parsed id, e.g. seats "310"
            // against cityId "110" gives onResult(0, 310L). Unparseable values land in the catch
            // and report 1.
            if (cid == Long.parseLong(preview.cityId)) {
                listener.onResult(1, "");
            } else {
                listener.onResult(0, cid);
            }
        } catch (Exception e) {
            listener.onResult(1, "");
        }
    }

    @Override
    public final void fetchWithCredentials(String userAccount, String password, OnTicketFetcherListener listener) {
    }

    @Override
    public final String buildLoginUrl(String params) {
        // Joins seat names with '|' and URL-encodes them, e.g. A1 and A2 become "A1|A2" and then
        // "A1%7CA2"; preview must already be set by previewOrder.
        String seatNames = "";
        for (int i = 0; i < preview.seats.size(); i++) {
            seatNames = seatNames + preview.seats.get(i).name;
            if (i != preview.seats.size() - 1) {
                seatNames = seatNames + "|";
            }
        }
        String encodedNames = URLEncoder.encode(seatNames);
        // seatPageUrl is filled with playId, the caller's params and the encoded names, in that
        // order.
        return String.format(ticketData.seatPageUrl, preview.playId, params, encodedNames);
    }

    @Override
    public final String[] splitValues(String seatJson, String showId) {
        int i = 0;
        // Returns one element, e.g. {"seats":[{"seatId":"a"},{"seatId":"b"}]} with showId 9 gives
        // "seatIds=a|b&movieShowId=9"; malformed JSON or a missing seats array ends in the catch
        // and returns null.
        String[] params = new String[1];
        try {
            JSONArray seats = new JSONObject(seatJson).optJSONArray("seats");
            StringBuilder builder = new StringBuilder();
            for (; i < seats.length(); i++) {
                builder.append(seats.getJSONObject(i).optString("seatId"));
                if (i != seats.length() - 1) {
                    builder.append("|");
                }
            }
            params[0] = "seatIds=" + builder.toString() + "&movieShowId=" + showId;
        } catch (Exception e) {
            params = null;
        }
        return params;
    }

    @Override
    public final void fetchOrder(String ticketUrl, final OnTicketFetcherListener listener) {
        String webBuyUrl = ticketData.webBuy;
        // With no bound webview nothing loads and the listener is never called.
        if (webView != null) {
            webView.setListener(new OnTicketFetcherListener() {
                @Override
                public final void onResult(int errorCode, Object extra) {
                    String orderToken = (String) extra;
                    if (TextUtils.isEmpty(orderToken)) {
                        listener.onResult(0, null);
                        return;
                    }

                    // The token must split into exactly two '#' parts with a non-empty first part,
                    // e.g. "x60#310"; the first character of part one is dropped before
                    // parsePrice.
                    String[] arr = orderToken.split("#");
                    if (arr.length != 2 || TextUtils.isEmpty(arr[0])) {
                        listener.onResult(0, null);
                        return;
                    }

                    order = new ThirdOrder();
                    order.servicePrice = Utils.parsePrice(arr[0].substring(1));
                    order.seatCount = preview.seatCount;
                    // totalPrice is servicePrice divided by preview.seatCount, and order.seats
                    // keeps the second token part, which loadCities later reads.
                    order.totalPrice = order.servicePrice / preview.seatCount;
                    order.showTime = preview.showTime;
                    order.seats = arr[1];
                    listener.onResult(1, order);

                }
            });
            webView.load(4, ticketUrl, webBuyUrl);
        }
    }

    @Override
    public final void queryShowtimes(String postData, OnTicketFetcherListener listener) {
        String webLogin = ticketData.webLogin;
        if (webView != null) {
            webView.setListener(new OnTicketFetcherListener() {
                @Override
				public final void onResult(int requestResult, Object extra) {
                    String url;
                    if (requestResult == 1) {
                        url = (String) extra;
                        if (!TextUtils.isEmpty(url)) {
                            // Keeps the text after the last '/', e.g. ".../order/12345" gives
                            // 12345, and caches it under the show's playId so fetchSeats can
                            // cancel it later.
                            orderId = url.substring(url.lastIndexOf("/") + 1);
                            TicketSharedUtils.saveOrder(4, preview.playId, orderId);
                        }
                    }
                    // The webview's result is forwarded unchanged whether or not an id was found.
                    listener.onResult(requestResult, extra);
                }
            });
            webView.setExtra(ticketData.webLoginExtra);
            webView.load(3, postData, webLogin);
        }
    }

    @Override
    public final void submitOrder(String extraParams, final OnTicketFetcherListener listener) {
        String webTickeyMap = ticketData.webTicketMap;
        // orderInfoUrl is a format template taking extraParams; the webview's error code is
        // ignored and only a non-empty string counts as success.
        String url = String.format(ticketData.orderInfoUrl, extraParams);
        if (webView != null) {
            webView.setListener(new OnTicketFetcherListener() {
                @Override
                public final void onResult(int errorCode, Object extra) {
                    String orderId = (String) extra;
                    if (!TextUtils.isEmpty(orderId)) {
                        listener.onResult(1, orderId);
                    } else {
                        listener.onResult(0, null);
                    }
                }
            });
            webView.load(5, url, webTickeyMap);
        }
    }

    @Override
    public final void payOrder(String extraParams, OnTicketFetcherListener listener) {
        // Unlike the other webview calls there is no null check here, so bindWebView must come
        // first; the caller's listener goes straight to the webview.
        webView.setOrderInfo(extraParams, 4);
        webView.setListener(listener);
        webView.setFetcher(this);
        webView.loadUrl(ticketData.payUrl);
    }

    @Override
    public final void cancelOrder(String extraParams, OnTicketFetcherListener listener) {
        // Only URLs starting with orderUrlPrefix proceed; an orderId already known from
        // queryShowtimes takes precedence over the one in the URL.
        if (extraParams.startsWith(ticketData.orderUrlPrefix)) {
            if (!TextUtils.isEmpty(orderId)) {
                fetchOrderList(listener);
                return;
            }
            orderId = extraParams.substring(extraParams.lastIndexOf("/") + 1);
            // The literal text "null" is rejected along with an empty segment.
            if (!TextUtils.isEmpty(orderId) && !"null".equals(orderId)) {
                fetchOrderList(listener);
            } else {
                listener.onResult(0, "");
            }
        } else {
            listener.onResult(0, "");
        }
    }

    private void fetchOrderList(final OnTicketFetcherListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Waits 3.5 seconds on a new thread before querying the order list; an
                    // interrupt during the wait skips the query and the listener is never called.
                    Thread.sleep(3500);
                    TicketHttpConnector.post(ticketData.orderListUrl, TicketSharedUtils.getCookies(4, sessionKey), "pageEnName=myinfo&moduleInfoList%5B0%5D%5BmoduleName%5D=mylist&moduleInfoList%5B0%5D%5Bquery%5D%5Btype%5D=1&moduleInfoList%5B0%5D%5Bquery%5D%5Bpager%5D=", new TicketHttpConnector.OnHttpConnectorListener() {
                        @Override
                        public final void onDataResult(int errorCode, Object extra) {
                            // Maps parseOrderStatus codes: "0" (found) gives 1 with the order id,
                            // "3" (not found) gives 2, and anything else, including service
                            // errors, gives 3.
                            String result[] = parseOrderStatus(errorCode, (String) extra);
                            if (result[0].equals("0")) {
                                listener.onResult(1, result[1]);
                            } else if (result[0].equals("3")) {
                                listener.onResult(2, result[1]);
                            } else {
                                listener.onResult(3, result[1]);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                }
            }
        };
        thread.start();
    }

    @Override
    public final boolean checkSupport(OnTicketFetcherListener listener) {
        // Always returns false; the real answer arrives later through the listener after the
        // webview checks the URL.
        webView.setListener(listener);
        webView.checkUrl(ticketData.supportCheckUrl);
        return false;
    }

    @Override
    public final String getSource() {
        return orderId;
    }

    final void lockSeats(final String movieId, final String paramsStr, final OnTicketFetcherListener listener) {
        // Posts the seat parameters with the session's cookies; parseSeatResult turns the reply
        // into a code and payload.
        TicketHttpConnector.post(ticketData.lockSeatUrl, TicketSharedUtils.getCookies(4, sessionKey), paramsStr, new TicketHttpConnector.OnHttpConnectorListener() {
            @Override
            public final void onDataResult(int errorCode, Object extra) {
                String result[] = parseSeatResult(errorCode, (String) extra);
                if ("0".equals(result[0])) {
                    // 成功
                    listener.onResult(1, result[1]);
                } else if ("2".equals(result[0])) {
                    listener.onResult(2, result[1]);
                } else if ("3".equals(result[0])) {
                    // 存在未结算订单，需要取消前一个订单
                    String cancelUrl = result[1];
                    // Takes the text after the last '=' of the cancel URL, e.g. "...?token=ab12"
                    // gives ab12, then cancels and retries lockSeats whatever the cancel returns;
                    // each further 204 reply repeats this round.
                    String token = cancelUrl.substring(cancelUrl.lastIndexOf("=") + 1);
                    String url = String.format(ticketData.cancelOrderUrl, token);
                    TicketHttpConnector.get(url, TicketSharedUtils.getCookies(4, sessionKey), new TicketHttpConnector.OnHttpConnectorListener() {
                        @Override
                        public final void onDataResult(int errorCode, Object extra) {
                            lockSeats(movieId, paramsStr, listener);
                        }
                    });
                } else {
                    // Also reached when a 204 reply has no cancelUrl, since result[0] is then
                    // null, giving onResult(0, null).
                    listener.onResult(0, result[1]);
                }
            }
        });
    }

    @Override
    public final void fetchSeats(final String movieId, final String[] postValue, final OnTicketFetcherListener listener) {
        // postValue[0] is the string built by splitValues.
        final String paramsStr = postValue[0];
        // A cached order id for this show, read through getOrder with 900000L as its third
        // argument, is cancelled before the lock is attempted.
        String orderId = TicketSharedUtils.getOrder(4, preview.playId, 900000L);
        if (!TextUtils.isEmpty(orderId)) {
            String cancelUrl = String.format(ticketData.cancelOrderUrl, orderId);
            TicketHttpConnector.get(cancelUrl, TicketSharedUtils.getCookies(4, sessionKey), new TicketHttpConnector.OnHttpConnectorListener() {
                @Override
                public final void onDataResult(int errorCode, Object extra) {
                    TicketSharedUtils.removeOrder(4, preview.playId);// 不管取消成功与否，都删除本地缓存订单ID
                    lockSeats(movieId, paramsStr, listener);
                }
            });
        } else {
            lockSeats(movieId, paramsStr, listener);
        }
    }

    //判断这次的返回值是否正确
    private static String[] parseSeatResult(int errorCode, String result) {
        // Returns {code, payload}: errorCode 0 gives "1" with empty payload; JSON code 200 gives
        // "0" with seatIds, 500 gives "2" with msg, 204 gives "3" with
        // msg.unpaidOrderError.cancelUrl, and other codes or parse errors give "1".
        String[] outputParams = new String[2];
        if (errorCode == 0) {
            outputParams[0] = "1";
            outputParams[1] = "";
        } else {
            try {
                JSONObject resultObj = new JSONObject(result);
                String code = resultObj.optString("code");

                if ("200".equals(code)) {
                    String seatIds = resultObj.optString("seatIds");
                    outputParams[0] = "0";
                    outputParams[1] = seatIds;
                } else if ("500".equals(code)) {
                    String msg = resultObj.optString("msg");
                    outputParams[0] = "2";
                    outputParams[1] = msg;
                } else if ("204".equals(code)) {
                    String cancelUrl = resultObj.optJSONObject("msg").optJSONObject("unpaidOrderError").optString("cancelUrl");
                    // When cancelUrl is empty both slots stay null.
                    if (!TextUtils.isEmpty(cancelUrl)) {
                        outputParams[0] = "3";
                        outputParams[1] = cancelUrl;
                    }
                } else {
                    outputParams[0] = "1";
                    outputParams[1] = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                outputParams[0] = "1";
                outputParams[1] = "";
            }
        }

        return outputParams;
    }

    private String[] parseOrderStatus(int errorCode, String result) {
        // errorCode 0, code 500, other codes and parse errors are handled as in parseSeatResult;
        // only code 200 differs, scanning the order list.
        String[] outputParams = new String[2];
        if (errorCode == 0) {
            outputParams[0] = "1";
            outputParams[1] = "";
        } else {
            try {
                JSONObject resultObj = new JSONObject(result);
                String code = resultObj.optString("code");
                if ("200".equals(code)) {
                    JSONObject json = resultObj.optJSONObject("data");
                    // Walks data.moduleInfoList[0].moduleData.data.list; any missing level throws
                    // and falls to the catch, yielding "1".
                    JSONArray dataArr = json.optJSONArray("moduleInfoList").getJSONObject(0).optJSONObject("moduleData").optJSONObject("data").optJSONArray("list");
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject item = dataArr.getJSONObject(i);
                        String orderID2 = item.optString("orderId2");
                        String orderId1 = item.optString("orderId1");
                        String orderStatus = item.optString("statusText");
                        // An item matches when orderId2 or orderId1 equals the current orderId,
                        // ignoring empty or literal "null" ids; a match also needs non-empty
                        // statusText, otherwise the scan continues.
                        if ((!TextUtils.isEmpty(orderID2) && !orderID2.equals("null") && orderID2.equals(orderId)) || (!TextUtils.isEmpty(orderId1) && !orderId1.equals("null") && orderId1.equals(orderId))) {
                            if (!TextUtils.isEmpty(orderStatus) && !"".equals(orderStatus)) {
                                outputParams[0] = "0";
                                outputParams[1] = orderId;
                                return outputParams;
                            }
                        }
                    }

                    // 没有找到订单
                    outputParams[0] = "3";
                    outputParams[1] = "";
                    return outputParams;
                }
                if ("500".equals(code)) {
                    String msg = resultObj.optString("msg");
                    outputParams[0] = "2";
                    outputParams[1] = msg;
                } else {
                    outputParams[0] = "1";
                    outputParams[1] = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                outputParams[0] = "1";
                outputParams[1] = "";
            }
        }

        return outputParams;
    }

    @Override
    public final String encodeParam(String account) {
        // Returns the stored cookie string for the given account under the same source code 4 used
        // elsewhere.
        return TicketSharedUtils.getCookies(4, account);
    }

}
