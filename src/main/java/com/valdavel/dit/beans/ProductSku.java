package com.valdavel.dit.beans;

import java.io.Serializable;
import java.util.List;

/** One kind (SKU) of a product: its price, stock, picture and the attribute values that make it. */
public class ProductSku implements Serializable {
    private String id;
    private String pid;
    private String img;
    private double price;
    private double refPrice;
    private int stock;
    private List<SkuAttr> productSkuAttrVoList;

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

    public double getRefPrice() {
        return refPrice;
    }

    public void setRefPrice(double refPrice) {
        this.refPrice = refPrice;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public List<SkuAttr> getProductSkuAttrVoList() {
        return productSkuAttrVoList;
    }

    public void setProductSkuAttrVoList(List<SkuAttr> productSkuAttrVoList) {
        this.productSkuAttrVoList = productSkuAttrVoList;
    }

    /** One attribute value of a kind, e.g. 颜色: 黑色 (the host's screens name it ProductSkuAttr). */
    public static class SkuAttr extends ProductSkuAttr {
    }
}
