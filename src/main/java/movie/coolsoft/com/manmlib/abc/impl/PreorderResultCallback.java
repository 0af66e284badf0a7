/*
 * Routes fetchSeats' preorder creation reply through parsePayState. Code "1" reports 0 with the
 * message, "3" reports 2, "2" calls checkPreorder with the returned id, "4" calls fetchSeats again
 * with the saved seat arguments, and any other result, such as the "0" of a successful creation,
 * reports 1 with the second entry.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;

class PreorderResultCallback implements TicketHttpConnector.OnHttpConnectorListener {
    private MaizuoTicketFetcher fetcher;
    private OnTicketFetcherListener listener;
    /**
     * Holds the cookie value fetchSeats received; it is passed unchanged to checkPreorder or
     * fetchSeats.
     */
    private String orderId;

    PreorderResultCallback(MaizuoTicketFetcher maizuoTicketFetcher, OnTicketFetcherListener listener, String orderId) {
        this.fetcher = maizuoTicketFetcher;
        this.listener = listener;
        this.orderId = orderId;
    }

    @Override
    public void onDataResult(int i, Object data) {
        String[] result03 = MaizuoTicketFetcher.parsePayState(data);
        if ("1".equals(result03[0])) {
            listener.onResult(0, result03[1]);
        } else if ("3".equals(result03[0])) {
            listener.onResult(2, result03[1]);
        } else if ("2".equals(result03[0])) {
            fetcher.checkPreorder(result03[1], orderId, listener);
        } else if ("4".equals(result03[0])) {
            fetcher.fetchSeats(orderId, fetcher.seatArgs, listener);
        } else {
            listener.onResult(1, result03[1]);
        }
    }

}
