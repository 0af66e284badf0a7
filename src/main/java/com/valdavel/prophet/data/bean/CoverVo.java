/*
 * Wraps one cover address as a Parcelable value with value-based equality. Two instances are equal
 * when their coverUrl strings match, and also when both are null.
 */
package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CoverVo implements Parcelable {
    private String      coverUrl              =null;

    public CoverVo() {
    }

    //region Getter/Setter
    @Override
    public String toString() {
        return "CoverVo{" +
                "coverUrl='" + coverUrl + '\'' +
                '}';
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CoverVo coverVo = (CoverVo) o;

        // The comparison is null-safe: a null coverUrl equals only another null coverUrl.
        return coverUrl != null ? coverUrl.equals(coverVo.coverUrl) : coverVo.coverUrl == null;

    }

    @Override
    public int hashCode() {
        // A null coverUrl hashes to 0, which keeps hashing consistent with equals so equal covers
        // share a hash code.
        return coverUrl != null ? coverUrl.hashCode() : 0;
    }
    //endregion

    //region Parcel相关

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coverUrl);
    }

    private CoverVo(Parcel in) {
        // Mirrors writeToParcel, which writes only this one string; if null was written,
        // readString gives back null.
        this.coverUrl = in.readString();
    }

    public static final Parcelable.Creator<CoverVo> CREATOR = new Parcelable.Creator<CoverVo>() {
        @Override
        public CoverVo createFromParcel(Parcel source) {
            return new CoverVo(source);
        }

        @Override
        public CoverVo[] newArray(int size) {
            return new CoverVo[size];
        }
    };
    //endregion
}
