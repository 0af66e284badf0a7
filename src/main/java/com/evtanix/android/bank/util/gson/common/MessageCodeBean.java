package com.evtanix.android.bank.util.gson.common;

/** The code and message of a server's answer ({"code": ..., "message": ...}). */
public class MessageCodeBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
