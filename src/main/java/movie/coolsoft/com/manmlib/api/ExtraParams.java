/*
 * Builds the query string of device and build details that URLManager appends to every request
 * URL, and caches it after the first call. The channel comes from ChannelUtil, with "10001" passed
 * as its default.
 */
package movie.coolsoft.com.manmlib.api;

import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;

import movie.coolsoft.com.manmlib.env.Env;
import movie.coolsoft.com.manmlib.utils.ChannelUtil;

public class ExtraParams {

	private static String commonParams = null;

	public static String getCommonParams() {
		// Built only once, so changes to the device values after the first call are not picked up.
		if (TextUtils.isEmpty(commonParams)) {
			String deviceid = "&deviceid=" + new DeviceUuidFactory(Env.context).getDeviceUuid();
			String channel = "&channel=" + getChannel();
			String os = "&os=" + Build.VERSION.SDK_INT;
			String model = "&model=" + URLEncoder.encode(Build.MODEL);
			commonParams = "platform=sdk&ver=3.1.5.0001" + deviceid + channel + os + model + "&product=1";
		}
		return commonParams;
	}

	public static String getChannel() {
		return ChannelUtil.getChannel(Env.context, "10001");
	}

}
