package movie.coolsoft.com.manmlib.abc.impl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.abc.ThirdOrderPreview;
import movie.coolsoft.com.manmlib.abc.TicketData;
import movie.coolsoft.com.manmlib.abc.TicketFetcher;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;

/**
 * The Taobao ticket site (type 1) sells on its own pages: the user picks the seats and pays there,
 * in the player the screen opens. The fetcher keeps the site's login and checks the payment by its
 * trade number ("alipay_trade_no=...").
 */
public class TaobaoTicketFetcher extends TicketFetcher {
    static final int TYPE = 1;
    private final Context context;
    private TicketData ticketData;
    private String sessionKey;
    private HiddenWebView webView;
    private ThirdOrderPreview preview;

    public TaobaoTicketFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final void cancel() {
        sessionKey = TicketSharedUtils.getCurrentAccount(TYPE);
        ticketData = TicketDataFactory.getTicketData(TYPE);
    }

    @Override
    public final void loadCities(OnTicketFetcherListener listener) {
        listener.onResult(1, "");
    }

    @Override
    public final void loadCinemas(OnTicketFetcherListener listener) {
        listener.onResult(1, preview == null ? "" : preview.cinemaId);
    }

    /** The seats are chosen on the site's page, not locked from here. */
    @Override
    public final void fetchSeats(String account, String[] params, OnTicketFetcherListener listener) {
        listener.onResult(0, "");
    }

    @Override
    public final void fetchOrder(String link, OnTicketFetcherListener listener) {
        listener.onResult(0, "");
    }

    @Override
    public final void queryShowtimes(String link, OnTicketFetcherListener listener) {
        listener.onResult(0, "");
    }

    @Override
    public final void submitOrder(String tradeNo, OnTicketFetcherListener listener) {
        listener.onResult(1, tradeNo);
    }

    @Override
    public final void payOrder(String account, OnTicketFetcherListener listener) {
        webView.setAccount(account, TYPE);
        webView.setListener(listener);
        webView.setFetcher(this);
        webView.loadUrl(ticketData.loginUrl);
    }

    /** Checks the payment of "alipay_trade_no=...": code 1 with the trade number once it is paid. */
    @Override
    public final void cancelOrder(String link, final OnTicketFetcherListener listener) {
        final String tradeNo = link == null ? "" : link.substring(link.indexOf('=') + 1);
        TicketHttpConnector.get(String.format(ticketData.payStatusUrl, tradeNo),
                TicketSharedUtils.getCookies(TYPE, sessionKey), new TicketHttpConnector.OnHttpConnectorListener() {
                    @Override
                    public void onDataResult(int code, Object data) {
                        JSONObject json = BaiduTicketFetcher.ok(code, data);
                        listener.onResult(json != null && "1".equals(json.optString("paid")) ? 1 : 2, tradeNo);
                    }
                });
    }

    @Override
    public final void refundOrder(String id, OnTicketFetcherListener listener) {
        listener.onResult(0, "");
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
        return sessionKey;
    }

    @Override
    public final String encodeParam(String name) {
        return TicketSharedUtils.getCookies(TYPE, name);
    }

    @Override
    public final String buildLoginUrl(String data) {
        return preview == null || TextUtils.isEmpty(preview.skip) ? null : preview.skip;
    }

    @Override
    public final void fetchWithCredentials(String username, String password, OnTicketFetcherListener listener) {
    }

    @Override
    public final String[] splitValues(String value, String separator) {
        return TextUtils.isEmpty(value) ? null : new String[]{value};
    }
}
