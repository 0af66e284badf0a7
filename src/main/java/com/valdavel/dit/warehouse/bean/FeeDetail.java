package com.valdavel.dit.warehouse.bean;

/** A fee line, as the hotel's. */
public class FeeDetail extends com.valdavel.dit.hotel.bean.FeeDetail {
    public FeeDetail() {
    }

    public FeeDetail(String dateStr, String itemStr) {
        super(dateStr, itemStr);
    }
}
