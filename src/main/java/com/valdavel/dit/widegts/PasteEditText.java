package com.valdavel.dit.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The chat's text field (text can be pasted into it). */
public class PasteEditText extends EditText {
    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
