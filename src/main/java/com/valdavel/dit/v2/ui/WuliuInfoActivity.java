package com.valdavel.dit.v2.ui;

import com.valdavel.dit.base.SimplePageActivity;

/** The delivery of an order (extra "OrderNum"). */
public class WuliuInfoActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "物流信息";
    }
}
