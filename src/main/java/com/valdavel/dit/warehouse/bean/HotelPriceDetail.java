package com.valdavel.dit.warehouse.bean;

import com.valdavel.dit.hotel.fragment.OrderDetailFragment;

/** A stay's price detail; its lines are shown as the hotel order's fees. */
public class HotelPriceDetail {
    public static class PriceAdapter extends OrderDetailFragment.FeeDetailAdapter {
    }
}
