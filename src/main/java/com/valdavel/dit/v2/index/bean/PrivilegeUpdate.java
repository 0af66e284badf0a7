package com.valdavel.dit.v2.index.bean;

/** A privilege whose content changed since it was last shown. */
public class PrivilegeUpdate {
    private long id;
    private long updated;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
