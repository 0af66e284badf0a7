package com.valdavel.basiclibrary.bean.msgbean;

import com.valdavel.basiclibrary.bean.MsgBean;

/**
 * A text message; ids are the users a group message mentions, sendBackGround marks a message the
 * app sends without showing it.
 */
public class MsgTextBean extends MsgBean {
    private String content;
    private String ids;
    private boolean sendBackGround;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public boolean isSendBackGround() {
        return sendBackGround;
    }

    public void setSendBackGround(boolean sendBackGround) {
        this.sendBackGround = sendBackGround;
    }
}
