package com.valdavel.componentservice.routerproxy.impl;

import com.valdavel.componentservice.routerproxy.Screens;

/**
 * The default way on when a link has no target of its own: the app's home page.
 */
public final class DefaultRouter {
    private DefaultRouter() {
    }

    public static void open() {
        Screens.openHomeTab(1);
    }
}
