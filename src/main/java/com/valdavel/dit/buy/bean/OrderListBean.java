package com.valdavel.dit.buy.bean;

import com.valdavel.dit.R;

import java.math.BigDecimal;

/**
 * A shop order in the order list: the seller, the product, the amounts, and its status (1 to pay,
 * 2 paid, 5 cancelled, 7 received, 8 refused, 9 lapsed, 10 refunded) with its text and colour.
 */
public class OrderListBean {
    /** The status as the list shows it, and its colour resource. */
    public String statusStr;
    public int cid;
    private String orderSeq;
    private String buyerId;
    private String buyerName;
    private String avatar;
    private String title;
    private String img;
    private String attr;
    private int quantity;
    private BigDecimal price;
    private BigDecimal productPrice;
    private int status;
    private int expressStatus;

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public int getStatus() {
        return status;
    }

    /** Also sets the status's text and colour. */
    public void setStatus(int status) {
        this.status = status;
        cid = R.color.ds_text_grey;
        switch (status) {
            case 1:
                statusStr = "待付款";
                cid = R.color.ds_red;
                break;
            case 2:
                statusStr = "待发货";
                cid = R.color.ds_gold;
                break;
            case 5:
                statusStr = "已取消";
                break;
            case 7:
                statusStr = "已收货";
                break;
            case 8:
                statusStr = "已拒收";
                break;
            case 9:
                statusStr = "已失效";
                break;
            case 10:
                statusStr = "已退款";
                break;
            default:
                statusStr = "";
                break;
        }
    }

    public int getExpressStatus() {
        return expressStatus;
    }

    public void setExpressStatus(int expressStatus) {
        this.expressStatus = expressStatus;
    }
}
