package com.valdavel.componentservice.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavel.componentservice.service.app.CircleOfFriendService;

/**
 * The services that the host app provides to the modules, looked up through ARouter.
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /** The host's friends-circle service, or null when the app has none. */
    public IProvider getCircleService() {
        return ARouter.getInstance().navigation(CircleOfFriendService.class);
    }
}
