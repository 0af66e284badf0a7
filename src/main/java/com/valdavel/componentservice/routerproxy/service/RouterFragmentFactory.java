package com.valdavel.componentservice.routerproxy.service;

import com.valdavel.componentservice.routerproxy.Screens;

/**
 * The gold sign-in gift's way on: navigate opens the gold centre.
 */
public class RouterFragmentFactory {
    public void navigate() {
        Screens.open(Screens.GOLD_CENTER);
    }
}
