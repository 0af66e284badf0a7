/*
 * Plain serializable bean holding one entry's settings: ids, timestamps, visibility flags, type
 * codes, image and text fields, link targets, popup and default message texts, a sort value and a
 * goods code. It has no logic. Each accessor reads or writes one field directly, and two of the
 * flags are reachable through two accessor names each.
 */
package com.valdavel.dit.v2.index.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java derives the id from the
 * class structure. Adding, removing or retyping fields changes that id, and instances serialized
 * earlier can then no longer be read back.
 */
public class Privilege implements Serializable {
    private long pid;

    private long id;

    /**
     * Backs both isShow/setShow and isIsShow/setIsShow, so a write through either pair is seen by
     * both getters.
     */
    private boolean isShow;

    private long created;

    private long updated;

    /**
     * Read by both is_start_show() and isIs_start_show(), but written only by setIs_start_show.
     */
    private boolean is_start_show;

    private int type;

    private String model_profile;

    private String model_img;

    private int clickType;

    private String link;

    private String link_weixin;

    private String title;

    /**
     * popInfo and popInfoe are separate fields with separate accessors; the one-letter difference
     * does not link them.
     */
    private String popInfo;
    private String popInfoe;
    private String popImg;
    private String userDefaultMsg;
    private String staffDefaultMsg;
    private String nativeParam;

    private int sort;

    private int travel_type;

    private int travel_new_type;

    private String msgInfo;

    /**
     * This is the only field given an explicit initial value. The others start at Java defaults of
     * 0, false or null; for example, getTitle() on a new instance returns null.
     */
    private boolean showUpdate = false;

    private boolean msgIsShow;

    private String model_title;

    public boolean isMsgIsShow() {
        return msgIsShow;
    }

    public void setMsgIsShow(boolean msgIsShow) {
        this.msgIsShow = msgIsShow;
    }

    public String getModel_title() {
        return model_title;
    }

    public void setModel_title(String model_title) {
        this.model_title = model_title;
    }

    public boolean isShowUpdate() {
        return showUpdate;
    }

    public void setShowUpdate(boolean showUpdate) {
        this.showUpdate = showUpdate;
    }

    public long getPid() {
        return this.pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Reads the same field as isIsShow, so setShow and setIsShow can be used interchangeably.
     */
    public boolean isShow() {
        return this.isShow;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return this.updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean is_start_show() {
        return this.is_start_show;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getModel_profile() {
        return this.model_profile;
    }

    public void setModel_profile(String model_profile) {
        this.model_profile = model_profile;
    }

    public String getModel_img() {
        return this.model_img;
    }

    public void setModel_img(String model_img) {
        this.model_img = model_img;
    }

    public int getClickType() {
        return this.clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink_weixin() {
        return this.link_weixin;
    }

    public void setLink_weixin(String link_weixin) {
        this.link_weixin = link_weixin;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPopInfo() {
        return popInfo;
    }

    public void setPopInfo(String popInfo) {
        this.popInfo = popInfo;
    }

    public String getPopInfoe() {
        return popInfoe;
    }

    public void setPopInfoe(String popInfoe) {
        this.popInfoe = popInfoe;
    }

    public String getPopImg() {
        return popImg;
    }

    public void setPopImg(String popImg) {
        this.popImg = popImg;
    }

    public String getUserDefaultMsg() {
        return userDefaultMsg;
    }

    public void setUserDefaultMsg(String userDefaultMsg) {
        this.userDefaultMsg = userDefaultMsg;
    }

    public String getStaffDefaultMsg() {
        return staffDefaultMsg;
    }

    public void setStaffDefaultMsg(String staffDefaultMsg) {
        this.staffDefaultMsg = staffDefaultMsg;
    }

    public String getNativeParam() {
        return nativeParam;
    }

    public void setNativeParam(String nativeParam) {
        this.nativeParam = nativeParam;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Second accessor pair for isShow, identical in effect to isShow and setShow.
     */
    public boolean isIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Second getter for is_start_show, returning the same value as is_start_show().
     */
    public boolean isIs_start_show() {
        return is_start_show;
    }

    public void setIs_start_show(boolean is_start_show) {
        this.is_start_show = is_start_show;
    }

    public int getTravel_type() {
        return travel_type;
    }

    public void setTravel_type(int travel_type) {
        this.travel_type = travel_type;
    }


    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public int getTravel_new_type() {
        return travel_new_type;
    }

    public void setTravel_new_type(int travel_new_type) {
        this.travel_new_type = travel_new_type;
    }

    /**
     * Declared after the other accessors but serialized like any other instance field; it starts
     * as null.
     */
    private String goodsCode;

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }
}
