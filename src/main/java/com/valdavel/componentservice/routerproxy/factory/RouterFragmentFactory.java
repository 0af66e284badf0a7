package com.valdavel.componentservice.routerproxy.factory;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavel.componentservice.router.Router;

/**
 * Opens the host's cashier for an order.
 */
public class RouterFragmentFactory {
    public static final String CASHIER = "/app/com/valdavel/dit/pay/activity/CashierActivity";

    /** The cashier for the order, of the order's type. */
    public static void openCashier(String orderId, String orderType) {
        Router.go(ARouter.getInstance().build(CASHIER).withString("orderId", orderId).withString("orderType", orderType));
    }
}
