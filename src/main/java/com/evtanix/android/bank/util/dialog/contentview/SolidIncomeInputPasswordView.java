package com.evtanix.android.bank.util.dialog.contentview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

/** The content of a password dialog: a title, a subtitle and the password field. */
public class SolidIncomeInputPasswordView extends LinearLayout {
    private TextView mTitle;
    private TextView mSubTitle;
    private EditText mEditText;

    public SolidIncomeInputPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = findViewById(R.id.ifund_password_dialog_title);
        mSubTitle = findViewById(R.id.ifund_password_dialog_subtitle);
        mEditText = findViewById(R.id.ifund_password_dialog_input);
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getSubTitle() {
        return mSubTitle;
    }

    public EditText getEditText() {
        return mEditText;
    }
}
