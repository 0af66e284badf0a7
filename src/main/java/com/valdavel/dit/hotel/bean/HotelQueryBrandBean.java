package com.valdavel.dit.hotel.bean;

import java.io.Serializable;

/**
 * A row of the brand filter: a group's title (isTitleBean) or a brand; isCheck is the pending
 * choice, isRealCheck the applied one.
 */
public class HotelQueryBrandBean implements Serializable {
    public String name;
    public boolean isTitleBean;
    public boolean isCheck;
    public boolean isRealCheck;
}
