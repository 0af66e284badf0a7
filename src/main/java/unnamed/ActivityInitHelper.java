package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/** What every screen of the module sets up at its start: the keyboard resizes it, the window is plain. */
public final class ActivityInitHelper {
    private ActivityInitHelper() {
    }

    public static void init(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public static void initActivity(Activity activity) { init(activity); }

    /** Whether screens use the split action bar of immersive mode (not in this app). */
    public static boolean isImmersiveMode() {
        return false;
    }

    /** Whether pop-ups are kept above the navigation bar (the screen height limits them). */
    public static boolean needLimitPopupHeight() {
        return true;
    }

    /** Whether the base fragment sets up the window (the activity already did). */
    public static boolean shouldInitWindow() {
        return false;
    }
}
