package com.valdavel.componentservice.routerproxy.route;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavel.componentservice.router.Router;

/**
 * Opens the membership application and web pages for the modules.
 */
public final class RouterService {
    /** The host's membership application screen (no screen of the app declares this route yet). */
    public static final String SUBMIT_APPLICATION = "/app/com/valdavel/dit/membership/SubmitApplicationActivity";

    private RouterService() {
    }

    /** The application for the membership of the given type. */
    public static void toSubmitApplication(int membershipType) {
        Router.go(ARouter.getInstance().build(SUBMIT_APPLICATION).withInt("membershipType", membershipType));
    }

    public static void toWebActivity(String url, String title, int flag) {
        Router.openWeb(url, title);
    }
}
