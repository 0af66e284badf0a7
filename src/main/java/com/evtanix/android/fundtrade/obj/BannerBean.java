package com.evtanix.android.fundtrade.obj;

/** A banner: its image, whether it shows ("1"), and the link it opens. */
public class BannerBean {
    private String image;
    private String isshow;
    private String jumpurl;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }
}
