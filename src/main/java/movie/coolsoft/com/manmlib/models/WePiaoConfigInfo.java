package movie.coolsoft.com.manmlib.models;

import org.json.JSONObject;

/** The payment config of one ticket site (channel WePiao): data format, order page, pay return, host. */
public class WePiaoConfigInfo {
    public String dataType;
    public String orderDetailUrl;
    public String payBackUrl;
    public String host;

    public static WePiaoConfigInfo parse(JSONObject obj) {
        WePiaoConfigInfo configInfo = null;
        if (obj != null) {
            configInfo = new WePiaoConfigInfo();
            configInfo.dataType = obj.optString("datatype");
            configInfo.orderDetailUrl = obj.optString("orderdetailurl");
            configInfo.payBackUrl = obj.optString("paybackurl");
            configInfo.host = obj.optString("host");
        }
        return configInfo;
    }
}
