package com.evtanix.android.bank.util.dialog;

import android.content.Context;

/** The builders of the module's dialogs. */
public final class DialogUtil {
    private DialogUtil() {
    }

    /** A dialog of explanation: title, text or view, up to three buttons. */
    public static InstructionDialog.Builder getInstructionDialogBuilder(Context context) {
        return new InstructionDialog.Builder(context);
    }

    /** A dialog of a question or message with a positive and a negative button. */
    public static NormalFeedbackDialog.Builder getNormalFeedbackDialogBuilder(Context context) {
        return new NormalFeedbackDialog.Builder(context);
    }

    /** The waiting dialog. */
    public static LoadingDialog.Builder getLoadingDialogBuilder(Context context) {
        return new LoadingDialog.Builder(context);
    }
}
