/*
 * Holds payment configuration strings (data format, order detail URL, payment callback URL and
 * host), read from a JSON object.
 */
package movie.coolsoft.com.manmlib.models;

import org.json.JSONObject;

/**
 * 支付配置
 */
public class MaiZuoConfigInfo {

    /**
     * 返回的数据格式
     */
    public String dataType;
    /**
     * 订单详情页面地址
     */
    public String orderDetailUrl;
    /**
     * 支付回调的地址
     */
    public String payBackUrl;
    /**
     * 服务器
     */
    public String host;

    /**
     * Returns null, not an empty instance, when obj is null, so callers must check the result.
     * Missing keys become empty strings.
     */
    public static MaiZuoConfigInfo parse(JSONObject obj) {
        MaiZuoConfigInfo configInfo = null;
        if (obj != null) {
            configInfo = new MaiZuoConfigInfo();
            configInfo.dataType = obj.optString("datatype");
            configInfo.orderDetailUrl = obj.optString("orderdetailurl");
            configInfo.payBackUrl = obj.optString("paybackurl");
            configInfo.host = obj.optString("host");
        }
        return configInfo;
    }
}
