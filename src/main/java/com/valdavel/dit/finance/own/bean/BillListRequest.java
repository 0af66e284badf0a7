package com.valdavel.dit.finance.own.bean;

import java.util.List;

/** The own line's bills of one year, as the bill list gets them. */
public class BillListRequest {
    private int year;
    private List<BillMonthBean> bills;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public List<BillMonthBean> getBills() {
        return bills;
    }

    public void setBills(List<BillMonthBean> bills) {
        this.bills = bills;
    }
}
