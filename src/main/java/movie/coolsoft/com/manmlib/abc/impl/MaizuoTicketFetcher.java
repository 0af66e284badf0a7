/*
 * Drives a ticket purchase against a remote ticket service through a chain of asynchronous HTTP
 * calls whose callbacks call back into this fetcher and share its per-order fields. fetchSeats
 * reads the schedule, builds a preorder body from it and the chosen seats, and posts it.
 * PreorderResultCallback sorts the reply and may go through checkPreorder, which calls fetchSeats
 * again. fetchOrder then reads the preorder and discount data through OrderStatusCallback and
 * OrderStatusRetryCallback to fill prices and payBody, which queryShowtimes posts. cancelOrder
 * polls the order list, retrying through the Handler, and stores the values that submitOrder
 * joins. cancel() must run before the request methods because it loads the account value and the
 * TicketData URL templates they all format.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.abc.ThirdOrder;
import movie.coolsoft.com.manmlib.abc.ThirdOrderPreview;
import movie.coolsoft.com.manmlib.abc.TicketData;
import movie.coolsoft.com.manmlib.abc.TicketFetcher;
import movie.coolsoft.com.manmlib.env.Env;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maizuo 接口实现
 *
 */
public class MaizuoTicketFetcher extends TicketFetcher {

    /**
     * Built by bindWebView from the given WebView; payOrder uses it, so bindWebView must be called
     * before payOrder.
     */
    private HiddenWebView webView;
    /**
     * Holds the URL templates for every request; only cancel() sets it, so the request methods
     * need cancel() to have run first.
     */
    TicketData ticketData = null;
    /**
     * Account value read for source 11; passed to TicketSharedUtils.getCookies to build the cookie
     * for most requests.
     */
    String userToken = null;
    /**
     * Order being built: fetchSeats creates it, cancel() clears it, and parsePreorder and
     * OrderStatusRetryCallback set its prices.
     */
    ThirdOrder order = null;
    /**
     * Set by previewOrder; OrderStatusRetryCallback reads seatCount and mobile from it, and
     * loadCities reads showTime.
     */
    ThirdOrderPreview orderPreview = null;
    /**
     * Id formatted into later URL templates; set by buildLoginUrl and parsePreorder, reset to ""
     * by cancel(), and returned by getSource.
     */
    String orderId;
    /**
     * Format slots in order: order id, summation, payment value, redeem suggestion hash and
     * mobile; filled by OrderStatusRetryCallback when no discount applies.
     */
    String payBodyTemplate = "{\"id\":\"%s\",\"pay\":{\"summation\":%s,\"password\":\"\",\"callbackUrl\":\"http://m.maizuo.com/v4/#!/callback/order\",\"thirdAccessToken\":\"\",\"hasChoosedPayment\":true,\"discount\":{\"id\":0,\"name\":\"\",\"description\":\"\",\"value\":0,\"type\":\"\",\"active\":{\"id\":0},\"limit\":{\"whitelist\":{\"card\":true,\"coin\":true,\"coupon\":true}}},\"payment\":{\"gateway\":34,\"bank\":\"0\",\"value\":%s},\"redeem\":{\"_suggestion\":\"%s\",\"coin\":{\"value\":0},\"coupon\":{\"value\":0,\"id\":\"\",\"type\":0},\"card\":{\"value\":0,\"isDischarging\":false,\"premium\":{\"value\":0,\"payments\":[]},\"cards\":[]}}},\"securityCode\":\"\",\"mobile\":\"%s\"}";
    /**
     * Format slots in order: order id, summation, a discount object copied from the discount
     * response, payment value and redeem suggestion hash; the mobile value is fixed in the text.
     */
    String discountPayBodyTemplate = "{\"id\":\"%s\",\"pay\":{\"summation\":%s,\"password\":\"\",\"callbackUrl\":\"http://m.maizuo.com/v4/#!/callback/order\",\"thirdAccessToken\":\"\",\"hasChoosedPayment\":true,%s,\"payment\":{\"gateway\":34,\"bank\":\"0\",\"value\":%s},\"redeem\":{\"_suggestion\":\"%s\",\"coin\":{\"value\":0},\"coupon\":{\"value\":0,\"id\":\"\",\"type\":0},\"card\":{\"value\":0,\"isDischarging\":false,\"premium\":{\"value\":0,\"payments\":[]},\"cards\":[]}}},\"securityCode\":\"\",\"mobile\":\"13900000000\"}";
    /**
     * Counts the delayed re-polls made by cancelOrder, which stops retrying once it reaches 4;
     * cancel() resets it.
     */
    private int retryCount = 0;
    /**
     * Request body for queryShowtimes; OrderStatusRetryCallback fills it, and queryShowtimes
     * reports failure while it is empty.
     */
    String payBody;
    /**
     * Seat arguments from the last fetchSeats call: index 0 is JSON text with a "seats" array,
     * index 1 goes into scheduleUrl. They are reused when checkPreorder or PreorderResultCallback
     * calls fetchSeats again.
     */
    String[] seatArgs;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fetcher; it carries cancelOrder's delayed re-polls.
     */
    private Handler handler;
    private Context context;

    public MaizuoTicketFetcher(Context context) {
        super();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 998 is the retry posted by cancelOrder; obj carries the listener so the
                // retried poll reports to the same caller.
                switch (msg.what) {
                    case 998:
                        OnTicketFetcherListener listener= (OnTicketFetcherListener) msg.obj;
                        // Incremented before the re-poll so cancelOrder's check retryCount < 4
                        // ends the loop: from 0 there are four delayed re-polls, and the fifth
                        // poll reports onResult(1, "") if the status is still not 2.
                        retryCount++;
                        // Passes an empty link, so a poll that succeeds after a retry reports 1
                        // with "".
                        cancelOrder("",listener);
                        break;
                    default:
                        break;
                }
            }
        };
        this.context = context;
    }

    @Override
    public final void cancel() {
        // Resets per-order state and reloads the account value and URL templates for source 11;
        // resetting retryCount gives the next cancelOrder loop its full four retries.
        userToken = TicketSharedUtils.getCurrentAccount(11);
        ticketData = TicketDataFactory.getTicketData(11);
        order = null;
        retryCount = 0;
        orderId = "";
    }

    @Override
    public final TicketData getTicketData() {
        return this.ticketData;
    }

    @Override
    public final void bindWebView(WebView webview) {
        this.webView = new HiddenWebView(context, webview);
    }

    @Override
    public final String buildLoginUrl(String relativeUrl) {
        // Formats orderDetailUrl with the given value and keeps that value as orderId for later
        // URL templates.
        String resultUrl = String.format(ticketData.orderDetailUrl, relativeUrl);
        orderId = relativeUrl;
        return resultUrl;
    }

    @Override
    public final String[] splitValues(String requestData, String responseData) {
        // Returns both inputs unchanged, request first.
        return new String[]{requestData, responseData};
    }

    @Override
    public final void fetchWithCredentials(String username, String password, OnTicketFetcherListener listener) {

    }

    @Override
    public final String encodeParam(String param) {
        // Returns the cookie string that TicketSharedUtils builds for source 11 and the given
        // value.
        return TicketSharedUtils.getCookies(11, param);
    }

    @Override
    public final void fetchSeats(final String orderId, final String[] params, final OnTicketFetcherListener listener) {
        seatArgs = params;
        // scheduleUrl takes params[1] and the current time in milliseconds.
        TicketHttpConnector.get(String.format(ticketData.scheduleUrl, params[1], System.currentTimeMillis()), orderId, new TicketHttpConnector.OnHttpConnectorListener() {
            @Override
            public void onDataResult(int action, Object data) {
                try {
                    String ticketResponse = (String) data;
                    JSONObject jsonObject = new JSONObject(ticketResponse);
                    if (Env.DEBUG) {
                        Log.d("checkPayState", "createJson:" + jsonObject.toString());
                    }
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    JSONObject scheduleJson = dataJson.getJSONObject("schedule");
                    JSONObject priceJson = scheduleJson.getJSONObject("price");
                    String filmTime = scheduleJson.optString("showAt");
                    // getDouble throws JSONException when a price field is missing, so these calls
                    // send such responses to the catch, which reports 0.
                    priceJson.getDouble("");
                    priceJson.getDouble("premium");
                    order = new ThirdOrder();

                    // seats receives the schedule's showAt text, which loadCities later divides by
                    // 1000 and compares with the preview show time.
                    order.seats = filmTime;
                    // showTime receives the account value here.
                    order.showTime = userToken;

                    if (Env.DEBUG) {
                        Log.d("checkPayState", "phone:" + order.showTime);
                    }

                    JSONObject subJsonObject = new JSONObject(params[0]);
                    String dataJsonStr = dataJson.toString();
                    // Drops the last character of the data object's text and appends the seats
                    // array from params[0] followed by two closing braces, forming the preorder
                    // body.
                    String postDataStr = dataJsonStr.substring(0, dataJsonStr.length() - 1);
                    postDataStr = postDataStr + ",\"seats\":" + subJsonObject.optJSONArray("seats").toString() + "}}";
                    // getJSONArray throws if params[0] has no "seats" array, which ends in the
                    // catch below.
                    order.seatCount = subJsonObject.getJSONArray("seats").length();

                    String[] headerParams = new String[]{postDataStr};
                    // Header string of semicolon-separated name=value pairs, passed to
                    // TicketHttpConnector.post with the body.
                    String headerX = "Host=m.maizuo.com;Connection=keep-alive" +
                            ";Origin=http=//m.maizuo.com;Content-Type=application/json;Accept=*/*" +
                            ";Referer=http://m.maizuo.com/v4/;Accept-Encoding=gzip, deflate;Accept-Language=zh-CN,zh;q=0.8;";
                    String postData = headerParams[0];
                    // createPreorderUrl takes the current time in milliseconds;
                    // PreorderResultCallback handles the reply with the same orderId.
                    String urlA = String.format(ticketData.createPreorderUrl, System.currentTimeMillis());

                    TicketHttpConnector.post(urlA, orderId, postData
                            , headerX
                            , new PreorderResultCallback(MaizuoTicketFetcher.this, listener, orderId));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A schedule or seat parse failure reports code 0 with an empty message.
                    listener.onResult(0, "");
                }
            }
        });
    }

    /**
     * Checks an existing preorder: when status is "0" and msg is empty it calls fetchSeats again
     * with the cookie and saved seatArgs, so the preorder is posted once more. Any other status, a
     * non-1 action or a parse error reports code 2.
     */
    public final void checkPreorder(String preorderId, final String cookie, final OnTicketFetcherListener listener) {
        TicketHttpConnector.fetch(String.format(ticketData.checkPreorderUrl, preorderId, System.currentTimeMillis()), cookie,
                new TicketHttpConnector.OnHttpConnectorListener() {
                    @Override
                    public void onDataResult(int action, Object data) {
                        if (action == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject((String) data);
                                if ("0".equals(jsonObject.optString("status"))) {
                                    if ("".equals(jsonObject.optString("msg"))) {
                                        fetchSeats(cookie, seatArgs, listener);
                                    } else {
                                        listener.onResult(2, "");
                                    }
                                } else {
                                    listener.onResult(2, "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onResult(2, "");
                            }
                        } else {
                            listener.onResult(2, "");
                        }
                    }
                });
    }

    /**
     * Called by OrderStatusCallback on the preorder reply. On status "0" with an empty msg it sets
     * the order's prices and the orderId field and returns {"1", summation}; any other status
     * returns {"0", msg}, and a parse error returns {"0"} with a fixed error text.
     */
    String[] parsePreorder(int action, Object data) {
        int actionId = action;
        String[] result = new String[2];
        if (actionId == 0) {
            result[0] = "0";
            result[1] = "";
        }
        try {
            String ticketResponse02 = (String) data;
            JSONObject jsonObject02 = new JSONObject(ticketResponse02);
            String orderOutTradeNo = "";
            String status = jsonObject02.optString("status");
            String msg = jsonObject02.optString("msg");
            if ("0".equals(status) && "".equals(msg)) {
                JSONObject orderFetcherData = jsonObject02.optJSONObject("data");
                JSONObject preorder = orderFetcherData.optJSONObject("preorder");
                orderOutTradeNo = preorder.optString("summation");
                JSONObject seat = preorder.optJSONObject("seat");
                // Overwrites the orderId field, so discountUrl and queryShowtimes afterwards use
                // the id from this reply.
                orderId = preorder.optString("");
                JSONObject schedule = seat.optJSONObject("schedule");
                JSONObject prices = schedule.optJSONObject("price");
                // optLong yields 0 for a missing price, so a missing field lowers the totals
                // instead of failing.
                long orderPrice = prices.optLong("");
                long servicePrice = prices.optLong("premium");
                JSONArray seats = seat.optJSONArray("seats");
                // Example: price 35, premium 3 and 2 seats give servicePrice (35 + 3) * 2 = 76 and
                // totalPrice 38; servicePrice holds the sum over all seats and totalPrice the
                // per-seat amount.
                this.order.servicePrice = (orderPrice + servicePrice) * seats.length();
                this.order.totalPrice = orderPrice + servicePrice;
                result[0] = "1";
                result[1] = orderOutTradeNo;
            } else {
                result[0] = "0";
                result[1] = msg;
            }
        } catch (JSONException e) {
            result[0] = "0";
            result[1] = "订单解析出现错误";
        }
        return result;
    }


    /**
     * Maps the preorder creation status to a code pair read by PreorderResultCallback: -23001 with
     * an empty msg and -23105 give "1", -23123 gives "2", 23124 gives "2" with a renewed id or "3"
     * without one, 0 gives "0" with the preorder id, and any other status gives "3" with msg.
     */
    static String[] parsePayState(Object data) {
        String[] result = new String[2];
        try {

            String ticketResponse02 = (String) data;
            JSONObject createJson = new JSONObject(ticketResponse02);
            int status = createJson.getInt("status");
            String msg = createJson.getString("msg");
            if (status == -23001) {
                if (msg.equals("")) {
                    if (msg.equals("")) {
                        result[0] = "1";
                        result[1] = "";
                    } else {
                        result[0] = "1";
                        result[1] = msg;
                    }
                }
            } else if (status == -23105) {
                if (msg.equals("")) {
                    result[0] = "1";
                    result[1] = "";
                } else {
                    result[0] = "1";
                    result[1] = msg;
                }
            } else if (status == -23123) {
                // For this fixed message the second entry is "", otherwise it carries msg; the
                // first entry is "2" either way.
                if (msg.equals("您的待支付订单将会被取消")) {
                    result[0] = "2";
                    result[1] = "";
                } else {
                    result[0] = "2";
                    result[1] = msg;
                }
            } else if (status == 23124) {
                JSONObject orderFetcherData = createJson.optJSONObject("data");
                JSONObject preorder = orderFetcherData.optJSONObject("preorder");
                String renewOutTradeNo = preorder.optString("");
                // A renewed id sends the flow to checkPreorder through code "2"; without one, code
                // "3" reports the message as code 2.
                if (!TextUtils.isEmpty(renewOutTradeNo)) {
                    result[0] = "2";
                    result[1] = renewOutTradeNo;
                } else {
                    result[0] = "3";
                    result[1] = msg;
                }
            } else if (status == 0) {
                JSONObject orderFetcherData = createJson.getJSONObject("data");
                String oldOutTradeNo = "";
                JSONObject preorder = orderFetcherData.getJSONObject("preorder");
                // getString throws when the id is missing, so an incomplete success reply ends in
                // the catch.
                oldOutTradeNo = preorder.getString("");
                result[0] = "0";
                result[1] = oldOutTradeNo;
            } else {
                result[0] = "3";
                result[1] = msg;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final void fetchOrder(String orderId, final OnTicketFetcherListener listener) {
        // Formats preorderUrl with the orderId field, not the parameter; OrderStatusCallback
        // parses the reply and then loads the discount data.
        String urlA = String.format(ticketData.preorderUrl, this.orderId, System.currentTimeMillis());
        TicketHttpConnector.get(urlA, TicketSharedUtils.getCookies(11, userToken), new OrderStatusCallback(this,listener));
    }

    @Override
    public final void queryShowtimes(String orderId, final OnTicketFetcherListener listener) {
        // Needs both the orderId field and payBody, which OrderStatusRetryCallback builds, so
        // fetchOrder must have finished first; otherwise it reports 0 at once.
        if (!TextUtils.isEmpty(this.orderId) && !TextUtils.isEmpty(payBody)) {
            String urlA = String.format(ticketData.preorderUrl, this.orderId, System.currentTimeMillis());
            TicketHttpConnector.post(urlA, TicketSharedUtils.getCookies(11, userToken),
                    payBody,
                    "Host=m.maizuo.com;Connection=keep-alive" +
                            ";Origin=http=//m.maizuo.com;Content-Type=application/json;Accept=*/*" +
                            ";Referer=http://m.maizuo.com/v4/;Accept-Encoding=gzip, deflate;Accept-Language=zh-CN,zh;q=0.8;",
                    new TicketHttpConnector.OnHttpConnectorListener() {
                        @Override
                        public void onDataResult(int action, Object data) {
                            if (action == 1) {
                                try {

                                    JSONObject statusJson = new JSONObject((String) data);
                                    String status = statusJson.optString("status");
                                    String oldOutTradeNo = "";
                                    if ("0".equals(status)) {
                                        JSONObject orderFetcherData = statusJson.optJSONObject("data");
                                        JSONObject preorder = orderFetcherData.optJSONObject("preorder");
                                        oldOutTradeNo = preorder.optString("");
                                        // On success it reports code 1 with orderDetailUrl
                                        // formatted with the id from this reply; status -23105
                                        // reports 0 with msg, and every other status, parse error
                                        // or failed request reports 0 with "".
                                        String syncUrl = String.format(ticketData.orderDetailUrl, oldOutTradeNo);
                                        listener.onResult(1, syncUrl);
                                    } else if ("-23105".equals(status)) {
                                        String msg = statusJson.optString("msg");
                                        listener.onResult(0, msg);
                                    } else {
                                        listener.onResult(0, "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.onResult(0, "");
                                }
                            } else {
                                listener.onResult(0, "");
                            }
                        }
                    });
        } else {
            listener.onResult(0, "");
        }
    }

    @Override
    public final void submitOrder(String s, final OnTicketFetcherListener listener) {
        // order must already exist from fetchSeats. It joins the code and help text stored by
        // cancelOrder as code + "#," + text; for example "8831" with an empty text gives "8831#,".
        if (!TextUtils.isEmpty(order.cinemaAddress) && order.contactPhone != null) {
            String orderId = "";
            orderId = orderId + order.cinemaAddress + "#," + order.contactPhone;
            listener.onResult(1, orderId);
        } else {
            listener.onResult(0, "");
        }
    }

    @Override
    public final void payOrder(String orderId, OnTicketFetcherListener listener) {
        // Hands the order id, source 11, the listener and this fetcher to the hidden web view,
        // then loads webPageUrl; the result comes back through the listener set on the view.
        this.webView.setOrder(orderId, 11);
        this.webView.setListener(listener);
        this.webView.setFetcher(this);
        this.webView.load(ticketData.webPageUrl);
    }

    @Override
    public final void cancelOrder(final String link, final OnTicketFetcherListener listener) {
        // Fetches the account's order list and looks for the entry whose id equals the orderId
        // field. Status 2 stores its code and help message and reports 1 with link; another status
        // schedules a retry; no matching entry reports 2; a non-zero list status reports 0 with
        // msg; a parse error reports 0.
        String urlA = String.format(ticketData.ordersUrl, System.currentTimeMillis());
        TicketHttpConnector.get(urlA, TicketSharedUtils.getCookies(11, userToken),
                new TicketHttpConnector.OnHttpConnectorListener() {
                    @Override
                    public void onDataResult(int action, Object data) {
                        try {
                            JSONObject checkStatusJson = new JSONObject((String) data);
                            int status02 = checkStatusJson.getInt("status");
                            String msg = checkStatusJson.getString("msg");
                            if (Env.DEBUG) {
                                Log.d("checkPayState", "checkStatusJson:" + checkStatusJson.toString());
                            }
                            if (status02 == 0) {
                                JSONObject dataJson = checkStatusJson.getJSONObject("data");
                                JSONArray ordersJSONArray = dataJson.getJSONArray("orders");
                                for (int i = 0; i < ordersJSONArray.length(); i++) {
                                    JSONObject dataJson2 = ordersJSONArray.getJSONObject(i);
                                    String orderIdQuery = dataJson2.getString("");
                                    if (orderIdQuery.equals(orderId)) {
                                        int status = dataJson2.getInt("status");
                                        if (status == 2) {
                                            JSONObject itemJson = dataJson2.getJSONObject("seat").getJSONObject("schedule").getJSONObject("item");
                                            String cinemaAddress = itemJson.getString("code");
                                            JSONObject jsonObject = itemJson.optJSONObject("help");
                                            String contactPhone = "";
                                            if (jsonObject != null) {
                                                contactPhone = jsonObject.optString("message");
                                            }
                                            if (!TextUtils.isEmpty(cinemaAddress)) {
                                                // An empty code reports 1 with "" and returns before
                                                // the link is reported.
                                                order.cinemaAddress = cinemaAddress;
                                            } else {
                                                listener.onResult(1, "");
                                                return;
                                            }
                                            if (!TextUtils.isEmpty(contactPhone)) {
                                                order.contactPhone = contactPhone;
                                            } else {
                                                // A missing help message is stored as "", so
                                                // submitOrder's non-null check on contactPhone still
                                                // passes.
                                                order.contactPhone = "";
                                            }
                                            listener.onResult(1, link);
                                        } else {
                                            if (Env.DEBUG) {
                                                Log.d("checkPayState", "status" + status + "dataJson:" + dataJson.toString());
                                            }
                                            if (retryCount < 4) {
                                                //重试
                                                Message message = new Message();
                                                message.what = 998;
                                                message.obj = listener;
                                                // Posts message 998 after 2000 ms; the handler made
                                                // in the constructor increments retryCount and polls
                                                // again.
                                                handler.sendMessageDelayed(message, 2000);
                                            } else {
                                                // Once four retries are used up it reports 1 with an
                                                // empty link.
                                                listener.onResult(1, "");
                                            }
                                        }
                                        // Returning after the matching entry keeps the not-found
                                        // report below from also firing.
                                        return;
                                    }
                                }
                                listener.onResult(2, "");
                            } else {
                                listener.onResult(0, msg);
                            }
                        } catch (JSONException e) {
                            listener.onResult(0, "");
                        }
                    }
                });
    }

    @Override
    public final void refundOrder(String orderId, final OnTicketFetcherListener listener) {
        // refundUrl takes only the current time; parseStatusResponse turns the reply into a code,
        // and success reports 1 with that code's empty second entry.
        String urlA = String.format(ticketData.refundUrl, System.currentTimeMillis());
        TicketHttpConnector.get(urlA, TicketSharedUtils.getCookies(11, userToken), new TicketHttpConnector.OnHttpConnectorListener() {
            @Override
            public void onDataResult(int action, Object data) {
                String[] result = parseStatusResponse(action, (String) data);
                if ("0".equals(result[0])) {
                    listener.onResult(1, result[1]);
                } else {
                    listener.onResult(0, "");
                }
            }
        });
    }

    @Override
    public final String getSource() {
        // Returns the orderId field, as last set by buildLoginUrl, parsePreorder or cancel().
        return orderId;
    }

    @Override
    public final void loadCinemas(final OnTicketFetcherListener listener) {
        // Reports 1 with null at once, without a request.
        listener.onResult(1, null);
    }

    @Override
    public final void loadCities(final OnTicketFetcherListener listener) {
        // Compares show times: order.seats is read as milliseconds and divided by 1000, then
        // compared with the preview's showTime. For example "1234567000" gives 1234567, and a
        // preview showTime of "1234567" reports 1; a different time reports 0 with the seconds
        // value.
        try {
            if (order == null || TextUtils.isEmpty(order.seats) || orderPreview == null) {
                // Missing order or preview data, or a number that fails to parse (caught below),
                // reports 1, the same as an unchanged time.
                listener.onResult(1, "");
            } else {
                long seatTimeLong = Long.parseLong(order.seats) / 1000;
                long planTimeLong = Long.parseLong(orderPreview.showTime);
                if (planTimeLong == seatTimeLong) {
                    //场次未变
                    listener.onResult(1, "");
                } else {
                    //场次变了
                    listener.onResult(0, seatTimeLong);
                }
            }
        } catch (Exception ex) {
            listener.onResult(1, "");
        }
    }


    @Override
    public final boolean checkSupport(final OnTicketFetcherListener listener) {
        // Clears every WebView cookie through CookieManager before reporting 1; the method then
        // returns false.
        CookieManager.getInstance().removeAllCookie();
        listener.onResult(1, "");
        return false;
    }

    @Override
    public final void previewOrder(ThirdOrderPreview orderPreview) {
        this.orderPreview = orderPreview;
    }

    /**
     * Turns a reply into a code pair: action 0 or unparseable text gives "1", status "0" with an
     * empty msg gives "0", and anything else gives "2". Every branch sets the second entry to "".
     */
    public static String[] parseStatusResponse(int action, String result) {
        String[] resultRe = new String[2];
        if (action == 0) {
            resultRe[0] = "1";
            resultRe[1] = "";
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String msg = jsonObject.optString("msg");
                if ("0".equals(status) && "".equals(msg)) {
                    resultRe[0] = "0";
                    resultRe[1] = "";
                } else {
                    resultRe[0] = "2";
                    resultRe[1] = "";
                }
            } catch (Exception ex) {
                resultRe[0] = "1";
                resultRe[1] = "";
            }
        }
        return resultRe;
    }

}
