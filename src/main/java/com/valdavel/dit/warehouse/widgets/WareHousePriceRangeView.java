package com.valdavel.dit.warehouse.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.valdavel.dit.hotel.widget.HotelPriceRangeView;

/** The hotel price scale of the warehouse panel. */
public class WareHousePriceRangeView extends HotelPriceRangeView {
    public WareHousePriceRangeView(Context context) {
        super(context);
    }

    public WareHousePriceRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
