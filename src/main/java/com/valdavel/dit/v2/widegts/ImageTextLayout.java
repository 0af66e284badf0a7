package com.valdavel.dit.v2.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A row of boxed characters (the card's number or name, one box an item). */
public class ImageTextLayout extends LinearLayout {
    public ImageTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<String> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (String item : items) {
            TextView box = new TextView(getContext());
            box.setText(item);
            box.setGravity(Gravity.CENTER);
            box.setPadding(6, 0, 6, 0);
            addView(box);
        }
    }
}
