package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag of an information item.
 */
public class TagsVo implements Parcelable {
    private long id;
    private String tagName;

    public TagsVo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(tagName);
    }

    protected TagsVo(Parcel in) {
        id = in.readLong();
        tagName = in.readString();
    }

    public static final Creator<TagsVo> CREATOR = new Creator<TagsVo>() {
        @Override
        public TagsVo createFromParcel(Parcel source) {
            return new TagsVo(source);
        }

        @Override
        public TagsVo[] newArray(int size) {
            return new TagsVo[size];
        }
    };
}
