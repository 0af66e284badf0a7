package com.valdavel.dit.buy.bean;

/** A shop order as the order center gives it: its status (1 unpaid, 2 paid). */
public class OrderDetailBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
