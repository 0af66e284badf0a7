package com.valdavel.dit.finance.puhui.bean;

/** A check that a raise stage asks for (e.g. the phone operator or social security), and whether it is done. */
public class FinStageAuth {
    private String authCode;
    private String authName;
    private boolean authed;
    private String authedImg;
    private String unauthImg;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    public String getAuthedImg() {
        return authedImg;
    }

    public void setAuthedImg(String authedImg) {
        this.authedImg = authedImg;
    }

    public String getUnauthImg() {
        return unauthImg;
    }

    public void setUnauthImg(String unauthImg) {
        this.unauthImg = unauthImg;
    }
}
