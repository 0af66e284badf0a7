package com.valdavel.dit.beans;

import java.util.List;

/** A group of the mine page's entries in the server's config. */
public class MineConfigList {
    private String groupName;
    private List<MineAdapterBean> groupFields;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<MineAdapterBean> getGroupFields() {
        return groupFields;
    }

    public void setGroupFields(List<MineAdapterBean> groupFields) {
        this.groupFields = groupFields;
    }
}
