/*
 * Builds a modal confirm dialog from values gathered in a Builder. build() hands over the builder
 * itself; the dialog keeps that reference and reads the builder's fields only in onCreate, so the
 * layout is filled on first show. The description, check-tip and underlined tips lines appear only
 * when their text is non-empty. Both buttons dismiss the dialog before running their callbacks,
 * and the positive callbacks also learn whether the check-tip line was toggled on.
 * OnDialogClickListener supplies empty defaults for the two positive callbacks.
 */
package com.valdavel.photoalbum.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.R2;

public class CommonAlertDialog extends Dialog {

    /**
     * These six views are assigned by ButterKnife.bind in onCreate and stay null until the dialog
     * is first created.
     */
    @BindView(R2.id.tv_positive)
    TextView txwPositive;
    @BindView(R2.id.tv_negative)
    TextView txwNegative;
    @BindView(R2.id.tv_check_tips)
    TextView txwCheckTips;
    @BindView(R2.id.tv_title)
    TextView txwTitle;
    @BindView(R2.id.tv_tips)
    TextView txwTips;
    @BindView(R2.id.tv_desc)
    TextView txwDesc;

    /**
     * Shared, not copied: setter calls on the same Builder after build() but before the first show
     * still reach the dialog.
     */
    private Builder builder;

    /**
     * Private, so instances come only from Builder.build(); the builder's context becomes the
     * dialog's context.
     */
    private CommonAlertDialog(Builder builder){
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // All setup sits inside this check, so without a window the content view, texts and click
        // handlers are never set.
        if(window != null){
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.photoalbum_dialog_layout_common_alert);
            // Binding needs the content view in place, so it has to follow setContentView; the
            // views are looked up from the window's decor view.
            ButterKnife.bind(this);

            txwTitle.setText(builder.title);

            // TextUtils.isEmpty is true for null or zero length, so either value hides the row
            // with GONE and it takes no space.
            if (!TextUtils.isEmpty(builder.desc)) {
                txwDesc.setVisibility(View.VISIBLE);
                txwDesc.setText(builder.desc);
            } else {
                txwDesc.setVisibility(View.GONE);
            }

            // The check-tip line is shown only when it has text; its selected state is read later
            // by the positive button.
            if(!TextUtils.isEmpty(builder.checkTips)){
                txwCheckTips.setVisibility(View.VISIBLE);
                txwCheckTips.setText(builder.checkTips);
            } else {
                txwCheckTips.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(builder.tips)){
                txwTips.setVisibility(View.VISIBLE);
                txwTips.setText(builder.tips);
                txwTips.setOnClickListener(builder.tipsListener);
                TextPaint paint = txwTips.getPaint();
                // Underline is added to the paint's existing flags.
                paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                txwTips.setVisibility(View.GONE);
            }

            // Only outside touches are blocked here; cancelability itself is left as it was.
            setCanceledOnTouchOutside(false);

            txwPositive.setText(builder.positive);
            txwNegative.setText(builder.negative);
            // Zero is the int field's unset value, so the layout's own text color stays unless a
            // three-argument setter supplied a color resource id; setPositive("OK", l) leaves 0
            // and no color call.
            if (builder.positiveColor != 0) {
                txwPositive.setTextColor(getContext().getResources().getColor(builder.positiveColor));
            }
            if (builder.negativeColor != 0) {
                txwNegative.setTextColor(getContext().getResources().getColor(builder.negativeColor));
            }
            txwNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes first, so the dialog is already closing when the optional
                    // callback runs.
                    dismiss();
                    if(CommonAlertDialog.this.builder.negativeListener != null){
                        CommonAlertDialog.this.builder.negativeListener.onClick(v);
                    }
                }
            });
            txwPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (CommonAlertDialog.this.builder.positiveListener != null) {
                        // Call order depends on the check-tip text: without it, onClick3 runs
                        // before onClick2(v, false); with it, onClick2 gets the current selected
                        // flag first, then onClick3 runs, e.g. one tap on the tip gives
                        // onClick2(v, true) then onClick3(v).
                        if ( TextUtils.isEmpty(CommonAlertDialog.this.builder.checkTips)) {
                            CommonAlertDialog.this.builder.positiveListener.onClick3(v);
                            CommonAlertDialog.this.builder.positiveListener.onClick2(v, false);
                        } else {
                            CommonAlertDialog.this.builder.positiveListener.onClick2(v, txwCheckTips.isSelected());
                            CommonAlertDialog.this.builder.positiveListener.onClick3(v);
                        }
                    }
                }
            });
            txwCheckTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the selected flag, so one tap from unselected makes the
                    // positive button pass true and a second tap brings it back to false.
                    if (txwCheckTips.isSelected()) {
                        txwCheckTips.setSelected(false);
                    } else {
                        txwCheckTips.setSelected(true);
                    }
                }
            });
        }
    }
    /**
     * Collects texts, listeners and color resource ids in package-visible fields that the dialog
     * reads directly; each setter returns this for chaining, and a later call overwrites an
     * earlier value.
     */
    public static final class Builder{
        String title;
        String desc;
        String tips;
        String negative;
        String positive;
        String checkTips;
        OnDialogClickListener positiveListener;
        View.OnClickListener negativeListener;
        View.OnClickListener tipsListener;
        Context context;
        int positiveColor;
        int negativeColor;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }


        /**
         * Sets only the text; a listener stored by the two-argument overload stays in place.
         */
        public Builder setTips(String tips){
            this.tips = tips;
            return this;
        }

        public Builder setTips(String tips, View.OnClickListener listener){
            this.tips = tips;
            this.tipsListener = listener;
            return this;
        }

        /** The positive button under the tip's name: its label and action. */
        public Builder setTips(String text, OnDialogClickListener listener) {
            return setPositive(text, listener);
        }

        /** The negative button with an action of the positive kind (onClick3). */
        public Builder setNegative(String text, final OnDialogClickListener listener) {
            // onClick2 is never reached from the negative button, and because the wrapper becomes
            // negativeListener, its call happens after dismissal.
            return setNegative(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick3(v);
                }
            });
        }

        public Builder setCheckTips(String checkTips) {
            this.checkTips = checkTips;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negative = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * A colorRes of 0 behaves like the two-argument overload, because onCreate skips color 0.
         */
        public Builder setNegative(String text, View.OnClickListener listener, @ColorRes int colorRes) {
            this.negative = text;
            this.negativeListener = listener;
            this.negativeColor = colorRes;
            return this;
        }

        /**
         * Changes only the label and keeps any stored negative listener; setNegativeLabel does
         * exactly the same.
         */
        public Builder setNegativeText(String text) {
            this.negative = text;
            return this;
        }

        public Builder setNegativeLabel(String text) {
            this.negative = text;
            return this;
        }

        public Builder setPositive(String text, OnDialogClickListener listener) {
            this.positive = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositive(String text, OnDialogClickListener listener, @ColorRes int colorRes) {
            this.positive = text;
            this.positiveColor = colorRes;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Every call creates a new dialog that shares this same builder, so later setter calls
         * affect each of those dialogs that has not yet been created.
         */
        public CommonAlertDialog build() {
            return new CommonAlertDialog(this);
        }

    }

    /**
     * Both methods are empty, so a subclass overrides only the callback it needs; the positive
     * button calls both whenever a listener is set.
     */
    public static class OnDialogClickListener{
        /**
         * 点击确定按钮后回调
         * @param view 被点击的按钮
         */
        public void onClick3(View view) {

        }

        /**
         * 点击确定按钮后回调
         * @param view 被点击的按钮
         * @param select 勾选提示是否处于选中状态
         */
        public void onClick2(View view, boolean select) {

        }
    }
}
