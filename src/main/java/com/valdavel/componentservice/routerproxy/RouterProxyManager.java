package com.valdavel.componentservice.routerproxy;

/**
 * The router proxies (RouterProxy) under the name that some files use.
 */
public final class RouterProxyManager {
    private RouterProxyManager() {
    }

    public static <T> T getProxy(Class<T> type) {
        return RouterProxy.get(type);
    }
}
