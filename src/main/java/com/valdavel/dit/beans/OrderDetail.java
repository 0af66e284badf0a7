package com.valdavel.dit.beans;

/**
 * An order of the app (goods, services, tickets) as its detail page shows it: number, kind, state
 * ("0" to pay, "1"/"2" paid, "3" failed, "4" refunded, "5" sent, "7" received, "8" refused, "9"
 * expired, "11" on its way, "12" delivered), price and how it was paid ("-1" on delivery), the
 * cash-back (cashbackStatus 0 in progress, 1 to collect, 2 paid), phone, time, delivery, goods,
 * validity and the kind's own data (ext1, JSON).
 */
public class OrderDetail {
    private String id;
    private String num;
    private String type;
    private String typeName;
    private String status;
    private double price;
    private String payType;
    private boolean cashback;
    private double cashbackPrice;
    private int cashbackStatus;
    private String phone;
    private String created;
    private String expressName;
    private String expressNo;
    private String goodsName;
    private String useStartTime;
    private String useEndTime;
    private String ext1;
    /** The milliseconds left to pay. */
    private long countDown;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public boolean isCashback() {
        return cashback;
    }

    public void setCashback(boolean cashback) {
        this.cashback = cashback;
    }

    public double getCashbackPrice() {
        return cashbackPrice;
    }

    public void setCashbackPrice(double cashbackPrice) {
        this.cashbackPrice = cashbackPrice;
    }

    public int getCashbackStatus() {
        return cashbackStatus;
    }

    public void setCashbackStatus(int cashbackStatus) {
        this.cashbackStatus = cashbackStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getUseStartTime() {
        return useStartTime;
    }

    public void setUseStartTime(String useStartTime) {
        this.useStartTime = useStartTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    @Override
    public String toString() {
        return "OrderDetail{num='" + num + "', type='" + type + "', status='" + status + "', price=" + price + "}";
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }
}
