package com.valdavel.componentservice.routerproxy.proxy;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavel.componentservice.router.Router;

/**
 * Opens the prophet module's screens for an information item by their routes.
 */
public final class ProphetRouter {
    static final String CHOOSE = "/prophet/com/valdavel/prophet/ui/choose";
    static final String COMMENTS = "/prophet/com/valdavel/prophet/ui/comment/list";
    static final String REPORT = "/prophet/com/valdavel/prophet/ui/report";
    static final String DETAIL = "/prophet/com/valdavel/prophet/ui/detail";

    private ProphetRouter() {
    }

    private static void open(String path, long informationId) {
        Router.go(ARouter.getInstance().build(path).withLong("informationId", informationId));
    }

    /** Taking part in the forecast: choosing a viewpoint. */
    public static void openForecast(long informationId) {
        open(CHOOSE, informationId);
    }

    public static void openComment(long informationId) {
        open(COMMENTS, informationId);
    }

    public static void openReport(long informationId) {
        open(REPORT, informationId);
    }
}
