package com.valdavel.dit.beans;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/** The user's place in a group: the nickname there and the role (userType, 0 member). */
@Entity
public class GroupShip {
    @Id
    private long groupId;
    private String name;
    private String userId;
    private int userType;

    public GroupShip() {
    }

    public GroupShip(long groupId, String name, String userId, int userType) {
        this.groupId = groupId;
        this.name = name;
        this.userId = userId;
        this.userType = userType;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }
}
