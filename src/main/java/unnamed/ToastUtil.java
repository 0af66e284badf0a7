package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The module's toast: a text shown for a time (ms; 2 s and more is a long toast), at a gravity and
 * offset; one shows at a time and cancel() takes it away. The type (0 plain, 1 warning, 4 error)
 * picks the icon of the original design, which this plain toast leaves out.
 */
public class ToastUtil {
    private static Toast sCurrent;
    private final Context context;
    private final String text;
    private final int duration;
    private final int gravity;
    private final int yOffset;

    private ToastUtil(Context context, String text, int durationMs, int gravity, int yOffset) {
        this.context = context;
        this.text = text;
        this.duration = durationMs >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        this.gravity = gravity;
        this.yOffset = yOffset;
    }

    public static ToastUtil makeText(Context context, String text, int durationMs, int type, int gravity, int yOffset) {
        return new ToastUtil(context, text, durationMs, gravity, yOffset);
    }

    public static ToastUtil makeText(Context context, String text, int durationMs, int type) {
        return new ToastUtil(context, text, durationMs, Gravity.CENTER, 0);
    }

    /** A toast of the system's length (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static ToastUtil makeText(Context context, String text, int toastLength) {
        return new ToastUtil(context, text, toastLength == Toast.LENGTH_LONG ? 3500 : 1500, Gravity.CENTER, 0);
    }

    /** A toast at the gravity; the flag (a dark background in the original design) changes nothing here. */
    public static ToastUtil makeText(Context context, String text, int durationMs, int type, int gravity, boolean dark, int yOffset) {
        return new ToastUtil(context, text, durationMs, gravity, yOffset);
    }

    public static ToastUtil makeText(Context context, String text) {
        return new ToastUtil(context, text, 2000, Gravity.CENTER, 0);
    }

    public static ToastUtil build(Context c, String text) { return makeText(c, text); }
    public static ToastUtil makeToast(Context c, String t, int d, int type, int g, int y) { return makeText(c, t, d, type, g, y); }
    public static ToastUtil buildWithGravity(Context c, String t, int d, int type, int g, int y) { return makeText(c, t, d, type, g, y); }
    public static ToastUtil makeAutoDismissToast(Context c, String t, int d, int type, int g, int y) { return makeText(c, t, d, type, g, y); }
    public static ToastUtil makeToast(Context c, String t, int d, int type, int g, boolean dark, int y) { return makeText(c, t, d, type, g, dark, y); }

    public static void showToast(Context context, String text) {
        makeText(context, text).show();
    }

    public static void show(Context context, String text) { showToast(context, text); }

    /** Shows it in place of the toast showing now. */
    public void show() {
        cancel();
        Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text, duration);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, yOffset);
        }
        sCurrent = toast;
        toast.show();
    }

    public void display() { show(); }
    public void showAutoDismiss() { show(); }

    /** Takes the showing toast away. */
    public static void cancel() {
        if (sCurrent != null) {
            sCurrent.cancel();
            sCurrent = null;
        }
    }

    public static void dismiss() { cancel(); }
    public static void dismissDialog() { cancel(); }

    public static ToastUtil makeText(Context context, CharSequence text, int durationMs, int type) { return makeText(context, String.valueOf(text), durationMs, type); }
}
