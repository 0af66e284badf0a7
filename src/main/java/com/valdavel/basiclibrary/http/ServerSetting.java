package com.valdavel.basiclibrary.http;

/**
 * The setting that points every request of the app at one server: the system property
 * {@code dit.server} (for example {@code http://127.0.0.1:8080}). When it is set, each request layer
 * sends {@code https://host/path?query} as {@code <server>/host/path?query}, so the server still sees
 * which of the app's hosts the request was meant for. When it is not set, the code's own URLs stand.
 */
public final class ServerSetting {
    public static final String PROPERTY = "dit.server";

    private ServerSetting() {
    }

    /** The URL to send for the given one. */
    public static String url(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null || url.startsWith(server)) {
            return url;
        }
        int scheme = url.indexOf("://");
        return scheme < 0 ? url : server + "/" + url.substring(scheme + 3);
    }
}
