package com.valdavel.componentservice.routerproxy.proxy;

import com.valdavel.componentservice.routerproxy.Screens;

/**
 * Opens the gold detail of the host: the list of gold income and spending.
 */
public class GoldRouterProxy {
    public void goGoldDetail() {
        Screens.open(Screens.GOLD_DETAIL);
    }
}
