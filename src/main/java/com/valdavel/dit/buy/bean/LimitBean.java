package com.valdavel.dit.buy.bean;

import java.io.Serializable;

/** A product on limited-time sale: its sale price, its reference price and its picture. */
public class LimitBean implements Serializable {
    private String price;
    private String refPrice;
    private String img;

    public LimitBean() {
    }

    public LimitBean(String price, String refPrice, String img) {
        this.price = price;
        this.refPrice = refPrice;
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public String getRefPrice() {
        return refPrice;
    }

    public String getImg() {
        return img;
    }

    @Override
    public String toString() {
        return "LimitBean{price=" + price + ", refPrice=" + refPrice + ", img=" + img + "}";
    }
}
