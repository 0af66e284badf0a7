/*
 * Request extras for a payment. The field initializers fill in the agent, app version, device
 * black box, card number and client IP at the moment of construction. Each new instance therefore
 * takes the values current at that time, and values that change later need a new instance or a
 * setter call. periodNumber stays null until setPeriodNumber is called. The rest of the class is
 * plain accessors.
 */
package com.valdavel.dit.finance.own.bean;

import cn.tongdun.android.shell.FMAgent;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.IpUtils;

public class OwnPayExtraBean {

    String periodNumber;
    String agent = "ANDROID";
    String appVersion = AmountFormatter2.getAppVersion();
    /**
     * FMAgent.onEvent is called with the device info each time an instance is built, and the
     * string it returns is stored.
     */
    String blackBox = FMAgent.onEvent(AmountFormatter2.getDeviceInfo());
    /**
     * Reads the CARDNUM config entry once per instance; the setter can override it.
     */
    String cardNum = ConfigCenter.getInstance().get("CARDNUM").getValue();
    String clientIp = IpUtils.getClientIp();

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBlackBox() {
        return blackBox;
    }

    public void setBlackBox(String blackBox) {
        this.blackBox = blackBox;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getPeriodNumber() {
        return periodNumber;
    }

    public void setPeriodNumber(String periodNumber) {
        this.periodNumber = periodNumber;
    }
}
