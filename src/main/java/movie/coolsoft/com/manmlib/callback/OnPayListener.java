package movie.coolsoft.com.manmlib.callback;

/**
 * @ClassName; OnPayListener
 * @Description: 调用支付
 */
public interface OnPayListener {

	void doPay(String orderId,OnPayResultListener listener);

}
