/*
 * Base bean for one chat message: layout and display types, direction, time, id and status, some
 * routing fields (orderid, mantype, username, url, extra), and list state (checked, position). The
 * four-argument constructor and setData assign the same core fields and both stamp time with the
 * current clock, so a caller wanting a stored time must call setTime afterwards, as BeanFactory
 * does. Subclasses such as HongBaoBean pass their fixed layout and display types up through that
 * constructor.
 */
package com.valdavel.dit.beans;

import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.DisplayType;
import com.valdavel.dit.ui.Status;
import com.valdavel.dit.utils.LayoutType;

public class MsgBean {
    /**
     * Lay Out类型
     */
    protected LayoutType layoutType;

    /**
     * 展示类型
     */
    protected DisplayType displayType;

    /**
     * 显示方向
     */
    protected Direction direction;

    /**
     * 时间
     */
    protected long time;

    /**
     * 消息Id
     */
    protected String id;

    /**
     * 消息状态
     */
    private Status msgStatus;

    private String orderid;//主订单id,路由使用

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int getMantype() {
        return mantype;
    }

    public void setMantype(int mantype) {
        this.mantype = mantype;
    }

    private int mantype;
    private String username;
    private String url;
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserName() {
        return username;
    }

    public void setUserName(String username) {
        this.username = username;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * 消息状态，选中，未选中
     */
    private boolean checked;

    /**
     * 消息在list中的位置
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LayoutType getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(LayoutType layoutType) {
        this.layoutType = layoutType;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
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

    /**
     * time starts as System.currentTimeMillis(), the instant the bean is built, not the message's
     * own time.
     */
    public MsgBean(LayoutType layoutType, DisplayType displayType, Direction direction, String id) {
        this.layoutType = layoutType;
        this.displayType = displayType;
        this.time = System.currentTimeMillis();
        this.direction = direction;
        this.id = id;
    }

    /**
     * Leaves every field null, 0 or false; setData can fill the core fields later.
     */
    public MsgBean() {
    }

    /**
     * Re-stamps time with the current clock, so calling it after setTime discards the time set
     * there.
     */
    public void setData(LayoutType layoutType, DisplayType displayType, Direction direction, String id) {
        this.layoutType = layoutType;
        this.displayType = displayType;
        this.time = System.currentTimeMillis();
        this.direction = direction;
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    /**
     * Overwrites the creation instant; BeanFactory's longer overloads call it right after
     * construction.
     */
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields of this class; subclasses such as HongBaoBean override
        // toString with their own fields only.
        return "MsgBean{" +
                "checked=" + checked +
                ", layoutType=" + layoutType +
                ", displayType=" + displayType +
                ", direction=" + direction +
                ", time=" + time +
                ", id='" + id + '\'' +
                ", msgStatus=" + msgStatus +
                ", orderid='" + orderid + '\'' +
                ", mantype=" + mantype +
                ", username='" + username + '\'' +
                ", url='" + url + '\'' +
                ", extra='" + extra + '\'' +
                ", position=" + position +
                '}';
    }
}
