/*
 * Stand-in for StatusBarUtil (com.jaeger.library), which no registry here serves: colours the
 * status bar of an activity. `a` is the name the seeding screens call it by in their build.
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarUtil {
    /** Colours the status bar with the colour, darkened by alpha (0 keeps the colour as it is). */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        float keep = 1 - alpha / 255f;
        int mixed = Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(mixed);
    }

    public static void a(Activity activity, int color, int alpha) {
        setColor(activity, color, alpha);
    }
}
