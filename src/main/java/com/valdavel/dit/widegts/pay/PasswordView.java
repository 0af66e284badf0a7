package com.valdavel.dit.widegts.pay;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The six-digit payment password field: when the sixth digit is typed, the listener gets the password. */
public class PasswordView extends LinearLayout {
    public static final int LENGTH = 6;
    private final EditText input;
    private OnPasswordInputFinish onFinishInput;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setGravity(Gravity.CENTER);
        input.setLetterSpacing(1f);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == LENGTH && onFinishInput != null) {
                    onFinishInput.inputFinish(s.toString());
                }
            }
        });
    }

    public void setOnFinishInput(OnPasswordInputFinish listener) {
        onFinishInput = listener;
    }

    public EditText getInput() {
        return input;
    }
}
