package app.seeding.core.helper;

import android.app.Activity;

/** Opens the page of what the user's points have earned. */
public class ResultPageHelper {
    public static void show(Activity activity) {
        PageHelper.open(activity, "result", "收益明细");
    }
}
