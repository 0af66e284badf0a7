package com.valdavel.dit.buy.bean;

import java.io.Serializable;
import java.util.List;

/** A row of the shopping cart: a shop (type 1), a product of it (2), the sold-out products' heading (3), a sold-out product (5), the empty cart (6), the recommendations' heading (7) or a pair of recommended products (8). */
public class ShoppingCartBean implements Serializable {
    private int type;
    private String id;
    private String pid;
    private String sid;
    private String buyerId;
    private String buyerName;
    private String title;
    private String img;
    private String attr;
    private String comment;
    private double price;
    private double refPrice;
    private int quantity;
    private int stock;
    private boolean select;
    private boolean edit;
    private List<TodayBean> todayPair;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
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

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRefPrice() {
        return refPrice;
    }

    public void setRefPrice(double refPrice) {
        this.refPrice = refPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public List<TodayBean> getTodayPair() {
        return todayPair;
    }

    public void setTodayPair(List<TodayBean> todayPair) {
        this.todayPair = todayPair;
    }
}
