package movie.coolsoft.com.manmlib.abc.impl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.abc.ThirdOrder;
import movie.coolsoft.com.manmlib.abc.ThirdOrderPreview;
import movie.coolsoft.com.manmlib.abc.TicketData;
import movie.coolsoft.com.manmlib.abc.TicketFetcher;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;
import movie.coolsoft.com.manmlib.utils.Utils;

/**
 * Buys tickets on the Baidu ticket site (type 3) through its JSON API, with the cookies of the
 * account that logged in: lock the seats, read the order, get the pay link, check the payment and
 * read the ticket code. Every answer is {"status": 0 for success, ...}.
 */
public class BaiduTicketFetcher extends TicketFetcher {
    static final int TYPE = 3;
    private final Context context;
    private TicketData ticketData;
    private String sessionKey;
    private HiddenWebView webView;
    private ThirdOrderPreview preview;
    private ThirdOrder order;
    private String orderId;

    public BaiduTicketFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final void cancel() {
        sessionKey = TicketSharedUtils.getCurrentAccount(TYPE);
        ticketData = TicketDataFactory.getTicketData(TYPE);
        order = null;
        orderId = null;
    }

    private String cookies() {
        return TicketSharedUtils.getCookies(TYPE, sessionKey);
    }

    /** The answer's JSON when its status is 0, else null. */
    static JSONObject ok(int code, Object data) {
        if (code != 1 || !(data instanceof String)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject((String) data);
            return json.optInt("status", -1) == 0 ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void loadCities(OnTicketFetcherListener listener) {
        listener.onResult(1, "");
    }

    @Override
    public final void loadCinemas(OnTicketFetcherListener listener) {
        listener.onResult(1, preview == null ? "" : preview.cinemaId);
    }

    @Override
    public final void fetchSeats(String account, final String[] params, final OnTicketFetcherListener listener) {
        String url = String.format(ticketData.lockSeatUrl, params[0], params.length > 1 ? params[1] : "");
        TicketHttpConnector.post(url, cookies(), "", new TicketHttpConnector.OnHttpConnectorListener() {
            @Override
            public void onDataResult(int code, Object data) {
                JSONObject json = ok(code, data);
                if (json != null) {
                    orderId = json.optString("order");
                    listener.onResult(1, orderId);
                } else if (code == 1 && data instanceof String && ((String) data).contains("\"status\":2")) {
                    listener.onResult(2, "");
                } else {
                    listener.onResult(0, String.valueOf(data));
                }
            }
        });
    }

    @Override
    public final void fetchOrder(String link, final OnTicketFetcherListener listener) {
        TicketHttpConnector.get(String.format(ticketData.orderInfoUrl, orderId), cookies(),
                new TicketHttpConnector.OnHttpConnectorListener() {
                    @Override
                    public void onDataResult(int code, Object data) {
                        JSONObject json = ok(code, data);
                        if (json == null) {
                            listener.onResult(0, "生成订单失败");
                            return;
                        }
                        order = new ThirdOrder();
                        order.orderId = orderId;
                        order.totalPrice = Utils.parsePrice(json.optString("price"));
                        order.servicePrice = Utils.parsePrice(json.optString("total"));
                        order.payUrl = json.optString("payurl");
                        order.remark = json.optString("remark");
                        listener.onResult(1, order);
                    }
                });
    }

    @Override
    public final void queryShowtimes(String link, OnTicketFetcherListener listener) {
        if (order != null && !TextUtils.isEmpty(order.payUrl)) {
            listener.onResult(1, order.payUrl);
        } else {
            listener.onResult(0, "");
        }
    }

    @Override
    public final void submitOrder(String tradeNo, final OnTicketFetcherListener listener) {
        TicketHttpConnector.get(String.format(ticketData.orderDetailUrl, orderId), cookies(),
                new TicketHttpConnector.OnHttpConnectorListener() {
                    @Override
                    public void onDataResult(int code, Object data) {
                        JSONObject json = ok(code, data);
                        if (json != null && !TextUtils.isEmpty(json.optString("ticketcode"))) {
                            listener.onResult(1, json.optString("ticketcode"));
                        } else {
                            listener.onResult(0, "取票码获取失败");
                        }
                    }
                });
    }

    @Override
    public final void payOrder(String account, OnTicketFetcherListener listener) {
        webView.setAccount(account, TYPE);
        webView.setListener(listener);
        webView.setFetcher(this);
        webView.loadUrl(ticketData.loginUrl);
    }

    /** Checks the payment of the order: code 1 with the trade number once it is paid. */
    @Override
    public final void cancelOrder(String link, final OnTicketFetcherListener listener) {
        TicketHttpConnector.get(String.format(ticketData.payStatusUrl, orderId), cookies(),
                new TicketHttpConnector.OnHttpConnectorListener() {
                    @Override
                    public void onDataResult(int code, Object data) {
                        JSONObject json = ok(code, data);
                        if (json != null && "1".equals(json.optString("paid"))) {
                            listener.onResult(1, json.optString("tradeno"));
                        } else {
                            listener.onResult(2, "");
                        }
                    }
                });
    }

    @Override
    public final void refundOrder(String id, OnTicketFetcherListener listener) {
        TicketHttpConnector.post(String.format(ticketData.refundUrl, id), cookies(), "", new TicketHttpConnector.OnHttpConnectorListener() {
            @Override
            public void onDataResult(int code, Object data) {
                listener.onResult(ok(code, data) != null ? 1 : 0, data);
            }
        });
    }

    @Override
    public final void previewOrder(ThirdOrderPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void bindWebView(WebView webView) {
        this.webView = new HiddenWebView(context, webView);
    }

    @Override
    public final TicketData getTicketData() {
        return ticketData;
    }

    @Override
    public final String getSource() {
        return orderId;
    }

    @Override
    public final String encodeParam(String name) {
        return TicketSharedUtils.getCookies(TYPE, name);
    }

    @Override
    public final String buildLoginUrl(String data) {
        return TextUtils.isEmpty(orderId) || ticketData == null ? null : String.format(ticketData.orderUrl, orderId);
    }

    @Override
    public final void fetchWithCredentials(String username, String password, OnTicketFetcherListener listener) {
    }

    /** The site's id of the show and the seat ids, from the server's answer "showId|seatIds". */
    @Override
    public final String[] splitValues(String value, String separator) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] values = value.split("\\|");
        return values.length == 2 ? values : null;
    }
}
