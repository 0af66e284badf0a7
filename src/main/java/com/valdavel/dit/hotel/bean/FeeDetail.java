package com.valdavel.dit.hotel.bean;

import java.io.Serializable;

/** A line of an order's fee detail: what (the day or item) and its amount. */
public class FeeDetail implements Serializable {
    private String dateStr;
    private String itemStr;

    public FeeDetail() {
    }

    public FeeDetail(String dateStr, String itemStr) {
        this.dateStr = dateStr;
        this.itemStr = itemStr;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getItemStr() {
        return itemStr;
    }

    public void setItemStr(String itemStr) {
        this.itemStr = itemStr;
    }
}
