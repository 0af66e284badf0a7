package com.evtanix.android.bank.manager;

import java.io.Serializable;

/** The login advert: its picture and link. */
public class LoginAdvBean implements Serializable {
    private String imgUrl;
    private String title;
    private String url;

    public String getImgUrl() { return imgUrl; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public void setTitle(String title) { this.title = title; }
    public void setUrl(String url) { this.url = url; }
}
