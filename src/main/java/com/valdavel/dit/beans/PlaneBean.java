package com.valdavel.dit.beans;

/** A plane ticket's prices for one passenger: the fare, airport and fuel fees, the itinerary receipt; the cities. */
public class PlaneBean {
    private double priceAll;
    private double fundFeeAll;
    private double receiptPriceAll;
    private String fromName;
    private String toName;

    public double getPriceAll() {
        return priceAll;
    }

    public void setPriceAll(double priceAll) {
        this.priceAll = priceAll;
    }

    public double getFundFeeAll() {
        return fundFeeAll;
    }

    public void setFundFeeAll(double fundFeeAll) {
        this.fundFeeAll = fundFeeAll;
    }

    public double getReceiptPriceAll() {
        return receiptPriceAll;
    }

    public void setReceiptPriceAll(double receiptPriceAll) {
        this.receiptPriceAll = receiptPriceAll;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}
