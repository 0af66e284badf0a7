package com.evtanix.android.fundtrade.obj;

/** The "download the app" guide of the start-up config ("and_loadapk"). */
public class LoadApkBean {
    private String contentOne;
    private String contentThree;
    private String contentTwo;
    private String isShow;
    private String title;
    private String url;

    public String getContentOne() {
        return contentOne;
    }

    public void setContentOne(String contentOne) {
        this.contentOne = contentOne;
    }

    public String getContentThree() {
        return contentThree;
    }

    public void setContentThree(String contentThree) {
        this.contentThree = contentThree;
    }

    public String getContentTwo() {
        return contentTwo;
    }

    public void setContentTwo(String contentTwo) {
        this.contentTwo = contentTwo;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The guide can show: it has a title and the link the guide opens. */
    public boolean isBeanValid() {
        return title != null && title.length() > 0 && url != null && url.length() > 0;
    }
}
