package unnamed;

import android.content.Context;

/** The status bar's height. */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        return ActivityTracker.getStatusBarHeight(context);
    }
}
