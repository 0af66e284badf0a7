/*
 * Abstract base that every channel fetcher extends, covering the path from cities and cinemas
 * through showtimes, seats, order submission, payment, cancellation and refund. Most operations
 * take an OnTicketFetcherListener and return nothing, so their results arrive through onResult.
 * Only previewOrder and checkSupport have bodies; each does nothing beyond its default unless a
 * subclass overrides it.
 */
package movie.coolsoft.com.manmlib.abc;

import android.webkit.WebView;

public abstract class TicketFetcher {
	/** 加载城市 */
	public abstract void loadCities(OnTicketFetcherListener listener);

	/** 加载电影院 */
	public abstract void loadCinemas(OnTicketFetcherListener listener);

	/** 查询放映时间表 */
	public abstract void queryShowtimes(String showKey, OnTicketFetcherListener listener);

	/** 获取座位表 */
	public abstract void fetchSeats(String showtimeKey, String[] params,
			OnTicketFetcherListener listener);

	/** 提交订单 */
	public abstract void submitOrder(String cookie, OnTicketFetcherListener listener);

	/** 订单支付 */
	public abstract void payOrder(String url, OnTicketFetcherListener listener);

	/** 获取订单信息 */
	public abstract void fetchOrder(String params,
			OnTicketFetcherListener listener);

	/** 订单取消 */
	public abstract void cancelOrder(String params,
			OnTicketFetcherListener listener);

	/** 订单退票 */
	public abstract void refundOrder(String orderId, OnTicketFetcherListener listener);

	/** 订单预览 */
	public void previewOrder(ThirdOrderPreview preview) {
		
	}

	/** 设置WebView */
	public abstract void bindWebView(WebView webView);

	/** 获取票务数据 */
	public abstract TicketData getTicketData();

	/** 取消请求 */
	public abstract void cancel();

	/** 获取来源 */
	public abstract String getSource();
	
	/** 加密参数 */
	public abstract String encodeParam(String name);

	/** 构建登录Url */
	public abstract String buildLoginUrl(String cityId);

	/** 根据账号密码进行购票 */
	public abstract void fetchWithCredentials(String username, String password,
			OnTicketFetcherListener listener);

	/** 分割值 */
	public abstract String[] splitValues(String value,String seperator);

	/** 检查是否可用，默认可用 */
	public boolean checkSupport(OnTicketFetcherListener listener) {
		// The default reports support without calling the listener; fetchers that can be
		// unavailable override this.
		return true;
	}
}
