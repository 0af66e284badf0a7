/*
 * Holds a lover-seat discount and total price as strings, read from a JSON object by parser.
 */
package movie.coolsoft.com.manmlib.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 情侣座价格
 */
public class LoverSeatRule implements Serializable {
    /**
     * 打的折数
     */
    public String discount;
    /**
     * 情侣座总价格
     */
    public String seatprice;

    /**
     * A null object gives an instance with both fields null; missing keys become empty strings.
     */
    public static LoverSeatRule parser(JSONObject obj) {
        LoverSeatRule rule = new LoverSeatRule();
        if (obj != null) {
            rule.discount = obj.optString("discount");
            rule.seatprice = obj.optString("seatprice");
        }
        return rule;
    }
}
