/*
 * Builds a themed dialog showing an animated loading icon. Builder sets the theme in its
 * constructor and holds the two cancel flags, both false unless set. create inflates the layout,
 * puts the animation from LoadingAnimationUtil on the icon and starts it at once. It stops the
 * animation in a dismiss listener.
 */
package com.evtanix.android.bank.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.bank.R;

import unnamed.LoadingAnimationUtil;

public class LoadingDialog extends Dialog {

    /**
     * A dialog made with this constructor has no loading layout or animation; only Builder.create
     * sets them up.
     */
    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    private LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context mContext;
        private boolean mCancelable;
        private boolean mCanceledOnTouchOutside;
        /**
         * Boxed Integer, so it stays null until init runs; create unboxes it and would throw
         * NullPointerException if it were null.
         */
        private Integer mThemeResId;

        public Builder(Context context) {
            this.mContext = context;

            // Sets the default theme. Skipping this call would leave mThemeResId null for create.
            init();
        }

        public void init() {
            mThemeResId = R.style.IFundDialog;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(mContext, mThemeResId);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            View contentView = View.inflate(mContext, R.layout.ifund_dialog_loading_layout, null);
            ImageView iv = (ImageView) contentView.findViewById(R.id.loading_icon);
            dialog.setContentView(contentView);
            final AnimationDrawable animation = LoadingAnimationUtil.getLoadingAnimation(mContext);
            iv.setBackgroundDrawable(animation);
            // The animation starts during create, before the dialog is shown, so it is already
            // running when the dialog appears.
            animation.start();
            // A Dialog keeps a single dismiss listener. A caller that later sets its own replaces
            // this one, and the animation is then not stopped on dismiss.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    animation.stop();
                }
            });
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

    }

}
