/*
 * Handles the discount reply for fetchOrder. On status "0" it hashes the raw data text, applies
 * any discount to the order totals, and builds fetcher.payBody from one of the two templates for
 * queryShowtimes, then reports 1 with the order. Other statuses, failed requests and any exception
 * report 0 with the order.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;
import movie.coolsoft.com.manmlib.utils.Md5Utils;

import org.json.JSONObject;

class OrderStatusRetryCallback implements TicketHttpConnector.OnHttpConnectorListener {
    private OrderStatusCallback callback;

    OrderStatusRetryCallback(OrderStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDataResult(int action, Object data) {
        if (action == 1) {
            MaizuoTicketFetcher fetcher = callback.fetcher;
            OnTicketFetcherListener listener = callback.listener;

            String response = (String) data;
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status2 = jsonObject.optString("status");
                if (status2.equals("0")) {
                    String dataStart = "\"data\":";
                    // Cuts the raw text between "data": and ,"msg":, so the hash covers the data
                    // exactly as the server sent it; this needs "msg" to follow "data" in the
                    // reply.
                    int dataInex = response.indexOf(dataStart);
                    String dataBody = response.substring(dataInex + dataStart.length(), response.indexOf(",\"msg\":"));
                    String md5Str = Md5Utils.md5(dataBody);

                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    JSONObject jsonObject2 = dataJson.optJSONObject("discount");
                    boolean isDiscount = jsonObject2.optBoolean("isDiscount");
                    String discountStr = jsonObject2.optString("value");
                    if (isDiscount) {
                        float re = Float.parseFloat(discountStr);
                        // Example: servicePrice 76 with a discount value of "10" gives fenPrice 66
                        // and servicePrice 66, and with a preview seatCount of 2 totalPrice
                        // becomes 33.
                        float fenPrice = fetcher.order.servicePrice - re;
                        fetcher.order.servicePrice -= re;
                        fetcher.order.totalPrice = fetcher.order.servicePrice / fetcher.orderPreview.seatCount;
                        String endStr = "mobile\":true}}},";
                        int endInex = dataBody.indexOf(endStr);
                        // Copies from just after the data object's opening brace through the first
                        // mobile":true}}} marker, which fills the discount slot of
                        // discountPayBodyTemplate.
                        String postDataSing = dataBody.substring(1, endInex + "mobile\":true}}}".length());
                        fetcher.payBody = String.format(fetcher.discountPayBodyTemplate, fetcher.orderId, fetcher.order.servicePrice, postDataSing, fenPrice, md5Str);
                    } else {
                        // Without a discount, summation and payment value are both the full
                        // servicePrice, and mobile comes from the preview.
                        fetcher.payBody = String.format(fetcher.payBodyTemplate, fetcher.orderId, fetcher.order.servicePrice, fetcher.order.servicePrice, md5Str, fetcher.orderPreview.mobile);
                    }
                    listener.onResult(1, fetcher.order);
                } else {
                    listener.onResult(0, fetcher.order);
                }
            } catch (Exception e) {
                // Covers parse errors and missing objects alike, so the caller always gets code 0
                // with the order.
                listener.onResult(0, callback.fetcher.order);
            }
        } else {
            callback.listener.onResult(0, callback.fetcher.order);
        }
    }

}
