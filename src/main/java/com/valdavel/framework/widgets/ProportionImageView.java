package com.valdavel.framework.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.valdavel.framework.R;

/**
 * An image view whose height follows its width by a proportion (height / width, attribute
 * "proportion"; 0 keeps the normal measuring).
 */
public class ProportionImageView extends AppCompatImageView {
    private final float proportion;

    public ProportionImageView(Context context) {
        this(context, null);
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProportionImageView);
        proportion = a.getFloat(R.styleable.ProportionImageView_proportion, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (proportion > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * proportion));
        }
    }
}
