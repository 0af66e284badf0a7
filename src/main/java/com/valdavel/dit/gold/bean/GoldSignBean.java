/*
 * Plain data holder for one sign-in day's state: the sign time, a multiplier, whether the day was
 * signed, a sign type string and two flags. It has getters and setters only, with no checks, so
 * any value set is returned unchanged.
 */
package com.valdavel.dit.gold.bean;

public class GoldSignBean {



    /**
     * 签到时间
     */
    long signDate;

    /**
     * 倍数
     */
    int factor;

    /**
     * No comment says what this flag means, and no shown code reads it; its accessors are isPrizes
     * and setPrizes.
     */
    boolean isPrizes;

    /**
     * Boolean with accessors isMultiply and setMultiply, kept apart from the int factor field.
     */
    boolean isMultiply;

    /**
     * 是否已签到
     */
    boolean isSign;

    /**
     * 签到类型
     */
    String signType;

    public long getSignDate() {
        return signDate;
    }

    public void setSignDate(long signDate) {
        this.signDate = signDate;
    }

    public boolean isPrizes() {
        return isPrizes;
    }

    public int getFactor() {
        return factor;
    }

    public void setFactor(int factor) {
        this.factor = factor;
    }

    public void setPrizes(boolean prizes) {
        isPrizes = prizes;
    }

    public boolean isMultiply() {
        return isMultiply;
    }

    public void setMultiply(boolean multiply) {
        isMultiply = multiply;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
