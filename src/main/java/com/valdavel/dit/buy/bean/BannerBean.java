/*
 * Carries one banner entry's fields, with a getter and setter for each, and can move between
 * Android components as a Parcelable or through Java serialization. writeToParcel writes the
 * fields in a fixed order, and the protected Parcel constructor reads them back in exactly that
 * order. CREATOR is the entry point Android uses to rebuild single instances and arrays. A field
 * added to the class must be written and read at the same position in both methods, or every value
 * after it is read into the wrong field.
 */
package com.valdavel.dit.buy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BannerBean implements Parcelable,Serializable {
    private int id;
    private int type;
    private String profile;
    private int clickType;
    private String img;//图片地址
    private String link;//跳转链接
    private String link_weixin;
    private String title;
    private String popInfo;//消息提示
    private String userDefaultMsg;
    private int pid;
    private int sort;
    private boolean isShow;
    private boolean isDel;
    private long created;
    private long updated;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink_weixin() {
        return link_weixin;
    }

    public void setLink_weixin(String link_weixin) {
        this.link_weixin = link_weixin;
    }

    public String getTitle() {
        return title;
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

    public String getUserDefaultMsg() {
        return userDefaultMsg;
    }

    public void setUserDefaultMsg(String userDefaultMsg) {
        this.userDefaultMsg = userDefaultMsg;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isIsDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go through writeString, which also carries null, so a missing img or link comes back
     * as null after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.profile);
        dest.writeInt(this.clickType);
        dest.writeString(this.img);
        dest.writeString(this.link);
        dest.writeString(this.link_weixin);
        dest.writeString(this.title);
        dest.writeString(this.popInfo);
        dest.writeString(this.userDefaultMsg);
        dest.writeInt(this.pid);
        dest.writeInt(this.sort);
        // Each boolean is written as one byte, 1 or 0; the constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDel ? (byte) 1 : (byte) 0);
        dest.writeLong(this.created);
        dest.writeLong(this.updated);
    }

    /**
     * Leaves every field at its default: 0, null or false.
     */
    public BannerBean() {
    }

    /**
     * Each read mirrors the write at the same position in writeToParcel, from id through updated.
     */
    protected BannerBean(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.profile = in.readString();
        this.clickType = in.readInt();
        this.img = in.readString();
        this.link = in.readString();
        this.link_weixin = in.readString();
        this.title = in.readString();
        this.popInfo = in.readString();
        this.userDefaultMsg = in.readString();
        this.pid = in.readInt();
        this.sort = in.readInt();
        this.isShow = in.readByte() != 0;
        this.isDel = in.readByte() != 0;
        this.created = in.readLong();
        this.updated = in.readLong();
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel a BannerBean.
     */
    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel source) {
            return new BannerBean(source);
        }

        @Override
        public BannerBean[] newArray(int size) {
            // Returns an array of nulls of the given size, for parcelled arrays.
            return new BannerBean[size];
        }
    };
}
