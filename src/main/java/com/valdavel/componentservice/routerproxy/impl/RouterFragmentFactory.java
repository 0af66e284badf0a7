package com.valdavel.componentservice.routerproxy.impl;

import com.valdavel.componentservice.router.Router;

/**
 * Opens web addresses in the app's web page (the flag is the page's style).
 */
public final class RouterFragmentFactory {
    private RouterFragmentFactory() {
    }

    public static void openUrl(String url, String title, int flag) {
        Router.openWeb(url, title);
    }
}
