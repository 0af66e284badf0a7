package com.valdavel.componentservice.routerproxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives the router proxy of a type (one instance each): the object whose methods open the screens
 * of another module. RouterProxyFactory and RouterProxyManager are the same under other names.
 */
public final class RouterProxy {
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    private RouterProxy() {
    }

    public static <T> T get(Class<T> type) {
        Object proxy = PROXIES.get(type);
        if (proxy == null) {
            try {
                proxy = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no router proxy for " + type.getName(), e);
            }
            PROXIES.put(type, proxy);
        }
        return type.cast(proxy);
    }
}
