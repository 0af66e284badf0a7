/*
 * Holds a payment reply's status and pay status, parsed from a JSON string.
 */
package movie.coolsoft.com.manmlib.models;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResult {
    /**
     * 支付结果
     */
    public String status = "0";
    /**
     * 支付状态
     */
    public String payStatus = "0";

    /**
     * The "0" defaults survive only if the JSON fails to parse. For a missing key optString
     * overwrites them with an empty string.
     */
    public static PayResult parse(String result) {
        PayResult payResult = new PayResult();
        try {
            JSONObject obj = new JSONObject(result);
            payResult.status = obj.optString("status");
            payResult.payStatus = obj.optString("paystatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payResult;
    }
}
