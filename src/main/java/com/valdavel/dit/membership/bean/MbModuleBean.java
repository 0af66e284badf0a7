package com.valdavel.dit.membership.bean;

import java.util.List;

/** A module of a membership's home as the server lists it: its style, names and images. */
public class MbModuleBean {
    private int styleType;
    private String name;
    private String title;
    private List<String> moduleImgs;

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getModuleImgs() {
        return moduleImgs;
    }

    public void setModuleImgs(List<String> moduleImgs) {
        this.moduleImgs = moduleImgs;
    }
}
