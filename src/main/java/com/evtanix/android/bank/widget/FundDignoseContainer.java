package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtanix.android.bank.R;

/**
 * The period switch above a fund's diagnosis: three buttons (first_button, second_button,
 * third_button) in a radio group. The fund page listens to the group and draws the chosen period.
 */
public class FundDignoseContainer extends LinearLayout {
    private static final String[] DEFAULT_TITLES = {"近一月", "近三月", "近半年"};
    private final RadioGroup radioGroup;
    private final RadioButton[] buttons = new RadioButton[3];

    public FundDignoseContainer(Context context) {
        this(context, null);
    }

    public FundDignoseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        int[] ids = {R.id.first_button, R.id.second_button, R.id.third_button};
        for (int i = 0; i < ids.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(ids[i]);
            button.setText(DEFAULT_TITLES[i]);
            button.setGravity(Gravity.CENTER);
            buttons[i] = button;
            radioGroup.addView(button, new RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(radioGroup, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRadionGroupOncheckChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        radioGroup.setOnCheckedChangeListener(listener);
    }

    /** Checks the first period again (its listener draws it). */
    public void initRadionGroupChecked() {
        radioGroup.clearCheck();
        radioGroup.check(R.id.first_button);
    }

    /** The buttons' titles, in order; a button without a title is hidden. */
    public void setTitles(String[] titles) {
        for (int i = 0; i < buttons.length; i++) {
            boolean has = titles != null && i < titles.length && titles[i] != null;
            if (has) {
                buttons[i].setText(titles[i]);
            }
            buttons[i].setVisibility(has ? View.VISIBLE : View.GONE);
        }
    }
}
