package com.valdavel.dit.events;

import com.valdavel.dit.v2.index.PrivilegeBean;

import java.util.List;

/** The travel home's data for its sections, by type (3: the privileges). */
public class TravelHomeDataEvent {
    private final int type;
    private final List<PrivilegeBean> privilegeBeanList;

    public TravelHomeDataEvent(int type, List<PrivilegeBean> privilegeBeanList) {
        this.type = type;
        this.privilegeBeanList = privilegeBeanList;
    }

    public int getType() {
        return type;
    }

    public List<PrivilegeBean> getPrivilegeBeanList() {
        return privilegeBeanList;
    }
}
