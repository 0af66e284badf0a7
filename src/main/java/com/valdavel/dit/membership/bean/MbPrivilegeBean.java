package com.valdavel.dit.membership.bean;

/** A privilege of a membership as the home lists it by name. */
public class MbPrivilegeBean {
    private String bName;

    public String getBName() {
        return bName;
    }

    public void setBName(String bName) {
        this.bName = bName;
    }
}
