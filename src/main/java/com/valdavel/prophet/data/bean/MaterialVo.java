package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * The material an information item shows: title, source, cover, covers and HTML content.
 */
public class MaterialVo implements Parcelable {
    private String title;
    private String source;
    private String cover;
    private String content;
    private List<CoverVo> covers;

    public MaterialVo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<CoverVo> getCovers() {
        return covers;
    }

    public void setCovers(List<CoverVo> covers) {
        this.covers = covers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(source);
        dest.writeString(cover);
        dest.writeString(content);
        dest.writeTypedList(covers);
    }

    protected MaterialVo(Parcel in) {
        title = in.readString();
        source = in.readString();
        cover = in.readString();
        content = in.readString();
        covers = in.createTypedArrayList(CoverVo.CREATOR);
    }

    public static final Creator<MaterialVo> CREATOR = new Creator<MaterialVo>() {
        @Override
        public MaterialVo createFromParcel(Parcel source) {
            return new MaterialVo(source);
        }

        @Override
        public MaterialVo[] newArray(int size) {
            return new MaterialVo[size];
        }
    };
}
