package com.valdavel.basiclibrary.bean;

/**
 * The chat id of the user's butler of one staff type.
 */
public class UserType {
    private int type;
    private String userId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
