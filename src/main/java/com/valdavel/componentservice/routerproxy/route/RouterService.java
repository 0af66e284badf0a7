package com.valdavel.componentservice.routerproxy.route;

import com.valdavel.basiclibrary.app.AppManager;
import com.valdavel.componentservice.router.Router;
import com.valdavel.dit.membership.utils.MembershipNavigator;

/**
 * Opens the host's membership upgrade and web pages for the modules.
 */
public final class RouterService {
    private RouterService() {
    }

    /** The host's upgrade page of the membership of the given type. */
    public static void toSubmitApplication(int membershipType) {
        MembershipNavigator.openMembership(AppManager.getCurrentContext(), membershipType);
    }

    public static void toWebActivity(String url, String title, int flag) {
        Router.openWeb(url, title);
    }
}
