package com.valdavel.dit.air.bean;

import java.util.List;

/** The flight cashier's data: the order's payment, the flight, and the milliseconds left to pay. */
public class AirCashierResBean {
    private long orderPayId;
    private double payPrice;
    private long leftTime;
    private String departCity;
    private String arriveCity;
    private String departDate;
    private String departTime;
    private int stopNum;
    private List<StopPoint> stopPointList;
    /** The stop cities joined for the screen. */
    public String stopPointStr;

    public long getOrderPayId() {
        return orderPayId;
    }

    public void setOrderPayId(long orderPayId) {
        this.orderPayId = orderPayId;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public String getDepartCity() {
        return departCity;
    }

    public void setDepartCity(String departCity) {
        this.departCity = departCity;
    }

    public String getArriveCity() {
        return arriveCity;
    }

    public void setArriveCity(String arriveCity) {
        this.arriveCity = arriveCity;
    }

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public int getStopNum() {
        return stopNum;
    }

    public void setStopNum(int stopNum) {
        this.stopNum = stopNum;
    }

    public List<StopPoint> getStopPointList() {
        return stopPointList;
    }

    public void setStopPointList(List<StopPoint> stopPointList) {
        this.stopPointList = stopPointList;
    }

    public static class StopPoint {
        private String stopCityName;

        public String getStopCityName() {
            return stopCityName;
        }

        public void setStopCityName(String stopCityName) {
            this.stopCityName = stopCityName;
        }
    }
}
