package com.valdavel.componentservice.routerproxy.web;

import com.valdavel.componentservice.router.Router;

/**
 * Opens a web address in the app's web page with a title; the flag is the page's style.
 */
public final class WebRouter {
    private WebRouter() {
    }

    public static void open(String url, String title, int flag) {
        Router.openWeb(url, title);
    }
}
