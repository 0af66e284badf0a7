package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.buy.bean.ProductCreateOrderBean;
import com.valdavel.dit.buy.bean.ShoppingCartBean;
import com.valdavel.dit.utils.MoneyUtils;

/** Confirming an order of the chosen products: how many and what they cost. */
public class OrderCreateAc extends SimplePageActivity {
    static final String EXTRA_ORDER = "order";

    public static void start(Context context, ProductCreateOrderBean order) {
        context.startActivity(new Intent(context, OrderCreateAc.class).putExtra(EXTRA_ORDER, order));
    }

    @Override
    protected String pageTitle() {
        return "确认订单";
    }

    @Override
    protected String pageText() {
        ProductCreateOrderBean order = (ProductCreateOrderBean) getIntent().getSerializableExtra(EXTRA_ORDER);
        int count = 0;
        double total = 0;
        for (ShoppingCartBean product : order.getCartBeanList()) {
            count += product.getQuantity();
            total += product.getPrice() * product.getQuantity();
        }
        return "共" + count + "件  合计 ¥" + MoneyUtils.format(total);
    }
}
