/*
 * Shows a dialog holding one activity image and a close control. The user cannot cancel it with
 * back or an outside touch. Builder creates it, sets the layout, loads the image and wires both
 * views. The dialog itself is the click listener for the close view and the image, and forwards
 * each click to the listener stored for that view. Builder replaces any listener left unset with
 * one that only dismisses, so a click always does something. A listener given by the caller must
 * dismiss the dialog itself if that is wanted.
 */
package com.evtanix.android.bank.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.Utils;

public class HomePageActivityDialog extends Dialog implements View.OnClickListener {

    private DialogInterface.OnClickListener mCloseListener;
    private DialogInterface.OnClickListener mContentListener;

    private HomePageActivityDialog(Context context) {
        this(context, 0);
    }

    private HomePageActivityDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * 只处理点击关闭和去参与事件，点击本身监听由Dialog自身处理
     * 这里的监听都不关闭dialog，若想关闭dialog，则传入的监听自行进行关闭Dialog操作
     * 若未指定监听，则关闭
     */
    @Override
    public void onClick(View v) {
        // Both branches pass BUTTON_NEUTRAL. A single listener set for both views therefore cannot
        // tell them apart by the which argument. After create, neither field is null, because
        // Builder fills both.
        if (v.getId() == R.id.dialog_new_user_activity_iv_close) {
            if (mCloseListener != null) {
                mCloseListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            }

        } else if (v.getId() == R.id.dialog_new_user_activity_iv_content) {
            if (mContentListener != null) {
                mContentListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            }

        }
    }

    public static class Builder {
        private Context mContext;
        private String mImgUrl;
        private DialogInterface.OnClickListener mCloseListener;
        private DialogInterface.OnClickListener mContentListener;

        /**
         * Starts with an empty URL and no listeners. Left this way, create shows the default
         * image, and both views just dismiss.
         */
        protected Builder(Context context) {
            this.mContext = context;
            mImgUrl = "";
            mCloseListener = null;
            mContentListener = null;
        }

        public Builder setImageUrl(String imgUrl) {
            mImgUrl = imgUrl;
            return this;
        }

        public Builder setCloseListener(DialogInterface.OnClickListener listener) {
            mCloseListener = listener;
            return this;
        }

        public Builder setContentListener(DialogInterface.OnClickListener listener) {
            mContentListener = listener;
            return this;
        }

        public HomePageActivityDialog create() {
            HomePageActivityDialog dialog = new HomePageActivityDialog(mContext, R.style.IFundDialog);
            // The layout must be set before dealWithContent and dealWithButton look up views;
            // otherwise findViewById finds nothing.
            dialog.setContentView(R.layout.ifund_dialog_new_user_activity);

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dealWithContent(dialog);
            dealWithButton(dialog);

            return dialog;
        }

        private void dealWithContent(final HomePageActivityDialog dialog) {
            final ImageView contentImage
                    = (ImageView) dialog.findViewById(R.id.dialog_new_user_activity_iv_content);

            // When Utils.isTextNull reports no URL, the bundled default image is shown. Otherwise
            // the image loads through AsyncImageLoader, and the callback puts the loaded drawable
            // into the view.
            if (Utils.isTextNull(mImgUrl)) {
                contentImage.setImageResource(R.drawable.ifund_new_user_activity_default_img);
            } else {
                AsyncImageLoader.loadDrawable2(mImgUrl,
                        new AsyncImageLoader.ImageCallback2() {
                            @Override
                            public void imageLoaded(Drawable imageDrawable, String bitmapUrl) {
                                contentImage.setImageDrawable(imageDrawable);
                            }
                        },
                        mContext.getResources(),
                        R.drawable.ifund_new_user_activity_default_img,
                        true);
            }
        }

        private void dealWithButton(final HomePageActivityDialog dialog) {
            View closeView = dialog.findViewById(R.id.dialog_new_user_activity_iv_close);
            ImageView contentView = (ImageView) dialog.findViewById(R.id.dialog_new_user_activity_iv_content);

            // The dismiss fallbacks are written back into the Builder fields. A second create on
            // the same Builder therefore reuses these listeners instead of making new ones.
            mCloseListener = mCloseListener == null ? getDismissDialogListener() : mCloseListener;
            mContentListener = mContentListener == null ? getDismissDialogListener() : mContentListener;

            // Copies the listeners into the dialog's own fields, which onClick reads when a view
            // is clicked.
            dialog.mCloseListener = mCloseListener;
            dialog.mContentListener = mContentListener;

            closeView.setOnClickListener(dialog);
            contentView.setOnClickListener(dialog);
        }

        /**
         * Each call returns a new listener. It dismisses whatever DialogInterface it receives,
         * which here is the dialog passed by onClick.
         */
        private DialogInterface.OnClickListener getDismissDialogListener() {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
    }
}
