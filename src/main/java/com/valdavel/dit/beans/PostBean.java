package com.valdavel.dit.beans;

/** A courier that can send the product: its id (eid), name and price in cents. */
public class PostBean {
    private String eid;
    private String name;
    private double price;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
