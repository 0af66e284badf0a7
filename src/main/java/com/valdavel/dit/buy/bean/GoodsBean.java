package com.valdavel.dit.buy.bean;

import com.valdavel.dit.beans.ProductSku;

import java.util.List;

/** A product with its kinds (SKUs). */
public class GoodsBean {
    private String id;
    private String title;
    private String img;
    private double price;
    private List<ProductSku> productSkuList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public List<ProductSku> getProductSkuList() {
        return productSkuList;
    }

    public void setProductSkuList(List<ProductSku> productSkuList) {
        this.productSkuList = productSkuList;
    }
}
