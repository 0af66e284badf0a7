package com.valdavel.componentservice.routerproxy.api;

import com.valdavel.componentservice.routerproxy.Screens;

/**
 * Opens the host's management of the user's membership cards by its route.
 */
public final class CardRouter {
    /** The card management screen (no screen of the app declares this route yet). */
    public static final String CARD_MANAGER = "/app/com/valdavel/dit/activities/CardManagerActivity";

    private CardRouter() {
    }

    public static void openCardManager() {
        Screens.route(CARD_MANAGER);
    }
}
