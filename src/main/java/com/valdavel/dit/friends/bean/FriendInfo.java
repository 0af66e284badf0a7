package com.valdavel.dit.friends.bean;

/** A user of the friends circle as its user service gives them. */
public class FriendInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
