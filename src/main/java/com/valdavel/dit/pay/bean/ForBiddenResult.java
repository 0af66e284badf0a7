package com.valdavel.dit.pay.bean;

/** Whether the user may add a bank card now, and the reason when not. */
public class ForBiddenResult {
    private boolean forbidden;
    private String msg;

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
