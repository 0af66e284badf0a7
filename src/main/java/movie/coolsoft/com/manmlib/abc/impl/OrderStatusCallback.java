/*
 * Handles fetchOrder's preorder reply: parsePreorder sets the order's prices, and on success a
 * second request loads discount data for OrderStatusRetryCallback, which reads this callback's
 * fetcher and listener.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;

class OrderStatusCallback implements TicketHttpConnector.OnHttpConnectorListener {
    /**
     * Package-visible so OrderStatusRetryCallback can reach the same fetcher and listener.
     */
    final MaizuoTicketFetcher fetcher;
    final OnTicketFetcherListener listener;

    OrderStatusCallback(MaizuoTicketFetcher fetcher, OnTicketFetcherListener listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    @Override
    public void onDataResult(int action, Object data) {
        if (action == 1) {
            String[] resultData = fetcher.parsePreorder(action, data);
            if ("0".equals(resultData[0])) {
                // A failed preorder parse reports code 0 with the message from parsePreorder.
                listener.onResult(0, resultData[1]);
            } else if ("1".equals(resultData[0])) {
                // discountUrl takes the orderId field that parsePreorder has just updated.
                String secretKeyUrl = String.format(fetcher.ticketData.discountUrl, fetcher.orderId, System.currentTimeMillis());
                TicketHttpConnector.get(secretKeyUrl,
                        TicketSharedUtils.getCookies(11, fetcher.userToken),
                        new OrderStatusRetryCallback(this));
            }
        } else {
            listener.onResult(0, "");
        }
    }
}
