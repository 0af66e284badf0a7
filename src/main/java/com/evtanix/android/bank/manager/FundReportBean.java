package com.evtanix.android.bank.manager;

import android.os.Parcel;
import android.os.Parcelable;

/** A fund announcement: title, link of its file, publish time, file size and id. */
public class FundReportBean implements Parcelable {
    private String filesize;
    private String pubtime;
    private String rawURL;
    private String title;
    private String uid;

    public FundReportBean() {
    }

    public FundReportBean(String rawURL, String title, String uid, String pubtime, String filesize) {
        this.rawURL = rawURL;
        this.title = title;
        this.uid = uid;
        this.pubtime = pubtime;
        this.filesize = filesize;
    }

    public String getFilesize() { return filesize; }
    public String getPubtime() { return pubtime; }
    public String getRawURL() { return rawURL; }
    public String getTitle() { return title; }
    public String getUid() { return uid; }
    public void setFilesize(String filesize) { this.filesize = filesize; }
    public void setPubtime(String pubtime) { this.pubtime = pubtime; }
    public void setRawURL(String rawURL) { this.rawURL = rawURL; }
    public void setTitle(String title) { this.title = title; }
    public void setUid(String uid) { this.uid = uid; }

    protected FundReportBean(Parcel in) {
        filesize = in.readString();
        pubtime = in.readString();
        rawURL = in.readString();
        title = in.readString();
        uid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filesize);
        dest.writeString(pubtime);
        dest.writeString(rawURL);
        dest.writeString(title);
        dest.writeString(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FundReportBean> CREATOR = new Creator<FundReportBean>() {
        @Override
        public FundReportBean createFromParcel(Parcel in) {
            return new FundReportBean(in);
        }

        @Override
        public FundReportBean[] newArray(int size) {
            return new FundReportBean[size];
        }
    };
}
