package com.valdavel.dit.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A banner shown over the home (a pop-up): its picture and the link it opens. */
public class BannerTopBean implements Parcelable {
    private String picUrl;
    private String url;

    public BannerTopBean() {
    }

    protected BannerTopBean(Parcel in) {
        picUrl = in.readString();
        url = in.readString();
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
}
