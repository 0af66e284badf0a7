package com.valdavel.dit.hotel.events;

import com.valdavel.basiclibrary.base.BaseEvent;
import com.valdavel.dit.hotel.bean.HotelStarPriceAndOrderbyBean;

/** The hotel query's conditions changed (type 4: stars, price and order). */
public class HotelChangeConditionEvent extends BaseEvent {
    private int type;
    private HotelStarPriceAndOrderbyBean hotelStarPriceAndOrderbyBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HotelStarPriceAndOrderbyBean getHotelStarPriceAndOrderbyBean() {
        return hotelStarPriceAndOrderbyBean;
    }

    public void setHotelStarPriceAndOrderbyBean(HotelStarPriceAndOrderbyBean hotelStarPriceAndOrderbyBean) {
        this.hotelStarPriceAndOrderbyBean = hotelStarPriceAndOrderbyBean;
    }
}
