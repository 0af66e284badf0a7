package com.brirera.acsqzc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import app.seeding.core.util.AccessibilityHelper;
import app.seeding.core.util.ApiParams;

/**
 * The permissions the coupon reminder needs: the app's accessibility service and the window over
 * other apps. Opens the screen that explains them.
 */
public class AczkHelpManager {
    public static boolean isOPenAllPermission() {
        Context context = ApiParams.getContext();
        boolean overlay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        return overlay && AccessibilityHelper.getInstance().isServiceEnabled();
    }

    public static void startAccessibilityIntroduceActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AccessibiltyPermissionActivity.class));
    }
}
