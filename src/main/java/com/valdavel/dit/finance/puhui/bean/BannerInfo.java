package com.valdavel.dit.finance.puhui.bean;

/** A banner of the partner credit line's page: its picture, the page it opens and that page's title. */
public class BannerInfo {
    private String img;
    private String url;
    private String descript;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }
}
