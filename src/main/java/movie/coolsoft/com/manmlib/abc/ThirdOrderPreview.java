package movie.coolsoft.com.manmlib.abc;

import java.io.Serializable;
import java.util.ArrayList;

import movie.coolsoft.com.manmlib.models.SeatPicInfo;

/** The order the user chose on the module's H5 pages, before it is placed on the ticket site. */
public class ThirdOrderPreview implements Serializable {
    public ThirdChannel channel;
    public String cityId;
    public String movieId;
    public String movieName;
    public String movieType;
    public String cinemaId;
    public String cinemaName;
    public String playId;
    public String playItemId;
    public String startTime;
    public String endTime;
    public String showDate;
    public String showTime;
    public String playTime;
    /** The price of one seat and the number of seats. */
    public float price;
    public int count;
    public int seatCount;
    public String maxText;
    public float maxPrice;
    public String extid;
    public String extStr;
    public String extIdUrl;
    public int extFlag;
    public String skip;
    public boolean autoBuy = true;
    /** Pay with WeChat on the site rather than with its own pay page. */
    public boolean wechatPay;
    /** The phone the tickets go to. */
    public String phone;
    public String mobile;
    public ArrayList<SeatPicInfo> seats = new ArrayList<SeatPicInfo>();
}
