package com.valdavel.dit.doorTicket.bean;

/** A theme of the attraction tickets (e.g. 主题乐园), or "all themes". */
public class ThemesBean {
    public boolean isAllType;
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
