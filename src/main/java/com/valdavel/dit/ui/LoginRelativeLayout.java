package com.valdavel.dit.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valdavel.dit.R;

/**
 * A field of the login screen: an input with the layout's android:hint, and, for the code field
 * (android:tag "code"), the button that sends the code. A password field (tag "password") hides
 * its text.
 */
public class LoginRelativeLayout extends RelativeLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final EditText editText;
    private final Button btn;

    public LoginRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_login_field, this);
        editText = findViewById(R.id.et_content);
        btn = findViewById(R.id.btn_send);
        int hint = attrs.getAttributeResourceValue(ANDROID, "hint", 0);
        editText.setHint(hint != 0 ? context.getString(hint) : attrs.getAttributeValue(ANDROID, "hint"));
        btn.setVisibility("code".equals(getTag()) ? View.VISIBLE : View.GONE);
        if ("password".equals(getTag())) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public Button getBtn() {
        return btn;
    }

    /** The text typed, trimmed. */
    public String getContent() {
        return editText.getText().toString().trim();
    }

    public void setContent(String content) {
        editText.setText(content);
    }
}
