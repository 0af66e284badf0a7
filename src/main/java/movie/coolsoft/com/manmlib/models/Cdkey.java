/*
 * Holds one code key's id, name and price read from a JSON object. BuyTicketOrder reads its
 * package-private fields directly.
 */
package movie.coolsoft.com.manmlib.models;

import org.json.JSONObject;

public class Cdkey {
   String cdkeyId;
    String cdName;
    String price;

    public static  Cdkey parse(JSONObject object){
        Cdkey cdkey=new Cdkey();
        cdkey.cdkeyId= object.optString("cdkeyid");
        cdkey. cdName=object.optString("cdname");
        cdkey.price=object.optString("price");
                return cdkey;
    }
}
