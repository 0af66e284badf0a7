package com.valdavel.dit.beans;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A chat group of the user, as the group list stores it: name, logo, brief (the last message),
 * notice, the user's notify setting (0 receive, 1 no disturb, 2 no messages; 10 a notice row), the
 * user's role (userType, 0 member), unread count, mention flag and when it changed last.
 */
@Entity
public class GroupInfo implements Parcelable {
    @Id
    private long id;
    private String name;
    private String logo;
    private String brief;
    private String notice;
    private int notify;
    private int status;
    private int userType;
    private String joinRule;
    private int msgCount;
    private boolean groupAt;
    private boolean exist;
    private long created;
    private String userId;

    public GroupInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setId(Long id) {
        this.id = id == null ? 0 : id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /** Who may join: "2" nobody. */
    public String getJoinRule() {
        return joinRule;
    }

    public void setJoinRule(String joinRule) {
        this.joinRule = joinRule;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public boolean isGroupAt() {
        return groupAt;
    }

    public void setGroupAt(boolean groupAt) {
        this.groupAt = groupAt;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupInfo && ((GroupInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "GroupInfo{id=" + id + ", name='" + name + "', notify=" + notify + ", userType=" + userType
                + ", msgCount=" + msgCount + ", brief='" + brief + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(brief);
        dest.writeString(notice);
        dest.writeInt(notify);
        dest.writeInt(status);
        dest.writeInt(userType);
        dest.writeString(joinRule);
        dest.writeInt(msgCount);
        dest.writeInt(groupAt ? 1 : 0);
        dest.writeInt(exist ? 1 : 0);
        dest.writeLong(created);
        dest.writeString(userId);
    }

    protected GroupInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        logo = in.readString();
        brief = in.readString();
        notice = in.readString();
        notify = in.readInt();
        status = in.readInt();
        userType = in.readInt();
        joinRule = in.readString();
        msgCount = in.readInt();
        groupAt = in.readInt() == 1;
        exist = in.readInt() == 1;
        created = in.readLong();
        userId = in.readString();
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
