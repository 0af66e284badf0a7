/*
 * Builds a themed dialog from one fixed layout with an optional title, a body that is either plain
 * text or a caller-supplied view, and up to two buttons. Settings are collected on the nested
 * Builder. create() sets the layout, applies the cancel settings and listeners, then runs the
 * title, content and button helpers; each helper shows or hides its part of the layout based on
 * the collected values. init() runs last and caches the two buttons for the getters.
 */
package com.evtanix.android.bank.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;

public class NormalFeedbackDialog extends Dialog {

    /**
     * Filled by init() with the same Button objects that the builder wired click handlers onto, so
     * callers of the getters can restyle buttons that already have their handlers.
     */
    private Button mBtnPositive;
    private Button mBtnNegative;


    /**
     * Theme id 0 lets the platform Dialog fall back to the context's default dialog theme. Both
     * constructors are private, so instances come only from Builder.create().
     */
    private NormalFeedbackDialog(Context context) {
        this(context, 0);
    }

    private NormalFeedbackDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's current content
     * and would find no buttons before the layout is set.
     */
    private void init() {
        mBtnPositive = (Button) findViewById(R.id.dialog_normal_feedback_btn_positive);
        mBtnNegative = (Button) findViewById(R.id.dialog_normal_feedback_btn_negative);
    }

    public Button getPositiveBtn() {
        return mBtnPositive;
    }

    public Button getNegativeBtn() {
        return mBtnNegative;
    }

    /**
     * Holds every setting until create() reads them. Setters only store values and return this for
     * chaining, so calling them after create() does not change a dialog that already exists.
     */
    public static class Builder {
        private Context mContext;
        /**
         * Empty-string defaults mean each text part stays hidden unless a caller sets it.
         */
        private String mTitle = "";

        private String mContentText = "";

        private String mNegativeButtonText = "";
        private DialogInterface.OnClickListener mNegativeButtonListener = null;

        private String mPositiveButtonText = "";
        private DialogInterface.OnClickListener mPositiveButtonListener = null;

        private View mContentView = null;

        /**
         * Defaults: the back key does not cancel the dialog, but a touch outside it does.
         */
        private boolean mCanCancelable = false;
        private boolean mCanceledOnTouchOutside = true;
        private int mThemeResId = R.style.IFundDialog;
        private DialogInterface.OnShowListener mOnShowListener;
        private DialogInterface.OnCancelListener mOnCancelListener;
        /**
         * Null keeps the text color from the layout; any other value is passed to setTextColor as
         * a color int.
         */
        private Integer mPositiveButtonColor;

        /**
         * True keeps the padding that the layout gives the padding docker; false zeroes it so a
         * custom content view can reach the edges.
         */
        private boolean mIsContentViewPadding = true;

        protected Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.mContentText = contentText;
            return this;
        }

        /**
         * The view is added as a child of the dialog's content layout and takes precedence over
         * content text. It must not already have a parent, or addView throws
         * IllegalStateException.
         */
        public Builder setContentView(View contentView) {
            this.mContentView = contentView;
            return this;
        }

        public Builder setIsContentViewPadding(boolean isContentViewPadding) {
            this.mIsContentViewPadding = isContentViewPadding;
            return this;
        }

        /**
         * With a null listener the button simply dismisses the dialog. With a listener, the dialog
         * is not dismissed automatically, so the listener must call dismiss itself if it wants
         * that.
         */
        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.mNegativeButtonText = negativeButtonText;
            this.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.mPositiveButtonText = positiveButtonText;
            this.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositivieButtonColor(Integer buttonColor) {
            this.mPositiveButtonColor = buttonColor;
            return this;
        }


        public Builder setCancelable(boolean isCancelable) {
            this.mCanCancelable = isCancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            this.mCanceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        public Builder setThemeResId(@StyleRes int themeResId) {
            this.mThemeResId = themeResId;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            this.mOnShowListener = onShowListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.mOnCancelListener = onCancelListener;
            return this;
        }


        public NormalFeedbackDialog create() {
            // The order matters: the layout goes in first so the helpers and init() can find their
            // views.
            final NormalFeedbackDialog dialog = new NormalFeedbackDialog(mContext, mThemeResId);
            dialog.setContentView(R.layout.ifund_dialog_normal_feedback_layout);
            dialog.setCancelable(mCanCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // A null listener here just leaves that event unhandled.
            dialog.setOnShowListener(mOnShowListener);
            dialog.setOnCancelListener(mOnCancelListener);

            dealWithTitleAndContent(dialog);
            dealWithButton(dialog);

            dialog.init();
            return dialog;
        }

        private void dealWithTitleAndContent(final NormalFeedbackDialog dialog) {
            View viewPaddingBetTitleContent = dialog.findViewById(R.id.dialog_normal_feedback_view_padding_between_title_content);
            // The gap appears only when both a title and some body exist. Example: title "Notice"
            // with no content text and no content view gives GONE; adding either one makes the gap
            // VISIBLE.
            if (!Utils.isTextNull(mTitle) && (!Utils.isTextNull(mContentText) || mContentView != null)) {
                viewPaddingBetTitleContent.setVisibility(View.VISIBLE);
            } else {
                viewPaddingBetTitleContent.setVisibility(View.GONE);
            }

            dealWithPaddingDocker(dialog);

            dealWithTitle(dialog);

            dealWithContentTextView(dialog);
        }

        private void dealWithPaddingDocker(final NormalFeedbackDialog dialog) {
            // Only the false case acts; with the default true the layout's own padding is left
            // untouched.
            if (!mIsContentViewPadding) {
                View layoutPaddingDocker = dialog.findViewById(R.id.dialog_normal_feedback_ll_padding_docker);
                layoutPaddingDocker.setPadding(0, 0, 0, 0);
                layoutPaddingDocker.requestLayout();
            }
        }

        private void dealWithTitle(final NormalFeedbackDialog dialog) {
            TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_normal_feedback_tv_title);
            if (!Utils.isTextNull(mTitle)) {
                tvTitle.setText(mTitle);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }

        private void dealWithContentTextView(final NormalFeedbackDialog dialog) {
            TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_normal_feedback_tv_dialog_content);
            LinearLayout layoutContent = (LinearLayout) dialog.findViewById(R.id.dialog_normal_feedback_ll_content);
            // A content view wins over content text: if both are set, the text view is hidden and
            // only the view is shown.
            if (mContentView != null) {
                layoutContent.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                // Clears any children the layout already holds, so the supplied view ends up as
                // the only child.
                if (layoutContent.getChildCount() > 0) {
                    layoutContent.removeAllViews();
                }
                layoutContent.addView(mContentView);
            } else if (!Utils.isTextNull(mContentText)) {
                tvContent.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
                tvContent.setText(mContentText);
            } else {
                tvContent.setVisibility(View.GONE);
                layoutContent.setVisibility(View.GONE);
            }
        }

        private void dealWithButton(final NormalFeedbackDialog dialog) {
            View viewDivideLine = dialog.findViewById(R.id.dialog_normal_feedback_view_horizontal_divide);
            View layoutBottom = dialog.findViewById(R.id.dialog_normal_feedback_ll_btn_layout);
            // When neither button has text, the whole button bar and its divider are hidden and no
            // click handlers are attached. The buttons still exist, though, so the getters return
            // them.
            if (Utils.isTextNull(mNegativeButtonText) && Utils.isTextNull(mPositiveButtonText)) {
                viewDivideLine.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.GONE);
            } else {
                viewDivideLine.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.VISIBLE);
                dealWithPositiveButton(dialog);
                dealWithNegativeButton(dialog);
            }
        }

        private void dealWithPositiveButton(final NormalFeedbackDialog dialog) {
            Button btnPositive = (Button) dialog.findViewById(R.id.dialog_normal_feedback_btn_positive);
            // The vertical separator follows the positive button only. Example: positive "OK" with
            // negative empty leaves the separator VISIBLE and the negative button GONE.
            View viewVertical = dialog.findViewById(R.id.dialog_normal_feedback_view_middle_vertical);
            if (!Utils.isTextNull(mPositiveButtonText)) {
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setText(mPositiveButtonText);
                if (null != mPositiveButtonColor) {
                    btnPositive.setTextColor(mPositiveButtonColor);
                }
                viewVertical.setVisibility(View.VISIBLE);
            } else {
                btnPositive.setVisibility(View.GONE);
                viewVertical.setVisibility(View.GONE);
            }
            // Attached whether or not the button is visible, and it reads the listener field at
            // click time.
            btnPositive.setOnClickListener(new View.OnClickListener() {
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

        private void dealWithNegativeButton(final NormalFeedbackDialog dialog) {
            Button btnNegative = (Button) dialog.findViewById(R.id.dialog_normal_feedback_btn_negative);
            if (!Utils.isTextNull(mNegativeButtonText)) {
                btnNegative.setText(mNegativeButtonText);
                btnNegative.setVisibility(View.VISIBLE);
            } else {
                btnNegative.setVisibility(View.GONE);
            }
            // Same rule as the positive button: without a listener the click dismisses, and with
            // one the listener gets BUTTON_NEGATIVE and decides whether to dismiss.
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNegativeButtonListener == null) {
                        dialog.dismiss();
                    } else {
                        mNegativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        }
    }
}
