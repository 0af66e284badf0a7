/*
 * Builds an amount input box by inflating a layout into this LinearLayout: a digit-keyboard edit
 * text, a clear button and an error message view, styled from XML attributes read in the
 * two-argument constructor. A text watcher trims each edit to a decimal form with no leading
 * point, no leading zero unless a point follows it, and at most two decimals. It then toggles the
 * clear button and reports the text to a NumInputListener. A caller-supplied next-step TextView is
 * enabled by inputLegal and disabled by inputIllegal or by any setErrorMessage call. The child
 * views exist only after onFinishInflate.
 */
package com.evtanix.android.bank.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;

/**
 * ClassName: NumInputBox.java
 * 金额输入框组件
 */
public class NumInputBox extends LinearLayout implements View.OnClickListener {
    /**
     * Values of the nib_gravity attribute: "1" centres the text, while "2", any other value or no
     * value aligns it centre-vertical at the start.
     */
    public static final String CENTER = "1";
    public static final String CENTER_VERTICAL = "2";
    private String pageName;
    private boolean showErrorLayout;
    private DigitKeyboardEditText editText;
    private ImageView clearButton;
    private NumInputListener listener;
    private TextView nextStepView;
    private TextView errorMessageView;
    private boolean pendingFlag = false;
    private int hintTextColor;
    private int textColor;
    private float textSize;
    private float hintTextSize;
    private float errorTextSize;
    private String gravity;
    private String text;
    private String hint;
    private int errorTextColor;
    private int errorBottomPadding;
    private int errorTopMargin;


    /**
     * Reads no attributes, so the styling fields keep Java defaults: zero sizes and colours, null
     * text and hint, and a hidden error view.
     */
    public NumInputBox(Context context) {
        super(context);
    }

    public NumInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each size falls back to a dimen resource and each colour to a colour resource when the
        // attribute is missing; the TypedArray is recycled once every value has been copied out.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NumInputBox);
        showErrorLayout = mTypedArray.getBoolean(R.styleable.NumInputBox_nib_is_show_error_message_layout, false);
        pageName = mTypedArray.getString(R.styleable.NumInputBox_nib_page_name);
        hintTextColor = mTypedArray.getColor(R.styleable.NumInputBox_nib_hintTextColor, getResources().getColor(R.color.ifund_red));
        textColor = mTypedArray.getColor(R.styleable.NumInputBox_nib_textColor, getResources().getColor(R.color.ifund_red));
        textSize = mTypedArray.getDimensionPixelSize(R.styleable.NumInputBox_nib_textSize, getResources().getDimensionPixelOffset(R.dimen.ifund_size_5));
        gravity = mTypedArray.getString(R.styleable.NumInputBox_nib_gravity);
        hintTextSize = mTypedArray.getDimensionPixelSize(R.styleable.NumInputBox_nib_hintTextSize, getResources().getDimensionPixelOffset(R.dimen.ifund_size_5));
        text = mTypedArray.getString(R.styleable.NumInputBox_nib_text);
        hint = mTypedArray.getString(R.styleable.NumInputBox_nib_hint);
        errorTextSize = mTypedArray.getDimensionPixelSize(R.styleable.NumInputBox_nib_error_textSize, getResources().getDimensionPixelOffset(R.dimen.ifund_size_13));
        errorTextColor = mTypedArray.getColor(R.styleable.NumInputBox_nib_error_textColor, getResources().getColor(R.color.ifund_color_fe5d4e));
        errorBottomPadding = mTypedArray.getDimensionPixelSize(R.styleable.NumInputBox_nib_error_bottom_padding, getResources().getDimensionPixelOffset(R.dimen.ifund_size_5));
        errorTopMargin = mTypedArray.getDimensionPixelSize(R.styleable.NumInputBox_nib_error_top_margin, getResources().getDimensionPixelOffset(R.dimen.ifund_size_2));

        mTypedArray.recycle();
    }

    public NumInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = inflate(getContext(), R.layout.ifund_num_input_box_layout, this);
        clearButton = (ImageView) view.findViewById(R.id.clear_img);
        editText = (DigitKeyboardEditText) view.findViewById(R.id.input_edit_text);
        errorMessageView = (TextView) view.findViewById(R.id.error_message_layout);
        setupEditText();
        bindClickListeners();
        setupErrorView();
    }


    private void bindClickListeners() {
        clearButton.setOnClickListener(this);
    }

    private void setupEditText() {
        // The sizes are pixel values from getDimensionPixelSize, hence COMPLEX_UNIT_PX.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintTextColor);
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(Utils.changeHintSize((int) hintTextSize, hint));
        }
        switch (gravity == null ? "" : gravity) {
            // 中间，居中对齐
            case NumInputBox.CENTER:
                editText.setGravity(Gravity.CENTER);
                break;
            // 中间，局左对齐
            case NumInputBox.CENTER_VERTICAL:
                editText.setGravity(Gravity.CENTER_VERTICAL);
                break;
            // 默认情况下， 中间，置于左边
            default:
                editText.setGravity(Gravity.CENTER_VERTICAL);
                break;
        }
        // The watcher is added last, so the initial text set above does not reach it.
        editText.addTextChangedListener(new DigitTextWatcher());
    }

    private void setupErrorView() {
        // A hidden error view is still styled below, so showing it later uses the configured look.
        if (!showErrorLayout) {
            errorMessageView.setVisibility(GONE);
        }
        errorMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTextSize);
        errorMessageView.setTextColor(errorTextColor);
        errorMessageView.setPadding(errorMessageView.getPaddingLeft(),errorMessageView.getPaddingTop(),errorMessageView.getPaddingRight(),errorBottomPadding);
        // The cast requires the error view's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) errorMessageView.getLayoutParams();
        lp.topMargin = errorTopMargin;
        errorMessageView.setLayoutParams(lp);
    }

    public void initKeyboardDocker(Activity mActivity){
        editText.initKeyboardView(mActivity);
    }

    public void destroyKeyboardView(){
        editText.destroyKeyboardView();
    }

    public void setNumInputBoxListener(NumInputListener listener) {
        this.listener = listener;
    }

    public NumInputListener getNumInputBoxListener() {
        return listener;
    }

    /**
     * The view starts disabled; only its clickable flag changes here, not its background.
     */
    public void setNextStepTv(TextView nextStepTv) {
        nextStepView = nextStepTv;
        nextStepView.setClickable(false);
    }

    // 输入合法
    public void inputLegal() {
        // Acts only when the state changes, so repeated calls do not reload the background
        // drawable.
        if (nextStepView != null && !nextStepView.isClickable()) {
            nextStepView.setClickable(true);
            nextStepView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_fe5d4e_selector));
        }
    }

    // 输入非法
    public void inputIllegal() {
        if (nextStepView != null && nextStepView.isClickable()) {
            nextStepView.setClickable(false);
            nextStepView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_d6d6d6_selector_normal));
        }
    }

    // 设置错误提示文字
    public void setErrorMessage(String msg) {
        // Any message, even an empty one, disables the next-step view.
        errorMessageView.setText(msg);
        // 出现错误提示文字， 输入非法
        inputIllegal();
    }

    // 清空错误提示文字
    public void clearErrorMessage() {
        errorMessageView.setText("");
    }

    public boolean isErrorMessageClear() {
        return Utils.isEmpty(errorMessageView.getText().toString());
    }


    public DigitKeyboardEditText getEditText() {
        return editText;
    }

    /**
     * An empty hint is replaced by the ifund_default_str resource, and a hint size of 0 falls back
     * to the text size.
     */
    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)){
            hint = getContext().getString(R.string.ifund_default_str);
        }
        if (hintTextSize == 0) {
            hintTextSize = textSize;
        }
        editText.setHint(Utils.changeHintSize((int) hintTextSize, hint));
    }

    public void setHint(SpannableString hint) {
        if (hint == null){
            hint = new SpannableString(getContext().getString(R.string.ifund_default_str));
        }
        editText.setHint(hint);
    }

    public void setText(String value){
        // An empty value shows ifund_default_str instead of clearing the field; onClick clears the
        // field by calling setText on the edit text directly.
        if (TextUtils.isEmpty(value)){
            value = getContext().getString(R.string.ifund_default_str);
        }
        editText.setText(value);
    }

    public void setText(SpannableString value){
        if (value == null){
            value = new SpannableString(getContext().getString(R.string.ifund_default_str));
        }
        editText.setText(value);
    }

    @Override
    public void onClick(View v) {
        // Clears only when a listener is set; onClear runs before the text is emptied, and
        // emptying it makes the watcher report "0".
        if (v == clearButton && listener != null) {
            listener.onClear();
            editText.setText("");
        }
    }

    class DigitTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // formatInput edits the Editable in place, which runs the text watchers again on the
            // new text, so the text is read again afterwards instead of reusing input.
            formatInput(input, s);
            String content = s.toString();
            if (TextUtils.isEmpty(content)) {
                clearButton.setVisibility(View.GONE);
                if (listener != null) {
                    // Empty input is reported as "0", and setErrorMessage("") clears the message
                    // but also disables the next-step view.
                    listener.onInputChanged("0");
                }
                setErrorMessage("");
            } else {
                clearButton.setVisibility(View.VISIBLE);
                try {
                    // When Utils.isNumerical rejects the text, the listener receives it without
                    // its last character and the full-text report below is skipped.
                    if (!Utils.isNumerical(content)
                            && content.length() > 0) { // 防止点击Done误删最后一位
                        if (listener != null) {
                            listener.onInputChanged(content.substring(0,
                                    content.length() - 1));
                        }
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onInputChanged(content);
                }
            }

        }
    }

    /**
     * 处理小数点格式(最多保留两位小数,不能初始不能有小数点或多个0
     *
     * @param value
     */
    private void formatInput(String value, Editable view) {
        // Each rule removes at most one character per call, and the re-entered watcher repeats the
        // check on the shorter text. For ".5" the point is deleted, giving "5". For "1.234" the
        // point is at 1 and 5 − 1 − 1 = 3 decimals exceed 2, so index 4 is deleted, giving "1.23".
        int indexPoint = value.indexOf(".");
        // 初始不能有小数点或多个0，并且删除重复的0
        int indexZero = value.indexOf("0");
        if (indexPoint == 0) {
            // 如果初始是小数点，删除小数点
            view.delete(0, 1);
        } else if (indexPoint > 0 && value.length() - indexPoint - 1 > 2) {
            // 大于两位小数删除
            view.delete(indexPoint + 3, indexPoint + 4);
        }

        // indexZero comes from the text before the point was deleted, while the characters are
        // read from the edited text. So ".05" loses only its point here, and the zero in "05" goes
        // in the nested watcher pass; "0.5" is kept because a point follows the zero.
        if (indexZero == 0 && view.length() > 1 && view.charAt(0) == '0'
                && view.charAt(1) != '.') {
            // 如果零是初始就出现的，删除0
            view.delete(0, 1);
        }
    }

    /**
     * onClear and onInputFinished have empty defaults, so implementers only need to supply
     * onInputChanged.
     */
    public interface NumInputListener {
        void onInputChanged(String value);
        default void onClear() {
        }
        default void onInputFinished() {
        }
    }

}
