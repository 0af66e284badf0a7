package com.valdavel.dit.air.activity;

import com.valdavel.dit.base.SimplePageActivity;

/** The user's flight orders (the cashier opens it when the user leaves without paying). */
public class AirOrderListActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "机票订单";
    }
}
