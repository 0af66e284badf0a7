package com.evtanix.android.bank.util;

import android.text.TextUtils;

import com.valdavel.basiclibrary.http.ServerSetting;

/**
 * Adapts the module's URLs to the test setting of the hidden menu: with "change host" on, the
 * module's own hosts are replaced by the test host; on an emulator, pages are fetched over plain
 * http (its clock and certificates can't be trusted). The result is under the server setting.
 */
public final class IfundHttpAdapter {
    private static boolean sDeviceEmulator;

    private IfundHttpAdapter() {
    }

    public static void setIsDeviceEmulator(boolean emulator) {
        sDeviceEmulator = emulator;
    }

    public static String conversionHttp(String url) {
        if (url == null) {
            return null;
        }
        String result = url;
        String testHost = Logger.getTestHost();
        if (Logger.isChangeHost() && !TextUtils.isEmpty(testHost)) {
            result = result.replace(Utils.HANGQING_HOST, testHost);
        }
        if (sDeviceEmulator && Logger.isInnerDevelop() && result.startsWith("https://")) {
            result = "http://" + result.substring("https://".length());
        }
        return ServerSetting.url(result);
    }
}
