package com.valdavel.route;

/**
 * Told whether a route reached its screen (onArrival) or was stopped or not found (onInterrupt).
 */
public interface RouteCallback {
    void onArrival(RouteResult result);

    void onInterrupt(RouteResult result);
}
