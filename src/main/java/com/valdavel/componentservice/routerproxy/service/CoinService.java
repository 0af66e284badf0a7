package com.valdavel.componentservice.routerproxy.service;

import com.valdavel.componentservice.routerproxy.Screens;

/**
 * The coin (gold) service of the host: refresh opens the gold centre, where the balance is loaded
 * again and the user signs in.
 */
public class CoinService {
    public void refresh() {
        Screens.open(Screens.GOLD_CENTER);
    }
}
