package com.valdavel.componentservice.routerproxy;

/**
 * The router proxies (RouterProxy) under the name that some files use.
 */
public final class RouterProxyFactory {
    private RouterProxyFactory() {
    }

    public static <T> T create(Class<T> type) {
        return RouterProxy.get(type);
    }
}
