package com.valdavel.basiclibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.valdavel.basiclibrary.app.AppActivityTracker;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.config.ConfigCenter;

import java.io.File;
import java.util.Locale;

/**
 * The app's helpers for what the server and the screens need about the app and the device: the
 * app's version, the network type, image URLs of the server's image paths, amounts and membership
 * levels.
 */
public final class AmountFormatter2 {
    /** The image host that the server's image paths are relative to. */
    public static final String IMAGE_HOST = "https://img.vendor.example/";
    /** Where captured images are kept. */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/valdavel/image/";
    /** The store key of the IM's HTTP fallback (PlanB) setting. */
    public static final String KEY_PLAN_B = "planB_config";

    private AmountFormatter2() {
    }

    public static Context getAppContext() {
        return BaseApplication.getAppContext();
    }

    /** The app's version name; "" when the package has none. */
    public static String getVersionName() {
        try {
            Context context = getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    /** The device, for the risk checks: maker, model and Android version. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /** "WIFI", the mobile network's name (e.g. "LTE"), or "" without a connection. */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String subtype = info.getSubtypeName();
        return TextUtils.isEmpty(subtype) ? "MOBILE" : subtype.toUpperCase(Locale.ROOT);
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the activity of that class is on top of this app's task. */
    public static boolean isTopActivity(String className) {
        if (AppActivityTracker.getTopActivity() != null) {
            return className.equals(AppActivityTracker.getTopActivity().getClass().getName());
        }
        ActivityManager am = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            if (task.getTaskInfo().topActivity != null) {
                return className.equals(task.getTaskInfo().topActivity.getClassName());
            }
        }
        return false;
    }

    /** The URL of a server image path; a full URL stays as it is, null and "" give "". */
    public static String getImageUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return IMAGE_HOST + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String buildImageUrl(String path) {
        return getImageUrl(path);
    }

    public static String toImageUrl(String path) {
        return getImageUrl(path);
    }

    public static String formatUrl(String path) {
        return getImageUrl(path);
    }

    public static String format(double amount) {
        return AmountFormatter.format(amount);
    }

    public static String formatAmount(double amount) {
        return AmountFormatter.format(amount);
    }

    /** The level number of a membership ("V2" is 2). */
    public static int toInt(String membershipNo) {
        return NumberUtils.parse(membershipNo);
    }

    public static int format(String membershipNo) {
        return toInt(membershipNo);
    }

    /** The membership's name ("V2" → its name from the membership data). */
    public static String formatMembership(String membershipNo) {
        return Constants.getMembershipName(membershipNo);
    }

    public static String getMemberLevelName(String membershipNo) {
        return Constants.getMembershipName(membershipNo);
    }

    /** The IM's HTTP fallback setting that the server hands out; "" when it is off. */
    public static String getPlanBConfig() {
        return ConfigCenter.getInstance().get(KEY_PLAN_B).getValue();
    }
}
