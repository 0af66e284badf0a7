package com.valdavel.componentservice.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The services that the host app provides to the modules, looked up through ARouter by their routes.
 */
public final class ServiceManager {
    /** The route of the host's friends-circle service. */
    public static final String CIRCLE_PATH = "/app/com/valdavel/dit/communication/circle";
    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /** The host's friends-circle service, or null when the app has none. */
    public IProvider getCircleService() {
        return (IProvider) ARouter.getInstance().build(CIRCLE_PATH).navigation();
    }
}
