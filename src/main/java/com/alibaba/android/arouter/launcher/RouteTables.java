package com.alibaba.android.arouter.launcher;

import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

/**
 * Finishes ARouter's start once the route tables are added by hand (the app has no generated
 * tables that ARouter finds by itself): its own services' group, then the services it starts
 * after init (the interceptor service) are looked up again.
 */
public final class RouteTables {
    private RouteTables() {
    }

    public static void afterRoutesAdded() {
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        _ARouter.afterInit();
    }
}
