package com.valdavel.dit.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/** A product of the shop: its id, title, picture, price and stock. */
public class GoodProduct implements Serializable {
    private long id;
    @JSONField(alternateNames = {"name"})
    private String title;
    private String img;
    private double price;
    private int stock;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
