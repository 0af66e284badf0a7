package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** The device's description sent with the module's requests: system, model and device id. */
public final class DeviceInfoProvider {
    private DeviceInfoProvider() {
    }

    public static String getDeviceInfo(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "android " + Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + (id == null ? "" : id);
    }
}
