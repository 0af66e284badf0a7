package com.valdavel.dit.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A banner shown in a popup over the home page: its picture and where a tap leads (a route or web address). */
public class BannerTopBean implements Parcelable {
    private String picUrl;
    private String url;

    public BannerTopBean() {
    }

    protected BannerTopBean(Parcel in) {
        picUrl = in.readString();
        url = in.readString();
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picUrl);
        dest.writeString(url);
    }

    public static final Creator<BannerTopBean> CREATOR = new Creator<BannerTopBean>() {
        @Override
        public BannerTopBean createFromParcel(Parcel in) {
            return new BannerTopBean(in);
        }

        @Override
        public BannerTopBean[] newArray(int size) {
            return new BannerTopBean[size];
        }
    };
}
