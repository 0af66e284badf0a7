/*
 * Timeline variant that raises the progress threshold to 0.75, shifts the texts around the middle
 * step and lays three steps out in weights 1:2:1.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

/**
 * definite hold to redemption layout
 */
public class SolidIncomeHoldRedemptionTimeLine extends SolidIncomeTimeLineBaseLayout {

    public SolidIncomeHoldRedemptionTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBasePercent(0.75F);
    }

    @Override
    protected void adjustLineLayout(int position, final IFundTimeLineView lineView, final TextView upText, final TextView belowText) {

        // Only the middle item changes: its marker offset is -0.25, the upper text's right margin
        // shrinks and the lower text's right margin grows by the line view's margin width.
        if (position == INT_ONE) {
            lineView.setMarketOffsetPercent(-0.25F);
            // Posted so that getMarginWidth is read after layout. It also runs after initData has
            // applied progress, so when confirming is set the confirm marker replaces any finished
            // marker.
            lineView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) upText.getLayoutParams();
                    layoutParams.rightMargin -= lineView.getMarginWidth();
                    upText.setLayoutParams(layoutParams);

                    layoutParams = (LinearLayout.LayoutParams) belowText.getLayoutParams();
                    layoutParams.rightMargin += lineView.getMarginWidth();
                    belowText.setLayoutParams(layoutParams);
                    if (confirming){
                        lineView.setMarker(getResources().getDrawable(R.drawable.ifund_time_line_marker_confirm));
                    }
                }
            });
        }
    }

    @Override
    public LinearLayout.LayoutParams setParams(int position) {
        // With three items, positions 0 and 2 get weight 1 and position 1 gets weight 2, so the
        // middle step takes half the row.
        if (position == 0 || position == 2) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        } else {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
        }
    }

}
