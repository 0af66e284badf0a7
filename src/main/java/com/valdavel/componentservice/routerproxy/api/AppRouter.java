package com.valdavel.componentservice.routerproxy.api;

import com.valdavel.componentservice.routerproxy.Screens;

/**
 * Opens screens of the host app by their routes.
 */
public final class AppRouter {
    /** The host's feedback screen (no screen of the app declares this route yet). */
    public static final String FEEDBACK = "/app/com/valdavel/dit/activities/FeedbackActivity";

    private AppRouter() {
    }

    public static void openFeedback() {
        Screens.route(FEEDBACK);
    }
}
