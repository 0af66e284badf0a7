package com.valdavel.dit.finance.own.bean;

/** What the own line's credit application already knows of the user. */
public class OwnAuthUserInfo {
    private String realName;
    private String identityNo;
    private String bindMobile;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }
}
