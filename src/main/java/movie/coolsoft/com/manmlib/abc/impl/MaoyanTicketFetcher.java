/*
 * Drives ticket buying through one third-party channel, whose token, configuration and parameter
 * encoding all use channel id 2. cancel() loads the token and TicketData and clears order state,
 * and bindWebView() creates the hidden web view that checkSupport() and payOrder() hand work to.
 * Seat locking runs from splitValues(), which builds a form-encoded body from seat JSON, to
 * fetchSeats(), which posts it and, through parseOrder(), stores the ThirdOrder that fetchOrder(),
 * cancelOrder() and loadCities() later read. submitOrder() looks up the redemption code for the
 * ticket id that buildLoginUrl() stored. Results go to the listener as a status code plus a
 * payload: mostly 1 with a result and 0 on failure, with 2 and 3 used for specific cases in
 * fetchSeats() and loadCinemas().
 */
package movie.coolsoft.com.manmlib.abc.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.abc.ThirdOrder;
import movie.coolsoft.com.manmlib.abc.ThirdOrderPreview;
import movie.coolsoft.com.manmlib.abc.TicketData;
import movie.coolsoft.com.manmlib.abc.TicketFetcher;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 猫眼
 */
public class MaoyanTicketFetcher extends TicketFetcher {

	/**
	 * Channel configuration with the check, lock-seat, pay, cinema, order-list and login URLs. It
	 * is null until cancel() loads it, and methods that read its URLs dereference it without a
	 * check.
	 */
	private TicketData ticketData = null;

	/**
	 * Set only by bindWebView(); checkSupport() and payOrder() use it without a null check, so
	 * bindWebView() must run first.
	 */
	private HiddenWebView webView;

	/**
	 * 当前的token
	 */
	private String token = null;

	/**
	 * 第三方选座接口返回的对象
	 */
	private ThirdOrder order = null;

	/**
	 * 当前选择的座位信息
	 */
	private ThirdOrderPreview preview = null;

	/**
	 * 当前选择的电影票渠道id
	 */
	private String selectedId = null;

	/**
	 * Used only to construct the HiddenWebView in bindWebView().
	 */
	private Context context;

	public MaoyanTicketFetcher(Context context) {
		this.context = context;
	}

	@Override
	public boolean checkSupport(final OnTicketFetcherListener listener) {
		webView.setListener(listener);
		webView.loadCheckUrl(ticketData.checkUrl);

		// The listener is handed to the web view before the check URL is loaded. The return value
		// here is always false.
		return false;
	}

	@Override
	public void fetchWithCredentials(String userName, String pwd,
			OnTicketFetcherListener listener) {

	}

	@Override
	public void fetchSeats(String url, String[] seats,
			final OnTicketFetcherListener listener) {

		// seats is expected to be the array returned by splitValues(), whose single element is the
		// whole form-encoded lock request.
		String postContent = seats[0];

		// The token is passed through the channel-2 encoding, the same one encodeParam() uses.
		TicketHttpConnector.post(ticketData.lockSeatUrl,
				TicketSharedUtils.encode(2, token),
				postContent, new TicketHttpConnector.OnHttpConnectorListener() {
					@Override
					public void onDataResult(int statusCode, Object content) {
						String[] result = parseOrder(statusCode,
								(String) content);
						// parseOrder() code "0" means the seat was locked and result[1] is
						// "movieId&orderId&servicePrice". Code "2" carries a message, and only the
						// couple-seat message is reported as 2 so the caller can ask for a new
						// selection. Every other outcome is reported as 0.
						if ("0".equals(result[0])) {
							listener.onResult(1,
									result[1]);
						} else if ("2".equals(result[0])) {
							if ("情侣座不可只选其一，请重新选择"
									.equals(result[1])) {
								listener.onResult(2, result[1]);
							} else {
								listener.onResult(0, result[1]);
							}
						} else {
							listener.onResult(0,
									result[1]);
						}
					}
				});
	}

	@Override
	public void payOrder(String orderId, OnTicketFetcherListener listener) {
		// The order id, listener and this fetcher are all given to the web view before the pay
		// page starts loading.
		webView.setOrderInfo(orderId, 2);
		webView.setListener(listener);
		webView.setFetcher(this);
		webView.loadPayUrl(ticketData.payUrl);
	}

	@Override
	public void refundOrder(String url, final OnTicketFetcherListener listener) {
		// Reports 1 when url is a prefix of the pay URL; for example, a payUrl of "A/pay?x" with
		// url "A/pay" gives 1. Posting through handler delivers the result after this method
		// returns, not inside the call.
		if (ticketData.payUrl.startsWith(url)) {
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
	public void cancel() {
		// Resets per-order state and reloads the token and config for channel 2. preview and
		// webView are kept.
		token = TicketSharedUtils.getToken(2);
		ticketData = TicketDataFactory.getTicketData(2);
		order = null;
		selectedId = null;
	}

	/**
	 * Returns an array whose one element is the lock body. If "seats" is missing or the JSON
	 * fails, that element is null, and if "seats" is an empty array the result is null. Two seats
	 * with row/column 5/7 and 5/8 give seats "5:7|5:8", which is sent URL-encoded.
	 */
	@Override
	public String[] splitValues(String values, String coordinateCodecRoot) {
		String[] postContent = new String[1];
		try {
			JSONObject responseJson = new JSONObject(values);
			JSONArray seatJsonArray = responseJson.optJSONArray("seats");
			StringBuilder builder = new StringBuilder();
			if (seatJsonArray != null) {
				builder.append("clientType=touch&");
				// preview must have been set by previewOrder() first.
				builder.append("seatNum=").append(preview.seatCount).append("&");
				if (seatJsonArray.length() == 0) {
					postContent = null;
				} else {
					String seats = "";
					String seatTypes = "";
					String seatNo = "";
					String sectionId = "";
					String sectionName = "";
					String seqNo = "";
					float price = 0;
					for (int i = 0; i < seatJsonArray.length(); i++) {
						JSONObject seatJson = seatJsonArray.getJSONObject(i);

						// Section id, section name and show sequence number come from the first
						// seat that has a non-empty value for each.
						if (TextUtils.isEmpty(sectionId)) {
							sectionId = seatJson.optString("sectionId");
						}

						if (TextUtils.isEmpty(sectionName)) {
							sectionName = seatJson.optString("sectionName");
						}

						if (TextUtils.isEmpty(seqNo)) {
							seqNo = seatJson.optString("seqNo");
						}

						// The unit price comes from the first seat whose price parses to a
						// non-zero value, and an unparseable price leaves 0 so the next seat is
						// tried.
						if (price == 0) {
							try {
								price =  Float.parseFloat(seatJson.optString("price"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						seats += seatJson.optString("rowId") + ":"
								+ seatJson.optString("columnId");
						seatNo += seatJson.optString("seatNo");
						seatTypes += seatJson.optString("type");

						// Entries are joined with "|" only between seats, so there is no trailing
						// separator.
						if (i != seatJsonArray.length() - 1) {
							seats += "|";
							seatNo += "|";
							seatTypes += "|";
						}
					}
					// seats, seatTypes, seatsNo and sectionName are URL-encoded, while seqNo and
					// sectionId are appended as they are.
					builder.append("seats=").append(URLEncoder.encode(seats))
							.append("&");
					builder.append("seatTypes=")
							.append(URLEncoder.encode(seatTypes)).append("&");
					builder.append("seatsNo=").append(URLEncoder.encode(seatNo))
							.append("&");
					// total and originalPrice both equal preview.seatCount times that single unit
					// price; for example, 2 seats at 30.0 give 60.0.
					builder.append("total=").append(preview.seatCount * price).append("&");
					builder.append("cinemaId=").append("&");
					builder.append("seqNo=").append(seqNo).append("&");
					builder.append("sectionId=").append(sectionId).append("&");
					builder.append("sectionName=")
							.append(URLEncoder.encode(sectionName)).append("&");
					builder.append("originalPrice=").append(preview.seatCount * price);
					postContent[0] = builder.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postContent;
	}

	@Override
	public void bindWebView(WebView payWebView) {
		// Wraps the page's WebView so the check and pay flows can run in it.
		webView = new HiddenWebView(this.context, payWebView);
	}

	@Override
	public void previewOrder(ThirdOrderPreview previewOrder) {
		preview = previewOrder;
	}

	@Override
	public void fetchOrder(String orderId, OnTicketFetcherListener listener) {
		// order is the object built by the last successful parseOrder() in fetchSeats(), or null
		// after cancel().
		if (order != null) {
			listener.onResult(1, order);
		} else {
			listener.onResult(0, "生成订单失败");
		}
	}

	@Override
	public TicketData getTicketData() {
		return ticketData;
	}

	@Override
	public void loadCinemas(final OnTicketFetcherListener listener) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String playTime;
		try {
			// playId is read as seconds, and appending "000" makes milliseconds: "1700000000"
			// becomes 1700000000000. A missing or non-numeric playId makes the parse fail, and
			// today's date is used instead.
			playTime = format.format(new Date(Long.parseLong(preview.playId + "000")));
		} catch (Exception e) {
			playTime = format.format(new Date());
		}
		// The first format fills extid and the date. The second changes the URL only if the first
		// pass left a format specifier, such as one written as %%s, and then fills it with
		// playTime, "000" and extid joined together.
		String url = String.format(ticketData.cinemaUrl, preview.extid, playTime);
		url = String.format(url, playTime + "000" + preview.extid);
		TicketHttpConnector
				.get(url,
						TicketSharedUtils.encode(2,
								token),
						new TicketHttpConnector.OnHttpConnectorListener() {
							@Override
							public void onDataResult(int statusCode,
													 Object content) {
								String value = (String) content;
								// A non-empty body is passed on raw with code 1, and an empty or
								// null body gives code 3.
								if (!TextUtils.isEmpty(value)) {
									listener.onResult(1, content);
								} else {
									listener.onResult(3, "");
								}
							}
						});
	}

	@Override
	public void loadCities(OnTicketFetcherListener listener) {
		try {
			// Compares the show time in order.movieName, which parseOrder() built from show
			// fields, with preview.playId in seconds. A missing order or preview, or any parse
			// failure, gives 1, so 0 comes only from a definite mismatch.
			if (order != null && !TextUtils.isEmpty(order.movieName)
					&& preview != null) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				// The pattern has no seconds, so playId must fall exactly on a minute to match.
				Date date = format.parse(order.movieName);
				long timestamp = date.getTime() / 1000;
				long playId = Long.parseLong(preview.playId);
				if (playId == timestamp) {
					listener.onResult(1, "");
				} else {
					// On a mismatch the order's own time is passed back; for example, a parsed
					// 1700000000 against a playId of "1700000060" gives onResult(0, 1700000000L).
					listener.onResult(0, timestamp);
				}
			} else {
				listener.onResult(1, "");
			}
		} catch (Exception e) {
			listener.onResult(1, "");
		}
	}

	@Override
	public void queryShowtimes(String coordinateCodecRoot,
			OnTicketFetcherListener listener) {
		// Echoes the argument back: code 1 with it when it is non-empty, otherwise 0.
		if (TextUtils.isEmpty(coordinateCodecRoot)) {
			listener.onResult(0, "");
		} else {
			listener.onResult(1, coordinateCodecRoot);
		}
	}

	@Override
	public void cancelOrder(String orderId, OnTicketFetcherListener listener) {
		// Nothing is sent to the server; this only reports the stored order's id.
		if (order != null && !TextUtils.isEmpty(order.orderId)) {
			listener.onResult(1, order.orderId);
		} else {
			listener.onResult(0, "");
		}
	}

	@Override
	public void submitOrder(String orderId, final OnTicketFetcherListener listener) {
		// Fetches the order list with the encoded token and looks for the code of the ticket
		// selected in buildLoginUrl().
		TicketHttpConnector.get(ticketData.orderListUrl,
				TicketSharedUtils.encode(2, token),
				new TicketHttpConnector.OnHttpConnectorListener() {
					@Override
					public void onDataResult(int statusCode, Object content) {
						String code = findVoucherCode((String) content);
						// findVoucherCode() returns an empty string when nothing matches, so
						// success depends only on a non-empty code.
						if (!TextUtils.isEmpty(code)) {
							listener.onResult(1, code);
						} else {
							listener.onResult(0, null);
						}
					}
				});
	}

	@Override
	public String buildLoginUrl(String param) {
		// param needs exactly three "&"-separated parts: the second becomes selectedId, and all
		// three fill loginUrl in order. split() drops trailing empty parts, so "a&b&" has two
		// parts and returns null, leaving selectedId unchanged.
		String[] tempArray = param.split("&");
		String url = null;
		if (tempArray.length == 3) {
			selectedId = tempArray[1];
			url = String.format(ticketData.loginUrl, tempArray[0], tempArray[1],
					tempArray[2]);
		}
		return url;
	}

	@Override
	public String encodeParam(String param) {
		// Uses the same channel-2 encoding that is applied to the token.
		return TicketSharedUtils.encode(2, param);
	}

	@Override
	public String getSource() {
		return selectedId;
	}

	/**
	 * Adds nothing to the default Handler and is used only by post() in refundOrder(). The
	 * no-argument constructor binds it to the looper of the thread that creates this fetcher.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * 加锁订单，返回关联电影票id和相关订单信息
	 */
	private String[] parseOrder(int statusCode, String content) {
		// A new ThirdOrder is built only when parseResponse() returns "0", and result[1] becomes
		// "movieId&orderId&servicePrice". Any exception while reading the data turns the result
		// into code "1" with an empty message.
		String[] result = parseResponse(statusCode, content);

		if ("0".equals(result[0])) {
			// order is replaced before parsing, so after an exception it keeps whatever fields
			// were set before the failure.
			order = new ThirdOrder();
			try {
				JSONObject json = new JSONObject(content);
				JSONObject dataObject = json.getJSONObject("data");

				// 座位数
				order.seatCount = dataObject.optInt("seatNum");

				// If unitPrice fails to parse, needPayMoney is not read either, so both prices
				// keep their defaults while the rest of the parse goes on.
				try {
					order.totalPrice = Float.parseFloat(dataObject.optString("unitPrice"));
					order.servicePrice = Float.parseFloat(dataObject.optString("needPayMoney"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 用户手机号
				order.showTime = dataObject.optString("userPhone");

				// 影院名称
				String cinemaName = dataObject.optString("cinemaName");

				// 电影名称
				String movieName = dataObject.optString("movieName");

				// 放映厅名称
				String hallName = dataObject.optString("hallName");

				order.orderId = dataObject.optString("");

				// 取票地点
				order.contactPhone = dataObject.getJSONObject("cinemaInfo")
						.optString("takePlace");

				// optJSONObject() returns null when "show" is absent, and the next line then
				// throws into the catch that yields code "1".
				JSONObject showObject = dataObject.optJSONObject("show");
				order.movieName = showObject.optString("") + " "
						+ showObject.optString("");

				// 语言
				String lang = showObject.optString("lang");
				String showInfo = lang + " " + showObject.optString("");

				String feeMoney = dataObject.optString("feeMoney");

				// The local named orderId holds movieId, which becomes the first part of the
				// success string.
				String orderId = dataObject.optString("movieId");

				result[0] = "0";
				result[1] = orderId + "&" + order.orderId + "&" + order.servicePrice;
			} catch (Exception e) {
				result[0] = "1";
				result[1] = "";
			}
		}
		return result;
	}

	private static String[] parseResponse(int statusCode, String content) {
		String[] result = new String[2];
		// A status code of 0 is treated as failure with an empty message, without parsing content.
		if (statusCode == 0) {
			result[0] = "1";
			result[1] = "";
		} else {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject temp = json.optJSONObject("error");
				// A body with no "error" object means success, and result[1] stays null for
				// parseOrder() to fill.
				if (temp != null) {
					String errorCode = temp.optString("code");
					String errorMsg = temp.optString("message");

					// Code 401 and any code the branches do not match give "1", the first with no
					// message and the last with the server's message. The code-2 branches supply
					// the message that fetchSeats() shows.
					if ("401".equals(errorCode)) {
						result[0] = "1";
						result[1] = "";
					} else if ("".equals(errorCode)) {
						String msg = temp.optString("message");
						result[0] = "2";
						result[1] = msg;
					} else if ("".equals(errorCode)) {
						result[0] = "2";
						result[1] = "情侣座不可只选其一，请重新选择";
					} else {
						result[0] = "1";
						result[1] = errorMsg;
					}
				} else {
					result[0] = "0";
				}
			} catch (Exception e) {
				result[0] = "1";
				result[1] = "";
			}
		}
		return result;
	}

	/**
	 * 查找兑换码
	 */
	private String findVoucherCode(String content) {
		// Returns an empty string when data or "unconsumed" is missing, when selectedId is empty,
		// or when no entry matches.
		String result = "";
		try {
			JSONObject json = new JSONObject(content);
			JSONObject data = json.getJSONObject("data");
			JSONArray array = data.getJSONArray("unconsumed");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					String code = "";
					JSONObject object = array.getJSONObject(i);
					String ticketId = object.optString("");
					if (!TextUtils.isEmpty(selectedId)
							&& !TextUtils.isEmpty(ticketId)) {
						// The first entry whose ticket id equals selectedId wins, and the loop
						// stops there.
						if (selectedId.equals(ticketId)) {
							String originIdName = object
									.optString("originIdName");
							if (!TextUtils.isEmpty(originIdName)) {
								code += originIdName;
								code += ":";
							}

							String originId = object.optString("originId");
							if (!TextUtils.isEmpty(originId)) {
								code += originId;
							}

							// With originIdName "N", originId "7", exchangeCodeName "E",
							// exchangeCode "123" and takePlace "P", the result is "N:7E:123#P".
							code += object.optString("exchangeCodeName");
							code += ":";
							code += object.optString("exchangeCode");
							code += "#";
							// 缺少影院信息时仍返回已拼接的部分
							result = code;
							JSONObject infoObject = object
									.getJSONObject("cinemaInfo");
							code += infoObject.optString("takePlace");
							result = code;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
