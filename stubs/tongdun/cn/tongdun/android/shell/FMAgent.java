package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;

import java.security.MessageDigest;

/**
 * Stand-in for the TongDun anti-fraud SDK's agent (not served): the "black box" is a device
 * fingerprint that the finance service checks on the server. Here it is a digest of what the caller
 * hands in (a context, or the app's device info) and the device's build, the same for the same
 * device; nothing is collected or sent.
 */
public final class FMAgent {
    private FMAgent() {
    }

    public static String onEvent(Object source) {
        String seed = (source instanceof Context ? ((Context) source).getPackageName() : String.valueOf(source))
                + '|' + Build.MANUFACTURER + '|' + Build.MODEL + '|' + Build.FINGERPRINT;
        try {
            StringBuilder hex = new StringBuilder("td");
            for (byte b : MessageDigest.getInstance("SHA-1").digest(seed.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "td";
        }
    }
}
