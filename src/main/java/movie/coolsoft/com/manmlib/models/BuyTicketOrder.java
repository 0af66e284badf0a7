/*
 * Parses a ticket-purchase response into one Serializable order whose public fields the caller
 * reads directly. paser never returns null. It reads an optional "status" flag first, then
 * branches on the integer "buy". That branch fills either the full order details, including nested
 * QianBaoInfo and Cdkey data, or just the failure message and lock flag.
 */
package movie.coolsoft.com.manmlib.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyTicketOrder implements Serializable{
    public int buy;
    public String status;
    public String moviename;
    public String cinemaname;
    public String price;
    public String sumprice;
    public String number;
    public String payorder;
    public String halltype;
    public String hallname;
    public String orderid;
    public String movieplaytime;
    public String seatname;
    public String movietime;
    public String overtime;
    public String seller;
    public String channelId;
    public String payStatus;
    public String phone;
    public String stringPrice;
    public String text;
    public String yesOrder;
    public String cdkeyId;
    public String cdKeyName;
    public QianBaoInfo qianBaoInfo;
    public String cdKeyPrice;
    public String msg;
public String exchange;

    public String haslocked;
    /**
     * A status of "1" returns early with only msg set. Any other status, or none, falls through to
     * "buy", which is required. If "buy" is missing, getInt throws, the exception is caught, and
     * an order with buy 0 and no msg comes back.
     */
    public static BuyTicketOrder paser(String json){
        BuyTicketOrder order=new BuyTicketOrder();
        try{
            JSONObject obj=new JSONObject(json);
            if (obj.has("status")){
                order.status=obj.optString("status");
                if (order.status.equals("1")){
                    order.msg=obj.optString("msg");
                    return order;
                }
            }
            order.buy=obj.getInt("buy");
            // buy 1 fills the success fields and buy 0 the failure fields. Any other value leaves
            // everything except status and buy unset.
            if (order.buy==1){
                //成功获取
                order.moviename=obj.optString("moviename");
                order.cinemaname=obj.optString("cinemaname");
                order.price=obj.optString("price");
                order.sumprice=obj.optString("sumprice");
                order.number=obj.optString("number");
                order.payorder=obj.optString("payorder");
                order.halltype=obj.optString("halltype");
                order.hallname=obj.optString("hallname");
                order.orderid=obj.optString("orderid");
                order.movieplaytime=obj.optString("movieplaytime");
                order.seatname=obj.optString("seatname");
                order.overtime=obj.optString("overtime");
                order.seller=obj.optString("seller");
                order.channelId=obj.optString("channelid");
                order.payStatus=obj.optString("paystatus");
                order.phone=obj.optString("phone");
                order.stringPrice=obj.optString("stringprice");
                order.text=obj.optString("text");
                order.yesOrder=obj.optString("yesorder");
                QianBaoInfo qianBaoInfo= QianBaoInfo.parser(obj.optJSONObject("qianbao"));
                order.qianBaoInfo=qianBaoInfo;
                order.exchange=obj.optString("exchange");
                // The code-key fields are copied flat onto the order and stay null when the
                // response has no "cdkey" object.
                if (obj.optJSONObject("cdkey")!=null){
                    Cdkey cdkey=Cdkey.parse(obj.optJSONObject("cdkey"));
                    if (cdkey!=null){
                        order.cdkeyId=cdkey.cdkeyId;
                        order.cdKeyName=cdkey.cdName;
                        order.cdKeyPrice=cdkey.price;

                    }
                }

                order.msg=obj.optString("msg");

            }else if(order.buy==0){
                order.msg=obj.optString("msg");
                order.haslocked=obj.optString("haslocked");

            }


        }catch(JSONException e) {
            e.printStackTrace();
        }
        return order;
    }

}
