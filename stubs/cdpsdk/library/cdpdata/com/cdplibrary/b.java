/*
 * Stand-in for the CDP capture SDK's capture launcher (its obfuscated name b): a().a(activity,
 * context) opens the face capture, whose picture comes back to the activity's onActivityResult and
 * is read with util.e.a().
 */
package library.cdpdata.com.cdplibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class b {
    public static final int REQUEST_CAPTURE = 0xCD;
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public void a(Activity activity, Context context) {
        activity.startActivityForResult(new Intent(context, CaptureActivity.class), REQUEST_CAPTURE);
    }
}
