package com.valdavel.dit.warehouse.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.valdavel.dit.hotel.widget.HotelPriceRangeView;

/** The hotel price scale under the names that the warehouse panel calls. */
public class WareHousePriceRangeView extends HotelPriceRangeView {
    public WareHousePriceRangeView(Context context) {
        super(context);
    }

    public WareHousePriceRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setPrice. */
    public void a(int minPrice, int maxPrice) {
        setPrice(minPrice, maxPrice);
    }

    /** resetRangeData. */
    public void e() {
        resetRangeData();
    }
}
