package app.seeding.core.util;

import android.os.Build;

/** The phone model, which the server uses to pick its permission guide. */
public class DeviceInfo {
    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getMobile() {
        return getModel();
    }
}
