package com.valdavel.dit.finance.own.bean;

/** The credit service's answer to a face check request: how the check goes on (bizCode, e.g. FACE_SDK) and its number. */
public class ZmInfo {
    private String bizCode;
    private String bizNo;
    private String url;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
