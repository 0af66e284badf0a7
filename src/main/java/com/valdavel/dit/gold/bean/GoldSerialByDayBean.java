package com.valdavel.dit.gold.bean;

/** The coins a user got on one day ("MM-dd"). */
public class GoldSerialByDayBean {
    private String date;
    private double goldSum;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getGoldSum() {
        return goldSum;
    }

    public void setGoldSum(double goldSum) {
        this.goldSum = goldSum;
    }
}
