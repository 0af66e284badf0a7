package com.valdavel.dit.buy.bean;

import java.io.Serializable;

/** A service that comes with a product (e.g. free delivery, returns within seven days): its name and what it means. */
public class GoodsDetailServiceBean implements Serializable {
    private String title;
    private String content;

    public GoodsDetailServiceBean() {
    }

    public GoodsDetailServiceBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
