package com.valdavel.photoalbum.beans;

/**
 * One benefit of a membership level: its title and its picture (the level's "head" entry).
 */
public class MemberBenefitSubBean {
    private final String title;
    private final String icon;

    public MemberBenefitSubBean(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
