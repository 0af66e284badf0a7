package com.valdavel.route;

/**
 * The outcome of a route: the path that was asked for.
 */
public class RouteResult {
    private final String path;

    public RouteResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
