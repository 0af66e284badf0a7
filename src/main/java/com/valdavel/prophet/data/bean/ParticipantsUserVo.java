/*
 * Holds a participant's user id and head image string, filled from JSON through fastjson field
 * names and passed between components as a Parcelable made of one long followed by one string.
 * Equality and hashing use only userId.
 */
package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public final class ParticipantsUserVo implements Parcelable {

    @JSONField(name = "userId")
    private long userId;
    /**
     * May be null; writeString and readString carry a null through the parcel unchanged.
     */
    @JSONField(name = "headImg")
    private String headImg;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the long and then the string, so this write order must stay the
     * same.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.headImg);
    }

    public ParticipantsUserVo() {
    }

    protected ParticipantsUserVo(Parcel in) {
        this.userId = in.readLong();
        this.headImg = in.readString();
    }

    public static final Creator<ParticipantsUserVo> CREATOR = new Creator<ParticipantsUserVo>() {
        @Override
        public ParticipantsUserVo createFromParcel(Parcel source) {
            return new ParticipantsUserVo(source);
        }

        @Override
        public ParticipantsUserVo[] newArray(int size) {
            return new ParticipantsUserVo[size];
        }
    };

    @Override
    public String toString() {
        return "ParticipantsUserVo{" +
                "userId=" + userId +
                ", headImg='" + headImg + '\'' +
                '}';
    }


    /**
     * Two participants with the same runtime class and the same userId are equal, whatever their
     * headImg values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParticipantsUserVo vo = (ParticipantsUserVo) o;

        return userId == vo.userId;

    }

    /**
     * Folds the 64-bit userId into an int by XORing its high half onto its low half, consistent
     * with equals on userId.
     */
    @Override
    public int hashCode() {
        return (int) (userId ^ (userId >>> 32));
    }
}
