/*
 * ScrollView whose measured height is capped by the scrollMaxHeight XML attribute. onMeasure
 * shrinks the incoming height spec before normal ScrollView measurement.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evtanix.android.bank.R;

/**
 * 限定了最大高度的ScrollView
 */
public class MaxHeightScrollView extends ScrollView{
    //表示最大的高度
    private int maxHeight = -1;

    public MaxHeightScrollView(Context context) {
        super(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // getDimension returns pixels already scaled for density. When the attribute is absent it
        // falls back to -1, which leaves the cap off.
        maxHeight = (int) typedArray.getDimension(R.styleable.MaxHeightScrollView_scrollMaxHeight, -1);
        typedArray.recycle();
    }
    
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = (int) typedArray.getDimension(R.styleable.MaxHeightScrollView_scrollMaxHeight, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only the size is capped and the parent's mode is kept. For example, AT_MOST 800 with
        // maxHeight 500 becomes AT_MOST 500. A non-positive maxHeight, such as the -1 kept by the
        // one-argument constructor, leaves the spec as it came.
        if (maxHeight > 0) {
            height = Math.min(height, maxHeight);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
    }
}
