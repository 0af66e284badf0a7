package com.jalvotra.tdfinancesdk.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/** Whether the device has a network: an interface that is up and not the loopback one. */
public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface item = interfaces.nextElement();
                if (item.isUp() && !item.isLoopback()) {
                    return true;
                }
            }
        } catch (SocketException e) {
            Logger.info("NetworkUtil", e.getMessage());
        }
        return false;
    }
}
