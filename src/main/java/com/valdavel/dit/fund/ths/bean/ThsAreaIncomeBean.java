/*
 * Carries three text values, area, yied and avgYied, set either all at once through the
 * three-argument constructor or one by one through setters after the empty constructor.
 */
package com.valdavel.dit.fund.ths.bean;

public class ThsAreaIncomeBean {
    private String area;
    private String yied;
    private String avgYied;

    public ThsAreaIncomeBean(String area, String yied, String avgYied) {
        this.area = area;
        this.yied = yied;
        this.avgYied = avgYied;
    }

    /**
     * Leaves all three fields null; it lets code create the bean first and fill it through the
     * setters afterwards.
     */
    public ThsAreaIncomeBean() {
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getYied() {
        return yied;
    }

    public void setYied(String yied) {
        this.yied = yied;
    }

    public String getAvgYied() {
        return avgYied;
    }

    public void setAvgYied(String avgYied) {
        this.avgYied = avgYied;
    }
}
