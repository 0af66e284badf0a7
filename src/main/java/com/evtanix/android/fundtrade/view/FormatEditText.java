package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input that shows its number in groups as it is typed: a phone number (type 1, 3-4-4), an ID
 * number (type 2, 6-8-4) or a bank card (type 3, groups of 4). getTextStr gives the number without
 * the spaces.
 */
public class FormatEditText extends EditText {
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_ID_CARD = 2;
    public static final int TYPE_BANK_CARD = 3;

    private int showType;
    private boolean formatting;

    public FormatEditText(Context context) {
        super(context);
        init();
    }

    public FormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FormatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || showType == 0) {
                    return;
                }
                String formatted = format(s.toString().replace(" ", ""), showType);
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    /** The grouping of the type (1 phone, 2 ID number, 3 bank card). */
    public void setShowType(int showType) {
        this.showType = showType;
        setText(getText());
    }

    /** The text without the grouping spaces. */
    public String getTextStr() {
        return getText().toString().replace(" ", "");
    }

    /** The digits in the groups of the type. */
    static String format(String digits, int type) {
        int[] groups;
        if (type == TYPE_PHONE) {
            groups = new int[] {3, 4, 4};
        } else if (type == TYPE_ID_CARD) {
            groups = new int[] {6, 8, 4};
        } else {
            groups = null;
        }
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        int group = 0;
        while (pos < digits.length()) {
            int size = groups == null ? 4 : group < groups.length ? groups[group] : Integer.MAX_VALUE;
            int end = (int) Math.min((long) pos + size, digits.length());
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(digits, pos, end);
            pos = end;
            group++;
        }
        return sb.toString();
    }
}
