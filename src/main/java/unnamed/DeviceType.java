package unnamed;

import android.os.Build;

/** The maker of the device, for the player's floating-window permission (which they handle their own way). */
public final class DeviceType {
    public static final int DEVICE_OTHER = 0;
    public static final int DEVICE_MI = 1;
    public static final int DEVICE_HUAWEI = 2;

    private DeviceType() {
    }

    public static int getDeviceType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi")) {
            return DEVICE_MI;
        }
        if (maker.contains("huawei") || maker.contains("honor")) {
            return DEVICE_HUAWEI;
        }
        return DEVICE_OTHER;
    }
}
