/*
 * Holds four string settings read from a JSON object; ConfigInfo.parse builds it from the
 * "sdkconfig" entry under key "3".
 */
package movie.coolsoft.com.manmlib.models;

import org.json.JSONObject;

public class BaiDuConfigInfo {
    public String dataType;
    public String payBackUrl;
public String  host;
    public String  orderDetailUrl;

    /**
     * Returns null for a null object. Absent keys become empty strings through optString rather
     * than null.
     */
    public static BaiDuConfigInfo parse(JSONObject object) {
        BaiDuConfigInfo configInfo = null;
        if (object != null) {
            configInfo = new BaiDuConfigInfo();
            configInfo.dataType = object.optString("datatype");
            configInfo.orderDetailUrl = object.optString("orderdetailurl");
            configInfo.payBackUrl = object.optString("paybackurl");
            configInfo.host = object.optString("host");
        }
        return configInfo;
    }
}
