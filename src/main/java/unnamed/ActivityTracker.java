package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.evtanix.android.bank.R;

/**
 * The status bar of the module's screens: with the coloured style (enabled from Lollipop on) the
 * bar takes the title bar's colour and the title bar moves below it.
 */
public final class ActivityTracker {
    /** Whether screens draw under a coloured status bar. */
    public static boolean enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private ActivityTracker() {
    }

    /** Each screen of the module starts with the coloured status bar, when enabled. */
    public static void track(Activity activity) {
        if (enabled) {
            setStatusBarStyle(activity, StatusBarStyle.COLORED);
        }
    }

    public static void setStatusBarStyle(Activity activity, StatusBarStyle style) {
        if (!enabled || activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(style == StatusBarStyle.COLORED
                ? activity.getResources().getColor(R.color.ifund_title_bar_color) : Color.BLACK);
    }

    public static void applyStatusBarStyle(Activity activity, StatusBarStyle style) { setStatusBarStyle(activity, style); }

    /** 0: the screen draws under a coloured bar (the title bar needs its height), 1: plain. */
    public static int getStatusBarType(Activity activity) {
        return enabled ? 0 : 1;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
