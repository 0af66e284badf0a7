package movie.coolsoft.com.manmlib.callback;

/**
 * @ClassName; OnPayResultListener
 * @Description: 返回支付结果
 */
public interface OnPayResultListener {

	void paySuccess(String orderId);

	void payFailed();
}
