/*
 * Shows one-time guide overlays over an activity and records in SpUtils storage that each was
 * shown. Each show method builds a guide view and wraps it in a full-screen GuidePopWindow. It
 * centers that window on the activity's content view, then stores true under the guide's key.
 */
package com.valdavel.dit.guide;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.R;
import com.valdavel.dit.utils.SpUtils;

public class GuideHelper {
    private static final String TAG = "GuideHelper";
    private static final boolean DEBUG = false;

    /**特权引导页**/
    public static void showIndexPrivilegeGuide(Activity activity, GridView targetGridView, View[] views) {
        LogUtils.e("HomeActivity","showIndexPrivilegeGuide -->");
        String key = "showIndexPrivilegeGuide:1";
        // Any exception while building or showing is logged and swallowed. markShowed runs last,
        // so a failed show leaves the flag unset and the guide is tried again on the next call.
        try {
            if (!isShowed(activity, key)) {
                LogUtils.e("HomeActivity","show -->");
                IndexPrivilegePageGuide guide = new IndexPrivilegePageGuide(activity, R.layout.view_index_privilege_guide);
                guide.setTargetView(targetGridView, views);
                // Renders the first step before the window opens; later steps advance on taps
                // inside the guide.
                guide.guide();
                GuidePopWindow guidePopWindow = new GuidePopWindow(activity, guide);
                guidePopWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                markShowed(activity, key);
            }
        } catch (Exception e) {
            Log.e(TAG, "show guide error.", e);
        }
    }

    /**首页卡片引导页**/
    public static void showIndexCardGuide(Activity activity, View targetView, boolean mustShow) {
        String key = getIndexCardGuideKey();
        try {
            // mustShow skips the stored check, but the key is still marked afterwards.
            if (mustShow || !isShowed(activity, key)) {
                IndexCardGuide guide = new IndexCardGuide(activity, targetView);
                GuidePopWindow guidePopWindow = new GuidePopWindow(activity, guide);
                guidePopWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                markShowed(activity, key);
            }
        } catch (Exception e) {
            Log.e(TAG, "show guide error.", e);
        }
    }

    private static String getIndexCardGuideKey() {
        return "showIndexCardGuide:1";
    }

    public static boolean isIndexCardGuideShowed() {
        // Reads the same key as showIndexCardGuide but through the application context, so it
        // needs no activity.
        return isShowed(LNApplication.getContext(), getIndexCardGuideKey());
    }

    private static boolean isShowed(Context context, String key) {
        Object o = SpUtils.get(context, key, false);
        // Unboxing cast: a null value throws NullPointerException and a non-Boolean value throws
        // ClassCastException, which isIndexCardGuideShowed does not catch.
        return (boolean) o;
    }

    private static void markShowed(Context context, String key) {
        SpUtils.put(context, key, true);
    }
}
