package com.valdavel.componentservice.routerproxy.module;

import com.valdavel.componentservice.routerproxy.Screens;

/**
 * Opens a tab of the app's home screen (1 is the home page).
 */
public final class MenuRouter {
    private MenuRouter() {
    }

    public static void open(int tab) {
        Screens.openHomeTab(tab);
    }
}
