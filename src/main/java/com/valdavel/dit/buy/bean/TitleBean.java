package com.valdavel.dit.buy.bean;

import java.io.Serializable;

/** A title of the shop's second-level list. */
public class TitleBean implements Serializable {
    private String title;

    public TitleBean() {
    }

    public TitleBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
