package com.valdavel.basiclibrary.bean;

import com.valdavel.basiclibrary.ui.Direction;
import com.valdavel.basiclibrary.ui.Status;

import java.io.Serializable;

/**
 * A chat message as the chat shows it: who sent it (direction, the butler's name, avatar and staff
 * type), when, its kind (type), its state and the IM extra it came with.
 */
public class MsgBean implements Serializable {
    private String id;
    private Direction direction;
    private Status msgStatus;
    private long time;
    private int type;
    private int mantype;
    private String extra;
    private String orderid;
    private String url;
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public Status getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(Status msgStatus) {
        this.msgStatus = msgStatus;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The kind of butler (staff type) the message is from. */
    public int getMantype() {
        return mantype;
    }

    public void setMantype(int mantype) {
        this.mantype = mantype;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    /** The sender's avatar URL. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
