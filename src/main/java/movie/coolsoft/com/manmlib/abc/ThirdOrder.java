package movie.coolsoft.com.manmlib.abc;

import java.io.Serializable;

/**
 * 第三方平台的订单类
 */
public class ThirdOrder implements Serializable {

	/** 订单号 */
	public String orderId;

	/** 电影名称 */
	public String movieName;
	/** 电影院名称 */
	public String cinemaName;
	/** 电影院地址 */
	public String cinemaAddress = "";

	/** 总价格 */
	public float totalPrice = 0;
	/** 座位个数 */
	public int seatCount;
	/** 座位列表 */
	public String seats;

	/**服务费*/
	public float servicePrice = 0;

	/** 联系电话 */
	public String contactPhone = "";
	/** 状态 */
	public String orderState;
	/** 说明 */
	public String remark = "";
	/** 支付链接 */
	public String payUrl = "";

	public String showTime;

	/** 交易号 */
	public String tradeNo;
	/** 手机号 */
	public String mobile;
	/** 放映时间 */
	public String playTime;
	/** 票数 */
	public int quantity;
	/** 总金额 */
	public float totalAmount;
	/** 单价 */
	public float unitPrice;
}
