package com.valdavel.dit.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavel.dit.R;

/**
 * One row of the order detail: an icon, the label (android:title), the content with an optional
 * second line, and an arrow when the row leads somewhere.
 */
public class OrderDetailRelativeLayout extends RelativeLayout {
    private final ImageView ivLeft;
    private final TextView tvContent;
    private final TextView tvSubContent;
    private final View ivArrow;

    public OrderDetailRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.order_detail_row, this, true);
        ivLeft = findViewById(R.id.iv_row_left);
        tvContent = findViewById(R.id.tv_row_content);
        tvSubContent = findViewById(R.id.tv_row_sub_content);
        ivArrow = findViewById(R.id.iv_row_arrow);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        ((TextView) findViewById(R.id.tv_row_label)).setText(a.getText(0));
        a.recycle();
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /** The content at a text size (sp). */
    public void setContent(String content, int textSizeSp) {
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        setContent(content);
    }

    public String getContent() {
        return tvContent.getText().toString();
    }

    public void setSubContent(String subContent) {
        tvSubContent.setText(subContent);
        tvSubContent.setVisibility(VISIBLE);
    }

    public void setContentColor(int color) {
        tvContent.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        ivLeft.setImageResource(resId);
        ivLeft.setVisibility(VISIBLE);
    }

    public void setArrowVisible() {
        ivArrow.setVisibility(VISIBLE);
    }
}
