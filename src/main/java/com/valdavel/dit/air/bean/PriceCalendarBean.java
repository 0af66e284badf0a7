package com.valdavel.dit.air.bean;

/**
 * A cell of the price calendar: a month's title, an empty day before the first of a month, or a
 * day (in seconds, timeUnit) with its label (today, a festival or the day), and the lowest price
 * the flight service gives for it (date "yyyy-MM-dd", price, marketPrice, num seats).
 */
public class PriceCalendarBean {
    public long timeUnit;
    public int year;
    public int month;
    public int day;
    public int weekOfDay;
    public int monthInPosition;
    public String month_date_Date;
    public String formatDate;
    public String showDay;
    public String showPrice;
    public boolean isHoliday;
    public boolean isTitleType;
    public boolean isEmptyDay;
    public boolean isUseable;
    /** The day's price as a number, and the lowest of its week. */
    public int currenrPrice;
    public int minPrice;
    private String date;
    private String price;
    private String marketPrice;
    private String num;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
