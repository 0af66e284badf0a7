package com.valdavel.basiclibrary.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's IPv4 address on its network (the risk checks send it as the client IP); "" when it
 * has none.
 */
public final class IpUtils {
    private IpUtils() {
    }

    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtils.e("IpUtils", String.valueOf(e));
        }
        return "";
    }

    public static String getClientIp() {
        return getIpAddress();
    }
}
