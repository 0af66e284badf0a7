package com.valdavel.dit.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavel.dit.R;

/**
 * A row of the order detail: an icon and a label (attribute "title") on the left, the value on the
 * right, lines under it (setSubContent adds one) and an arrow when the row opens more.
 */
public class OrderDetailRelativeLayout extends RelativeLayout {
    private final ImageView icon;
    private final TextView content;
    private final TextView subContent;
    private final ImageView arrow;

    public OrderDetailRelativeLayout(Context context) {
        this(context, null);
    }

    public OrderDetailRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.order_detail_row, this, true);
        icon = findViewById(R.id.iv_order_row_icon);
        content = findViewById(R.id.tv_order_row_content);
        subContent = findViewById(R.id.tv_order_row_sub);
        arrow = findViewById(R.id.iv_order_row_arrow);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderDetailRelativeLayout);
        ((TextView) findViewById(R.id.tv_order_row_title)).setText(a.getString(R.styleable.OrderDetailRelativeLayout_title));
        a.recycle();
    }

    public void setContent(String text) {
        content.setText(text);
    }

    /** The value in a text size of its own (sp). */
    public void setContent(String text, int sizeSp) {
        content.setText(text);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public String getContent() {
        return content.getText().toString();
    }

    public void setContentColor(int color) {
        content.setTextColor(color);
    }

    /** Adds a line under the value. */
    public void setSubContent(String text) {
        CharSequence before = subContent.getText();
        subContent.setText(before.length() == 0 ? text : before + "\n" + text);
        subContent.setVisibility(VISIBLE);
    }

    public void setLeftImageResource(int resId) {
        icon.setImageResource(resId);
        icon.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setArrowVisible() {
        arrow.setVisibility(VISIBLE);
    }
}
