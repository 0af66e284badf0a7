/*
 * Shows a short toast with the given text, and skips null or empty text so no blank toast appears.
 */
package movie.coolsoft.com.manmlib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String toSend){
        if (!TextUtils.isEmpty(toSend)) {
            Toast.makeText(context, toSend, Toast.LENGTH_SHORT).show();
        }
    }
}
