/*
 * Runs an order flow against a remote API that takes signed, form-encoded POST bodies and answers
 * mostly in XML. cancel() must run first: it loads the session key, endpoint data and
 * cookie-derived member fields, and clears per-order state that every request builder reads.
 * previewOrder must also come before any request, since buildRequestUrl reads orderPreview without
 * a null check. splitValues turns a JSON seat list into a seat label and records a discount id.
 * fetchSeats then places the order, first cancelling any unfinished trade the server reported, and
 * the parsed ticketOrder is reused by fetchOrder, queryShowtimes, loadCities, cancelOrder and
 * getSource. payOrder logs in through a hidden WebView and reloads the cookie fields afterwards.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.abc.ThirdOrder;
import movie.coolsoft.com.manmlib.abc.ThirdOrderPreview;
import movie.coolsoft.com.manmlib.abc.TicketData;
import movie.coolsoft.com.manmlib.abc.TicketFetcher;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;
import movie.coolsoft.com.manmlib.utils.DataUtils;
import movie.coolsoft.com.manmlib.utils.SystemUtils;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;
import movie.coolsoft.com.manmlib.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GewaraTicketFetcher
        extends TicketFetcher {
    /**
     * Used only to build the HiddenWebView in bindWebView.
     */
    private Context context;
    private TicketData ticketData = null;
    /**
     * Account key from shared storage; it selects which stored cookie string every request sends.
     */
    private String sessionKey = null;
    /**
     * Created by bindWebView; payOrder dereferences it, so bindWebView must be called first.
     */
    private HiddenWebView hiddenWebView;
    /**
     * Filled by parseOrderResult after a successful order, or given only a trade number by
     * cancelOrder; cancel() resets it to null.
     */
    private ThirdOrder ticketOrder = null;
    /**
     * Set by previewOrder; buildRequestUrl, loadCinemas and parseOrderResult read it without a
     * null check.
     */
    private ThirdOrderPreview orderPreview = null;
    /**
     * Cookie values from loadCookieData; each is added to a request only when non-empty.
     */
    private String memberEncode = null;
    private String mobile = null;
    private String cityCode = null;
    /**
     * Discount id chosen by splitValues; a null or empty value leaves discountid out of the
     * request.
     */
    private String discountId = null;
    /**
     * Trade number of an unfinished order, taken from a 3100 error; while set, fetchSeats cancels
     * that trade before ordering.
     */
    private String tradeNo = null;

    public GewaraTicketFetcher(Context context) {
        this.context = context;
    }

    /**
     * Starts a fresh session: reloads account and endpoint data for id 7, drops the previous
     * order, discount and pending trade, then re-reads the cookie fields.
     */
    @Override
    public final void cancel() {
        this.sessionKey = TicketSharedUtils.getCurrentAccount(7);
        this.ticketData = TicketDataFactory.getTicketData(7);

        this.ticketOrder = null;
        this.discountId = null;
        this.tradeNo = null;

        // Must follow the sessionKey assignment, because the cookies are looked up by that key.
        loadCookieData();
    }

    /**
     * Splits the stored cookie string for the current session into member key, city code and
     * mobile. When no cookies are stored, the three fields keep their earlier values.
     */
    private void loadCookieData() {
        if (!TextUtils.isEmpty(TicketSharedUtils.getCookies(7, this.sessionKey))) {
            CookieData cookieData = new CookieData(TicketSharedUtils.getCookies(7, this.sessionKey));
            this.memberEncode = cookieData.getCookie("gewara_uskey_");
            this.cityCode = cookieData.getCookie("citycode");
            this.mobile = cookieData.getCookie("mobile");
            if (!TextUtils.isEmpty(this.mobile)) {
                // The mobile cookie is Base64 text; it is decoded with the platform default
                // charset.
                this.mobile = new String(Base64.decode(this.mobile, Base64.DEFAULT));
            }
        }
    }

    @Override
    public final TicketData getTicketData() {
        return this.ticketData;
    }

    @Override
    public final void previewOrder(ThirdOrderPreview preview) {
        this.orderPreview = preview;
    }

    @Override
    public final void bindWebView(final WebView webView) {
        this.hiddenWebView = new HiddenWebView(this.context, webView);
    }

    /**
     * Expects seats[0] to be the seat label and seats[1] the play item id sent as mpid;
     * splitValues builds such a pair.
     */
    @Override
    public final void fetchSeats(final String orderNo, final String[] seats, final OnTicketFetcherListener listener) {
        if (!TextUtils.isEmpty(this.tradeNo)) {
            // cancel the unfinished order reported by the server before placing a new one
            String url = String.format("&method=com.gewara.mobile.order.cancelOrder&tradeNo=%s", new Object[]{this.tradeNo});

            url = buildRequestUrl(url);
            // The cancel response is ignored; the new order is placed whatever the cancel
            // returned.
            TicketHttpConnector.post(ticketData.apiUrl, TicketSharedUtils.getCookies(7, this.sessionKey), url, new TicketHttpConnector.OnHttpConnectorListener() {
                @Override
                public void onDataResult(int statusCode, Object data) {
                    GewaraTicketFetcher.this.submitTicketOrder(orderNo, seats, listener);
                }
            });
        } else {
            submitTicketOrder(orderNo, seats, listener);
        }
    }

    /**
     * Places the order and maps parseOrderResult codes to listener codes: "0" gives 1 with the
     * trade number, "2" (server code 3100) retries through fetchSeats, which now cancels the
     * stored trade, "3" (server code 2003) gives 2, and anything else gives 0.
     */
    private void submitTicketOrder(final String orderNo, final String[] seats, final OnTicketFetcherListener listener) {
        // The seat label has the form "3:5,3:6", as built by splitValues.
        String url = String.format("&method=com.gewara.mobile.order.addTicketOrder&seatLabel=%s&mpid=%s", new Object[]{seats[0], seats[1]});

        url = buildRequestUrl(url);
        TicketHttpConnector.post(ticketData.apiUrl, TicketSharedUtils.getCookies(7, this.sessionKey), url, new TicketHttpConnector.OnHttpConnectorListener() {
            @Override
            public void onDataResult(int statusCode, Object data) {
                String[] result = GewaraTicketFetcher.this.parseOrderResult(statusCode, (String) data);
                if ("0".equals(result[0])) {

                    listener.onResult(1, result[1]);
                } else if ("2".equals(result[0])) {
                    // The retry re-enters fetchSeats, which sees the tradeNo that parseResultCode
                    // just stored and cancels it before ordering again.
                    GewaraTicketFetcher.this.fetchSeats(orderNo, seats, listener);
                } else if ("3".equals(result[0])) {

                    listener.onResult(2, result[1]);
                } else {

                    listener.onResult(0, result[1]);
                }
            }
        });
    }

    /**
     * Makes no request and reports the order cached by the last successful submitTicketOrder; the
     * Chinese message reports that order creation failed.
     */
    @Override
    public final void fetchOrder(String orderNo, OnTicketFetcherListener listener) {
        if (this.ticketOrder != null) {
            listener.onResult(1, this.ticketOrder);
        } else {

            listener.onResult(0, "生成订单失败");
        }
    }

    /**
     * Requests seat info for the preview's play item id. The HTTP status is ignored: an empty body
     * gives 3, and any other body is passed through raw with 1.
     */
    @Override
    public final void loadCinemas(final OnTicketFetcherListener listener) {
        String url = "&method=com.gewara.mobile.playItem.opiSeatInfo&mpid=" + this.orderPreview.playItemId;

        url = buildRequestUrl(url);
        TicketHttpConnector.post(this.ticketData.apiUrl, TicketSharedUtils.getCookies(7, this.sessionKey), url, new TicketHttpConnector.OnHttpConnectorListener() {
            @Override
            public void onDataResult(int statusCode, Object data) {
                String result = (String) data;
                if (TextUtils.isEmpty(result)) {

                    listener.onResult(3, "");
                } else {

                    listener.onResult(1, data);
                }
            }
        });
    }

    @Override
    public final void refundOrder(String orderNo, OnTicketFetcherListener listener) {
    }

    @Override
    public final void fetchWithCredentials(String account, String password, OnTicketFetcherListener listener) {
    }

    /**
     * Checks that the order's play time matches the preview's. ticketOrder.playTime is parsed as
     * "yyyy-MM-dd HH:mm:ss" in the default time zone and compared in seconds with
     * orderPreview.playTime. A match gives 1 and a mismatch gives 0 with the parsed seconds.
     * Missing data or any parse failure also gives 1.
     */
    @Override
    public final void loadCities(OnTicketFetcherListener listener) {
        try {
            if ((this.ticketOrder != null) && (!TextUtils.isEmpty(this.ticketOrder.playTime)) && (this.orderPreview != null)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Dividing by 1000 turns milliseconds into seconds, the unit that
                // orderPreview.playTime is compared in.
                long timestamp = dateFormat.parse(this.ticketOrder.playTime).getTime() / 1000L;
                if (timestamp == Long.parseLong(this.orderPreview.playTime)) {

                    listener.onResult(1, "");
                } else {

                    listener.onResult(0, Long.valueOf(timestamp));
                }
            } else {

                listener.onResult(1, "");
            }
        } catch (Exception e) {

            listener.onResult(1, "");
        }
    }

    /**
     * Returns its argument unchanged.
     */
    @Override
    public final String buildLoginUrl(String orderPrice) {
        return orderPrice;
    }

    /**
     * Reads {"seats":[{"rowid","column","discountid"}...]} into "row:column" pairs joined by
     * commas; for example rows 3/5 and 3/6 give "3:5,3:6". An empty seats array returns null. When
     * parsing fails or "seats" is missing, the exception is swallowed and values[0] holds whatever
     * was built so far, possibly "".
     */
    @Override
    public final String[] splitValues(String result, String orderNo) {
        String[] values = new String[2];
        StringBuilder builder = new StringBuilder();
        try {
            JSONArray seats = new JSONObject(result).optJSONArray("seats");
            if (seats.length() == 0) {
                return null;
            }
            // Reset so that a discount from an earlier selection is not sent with this order.
            this.discountId = "";
            for (int i = 0; i < seats.length(); i++) {
                String rowId = seats.getJSONObject(i).optString("rowid");
                String column = seats.getJSONObject(i).optString("column");
                builder.append(rowId).append(":").append(column);
                if (i != seats.length() - 1) {
                    builder.append(",");
                }
                // Keeps the first seat whose discountid is neither empty nor "0"; a "0" is cleared
                // so that later seats are still checked.
                if (TextUtils.isEmpty(this.discountId)) {
                    this.discountId = seats.getJSONObject(i).optString("discountid");
                    if ((this.discountId != null) && ("0".equals(this.discountId))) {
                        this.discountId = "";
                    }
                }
            }
        } catch (Exception e) {
        }
        values[0] = builder.toString();
        values[1] = orderNo;
        return values;
    }

    /**
     * Builds the payment URL by putting the cached trade number into payUrl; ticketOrder must be
     * non-null here. A missing trade number gives 0.
     */
    @Override
    public final void queryShowtimes(String orderNo, OnTicketFetcherListener listener) {
        if (TextUtils.isEmpty(this.ticketOrder.tradeNo)) {
            listener.onResult(0, "error");
        } else {
            orderNo = String.format(this.ticketData.payUrl, new Object[]{this.ticketOrder.tradeNo});
            listener.onResult(1, orderNo);
        }
    }

    /**
     * Returns the stored cookie string for the given key under id 7.
     */
    @Override
    public final String encodeParam(String param) {
        return TicketSharedUtils.getCookies(7, param);
    }

    /**
     * GETs submitOrderUrl with orderNo filled in, and reads the answer as JSON rather than XML.
     * Only success with a non-empty retval gives 1.
     */
    @Override
    public final void submitOrder(String orderNo, final OnTicketFetcherListener listener) {
        TicketHttpConnector.get(String.format(this.ticketData.submitOrderUrl, new Object[]{orderNo}), TicketSharedUtils.getCookies(7, this.sessionKey), new TicketHttpConnector.OnHttpConnectorListener() {
            @Override
            public void onDataResult(int statusCode, Object data) {
                String[] result = GewaraTicketFetcher.parseSimpleResult(statusCode, (String) data);
                if ("0".equals(result[0])) {

                    listener.onResult(1, result[1]);
                } else {

                    listener.onResult(0, null);
                }
            }
        });
    }

    /**
     * Loads the login page in the hidden WebView. Whatever status the WebView reports, the cookie
     * fields are re-read and the caller gets 1.
     */
    @Override
    public final void payOrder(String orderNo, final OnTicketFetcherListener listener) {
        this.hiddenWebView.setup(orderNo, 7);
        final GewaraTicketFetcher self = this;
        this.hiddenWebView.setListener(new OnTicketFetcherListener() {

            @Override
            public final void onResult(int statusCode, Object data) {
                self.loadCookieData();

                listener.onResult(1, "");
            }
        });
        this.hiddenWebView.loadUrl(this.ticketData.loginUrl);
    }

    /**
     * Fetches the order detail to learn the trade status. When no trade number is cached, an
     * orderNo like "tradeNo=123" supplies one: it splits into ["tradeNo","123"] and "123" is
     * stored. Input with more than one "=" splits into more than two parts and is ignored.
     * Listener codes are 1 for status "success", 2 for any other status of the same trade, and 0
     * otherwise.
     */
    @Override
    public final void cancelOrder(String orderNo, final OnTicketFetcherListener listener) {
        if (((this.ticketOrder == null) || (TextUtils.isEmpty(this.ticketOrder.tradeNo))) && (orderNo != null) && (orderNo.startsWith("tradeNo"))) {
            String[] array = orderNo.split("=");
            if (array.length == 2) {
                orderNo = array[1];
                if (this.ticketOrder == null) {
                    this.ticketOrder = new ThirdOrder();
                }
                this.ticketOrder.tradeNo = orderNo;
            }
        }
        // Without a trade number, reports 0 and sends no request.
        if ((this.ticketOrder == null) || TextUtils.isEmpty(this.ticketOrder.tradeNo)) {
            listener.onResult(0, "");
            return;
        }
        // This method spells the parameter "tradeno" in lower case, while cancelOrder in
        // fetchSeats uses "tradeNo".
        orderNo = String.format("&method=com.gewara.partner.movie.ticketOrderDetail&tradeno=%s", new Object[]{this.ticketOrder.tradeNo});
        orderNo = buildRequestUrl(orderNo);
        TicketHttpConnector.post(this.ticketData.apiUrl, TicketSharedUtils.getCookies(7, this.sessionKey), orderNo, new TicketHttpConnector.OnHttpConnectorListener() {
            @Override
            public void onDataResult(int statusCode, Object data) {
                String[] result = GewaraTicketFetcher.this.parseOrderStatus(statusCode, (String) data);
                if ("0".equals(result[0])) {

                    listener.onResult(1, result[1]);
                } else if ("2".equals(result[0])) {

                    listener.onResult(2, result[1]);
                } else {

                    listener.onResult(0, null);
                }
            }
        });
    }

    /**
     * Requires ticketOrder to be set; it is dereferenced without a check.
     */
    @Override
    public final String getSource() {
        return this.ticketOrder.tradeNo;
    }

    /**
     * Builds the request body. Fixed device and app parameters come first, then the session
     * fields, then the method parameters, which begin with "&" so they join directly. The raw
     * string is signed and then value-encoded. Because urlEncodeParams ends with "&", the result
     * ends "...&sign=<MD5>&signmethod=MD5".
     */
    private String buildRequestUrl(String params) {
        StringBuilder builder = new StringBuilder();

        builder.append("mobileType=").append(Build.MODEL);
        builder.append("&mprovider=46002");
        String deviceId = SystemUtils.getDeviceId2();
        builder.append("&imei=").append(SystemUtils.getDeviceId2());
        builder.append("&appkey=YOUR_APP_KEY&osType=ANDROID&appSource=AS23&version=1.0&mnet=WIFI&pointx=&osVersion=5.1&appVersion=6.5.3&apptype=cinema");
        builder.append("&format=xml&v=1.0&pointy=");
        // The deviceId parameter is the middle 16 hex characters (indices 8 to 23) of the
        // 32-character MD5 of the device id. It is added only when the digest is at least 24
        // characters long.
        deviceId = DataUtils.md5String(deviceId);
        if ((!TextUtils.isEmpty(deviceId)) && (deviceId.length() > 23)) {
            builder.append("&deviceId=").append(deviceId.substring(8, 24));
        }
        // A local-time timestamp with one-second resolution, so both the body and its signature
        // change from call to call.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = fmt.format(new Date());
        builder.append("&timestamp=").append(timestamp);
        if (!TextUtils.isEmpty(this.cityCode)) {
            builder.append("&citycode=").append(this.cityCode);
        }
        if (!TextUtils.isEmpty(this.memberEncode)) {
            builder.append("&memberEncode=").append(this.memberEncode);
        }
        if (!TextUtils.isEmpty(this.discountId)) {
            builder.append("&discountid=").append(this.discountId);
        }
        builder.append("&mobile=").append(this.orderPreview.mobile);
        builder.append(params);
        params = builder.toString();
        // The signature covers the unencoded values; the server must therefore verify it after
        // decoding.
        String sign = signParams(params);
        params = urlEncodeParams(params) + "sign=" + sign + "&signmethod=MD5";
        return params;
    }

    /**
     * Re-emits each "key=value" pair with a URL-encoded value and a trailing "&". A pair with no
     * value, such as "pointx=", splits to one part and becomes "pointx=&". A value that itself
     * holds "=" splits into more than two parts and is emitted as "key=&", so the value is lost.
     * For example, "a=1&c=x y" gives "a=1&c=x+y&".
     */
    private static String urlEncodeParams(String params) {
        String[] array = params.split("&");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            String pair = array[i];
            String[] keyValue = pair.split("=");
            if (keyValue.length == 2) {
                buffer.append(keyValue[0]).append("=").append(URLEncoder.encode(keyValue[1])).append("&");
            } else {
                buffer.append(keyValue[0]).append("=&");
            }
        }
        return buffer.toString();
    }

    // MD5 over the sorted parameters followed by the signing key
    private static String signParams(String params) {
        // Sorting whole "key=value" strings orders the pairs by key, with ties broken by value;
        // for example "b=2&a=1" is signed as "a=1&b=2" followed by the key.
        String[] array = params.split("&");

        Arrays.sort(array);

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < array.length; i++) {

            String pair = array[i];
            buffer.append(pair);
            if (i != array.length - 1) {
                buffer.append("&");
            }
        }
        String signSource = buffer.append("YOUR_SIGN_KEY").toString();
        // The digest is upper-cased before it is sent as sign.
        return DataUtils.md5String(signSource).toUpperCase();
    }

    /**
     * A status of 0 gives ["1",""]. Otherwise the body is read as JSON, and ["0", retval] is
     * returned only when success is true and retval is non-empty; every other case gives ["1",""].
     */
    private static String[] parseSimpleResult(int result, String message) {
        String[] values = new String[2];
        if (result != 0) {
            try {
                JSONObject json = new JSONObject(message);
                boolean success = json.optBoolean("success");
                message = json.optString("retval");
                if ((success) && (!TextUtils.isEmpty(message))) {
                    values[0] = "0";
                    values[1] = message;
                    return values;
                }
            } catch (Exception e) {
            }
            values[0] = "1";
            values[1] = "";
        } else {
            values[0] = "1";
            values[1] = "";
        }
        return values;
    }

    /**
     * Classifies an XML reply. A status of 0 gives ["1",""]. A reply with no <code> element counts
     * as success ["0",""]. Code 3100 stores the bracketed trade number and gives ["2","retry"];
     * for example an error text holding "[ABC1]" stores "ABC1". Code 2003 gives ["3",""], and any
     * other code gives ["1","error"]. Exceptions, including an unparseable body, also fall through
     * to ["0",""], so callers must re-parse the body and handle its absence themselves.
     */
    private String[] parseResultCode(int code, String message) {
        String[] values = new String[2];
        Element root = null;
        if (code != 0) {
            try {
                root = parseXml(message);
                NodeList nodeList = root.getElementsByTagName("code");
                if (nodeList.getLength() > 0) {
                    message = nodeList.item(0).getFirstChild().getNodeValue();
                    if ("3100".equals(message)) {
                        // an unfinished order exists; its trade number sits between brackets in the error text
                        message = root.getElementsByTagName("error").item(0).getFirstChild().getNodeValue();
                        this.tradeNo = message.substring(message.indexOf("[") + 1, message.indexOf("]"));
                        values[0] = "2";
                        values[1] = "retry";
                        return values;
                    }
                    if ("2003".equals(message)) {
                        values[0] = "3";
                        values[1] = "";
                        return values;
                    } else {
                        values[0] = "1";
                        values[1] = "error";
                        return values;
                    }
                }
            } catch (Exception e) {
            }
            values[0] = "0";
            values[1] = "";
        } else {
            values[0] = "1";
            values[1] = "";
        }
        return values;
    }

    /**
     * On success from parseResultCode, replaces ticketOrder with a new order filled from the
     * children of the first <ticketOrder> element, and puts the trade number in values[1]. A
     * missing element or a parse failure turns the result into ["1",""], but the new, partly
     * filled ticketOrder stays in place.
     */
    private String[] parseOrderResult(int code, String msg) {
        String[] values = parseResultCode(code, msg);
        if ("0".equals(values[0])) {
            this.ticketOrder = new ThirdOrder();
            try {
                NodeList childNodes = ((Element) parseXml(msg).getElementsByTagName("ticketOrder").item(0)).getChildNodes();
                values[0] = "0";
                for (int i = 0; i < childNodes.getLength(); i++) {
                    // Node type 1 is ELEMENT_NODE; text and whitespace nodes between the elements
                    // are skipped.
                    if (1 == childNodes.item(i).getNodeType()) {
                        Element element = (Element) childNodes.item(i);
                        if (element.getNodeName().equals("moviename")) {
                            element.getFirstChild().getNodeValue();
                        } else if (element.getNodeName().equals("orderid")) {
                            this.ticketOrder.orderId = element.getFirstChild().getNodeValue();
                        } else if (element.getNodeName().equals("unitprice")) {
                            this.ticketOrder.unitPrice = Utils.parsePrice(element.getFirstChild().getNodeValue());
                        } else if (element.getNodeName().equals("totalAmount")) {
                            this.ticketOrder.totalAmount = Utils.parsePrice(element.getFirstChild().getNodeValue());
                        } else if (element.getNodeName().equals("quantity")) {
                            this.ticketOrder.quantity = Integer.parseInt(element.getFirstChild().getNodeValue());
                        } else if (element.getNodeName().equals("tradeno")) {
                            this.ticketOrder.tradeNo = element.getFirstChild().getNodeValue();
                            values[1] = this.ticketOrder.tradeNo;
                        } else if (element.getNodeName().equals("playtime")) {
                            this.ticketOrder.playTime = element.getFirstChild().getNodeValue();
                        }
                    }
                }
                // The preview's mobile number is copied onto the order, since the XML does not
                // provide one here.
                this.ticketOrder.mobile = this.orderPreview.mobile;
            } catch (Exception e) {
                values[0] = "1";
                values[1] = "";
            }
        }
        return values;
    }

    /**
     * On success from parseResultCode, reads tradeno and status from the first <ticketOrder>. The
     * result counts only when tradeno equals the cached trade number: status "success" gives ["0",
     * tradeno] and any other status gives ["2", tradeno]. A mismatch or a missing element gives
     * ["1",""].
     */
    private String[] parseOrderStatus(int code, String message) {
        String[] values = parseResultCode(code, message);
        if ("0".equals(values[0])) {
            try {
                Element root = parseXml(message);
                message = ((Element) root.getElementsByTagName("ticketOrder").item(0)).getElementsByTagName("tradeno").item(0).getFirstChild().getNodeValue();
                String status = ((Element) root.getElementsByTagName("ticketOrder").item(0)).getElementsByTagName("status").item(0).getFirstChild().getNodeValue();
                if ((!TextUtils.isEmpty(message)) && (message.equals(this.ticketOrder.tradeNo))) {
                    if ("success".equals(status)) {
                        values[0] = "0";
                        values[1] = message;
                    } else {
                        values[0] = "2";
                        values[1] = message;
                    }
                    return values;
                }
            } catch (Exception e) {
            }
            values[0] = "1";
            values[1] = "";
        }
        return values;
    }

    /**
     * Returns the root element, or null on any failure, including a null input. Entity expansion
     * is turned off, and a parser that rejects the DOCTYPE feature still parses with its default
     * settings.
     */
    private static Element parseXml(String xml) {
        Element element = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            try {
                // reject DOCTYPE declarations so no external entities are resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
            }
            // getBytes() uses the platform default charset, so the parser relies on the XML
            // declaration or its own defaults for the encoding.
            element = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
        } catch (Exception e) {
            element = null;
        }
        return element;
    }
}
