/*
 * Holds a text message, or one of several card kinds carried as a text payload. The kind decides
 * which LayoutType and DisplayType pair the base MsgBean receives. One constructor takes a boolean
 * for text or order card. The other maps an int code, one of the constants here, through a switch
 * before handing the pair to setData.
 */
package com.valdavel.dit.beans;

import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.DisplayType;
import com.valdavel.dit.utils.LayoutType;

public class MsgTextBean extends MsgBean {

    /**
     * Only setIds fills this; no constructor sets it, and toString shows it.
     */
    private String ids;
    //文本类型
    public static final int TEXT = 0;//文字
    /**
     * These int codes are the msgType values that the second constructor's switch matches.
     */
    public static final int ORDERCARD = 1;//订单卡片
    public static final int CHARGECARD = 2;//优惠卡卡片
    public static final int MOREPRODUCT = 3;//更多服务卡片
    public static final int TRAINCARD = 4;//高铁卡片

    public static final int HOTEL = 5;//品牌酒店卡片
    public static final int HOTEL_COMPARE = 6;//酒店比价卡片
    public static final int HOTEL_CARD_STATUS = 7;//酒店状态信息卡片

    public static final int TICKET_CARD = 8;//打折机票卡片
    public static final int TICKET_CARD_COMPARE = 9;//机票比价卡片

    public static final int CHAT_CATEGORY = 10;//问题分类
    public static final int CHAT_ITEM_QUESTION = 11;//问题列表



    private String message;

    /**
     * The same pairs as msgType TEXT (PHOTO/TEXT) and ORDERCARD (ORDERCARD/ORDERCARD) in the other
     * constructor.
     */
    public MsgTextBean(Direction direction, String message, String time,boolean isOrderCard) {
        super(isOrderCard ? LayoutType.ORDERCARD : LayoutType.PHOTO, isOrderCard ? DisplayType.ORDERCARD : DisplayType.TEXT, direction,time);
        this.message = message;
    }


    /**
     * There is no explicit super call, so MsgBean's no-argument constructor runs first and the
     * real layout, display, direction and time are set later through setData.
     */
    public MsgTextBean(Direction direction, String message, String time,int msgType) {
        // These defaults stand for any msgType outside 0 to 11, which matches no case, so unknown
        // codes show as plain text.
        LayoutType layoutType = LayoutType.PHOTO;
        DisplayType displayType = DisplayType.TEXT;

        switch (msgType) {
            case TEXT: //0:纯文字
                layoutType = LayoutType.PHOTO;
                displayType = DisplayType.TEXT;
                break;
            case ORDERCARD: //1:订单卡片
                layoutType = LayoutType.ORDERCARD;
                displayType = DisplayType.ORDERCARD;
                break;
            case CHARGECARD: //2:优惠卡卡片
                layoutType = LayoutType.CHARGECARD;
                displayType = DisplayType.CHARGECARD;
                break;
            case MOREPRODUCT: //3:更多服务卡片
                layoutType = LayoutType.MOREPRODUCT;
                displayType = DisplayType.MOREPRODUCT;
                break;
            case TRAINCARD:
                layoutType = LayoutType.TRAINCARD;
                displayType = DisplayType.TRAINCARD;
                break;
            case HOTEL:
                layoutType = LayoutType.HOTEL;
                displayType = DisplayType.HOTEL;
                break;
            case HOTEL_COMPARE:
                layoutType = LayoutType.HOTEL_COMPARE;
                displayType = DisplayType.HOTEL_COMPARE;
                break;
            case HOTEL_CARD_STATUS:
                layoutType = LayoutType.HOTEL_CARD_STATUS;
                displayType = DisplayType.HOTEL_CARD_STATUS;
                break;
            case TICKET_CARD:
                layoutType = LayoutType.TICKET_CARD;
                displayType = DisplayType.TICKET_CARD;
                break;
            case TICKET_CARD_COMPARE:
                layoutType = LayoutType.TICKET_CARD_COMPARE;
                displayType = DisplayType.TICKET_CARD_COMPARE;
                break;
            // Chat category and question-list entries reuse the TICKET_CARD layout and differ only
            // in display type.
            case CHAT_CATEGORY:
                layoutType = LayoutType.TICKET_CARD;
                displayType = DisplayType.CHAT_CATEGORY;
                break;
            case CHAT_ITEM_QUESTION:
                layoutType = LayoutType.TICKET_CARD;
                displayType = DisplayType.CHAT_ITEM_QUESTION;
                break;
        }
        // setData runs after the switch so the base gets the final pair in one call.
        super.setData(layoutType, displayType, direction, time);
        this.message = message;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the same field as getMessage().
     */
    public String getContent() {
        return message;
    }

    @Override
    public String toString() {
        return "MsgTextBean{" +
                "ids='" + ids + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
