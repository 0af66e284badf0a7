package com.valdavel.dit.finance.puhui.auth.bean;

import java.io.Serializable;

/** A bank that a card can be bound for. */
public class BankBean implements java.io.Serializable {
    private String bankcode;
    private String bankname;
    private String bankimg;

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankimg() {
        return bankimg;
    }

    public void setBankimg(String bankimg) {
        this.bankimg = bankimg;
    }
}
