package com.valdavel.dit.beans;

/** One entry of a reply's "inputErrors": the field that was refused and why. */
public class InputErrors {
    private String field;
    private String msg;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
