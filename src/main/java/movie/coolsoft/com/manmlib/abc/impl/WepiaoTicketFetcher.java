/*
 * Runs a ticket-ordering flow through the TicketFetcher callbacks. cancel() loads the session key
 * and endpoint data, and fetchSeats posts a seat order whose parsed reply fills order and
 * tempOrderId. previewOrder stores the buyer's choices, which buildLoginUrl, splitValues and
 * queryShowtimes combine with that state to build the payment request. cancelOrder polls the
 * payment state of tempOrderId, and loadCities compares the ordered play time with the previewed
 * show time. Each network call answers asynchronously through OnTicketFetcherListener.onResult
 * with an integer code and a payload that may be a message, URL, order or number.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.abc.ThirdOrder;
import movie.coolsoft.com.manmlib.abc.ThirdOrderPreview;
import movie.coolsoft.com.manmlib.abc.TicketData;
import movie.coolsoft.com.manmlib.abc.TicketFetcher;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WepiaoTicketFetcher extends TicketFetcher {
    /**
     * Temporary order id taken from the last successful order reply. It feeds the pay-status URL,
     * both pay URLs and getSource, and cancel() does not reset it.
     */
    private String tempOrderId;
	private HiddenWebView webView;
	private Context context = null;
	/**
	 * Stays null until cancel() runs, so cancel() must come before fetchSeats or cancelOrder,
	 * which read its URLs.
	 */
	private TicketData ticketData = null;
	private String sessionKey = null;
	/**
	 * Set by a seat order whose prices parsed. fetchOrder, cancelOrder, buildLoginUrl and
	 * loadCities read it.
	 */
	private ThirdOrder order = null;
	private ThirdOrderPreview preview;

	public WepiaoTicketFetcher(Context context) {
		this.context = context;
	}

	@Override
	public final void cancel() {
		// Serves as the initializer as well as the reset: it reloads the session key and endpoint
		// data for source 5 and drops the cached order.
		this.sessionKey = TicketSharedUtils
				.getSessionKey(5);
		this.ticketData = TicketDataFactory
				.create(5);
		order = null;
	}
	
	@Override
	public final TicketData getTicketData() {
		return this.ticketData;
	}

	@Override
	public final void bindWebView(WebView webView) {
		this.webView = new HiddenWebView(this.context, webView);
	}


	@Override
	public final void cancelOrder(String orderId,
			final OnTicketFetcherListener listener) {

		// Both the cached order and its temporary id are needed, because the status URL is
		// formatted with tempOrderId.
		if (order == null || TextUtils.isEmpty(tempOrderId)) {
			listener.onResult(0, "未能成功创建订单");
		} else {
			// Although named cancelOrder, this GETs the payment status of tempOrderId, sending the
			// session cookie.
			TicketHttpConnector.get(
					String.format(ticketData.payStatusUrl, tempOrderId),
					TicketSharedUtils.getCookie(
							5, sessionKey),
							new TicketHttpConnector.OnHttpConnectorListener() {
								@Override
								public void onDataResult(int type,
										Object resultJson) {
									// Maps the parsed status to listener codes: "0" (error) gives
									// 0, "1" (unpaid) gives 2, and "2" (paid, with pickup data)
									// gives 1.
									String[] results = parsePayStatusResponse(type, resultJson);
									if ("0".equals(results[0])) {
										listener.onResult(0, results[1]);
									}else if ("1".equals(results[0])) {
										listener.onResult(2, results[1]);
									}else if ("2".equals(results[0])) {
										listener.onResult(1, results[1]);
									}
								}
							});
		}
	}

	/**
	 * Returns a pair {status, payload}: "0" for a transport, format or non-success reply, "1" for
	 * unpaid, and "2" for paid with pickup data.
	 */
	private static String[] parsePayStatusResponse(int type, Object resultJson) {
		String[] results = new String[2];
		if(type == 0){
			results[0] = "0";
			results[1] = "获取支付状态失败";
		}else{
			try {
				JSONObject json = new JSONObject((String)resultJson);
				String ret = json.optString("ret");
				String msg = json.optString("msg");
				if("0".equals(ret) && "success".equals(msg)){
					JSONObject data = json.optJSONObject("data");
					String status = data.optString("iState");
					// Only iState "6" is treated as possibly paid, and even then a missing cdKey,
					// or the literal text "null", counts as unpaid.
					if("6".equals(status)){
						JSONArray seatInfoArray = data.optJSONArray("seatInfo");
						// Reads only the first seat's cdKey. For example, cdKey "123" and address
						// "Hall A" give the payload "123#Hall A".
						JSONObject seatInfo = seatInfoArray.getJSONObject(0);
						String cdKeySet = seatInfo.optString("cdKey");
						String sExchangeAddr = data.optString("sExchangeAddr");
						if(TextUtils.isEmpty(cdKeySet) || "null".equals(cdKeySet)){
							results[0] = "1";
							results[1] = "订单未支付";
						}else{
							results[0] = "2";
							results[1] = cdKeySet+"#"+sExchangeAddr;
						}
					}else{
						results[0] = "1";
						results[1] = "订单未支付";
					}
				}else{
					results[0] = "0";
					results[1] = "获取支付状态失败";
				}
			} catch (JSONException e) {
				results[0] = "0";
				results[1] = "数据解析出错";
			}
		}
		return results;
	}

	@Override
    public final void fetchOrder(final String orderId,
            OnTicketFetcherListener listener) {

        // Returns the order cached by the last seat order without any network call.
        if (order != null) {
            listener.onResult(1, order);
        } else {
            listener.onResult(0, null);
        }
    }

	@Override
    public final void fetchSeats(String cinemaNo, String[] params,
            final OnTicketFetcherListener listener) {
		// params[0] is the phone number, which is posted together with the cookie built from the
		// session key.
		String phone = params[0];
		String param = TicketSharedUtils.getCookie(5,
				this.sessionKey);
		TicketHttpConnector.post(ticketData.orderUrl, param, phone,
				"Host=m.wepiao.com;Connection=keep-alive;",
				new TicketHttpConnector.OnHttpConnectorListener() {
                    @Override
                    public void onDataResult(int type, Object resultJson) {
                    	// The status strings map directly onto listener codes 1, 2 and 0.
                    	String[] results = parseOrderResponse(type, resultJson);
                    	if("1".equals(results[0])){
                    		listener.onResult(1, results[1]);
                    	}else if("2".equals(results[0])){
                    		listener.onResult(2, results[1]);
                    	}else if("0".equals(results[0])){
                    		listener.onResult(0, results[1]);
                    	}
                    }
				});
	}

	/**
	 * On success this replaces order and tempOrderId and returns {"1", sMpID}. A seat conflict
	 * gives "2", and every other outcome gives "0" with a message.
	 */
	private String[] parseOrderResponse(int type, Object resultJson) {
		String[] results = new String[2];
		if(type == 0){
			results[0] = "0";
			results[1] = "下单失败";
		}else{
			try {
				JSONObject json = new JSONObject((String)resultJson);
				String ret = json.optString("ret");
				String msg = json.optString("msg");
				if("0".equals(ret) && "success".equals(msg)){
					// order and tempOrderId are replaced before the prices are parsed. order is
					// cleared again if that parse falls into the catch below; tempOrderId stays set.
					order = new ThirdOrder();
					JSONObject seatinfo = json.optJSONObject("seatinfo");
					tempOrderId = seatinfo.optString("sTempOrderID");
					String iLockValidTime = seatinfo.optString("iLockValidTime");
					String sMpID = seatinfo.optString("sMpID");
					String sInfo = seatinfo.optString("sInfo");
					String iSubCode = seatinfo.optString("iSubCode");
					String iRetCode = seatinfo.optString("iRetCode");
					String sSeatLable = seatinfo.optString("sSeatLable");
					String sPlayTime = seatinfo.optString("sPlayTime");
					String iUnitPrice = seatinfo.optString("iUnitPrice");
					String iTotalFee = seatinfo.optString("iTotalFee");
					try {
						// The prices arrive in fen and are divided by 100. For example, iUnitPrice
						// "3500" becomes 35.0 and iTotalFee "7000" becomes 70.0.
						float price = Float.parseFloat(iUnitPrice);
						float total = Float.parseFloat(iTotalFee);
						//将单位是分的转为单位为元的值
						order.unitPrice = price/100;//单张票价
						order.totalPrice = total/100;//总票价
						order.playTime = sPlayTime;//场次时间
						
						results[0] = "1";
						results[1] = sMpID;
					} catch (Exception e) {
						order = null;
						results[0] = "0";
						results[1] = "下单出现异常";
					}
				}else if("-3".equals(ret)){
					// ret "-3" is the only case reported as code 2, which separates a taken seat
					// from general failures.
					results[0] = "2";
					results[1] = "座位被占";
				}else if("-1".equals(ret)){
					results[0] = "0";
					// For ret "-1" the server's own msg is passed back instead of a fixed text.
					results[1] = msg;
				}else{
					results[0] = "0";
					results[1] = "下单出现异常";
				}
			} catch (JSONException e) {
				results[0] = "0";
				results[1] = "下单出现异常";
			}
		}
		return results;
	}

	@Override
	public final String buildLoginUrl(String unionId) {
		String url;
		// Needs previewOrder and a successful seat order first, because both preview and order are
		// read. wechatPay picks which of the two pay URLs is built, and both carry the user id,
		// temporary order id, phone and total.
		if(preview.wechatPay){
			url = String
					.format("http://m.wepiao.com/cgi/wxpay/wxwappay?payType=wxpay&uid=%s&aid=6&oid=%s&p=%s&t=1&from=1000&s=%s&bvid=&payReduResId=&preid=&wxOpenId=",
							extractUserId(TicketSharedUtils
									.getCookie(5,
											this.sessionKey)), tempOrderId, preview.phone,
							order.totalPrice);
		}else{
			url = String
					.format("http://m.wepiao.com/cgi/pay/alipay?uid=%s&aid=6&oid=%s&p=%s&t=1&from=1000&s=%s&bvid=&bid=&payReduResId=&preid=",
							extractUserId(TicketSharedUtils
								.getCookie(5,
										this.sessionKey)), tempOrderId, preview.phone,
					order.totalPrice);
		}
		return url;
	}

	/**
	 * Scans the cookie's ';' segments and keeps the value after the first '=' of the last segment
	 * containing "userId". For example, "a=1;userId=42" gives "42", and input with no such segment
	 * gives "".
	 */
	private static String extractUserId(String param) {
		String uid = "";
		String[] split = param.split(";");
		for (int i = 0; i < split.length; i++) {
			if (split[i].contains("userId")) {
				String[] pair = split[i].split("=");
				uid = pair.length > 1 ? pair[1] : "";
			}
		}
		return uid;
	}

	@Override
	public final String[] splitValues(String payParam, String batch) {
		// results[0] stays null when payParam is empty or is not valid JSON.
		String[] results = new String[1];
		String param = "";
		if (!TextUtils.isEmpty(payParam)) {
			StringBuffer sbuffer = new StringBuffer();
			JSONObject json;
			try {
				json = new JSONObject(payParam);
				JSONObject jsonParam = json.optJSONObject("param");
				String mpId = jsonParam.optString("mpId");
				String seatlable = jsonParam.optString("seatlable");
				// Only seatlable is URL-encoded. The other values are appended as they come, so
				// they are expected to be URL-safe already.
				String seat_lable_encode = URLEncoder.encode(seatlable);
				String ticket = jsonParam.optString("ticket");
				String optype = jsonParam.optString("optype");
				String from = jsonParam.optString("from");
				String cinemaNo = jsonParam.optString("cinemaNo");
				// The phone comes from the stored preview, so previewOrder must have run.
				String phone = preview.phone;
				sbuffer.append("mpId=");
				sbuffer.append(mpId);
				sbuffer.append("&");
				sbuffer.append("seatlable=");
				sbuffer.append(seat_lable_encode);
				sbuffer.append("&");
				sbuffer.append("ticket=");
				sbuffer.append(ticket);
				sbuffer.append("&");
				sbuffer.append("optype=");
				sbuffer.append(optype);
				sbuffer.append("&");
				sbuffer.append("from=");
				sbuffer.append(from);
				sbuffer.append("&");
				sbuffer.append("cinemaNo=");
				sbuffer.append(cinemaNo);
				sbuffer.append("&");
				sbuffer.append("phone=");
				sbuffer.append(phone);
				param = sbuffer.toString();
				results[0] = param;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return results;
	}
	
	@Override
	public final void queryShowtimes(String postItems,
			final OnTicketFetcherListener listener) {
		TicketHttpConnector.get(postItems, TicketSharedUtils.getCookie(
				5, sessionKey),
				new TicketHttpConnector.OnHttpConnectorListener() {
                    @Override
                    public void onDataResult(int type, Object resultJson) {
                    	// WeChat replies are JSON that wraps the pay URL. Any other reply body is
                    	// passed on unchanged as the pay URL.
                    	if(preview.wechatPay){
                            String[] results = parsePayResponse(type, resultJson);
                            if ("1".equals(results[0]))
                                listener.onResult(1, results[1]);
                            else if ("0".equals(results[0])) {
                                listener.onResult(0, results[1]);
                            }
                    	}else{
                    		if (type == 1) {
                    		    String payUrl = (String) resultJson;
                    		    listener.onResult(1, payUrl);
                    		} else {
                    		    listener.onResult(0, "支付失败");
                    		}
                    	}
                    }
				});
	}

	/**
	 * Returns {"1", url} only when ret is "0", msg is "success" and data.payParameter.url is
	 * non-empty. Every other case returns {"0", failure message}.
	 */
	private static String[] parsePayResponse(int type, Object resultJson) {
		String[] results = new String[2];
		if(type == 0){
			results[0] = "0";
			results[1] = "支付失败";
		}else{
			try {
				JSONObject json = new JSONObject((String)resultJson);
				String ret = json.optString("ret");
				String msg = json.optString("msg");
				if("0".equals(ret) && "success".equals(msg)){
					JSONObject data = json.optJSONObject("data");
					JSONObject payParameter = data.optJSONObject("payParameter");
					String url = payParameter.optString("url");
				    // 微信支付url
					if (!TextUtils.isEmpty(url)) {
						results[0] = "1";
						results[1] = url;
					} else {
						results[0] = "0";
						results[1] = "支付失败";
					}
				}else{
					results[0] = "0";
					results[1] = "支付失败";
				}
			} catch (JSONException e) {
				results[0] = "0";
				results[1] = "支付失败";
			}
		}
		return results;
	}
	
	@Override
	public final String encodeParam(String param) {
		// Treats the argument as a session key and returns the matching source-5 cookie string.
		String encodeParam = TicketSharedUtils.getCookie(5,
				param);
		return encodeParam;
	}

	@Override
    public final void loadCinemas(OnTicketFetcherListener listener) {

        // Nothing is loaded here; it reports success with an empty payload at once.
        listener.onResult(1, "");
    }

	@Override
    public final void loadCities(OnTicketFetcherListener listener) {
       // A missing order, play time or preview show time is reported as a match (code 1), as is an
       // unparseable play time.
       if (order == null || TextUtils.isEmpty(order.playTime) || TextUtils.isEmpty(preview.showTime)) {
            listener.onResult(1, "场次一致");
        } else {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long time = 0;
            try {
                // 返回单位为秒
                time = sdf.parse(order.playTime).getTime() / 1000;
                if (time == Long.parseLong(preview.showTime)) {
                    listener.onResult(1, "场次一致");
                } else {
                    // On a mismatch the payload is the ordered play time as a Long of epoch
                    // seconds, not a message.
                    listener.onResult(0, time);
                }
            } catch (ParseException e) {
                listener.onResult(1, "场次一致");
            }

        }

    }

	@Override
	public final void fetchWithCredentials(String links, String param,
			OnTicketFetcherListener listener) {
		// Relies on bindWebView having created webView; the account and listener must be set
		// before load so the page reports to this listener.
		webView.setAccount(param, 5);
		webView.setListener(listener);
		webView.load(links);
	}

	@Override
	public final void refundOrder(String orderId,
			OnTicketFetcherListener listener) {
	}

	@Override
    public final void submitOrder(String orderId,
            final OnTicketFetcherListener listener) {
	    // Passes the given id back as the result. An empty id is the only failure.
	    if (!TextUtils.isEmpty(orderId))
	        listener.onResult(1, orderId);
	    else
	        listener.onResult(0, "获取取票信息失败");
    }

	@Override
    public final void payOrder(String orderId, OnTicketFetcherListener listener) {
        
    }
	
	@Override
    public final void previewOrder(ThirdOrderPreview preview) {
        // Holds the buyer's choices (payment type, phone, show time) for later pay and time
        // checks.
        this.preview = preview;

    }

	@Override
    public final String getSource() {
	    // Returns "0" when no temporary order id has been received yet.
	    if (!TextUtils.isEmpty(tempOrderId))
	        return tempOrderId;
	    else
	        return "0";
    }
}
