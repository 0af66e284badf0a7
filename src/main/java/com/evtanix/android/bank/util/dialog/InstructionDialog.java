/*
 * Builds a themed instruction dialog with an optional title, a body, and up to three buttons. The
 * body is either plain text or a caller's view. Builder gathers the settings, and create sets the
 * layout, applies the cancel flags, then decides what is shown. Each part is shown only when
 * Utils.isTextNull says its text is present. A custom view wins over text. The button row and its
 * two dividers depend on which of the three button texts are set. A button with no listener
 * dismisses the dialog. A button with a listener calls it with the dialog and the matching
 * DialogInterface constant, and that listener must dismiss the dialog itself if wanted.
 */
package com.evtanix.android.bank.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;

public class InstructionDialog extends Dialog {
    private InstructionDialog(Context context) {
        this(context, 0);
    }

    private InstructionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context mContext;
        private String mTitle = "";
        private String mContentText = "";
        /**
         * Defaults to left; setContentTextGravity accepts only horizontal values.
         */
        private int mContentTextGravity = Gravity.LEFT;
        private String mNeutralButtonText = "";
        private DialogInterface.OnClickListener mNeutralButtonListener = null;
        private String mNegativeButtonText;
        private DialogInterface.OnClickListener mNegativeButtonListener;
        private String mPositiveButtonText;
        private DialogInterface.OnClickListener mPositiveButtonListener;
        private View mContentView = null;
        /**
         * By default the dialog cannot be closed by back or by an outside touch; the caller has to
         * enable each one.
         */
        private boolean mCanCancelable = false;
        private boolean mCanceledOnTouchOutside = false;
        /**
         * Default theme, passed to the dialog's constructor in create; setThemeResId overrides it.
         */
        private int mThemeResId = R.style.IFundDialog;


        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public Builder setContentText(String contentText) {
            mContentText = contentText;
            return this;
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            mNeutralButtonText = text;
            mNeutralButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setContentTextGravity(int gravity) {
            // Values outside these five constants are silently ignored, and the earlier gravity
            // stays. For example, Gravity.CENTER is 17 (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1),
            // so it is rejected, while CENTER_HORIZONTAL (1) is accepted.
            if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT
                    || gravity == Gravity.START || gravity == Gravity.END
                    || gravity == Gravity.CENTER_HORIZONTAL) {
                mContentTextGravity = gravity;
            }
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCanCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setThemeResId(int themeResId) {
            mThemeResId = themeResId;
            return this;
        }

        public InstructionDialog create() {
            InstructionDialog dialog = new InstructionDialog(mContext, mThemeResId);

            // The layout must be set before the lookups in dealWithTitleAndContent and
            // dealWithButton.
            dialog.setContentView(R.layout.ifund_dialog_instruction_background_title);

            // Both flags default to false, so without the setters only the buttons can close the
            // dialog.
            dialog.setCancelable(mCanCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);

            dealWithTitleAndContent(dialog);
            dealWithButton(dialog);

            return dialog;
        }

        private void dealWithTitleAndContent(InstructionDialog dialog) {
            View padding = dialog.findViewById(R.id.dialog_instruction_background_title_view_padding_between_title_content);
            // The gap between title and body shows only when both exist. Title plus text, or title
            // plus custom view, shows it; a title alone, or a body with no title, hides it.
            if (!Utils.isTextNull(mTitle) && (!Utils.isTextNull(mContentText)
                    || mContentView != null)) {
                padding.setVisibility(View.VISIBLE);
            } else {
                padding.setVisibility(View.GONE);
            }

            dealWithTitle(dialog);

            dealWithContentView(dialog);
        }

        private void dealWithTitle(InstructionDialog dialog) {
            TextView title = (TextView) dialog.findViewById(R.id.dialog_instruction_background_title_tv_title);
            if (!Utils.isTextNull(mTitle)) {
                title.setText(mTitle);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        }

        private void dealWithContentView(InstructionDialog dialog) {
            LinearLayout customView = (LinearLayout) dialog.findViewById(R.id.dialog_instruction_background_title_ll_content);
            TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_instruction_background_title_tv_content);

            // A custom view takes precedence, and mContentText is then ignored. Old children of
            // the container are cleared first. The given view must not already have a parent, or
            // addView throws IllegalStateException, for example when the same view is reused for a
            // second create while the first dialog still holds it.
            if (mContentView != null) {
                if (customView.getChildCount() > 0) {
                    customView.removeAllViews();
                }
                customView.addView(mContentView);
                customView.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
            } else if (!Utils.isTextNull(mContentText)) {
                // ScrollingMovementMethod lets long text scroll inside the TextView instead of
                // being cut off.
                tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                tvContent.setText(mContentText);
                tvContent.setGravity(mContentTextGravity);
                customView.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
            } else {
                customView.setVisibility(View.GONE);
                tvContent.setVisibility(View.GONE);
            }
        }

        private void dealWithButton(final InstructionDialog dialog) {

            View middleView1 = dialog.findViewById(R.id.dialog_normal_feedback_view_middle_vertical_1);
            View middleView2 = dialog.findViewById(R.id.dialog_normal_feedback_view_middle_vertical_2);
            View llButton = dialog.findViewById(R.id.dialog_instruction_background_title_ll_btn);

            // When no button text is set, the whole button row and both dividers are hidden, and
            // the button handlers are never attached.
            if (Utils.isTextNull(mNeutralButtonText)
                    && Utils.isTextNull(mNegativeButtonText)
                    && Utils.isTextNull(mPositiveButtonText)) {
                middleView1.setVisibility(View.GONE);
                middleView2.setVisibility(View.GONE);
                llButton.setVisibility(View.GONE);
            } else {
                llButton.setVisibility(View.VISIBLE);
                middleView1.setVisibility(View.VISIBLE);
                middleView2.setVisibility(View.VISIBLE);
                // Each divider is hidden when both buttons around it are missing. Only positive
                // set hides middleView1 and keeps middleView2. Only negative set hides middleView2
                // and keeps middleView1. With the neutral button set, both stay visible.
                if (Utils.isTextNull(mNeutralButtonText) && Utils.isTextNull(mNegativeButtonText)) {
                    middleView1.setVisibility(View.GONE);
                }
                if (Utils.isTextNull(mNeutralButtonText) && Utils.isTextNull(mPositiveButtonText)) {
                    middleView2.setVisibility(View.GONE);
                }
                dealWithPositiveButton(dialog);
                dealWithNegativeButton(dialog);
                dealWithNeutralButton(dialog);
            }

        }

        private void dealWithPositiveButton(final InstructionDialog dialog) {
            Button btn = (Button) dialog.findViewById(R.id.dialog_instruction_background_title_btn_positive);
            if (!Utils.isTextNull(mPositiveButtonText)) {
                btn.setVisibility(View.VISIBLE);
                btn.setText(mPositiveButtonText);
            } else {
                btn.setVisibility(View.GONE);
            }
            // The handler is attached even when the button is hidden. The listener field is read
            // from the Builder at click time, so a later setPositiveButton call on the same
            // Builder changes what an existing dialog's button does.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveButtonListener == null) {
                        dialog.dismiss();
                    } else {
                        mPositiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }

        private void dealWithNegativeButton(final InstructionDialog dialog) {
            Button btn = (Button) dialog.findViewById(R.id.dialog_instruction_background_title_btn_negative);
            if (!Utils.isTextNull(mNegativeButtonText)) {
                btn.setText(mNegativeButtonText);
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.GONE);
            }

            // Same rule as the positive button: no listener dismisses, and a listener gets
            // BUTTON_NEGATIVE and handles dismissal itself.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeButtonListener == null) {
                        dialog.dismiss();
                    } else {
                        mNegativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        }

        private void dealWithNeutralButton(final InstructionDialog dialog) {
            Button btn = (Button) dialog.findViewById(R.id.dialog_instruction_background_title_btn_neutral);
            if (!Utils.isTextNull(mNeutralButtonText)) {
                btn.setVisibility(View.VISIBLE);
                btn.setText(mNeutralButtonText);
            } else {
                btn.setVisibility(View.GONE);
            }

            // Same rule for the neutral button, and the listener gets BUTTON_NEUTRAL.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNeutralButtonListener == null) {
                        dialog.dismiss();
                    } else {
                        mNeutralButtonListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                }
            });
        }
    }
}
