package unnamed;

import android.content.Context;

/** The player page's view of the floating window: whether it shows, and closing it. */
public final class FloatWindowUtil {
    private FloatWindowUtil() {
    }

    public static boolean isShowing() {
        return FloatWindowManager.isWindowShowing();
    }

    public static void dismiss(Context context) {
        FloatWindowManager.removeFloatWindow(context.getApplicationContext());
    }
}
