package com.valdavel.dit.beans;

import android.os.Parcel;
import android.os.Parcelable;

/** A member of a group: id, nickname, avatar, sex ("1" male), membership, when joined, muted. */
public class GroupUserBean implements Parcelable {
    private String id;
    private String nickname;
    private String avatar;
    private String sex;
    private String membership;
    private String created;
    private boolean stopTalking;

    public GroupUserBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMembership() {
        return membership;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public boolean isStopTalking() {
        return stopTalking;
    }

    public void setStopTalking(boolean stopTalking) {
        this.stopTalking = stopTalking;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(sex);
        dest.writeString(membership);
        dest.writeString(created);
        dest.writeInt(stopTalking ? 1 : 0);
    }

    protected GroupUserBean(Parcel in) {
        id = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        sex = in.readString();
        membership = in.readString();
        created = in.readString();
        stopTalking = in.readInt() == 1;
    }

    public static final Creator<GroupUserBean> CREATOR = new Creator<GroupUserBean>() {
        @Override
        public GroupUserBean createFromParcel(Parcel in) {
            return new GroupUserBean(in);
        }

        @Override
        public GroupUserBean[] newArray(int size) {
            return new GroupUserBean[size];
        }
    };
}
