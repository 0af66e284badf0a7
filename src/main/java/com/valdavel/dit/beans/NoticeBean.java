/*
 * A notice row with NOTICE layout and display and no direction. It holds the notice text and an
 * int type code.
 */
package com.valdavel.dit.beans;

import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.DisplayType;
import com.valdavel.dit.utils.LayoutType;

public class NoticeBean extends MsgBean {

    public static final int CHAT_STATUS = 100;
    public static final int CHAT_STATUS_IN = 101;
    public static final int CHAT_CATEGORY = 102;
    /**
     * The constructor leaves type at 0, which is none of these codes, until setType is called.
     */
    public static final int HB = 66;

    public NoticeBean(String time,String notice){
        super(LayoutType.NOTICE, DisplayType.NOTICE, Direction.NONE,time);
        this.notice = notice;
    }
    //通知类型100 101 102 66
    private int type;
    /**
     * The field is public, so callers can change the text without going through setNotice.
     */
    public String notice;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
