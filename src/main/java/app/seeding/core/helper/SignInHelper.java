package app.seeding.core.helper;

import android.app.Activity;

/** Opens the daily sign-in page, where the user earns points. */
public class SignInHelper {
    /** auto: the app opens it by itself, without the screen's opening animation. */
    public static void show(Activity activity, boolean auto) {
        PageHelper.open(activity, "sign", "每日签到");
        if (auto) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
