package com.evtanix.android.bank.util;

import android.content.Context;
import android.provider.Settings;

import com.evtanix.fund.file.IfundSPConfig;

/** The user's token for web pages: the user id the server gave and the device's id. */
public final class TokenUtil {
    private TokenUtil() {
    }

    public static String[] getToken(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new String[] {
                IfundSPConfig.getString("sp_hexin_new", "ths_userid", ""),
                deviceId == null ? "" : deviceId
        };
    }
}
