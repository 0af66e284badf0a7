package com.valdavel.componentservice.routerproxy.api;

import com.valdavel.componentservice.routerproxy.Screens;

/**
 * Opens the gold (coin) screens of the host.
 */
public class GoldRouter {
    /** The gold centre: the balance, signing in and the tasks. */
    public void openGoldPage() {
        Screens.open(Screens.GOLD_CENTER);
    }
}
