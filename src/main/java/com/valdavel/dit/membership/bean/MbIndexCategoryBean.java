package com.valdavel.dit.membership.bean;

/** A category of a membership's home: its name. */
public class MbIndexCategoryBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
