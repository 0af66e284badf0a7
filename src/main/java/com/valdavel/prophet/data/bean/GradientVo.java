package com.valdavel.prophet.data.bean;

/**
 * One amount of gold that may be bet on a forecast.
 */
public class GradientVo {
    private long id;
    private double gradientNumber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getGradientNumber() {
        return gradientNumber;
    }

    public void setGradientNumber(double gradientNumber) {
        this.gradientNumber = gradientNumber;
    }
}
