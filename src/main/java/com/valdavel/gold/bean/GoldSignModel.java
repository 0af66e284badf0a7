/*
 * Plain data holder for one sign-in entry: sign type and date as ints, today/signed flags, and the
 * list of gift models attached to it.
 */
package com.valdavel.gold.bean;

import java.util.List;

public class GoldSignModel {
    private int signType;
    private int signDate;
    private boolean todaySign;
    private List<GoldGiftModel> giftResponses;
    /**
     * Exposed as boolean property "sign" through isSign/setSign, so bean-style mappers see that
     * name.
     */
    private boolean isSign;
    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getSignDate() {
        return signDate;
    }

    public void setSignDate(int signDate) {
        this.signDate = signDate;
    }

    public boolean isTodaySign() {
        return todaySign;
    }

    public void setTodaySign(boolean todaySign) {
        this.todaySign = todaySign;
    }

    /**
     * Returns the stored list itself; changes made by the caller are visible in this model.
     */
    public List<GoldGiftModel> getGiftResponses() {
        return giftResponses;
    }

    /**
     * Stores the caller's list reference as given, null included.
     */
    public void setGiftResponses(List<GoldGiftModel> giftResponses) {
        this.giftResponses = giftResponses;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }
}
