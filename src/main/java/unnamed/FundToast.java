package unnamed;

import android.content.Context;

/** The fund screens' name for the module's toast (ToastUtil). */
public final class FundToast {
    private FundToast() {
    }

    public static void show(Context context, String text) {
        ToastUtil.showToast(context, text);
    }

    /** A toast shown for the time in ms, of the type (0 plain, 1 warning, 4 error). */
    public static ToastUtil makeText(Context context, String text, int durationMs, int type) {
        return ToastUtil.makeText(context, text, durationMs, type);
    }
}
