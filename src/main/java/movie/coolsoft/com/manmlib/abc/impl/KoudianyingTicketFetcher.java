/*
 * Implements the same fetcher contract for a second service, using URL templates from TicketData
 * under id 101 and GET requests that return JSON. cancel() must run first to load the session key
 * and endpoints and to clear the pending order. splitValues builds [orderNo, seat numbers, seat
 * info]. fetchSeats locks seats through lockSeatUrl; when the server answers status 2, the
 * returned order number is remembered, cancelled and the lock retried once, and a second status 2
 * is reported as failure. payOrder and checkSupport go through the hidden WebView, so bindWebView
 * must be called before either.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URLEncoder;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.abc.TicketData;
import movie.coolsoft.com.manmlib.abc.TicketFetcher;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KoudianyingTicketFetcher
        extends TicketFetcher {
    private Context context;
    private TicketData ticketData = null;
    private String sessionKey = null;
    /**
     * Created by bindWebView; payOrder and checkSupport dereference it.
     */
    private HiddenWebView hiddenWebView;
    /**
     * Order number from a status-2 reply. While non-empty, fetchSeats cancels it first, and
     * parseResponse treats another status 2 as failure, which limits retries to one. Only cancel()
     * clears it.
     */
    private String pendingOrderNo = "";

    public KoudianyingTicketFetcher(Context context) {
        this.context = context;
    }

    /**
     * Starts a fresh session for id 101 by reloading account and endpoint data and forgetting the
     * pending order.
     */
    @Override
    public final void cancel() {


        this.sessionKey = TicketSharedUtils.getCurrentAccount(101);
        this.ticketData = TicketDataFactory.getTicketData(101);

        this.pendingOrderNo = "";
    }

    @Override
    public final TicketData getTicketData() {
        return this.ticketData;
    }

    @Override
    public final void bindWebView(final WebView webView) {
        this.hiddenWebView = new HiddenWebView(this.context, webView);
    }

    @Override
    public final void fetchSeats(final String orderNo, final String[] seats, final OnTicketFetcherListener listener) {
        try {
            if (!TextUtils.isEmpty(this.pendingOrderNo)) {
                // cancel the pending order before locking the seats again
                String url = String.format(this.ticketData.cancelOrderUrl, this.pendingOrderNo);

                final KoudianyingTicketFetcher self = this;
                TicketHttpConnector.get(url, orderNo, new TicketHttpConnector.OnHttpConnectorListener() {
                    @Override
                    public void onDataResult(int statusCode, Object data) {
                        self.submitTicketOrder(orderNo, seats, listener);
                    }
                });
                return;
            }
            submitTicketOrder(orderNo, seats, listener);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult(0, "error");
        }
    }

    /**
     * Fills lockSeatUrl's four slots with the seat label, the URL-encoded seat numbers, the
     * URL-encoded seat info and the session key; the encoding protects the commas that splitValues
     * joins with. Codes map as "1" to 0, "3" to 2, "2" to a retry through fetchSeats, and "0" to 1
     * with the order.
     */
    private void submitTicketOrder(final String orderNo, final String[] seats, final OnTicketFetcherListener listener) {

        String seatLabel = seats[0];
        String seatNo = URLEncoder.encode(seats[1]);
        String seatInfo = URLEncoder.encode(seats[2]);
        String url = String.format(this.ticketData.lockSeatUrl, seatLabel, seatNo, seatInfo, this.sessionKey);
        final KoudianyingTicketFetcher self = this;
        TicketHttpConnector.get(url, orderNo, new TicketHttpConnector.OnHttpConnectorListener() {
            @Override
            public void onDataResult(int statusCode, Object data) {
                String[] result = self.parseResponse(statusCode, data);
                if ("1".equals(result[0])) {
                    listener.onResult(0, result[1]);
                } else if ("3".equals(result[0])) {
                    listener.onResult(2, result[1]);
                } else if ("2".equals(result[0])) {
                    self.fetchSeats(orderNo, seats, listener);
                } else {
                    listener.onResult(1, result[1]);
                }
            }
        });
    }

    /**
     * A status of 0 gives ["1",""]. Otherwise the JSON "status" field decides: 0 gives ["0",
     * order]; 3 gives ["3", error]; 2 stores the order number and gives ["2", null] the first
     * time, or ["1", error] when an order is already pending; any other status gives ["1", error].
     * An unparseable body gives ["1",""].
     */
    private String[] parseResponse(int code, Object data) {
        String[] map = new String[2];
        if (code == 0) {
            map[0] = "1";
            map[1] = "";
        } else {
            String status = (String) data;
            try {
                JSONObject object = new JSONObject(status);
                // optInt returns 0 when "status" is missing, so such a reply is treated as
                // success.
                int orderStatus = object.optInt("status");
                if (orderStatus == 0) {
                    map[0] = "0";
                    map[1] = object.optString("order");
                } else if (orderStatus == 3) {
                    map[0] = "3";
                    map[1] = object.optString("error");
                } else if (orderStatus == 2) {
                    if (!TextUtils.isEmpty(this.pendingOrderNo)) {
                        map[0] = "1";
                        map[1] = object.optString("error");
                    } else {
                        map[0] = "2";
                        this.pendingOrderNo = object.optString("order");
                    }
                } else {
                    map[0] = "1";
                    map[1] = object.optString("error");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(status)) {

                    map[0] = "1";
                    map[1] = "";
                } else {

                    map[0] = "1";
                    map[1] = "";
                }
            }
        }

        return map;
    }

    @Override
    public final void fetchOrder(String orderNo, OnTicketFetcherListener listener) {
    }

    @Override
    public final String buildLoginUrl(String orderPrice) {
        return null;
    }

    /**
     * Joins the "seatNo" and "seatInfo" JSON arrays with commas; for example ["1","2"] gives
     * "1,2". Returns null if either joined string is empty. Invalid JSON instead returns the
     * three-slot array with every slot null.
     */
    @Override
    public final String[] splitValues(String result, String orderNo) {
        String[] values = new String[3];
        try {
            JSONObject json = new JSONObject(result);
            String seatNo = "";
            JSONArray seatNos = json.optJSONArray("seatNo");
            if ((seatNos != null) && (seatNos.length() > 0)) {
                for (int i = 0; i < seatNos.length(); i++) {
                    if (i == 0) {
                        seatNo = seatNo + seatNos.get(i);
                    } else {
                        seatNo = seatNo + "," + seatNos.get(i);
                    }
                }
            }
            JSONArray seatInfos = json.optJSONArray("seatInfo");
            String seatInfo = "";
            if ((seatInfos != null) && (seatInfos.length() > 0)) {
                for (int i = 0; i < seatInfos.length(); i++) {
                    if (i == 0) {
                        seatInfo = seatInfo + seatInfos.get(i);

                    } else {

                        seatInfo = seatInfo + "," + seatInfos.get(i);
                    }
                }
            }
            values[0] = orderNo;
            values[1] = seatNo;
            values[2] = seatInfo;
            if ((!TextUtils.isEmpty(seatNo)) && (!TextUtils.isEmpty(seatInfo))) {
                return values;
            }
            values = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }

    @Override
    public final void queryShowtimes(String orderNo, OnTicketFetcherListener listener) {
    }

    /**
     * Returns the stored cookie string for the given key under id 101.
     */
    @Override
    public final String encodeParam(String param) {
        return TicketSharedUtils.getCookies(101, param);
    }

    @Override
    public final void submitOrder(String orderNo, OnTicketFetcherListener listener) {
    }

    /**
     * Hands the caller's listener straight to the WebView, so the caller receives the WebView's
     * own status.
     */
    @Override
    public final void payOrder(String orderNo, final OnTicketFetcherListener listener) {
        this.hiddenWebView.setup(orderNo, 101);
        this.hiddenWebView.setListener(listener);
        this.hiddenWebView.loadUrl(this.ticketData.loginUrl);
    }

    @Override
    public final void cancelOrder(String orderNo, OnTicketFetcherListener listener) {
    }

    @Override
    public final String getSource() {
        return null;
    }

    /**
     * Makes no request and always reports 1 with null.
     */
    @Override
    public final void loadCinemas(final OnTicketFetcherListener listener) {
        listener.onResult(1, null);
    }

    @Override
    public final void refundOrder(String orderNo, OnTicketFetcherListener listener) {
    }

    @Override
    public final void fetchWithCredentials(String account, String password, OnTicketFetcherListener listener) {
    }

    @Override
    public final void loadCities(OnTicketFetcherListener listener) {
    }

    /**
     * The outcome arrives through the listener once the WebView has checked supportCheckUrl; the
     * return value is always false.
     */
    @Override
    public final boolean checkSupport(OnTicketFetcherListener listener) {
        this.hiddenWebView.setListener(listener);
        this.hiddenWebView.checkUrl(this.ticketData.supportCheckUrl);
        return false;
    }
}
