package movie.coolsoft.com.manmlib.abc;

import java.lang.reflect.Field;

import movie.coolsoft.com.manmlib.abc.impl.TicketDataFactory;

/**
 * What the module knows of one ticket site (its type id): the site's pages and API addresses and
 * the scripts run in its pages. Filled entry by entry from the ticket-data file: an entry's key
 * names the field it sets.
 */
public class TicketData {
    public int typeId;
    public int channelId;

    public String apiUrl;
    public String loginUrl;
    public String logoutUrl;
    public String loginSuccessUrl;
    public String redirectUrl;
    public String payUrl;
    public String payBack;
    public String payStatusUrl;
    public String checkUrl;
    public String supportCheckUrl;
    public String lockSeatUrl;
    public String orderUrl;
    public String orderUrlPrefix;
    public String orderInfoUrl;
    public String orderDetailUrl;
    public String orderListUrl;
    public String ordersUrl;
    public String cancelOrderUrl;
    public String refundUrl;
    public String submitOrderUrl;
    public String preorderUrl;
    public String createPreorderUrl;
    public String checkPreorderUrl;
    public String discountUrl;
    public String cinemaUrl;
    public String scheduleUrl;
    public String seatPageUrl;
    public String webPageUrl;
    public String captchaImageUrl;
    public String captchaRequestUrl;
    public String captchaRequestBody;

    public String loginScript;
    public String loginPageScript;
    public String captchaScript;
    public String captchaCodeScript;
    public String getPhone;
    public String login;
    public String webBuy;
    public String webLogin;
    public String webLoginExtra;
    public String webTicketMap;

    public TicketData(int typeId) {
        this.typeId = typeId;
        this.channelId = typeId;
    }

    /** Sets the field the key names to the entry's content; keys naming no field are skipped. */
    public static void applyEntry(TicketData ticket, TicketDataFactory.Key key, String content) {
        try {
            Field field = TicketData.class.getField(key.value);
            if (field.getType() == int.class) {
                field.setInt(ticket, Integer.parseInt(content.trim()));
            } else {
                field.set(ticket, content);
            }
        } catch (NoSuchFieldException | IllegalAccessException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
