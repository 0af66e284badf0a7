package com.valdavel.basiclibrary.bean.msgbean;

import com.valdavel.basiclibrary.bean.MsgBean;

/**
 * An image message: the image's URI (local path before upload, remote after), its original size
 * and the size it is shown at.
 */
public class MsgImageBean extends MsgBean {
    private String originUri;
    private int oriWidth;
    private int oriHeight;
    private int width;
    private int height;

    public String getOriginUri() {
        return originUri;
    }

    public void setOriginUri(String originUri) {
        this.originUri = originUri;
    }

    public int getOriWidth() {
        return oriWidth;
    }

    public void setOriWidth(int oriWidth) {
        this.oriWidth = oriWidth;
    }

    public int getOriHeight() {
        return oriHeight;
    }

    public void setOriHeight(int oriHeight) {
        this.oriHeight = oriHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
