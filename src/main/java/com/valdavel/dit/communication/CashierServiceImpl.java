/*
 * Registers a cashier service under an ARouter route. setContext keeps the caller's context, and
 * startCashier passes the trade and card numbers to the router fragment factory's cashier opener.
 */
package com.valdavel.dit.communication;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavel.componentservice.routerproxy.RouterProxyManager;
import com.valdavel.componentservice.routerproxy.factory.RouterFragmentFactory;
import com.valdavel.componentservice.service.app.CashierService;

@Route(path = "/app/com/valdavel/dit/communication/cashier")
public class CashierServiceImpl implements CashierService {
    private Context context;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void startCashier(String tradeNo, String cardNo) {
        RouterFragmentFactory factory = RouterProxyManager.getProxy(RouterFragmentFactory.class);
        // Both numbers go unchanged to the static RouterFragmentFactory.openCashier call.
        RouterFragmentFactory.openCashier(tradeNo, cardNo);
    }
}
