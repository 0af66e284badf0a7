/*
 * Stand-in for the risk-control device-fingerprint SDK (com.risk.fingerprint.agent), a risk service
 * that is not rebuilt: it holds no device id, so the SDK's requests carry its error instead.
 */
package com.risk.fingerprint.agent;

public class DeviceInfoProvider {
    public static String getAccessKey() {
        return "";
    }

    public static String getDeviceId() {
        return "";
    }

    public static String getErrorCode() {
        return "-1";
    }

    public static String getErrorMessage() {
        return "fingerprint service not available";
    }
}
