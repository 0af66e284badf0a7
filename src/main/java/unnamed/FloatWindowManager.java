package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.evtanix.android.bank.player.ui.FloatWindowView;

/**
 * The player's floating window while a course plays in the background: one FloatWindowView over
 * other apps (the overlay window type), at the screen's right edge, which the user can drag.
 */
public final class FloatWindowManager {
    private static FloatWindowView floatWindow;
    private static WindowManager.LayoutParams params;
    /** Whether the window is in the window manager (not without the overlay permission). */
    private static boolean attached;

    private FloatWindowManager() {
    }

    public static boolean isWindowShowing() {
        return floatWindow != null;
    }

    /** Shows the window (once). */
    public static void createFloatWindow(Context context) {
        if (floatWindow != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatWindow = new FloatWindowView(context);
        params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        params.x = Math.max(0, screenWidth - FloatWindowView.windowViewWidth);
        params.y = screenHeight / 2;
        floatWindow.setParams(params);
        // Over other apps needs the overlay grant (SYSTEM_ALERT_WINDOW) from API 23; without it the
        // view is kept for the service's calls but not shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            try {
                windowManager.addView(floatWindow, params);
                attached = true;
            } catch (RuntimeException e) {
                attached = false;
            }
        }
    }

    /** Whether the window is actually on screen. */
    public static boolean isWindowAttached() {
        return attached;
    }

    public static FloatWindowView getFloatWindow() {
        return floatWindow;
    }

    public static void removeFloatWindow(Context context) {
        if (floatWindow != null) {
            if (attached) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(floatWindow);
            }
            attached = false;
            floatWindow = null;
        }
    }
}
