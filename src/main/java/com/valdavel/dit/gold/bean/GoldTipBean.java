package com.valdavel.dit.gold.bean;

/** A notice of the coin center. */
public class GoldTipBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
