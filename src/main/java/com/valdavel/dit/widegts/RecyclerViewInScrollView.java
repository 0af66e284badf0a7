/*
 * RecyclerView whose height is measured AT_MOST a very large size, so inside a scrolling parent it
 * grows to the full height of its content.
 */
package com.valdavel.dit.widegts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewInScrollView extends RecyclerView {

	public RecyclerViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerViewInScrollView(Context context) {
		super(context);
	}

	public RecyclerViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		// Shifting right by two gives 0x1FFFFFFF, which fits in MeasureSpec's 30-bit size field.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthSpec, expandSpec);
	}

}
