package app.seeding.core.util;

import android.content.Context;
import android.provider.Settings;

/** Whether the user has switched on an accessibility service of this app. */
public class AccessibilityHelper {
    private static final AccessibilityHelper INSTANCE = new AccessibilityHelper();

    public static AccessibilityHelper getInstance() {
        return INSTANCE;
    }

    public boolean isServiceEnabled() {
        Context context = ApiParams.getContext();
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        for (String service : enabled.split(":")) {
            if (service.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }
}
