package com.valdavel.dit.air.bean;

import java.io.Serializable;

/** A refund rule of a ticket: until when it applies and the fee. */
public class RefundBean implements Serializable {
    private String time;
    private String fee;

    public RefundBean() {
    }

    public RefundBean(String time, String fee) {
        this.time = time;
        this.fee = fee;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
