package unnamed;

import android.content.Context;

/** Whether the app holds every one of the permissions. */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!PermissionRequester.hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
