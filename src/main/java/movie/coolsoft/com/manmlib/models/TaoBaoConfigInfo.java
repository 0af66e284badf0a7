package movie.coolsoft.com.manmlib.models;

import org.json.JSONObject;

/** The payment config of one ticket site (channel TaoBao): data format, order page, pay return, host. */
public class TaoBaoConfigInfo {
    public String dataType;
    public String orderDetailUrl;
    public String payBackUrl;
    public String host;

    public static TaoBaoConfigInfo parse(JSONObject obj) {
        TaoBaoConfigInfo configInfo = null;
        if (obj != null) {
            configInfo = new TaoBaoConfigInfo();
            configInfo.dataType = obj.optString("datatype");
            configInfo.orderDetailUrl = obj.optString("orderdetailurl");
            configInfo.payBackUrl = obj.optString("paybackurl");
            configInfo.host = obj.optString("host");
        }
        return configInfo;
    }
}
