package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The author of an information item or comment.
 */
public class UserVo implements Parcelable {
    private long id;
    private String nickname;
    private String avatar;

    public UserVo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(nickname);
        dest.writeString(avatar);
    }

    protected UserVo(Parcel in) {
        id = in.readLong();
        nickname = in.readString();
        avatar = in.readString();
    }

    public static final Creator<UserVo> CREATOR = new Creator<UserVo>() {
        @Override
        public UserVo createFromParcel(Parcel source) {
            return new UserVo(source);
        }

        @Override
        public UserVo[] newArray(int size) {
            return new UserVo[size];
        }
    };
}
