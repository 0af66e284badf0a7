package com.valdavel.dit.utils;

/** The device's IP address (the libraries' IpUtils). */
public final class IpUtils {
    private IpUtils() {
    }

    public static String getIpAddress() {
        return com.valdavel.basiclibrary.utils.IpUtils.getIpAddress();
    }

    public static String getIp() {
        return getIpAddress();
    }

    public static String getClientIp() {
        return com.valdavel.basiclibrary.utils.IpUtils.getClientIp();
    }
}
