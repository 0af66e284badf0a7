package com.valdavel.dit.finance.puhui.auth.bean;

/** What the partner's credit application already knows of the user: name, ID number, phone and the ID photos' keys. */
public class AuthUserInfo {
    private String userName;
    private String identityCard;
    private String phone;
    private String identityCardUp;
    private String identityCardDown;
    private String identityCardHand;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdentityCardUp() {
        return identityCardUp;
    }

    public void setIdentityCardUp(String identityCardUp) {
        this.identityCardUp = identityCardUp;
    }

    public String getIdentityCardDown() {
        return identityCardDown;
    }

    public void setIdentityCardDown(String identityCardDown) {
        this.identityCardDown = identityCardDown;
    }

    public String getIdentityCardHand() {
        return identityCardHand;
    }

    public void setIdentityCardHand(String identityCardHand) {
        this.identityCardHand = identityCardHand;
    }
}
