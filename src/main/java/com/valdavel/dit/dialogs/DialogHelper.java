package com.valdavel.dit.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/** A dialog that shows a content view, built with its style, margins, background and cancel rules. */
public class DialogHelper {
    private final Dialog dialog;

    private DialogHelper(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private DialogContent content;
        private int style;
        private int marginHorizontal;
        private int marginVertical;
        private int backgroundColor;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public static Builder with(Activity activity) {
            return new Builder(activity);
        }

        public Builder setContent(DialogContent content) {
            this.content = content;
            return this;
        }

        /** The dialog's theme; 0 is the default one. */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setMargins(int horizontal, int vertical) {
            this.marginHorizontal = horizontal;
            this.marginVertical = vertical;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public DialogHelper build() {
            Dialog dialog = new Dialog(activity, style);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            FrameLayout frame = new FrameLayout(activity);
            frame.setPadding(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
            frame.addView(content.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(frame);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return new DialogHelper(dialog);
        }
    }
}
