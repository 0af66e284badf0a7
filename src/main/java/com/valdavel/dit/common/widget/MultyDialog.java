/*
 * Wraps an android.app.Dialog around a caller-supplied or inflated content view, shown at the
 * bottom of the screen by default with a slide animation and a theme. The constructors only
 * capture the view and the theme. The Dialog itself is built on the first showBottomView call,
 * which applies gravity, width, animation and outside-touch cancel, and later calls just show it
 * again. Because of that, setGravity, setMarginlr and setAnimation take effect only if they are
 * called before that first show. The static crateBottomListDialog builds a sheet of tappable rows
 * that report their index through ItemClickCallback.
 */
package com.valdavel.dit.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.DensityUtils;

/**
 * 功能描述：一个多功能基本dialog
 */

public class MultyDialog {
    /**
     * Null until showBottomView first runs; all methods that touch it except setCanOnBack check
     * for null first.
     */
    private Dialog dialog;
    private int theme = R.style.BottomViewTheme_Defalut;
    private int animationStyle = R.style.BottomToTopAnim;
    private View mConvertView;
    private boolean isTop = false;
    private  int  gravity = Gravity.BOTTOM;
    /**
     * Amount subtracted from DensityUtils.getScreenWidth() to get the window width; setMarginlr
     * stores it already passed through DensityUtils.dip2px.
     */
    private float marginlr = 0;

    public MultyDialog(Context context, View mConvertView) {
        this.mConvertView = mConvertView;
    }
    public MultyDialog(Context context, int theme, View mConvertView) {
        this.theme = theme;
        this.mConvertView = mConvertView;
    }
    public MultyDialog(Context context, int layoutResId) {
        mConvertView = View.inflate(context, layoutResId, null);
    }
    public MultyDialog(Context context, int theme, int layoutResId) {
        this.theme = theme;
        mConvertView = View.inflate(context, layoutResId, null);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
    public void setMarginlr(float marginlr) {
        this.marginlr = DensityUtils.dip2px(marginlr);
    }

    public void showBottomView(Context context) {
        showBottomView(context, true);
    }
    /**
     * cancelable only controls cancel-on-outside-touch here, and it is ignored once the dialog
     * exists, so use setCanceledOnTouchOutside to change it afterwards.
     */
    public void showBottomView(Context context, boolean cancelable) {
        if (dialog != null) {
            dialog.show();
        } else {
            if (theme == 0) {
                dialog = new Dialog(context);
            } else {
                dialog = new Dialog(context, theme);
            }
            dialog.setCanceledOnTouchOutside(cancelable);
            // requestFeature must run before setContentView, because a Window rejects feature
            // requests once content has been added.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(mConvertView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // For example, a screen width of 1080 and a stored marginlr of 48 give a window 1032
            // wide; the whole margin is taken off once, not once per side.
            lp.width = (int) (DensityUtils.getScreenWidth()-marginlr);
            lp.gravity = gravity;
            // An animationStyle of 0 leaves the theme's window animation in place.
            if (animationStyle != 0) {
                dialogWindow.setWindowAnimations(animationStyle);
            }
            dialogWindow.setAttributes(lp);
            dialog.show();
        }
    }

    public void setTopIfNecessary(){
        isTop=true;
    }
    public void setAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
    }
    public View getView() {
        return mConvertView;
    }
    public void dismissView() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    public void setCanceledOnTouchOutside(boolean cancle) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancle);
        }
    }
    public boolean isMdgShowing() {
        return dialog != null && dialog.isShowing();
    }
    /**
     * Consumes back-key events whose repeat count is 0, which covers the first down and the up, so
     * back neither cancels nor dismisses the dialog; held-down repeats and all other keys return
     * false.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0;
        }
    };
    /**
     * true removes the key listener so back cancels the dialog as usual, and false installs
     * keylistener; the dialog must already have been built by showBottomView.
     */
    public void setCanOnBack(boolean flag) {
        if (flag) {
            dialog.setOnKeyListener(null);
        } else {
            dialog.setOnKeyListener(keylistener);
        }
    }

    /**
     *
     * @param callback 监听器回调
     * @param mContext context
     * @param titles    title数组
     * @return 创建好的dialog
     */
    public static MultyDialog crateBottomListDialog(final ItemClickCallback callback, Context mContext, final String...
            titles) {
        // Delegates with showCancle set to true, so this overload always adds a cancel row.
        return crateBottomListDialog(callback,mContext,true,titles);
    }
    /**
     *
     * @param callback 监听器回调
     * @param mContext context
     * @param showCancle dialog是否带取消选项
     * @param titles  title数组
     * @return 创建好的dialog
     */
    public static MultyDialog crateBottomListDialog(final ItemClickCallback callback, Context mContext, final boolean
            showCancle, final String... titles) {
        // Rows are stacked top-down: titles {"A","B","C"} give A, divider, B, divider, C, then the
        // cancel row; an empty titles array gives only the cancel row, or nothing when showCancle
        // is false.
        final LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        int itemHeight = DensityUtils.dip2pxInt(50);
        for (int i = 0; i < titles.length; i++) {
            if (i != 0) {
                final View line = new View(mContext);
                // A full-width view 1 pixel high acts as the divider and is added only before the
                // rows after the first.
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_DDDDDD_100));
                linearLayout.addView(line);
            }
             TextView textView = createTextView(mContext, itemHeight);
             textView.setText(titles[i]);
             // The row's index in titles is kept as its tag and read back on click, so in the
             // example above tapping "B" calls onItemClick(1).
             textView.setTag(i);
             textView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Clicks only notify the callback; no row dismisses the dialog, so the
                     // callback has to call dismissView itself.
                     if (callback != null)
                         callback.onItemClick((Integer) v.getTag());
                 }
             });
             linearLayout.addView(textView);
         }
        if (showCancle) {
            TextView cancle = createTextView(mContext, itemHeight);
            ((LinearLayout.LayoutParams) cancle.getLayoutParams()).setMargins(0, DensityUtils.dip2pxInt(6), 0, 0);
            cancle.setText("取消");
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null)
                        callback.onCancleClick();
                }
            });
            linearLayout.addView(cancle);
        }
        // This constructor keeps the default theme and bottom animation; no window exists until
        // showBottomView.
        return new MultyDialog(mContext, linearLayout);
    }
    private static TextView createTextView(Context mContext, int itemHeight) {
        TextView cancle = new TextView(mContext);
        cancle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        cancle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancle.setTextColor(Color.BLACK);
        cancle.setGravity(Gravity.CENTER);
        cancle.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_list_item_bg));
        return cancle;
    }



    /**
     * onItemClick receives the zero-based position in titles; onCancleClick fires only from the
     * cancel row.
     */
    public interface ItemClickCallback {
        void onItemClick(int tag);

        void onCancleClick();
    }

}
