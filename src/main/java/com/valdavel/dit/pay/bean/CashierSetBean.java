/*
 * Holds a user id and two integer cashier settings, exposed only through plain getters and
 * setters. No value is checked or limited.
 */
package com.valdavel.dit.pay.bean;

public class CashierSetBean {
    private long uid;
    private int usePwd;
    private int allowAmount;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getUsePwd() {
        return usePwd;
    }

    public void setUsePwd(int usePwd) {
        this.usePwd = usePwd;
    }

    public int getAllowAmount() {
        return allowAmount;
    }

    public void setAllowAmount(int allowAmount) {
        this.allowAmount = allowAmount;
    }
}
