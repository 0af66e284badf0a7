package com.valdavel.dit.v2.widegts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/** A list inside a scrolling page: it is as tall as all its rows, so the page scrolls, not the list. */
public class AngelRecyclerView extends RecyclerView {
    public AngelRecyclerView(Context context) {
        super(context);
    }

    public AngelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
