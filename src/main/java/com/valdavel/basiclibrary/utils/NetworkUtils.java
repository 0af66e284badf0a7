package com.valdavel.basiclibrary.utils;

/**
 * The device's IP address (IpUtils under the name that some files use).
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static String getLocalIp() {
        return IpUtils.getIpAddress();
    }
}
