package com.valdavel.dit.beans;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The latest group notice shown on the group list: who (nickName, avatar), what (content, the
 * notice type 10 to 16), when, and whether the user manages groups.
 */
@Entity
public class DiscoverNotice {
    @Id
    private long id;
    private String content;
    private int type;
    private int itemType;
    private String avatar;
    private long created;
    private String nickName;
    private boolean manager;
    private String userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
