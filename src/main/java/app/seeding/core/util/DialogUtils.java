package app.seeding.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** The module's one-button notice dialog. */
public class DialogUtils {
    public interface ConfirmCallback {
        void clickPositive();

        void clickNegative();
    }

    public static AlertDialog showDialog(Activity activity, String title, String message, String button,
                                         boolean cancelable, final ConfirmCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.clickPositive();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        callback.clickNegative();
                    }
                }).create();
        dialog.show();
        return dialog;
    }
}
