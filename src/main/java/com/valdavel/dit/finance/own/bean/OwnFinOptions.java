/*
 * Holds one option entry: its key and display name, a status string, an image for the authed
 * state, another for the unauthed state, and a grant URL. The class has only plain getters and
 * setters and no logic.
 */
package com.valdavel.dit.finance.own.bean;

public class OwnFinOptions {

    String grantUrl;
    String option;
    String authedImg;
    String optionName;
    /**
     * The status is kept as a raw string; this class does not parse or check it.
     */
    String optionStatus;
    String unauthImg;

    public String getGrantUrl() {
        return grantUrl;
    }

    public void setGrantUrl(String grantUrl) {
        this.grantUrl = grantUrl;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getAuthedImg() {
        return authedImg;
    }

    public void setAuthedImg(String authedImg) {
        this.authedImg = authedImg;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionStatus() {
        return optionStatus;
    }

    public void setOptionStatus(String optionStatus) {
        this.optionStatus = optionStatus;
    }

    public String getUnauthImg() {
        return unauthImg;
    }

    public void setUnauthImg(String unauthImg) {
        this.unauthImg = unauthImg;
    }
}
