package com.valdavel.dit.events;

/** Asks the login screen to log in again with a card and its new password (after a password reset). */
public class AutoLoginEvent {
    private String cardNum;
    private String pwd;

    public AutoLoginEvent() {
    }

    public AutoLoginEvent(String cardNum, String pwd) {
        this.cardNum = cardNum;
        this.pwd = pwd;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
