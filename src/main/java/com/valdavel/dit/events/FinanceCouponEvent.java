/*
 * An event carrying one finance coupon model in a public, mutable field.
 */
package com.valdavel.dit.events;

import com.valdavel.dit.finance.creditnum.bean.FinanceCouponModel;

public class FinanceCouponEvent {
    public FinanceCouponModel mModel;

    public FinanceCouponEvent(FinanceCouponModel model) {
        mModel = model;
    }
}
