package com.valdavel.dit.beans;

/**
 * The extra JSON of a group message: the group (staffType), the sender (userId, nickname,
 * photoKey, authType), the ids mentioned ("12_34_"), a picture's "width,height" and an uploaded
 * key (extra).
 */
public class GroupType {
    private int staffType;
    private String userId;
    private String nickname;
    private String photoKey;
    private int authType;
    private String ids;
    private String imgExtra;
    private String extra;

    public int getStaffType() {
        return staffType;
    }

    public void setStaffType(int staffType) {
        this.staffType = staffType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoKey() {
        return photoKey;
    }

    public void setPhotoKey(String photoKey) {
        this.photoKey = photoKey;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getImgExtra() {
        return imgExtra;
    }

    public void setImgExtra(String imgExtra) {
        this.imgExtra = imgExtra;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
