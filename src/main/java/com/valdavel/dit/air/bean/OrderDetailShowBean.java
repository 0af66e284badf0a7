package com.valdavel.dit.air.bean;

import java.io.Serializable;

/** A line of an order's price detail: what it is and what it costs (e.g. "成人票", "¥680 x2"). */
public class OrderDetailShowBean implements Serializable {
    private String title;
    private String price;

    public OrderDetailShowBean() {
    }

    public OrderDetailShowBean(String title, String price) {
        this.title = title;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
