package com.valdavel.dit.buy.activity.order;

import com.valdavel.dit.base.SimplePageActivity;

/** A friends-circle order (its cashier keeps it open when the payment closes the other screens). */
public class CircleOrderDetailAc extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "订单详情";
    }
}
