/*
 * Holds seven text properties and implements Android Parcelable, so an instance can be flattened
 * into a Parcel and rebuilt from it. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order, because a Parcel is read back by position with no field names.
 * CREATOR is the factory the platform looks up by name to call that constructor, and the plain
 * getters and setters work independently of the Parcel path.
 */
package com.valdavel.dit.fund.ths.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThsFundNotice implements Parcelable{

    private String rawURL;
    private String UID;
    private String pubtime;
    private String filesize;
    private String time;
    private String title;
    private String type;

    public String getRawURL() {
        return rawURL;
    }

    public void setRawURL(String rawURL) {
        this.rawURL = rawURL;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence rawURL, UID, pubtime, filesize, time, title, type is the layout of the
        // Parcel; adding, dropping or reordering a write here without the same change in the
        // Parcel constructor shifts every later read onto the wrong field.
        dest.writeString(this.rawURL);
        dest.writeString(this.UID);
        dest.writeString(this.pubtime);
        dest.writeString(this.filesize);
        dest.writeString(this.time);
        dest.writeString(this.title);
        dest.writeString(this.type);
    }

    /**
     * Leaves every field null; Parcel writeString accepts null and readString returns it as null,
     * so a partly filled notice survives a round trip unchanged.
     */
    public ThsFundNotice() {
    }

    /**
     * Reads the strings back in the order they were written; it is protected and is reached
     * through CREATOR rather than called directly.
     */
    protected ThsFundNotice(Parcel in) {
        this.rawURL = in.readString();
        this.UID = in.readString();
        this.pubtime = in.readString();
        this.filesize = in.readString();
        this.time = in.readString();
        this.title = in.readString();
        this.type = in.readString();
    }

    /**
     * The field must be public, static and named CREATOR, since the platform finds it by that name
     * when unparcelling; newArray only allocates an array whose slots are all null.
     */
    public static final Parcelable.Creator<ThsFundNotice> CREATOR = new Parcelable.Creator<ThsFundNotice>() {
        @Override
        public ThsFundNotice createFromParcel(Parcel source) {
            return new ThsFundNotice(source);
        }

        @Override
        public ThsFundNotice[] newArray(int size) {
            return new ThsFundNotice[size];
        }
    };
}
