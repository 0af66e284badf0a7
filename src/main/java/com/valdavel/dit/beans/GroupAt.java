package com.valdavel.dit.beans;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A pending mention of the user in a group: curPos is the position (1-based, counted from the
 * oldest stored message) of the message that mentions the user, 0 when there is none.
 */
@Entity
public class GroupAt {
    @Id
    private long groupId;
    private int curPos;
    private String userId;

    public GroupAt() {
    }

    public GroupAt(int curPos, int groupId, String userId) {
        this.curPos = curPos;
        this.groupId = groupId;
        this.userId = userId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getCurPos() {
        return curPos;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
