package com.valdavel.dit.membership.bean;

import java.util.List;

/**
 * A row of the membership home: its type (1 categories, 2/3/4/5 a module's images in its style or
 * 3 the banners, 7 the privilege cover flow, 8 the privilege names), its data, and a module's titles.
 */
public class MbIndexBean {
    public int itemType;
    private List<?> data;
    private String title;
    private String title2;
    private List<String> privilegeStr;

    public MbIndexBean(int itemType) {
        this.itemType = itemType;
    }

    public MbIndexBean(int itemType, List<?> data, String title, String title2) {
        this.itemType = itemType;
        this.data = data;
        this.title = title;
        this.title2 = title2;
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public List<String> getPrivilegeStr() {
        return privilegeStr;
    }

    public void setPrivilegeStr(List<String> privilegeStr) {
        this.privilegeStr = privilegeStr;
    }
}
