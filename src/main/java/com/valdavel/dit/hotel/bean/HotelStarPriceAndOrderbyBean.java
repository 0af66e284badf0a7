package com.valdavel.dit.hotel.bean;

import java.io.Serializable;

/**
 * A hotel query's conditions: the stars ("1" all, else the classes 2 to 5 joined by commas), the
 * price range in yuan (max Integer.MAX_VALUE: no limit), the order (1 recommended, 2 price up, 3
 * price down, 4 nearest first) and the distance code.
 */
public class HotelStarPriceAndOrderbyBean implements Serializable {
    private String star;
    private String minPrice;
    private String maxPrice;
    private String orderBy;
    private int distance;

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
