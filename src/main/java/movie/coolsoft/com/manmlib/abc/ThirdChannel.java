package movie.coolsoft.com.manmlib.abc;

import java.io.Serializable;

/**
 * 第三方渠道，一般就是第三方网站购票功能，比如：淘票票，猫眼，百度糯米等
 */
public class ThirdChannel implements Serializable {

	/** 渠道 */
	public int channelId = -1;
	/** 绑定的手机号 */
	public String phone;

}
