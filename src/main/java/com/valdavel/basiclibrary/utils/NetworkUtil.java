package com.valdavel.basiclibrary.utils;

/**
 * The device's IP address (IpUtils under the name that some files use).
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static String getClientIp() {
        return IpUtils.getIpAddress();
    }
}
