/*
 * Builds a horizontal timeline from TimeLineData, inflating one item view per entry with an upper
 * text, a lower text and a line view. For each entry, initData calls the adjustLineLayout hook,
 * marks the first and last line ends, applies progress colouring and adds the view with the params
 * from setParams. Subclasses change the layout by overriding those two methods. Steps before
 * currentIndex are filled completely, the current step is filled according to progress, and the
 * next step's line starts once progress passes basePercent.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;

import java.util.List;

/**
 * 发车时间:已确认 and 确认中
 */
public class SolidIncomeTimeLineBaseLayout extends LinearLayout {
    public static final float FLOAT_ZERO = 0.0F;
    public static final float FLOAT_ONE = 1.0F;
    public static final float FLOAT_TWO = 2.0F;
    public static final float FLOAT_POINT_FIVE = 0.5F;
    public static final int INT_TWO = 2;
    public static final int INT_ONE = 1;

    /**
     * Set through setIsConfirming; this class never reads it, and only subclasses such as the
     * hold-to-redemption timeline use it.
     */
    protected boolean confirming;
    private float basePercent = 0.5F;

    public SolidIncomeTimeLineBaseLayout(Context context) {
        super(context);
    }

    public SolidIncomeTimeLineBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Casts its argument, so anything other than a TimeLineData throws ClassCastException.
     */
    public void initData(Object data) {
        initData((TimeLineData) data);
    }

    public void initData(TimeLineData timeLineData) {
        // Clears earlier items so that a repeated call rebuilds the timeline rather than appending
        // to it.
        this.removeAllViews();
        int itemSize = timeLineData.getItems().size();
        int currentIndex = timeLineData.getCurrentIndex();
        float progress = timeLineData.getProgress();
        View view;
        for (int i = 0; i < itemSize; i++) {
            view = View.inflate(getContext(), R.layout.ifund_time_line_horizontal, null);
            TextView upText = (TextView) view.findViewById(R.id.time_line_up_text);
            TextView belowText = (TextView) view.findViewById(R.id.time_line_below_text);
            upText.setText(timeLineData.getItems().get(i).getUpText());
            // Lower text containing a hyphen is shown unchanged; any other text goes through
            // Utils.insertCrossBar. The text must not be null, because contains is called on it.
            if (timeLineData.getItems().get(i).getBelowText().contains("-")) {
                belowText.setText(timeLineData.getItems().get(i).getBelowText());
            } else {
                belowText.setText(Utils.insertCrossBar(timeLineData.getItems().get(i).getBelowText()));
            }

            IFundTimeLineView lineView = (IFundTimeLineView) view.findViewById(R.id.time_marker);
            // The hook runs before progress is applied, so a marker it sets directly can be
            // overwritten by applyLineProgress; work it posts runs later.
            adjustLineLayout(i, lineView, upText, belowText);
            initStartAndEndLine(itemSize, i, lineView);
            applyLineProgress(currentIndex, progress, i, upText, belowText, lineView);
            addItemView(view,setParams(i));
        }
    }

    protected void adjustLineLayout(int position, IFundTimeLineView lineView, TextView upText, TextView belowText) {
    }


    /**
     * With basePercent 0.5, progress 0.4 sets the current step's end to 0.4 * 1.5 = 0.6 and leaves
     * the next step empty. Progress 0.6 fills the current step and starts the next at (0.6 - 0.5)
     * * 4 = 0.4. Progress equal to basePercent fills the current step without starting the next.
     * Steps after currentIndex + 1 keep the line view defaults.
     */
    private void applyLineProgress(int currentIndex, float progress, int index, TextView upText, TextView belowText, IFundTimeLineView lineView) {
        if (index < currentIndex) {
            lineView.setFinishedStartAndEndPercent(FLOAT_ONE, FLOAT_ONE);
            // Earlier steps and the current step get the finished marker and the highlight colour;
            // later steps keep the inflated look.
            setMarkUpBelowTextFinished(index, upText, belowText, lineView);
        } else if (index == currentIndex) {
            if (progress < basePercent) {
                lineView.setFinishedStartAndEndPercent(FLOAT_ONE, (float) (progress * 1.5));
            } else {
                lineView.setFinishedStartAndEndPercent(FLOAT_ONE, FLOAT_ONE);
            }
            setMarkUpBelowTextFinished(index, upText, belowText, lineView);
        } else if (index == currentIndex + 1 && progress > basePercent) {
            lineView.setFinishedStartAndEndPercent((progress - basePercent) * 4, FLOAT_ZERO);
        }
    }

    public void setMarkUpBelowTextFinished(int index, TextView upText, TextView belowText, IFundTimeLineView lineView) {
        lineView.setMarker(getResources().getDrawable(R.drawable.ifund_time_line_marker_finished));
        upText.setTextColor(getResources().getColor(R.color.ifund_color_fe5d4e));
        belowText.setTextColor(getResources().getColor(R.color.ifund_color_fe5d4e));
    }

    public void initStartAndEndLine(int itemSize, int i, IFundTimeLineView lineView) {
        // The first item gets line type 1 and the last gets type 2; a single item is treated only
        // as the first, because that check comes first.
        if (i == 0) {
            lineView.initLineType(INT_ONE);
        } else if (i == itemSize - 1) {
            lineView.initLineType(INT_TWO);
        }
    }

    /**
     * Default is MATCH_PARENT width and weight 1 for every position; subclasses return
     * per-position params instead.
     */
    public LinearLayout.LayoutParams setParams(int position) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    private void addItemView(View view,LinearLayout.LayoutParams params) {
        view.setLayoutParams(params);
        this.addView(view);
    }


    /**
     * currentIndex selects the step in progress and progress is its fraction; items must be set
     * before initData, which reads its size.
     */
    public static class TimeLineData {
        private float progress;
        private int currentIndex;
        private List<TimeLineItem> items;

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
        }

        public List<TimeLineItem> getItems() {
            return items;
        }

        public void setItems(List<TimeLineItem> items) {
            this.items = items;
        }

        public static class TimeLineItem {
            private String upText;
            private String belowText;

            public String getUpText() {
                return upText;
            }

            public void setUpText(String upText) {
                this.upText = upText;
            }

            public String getBelowText() {
                return belowText;
            }

            public void setBelowText(String belowText) {
                this.belowText = belowText;
            }
        }
    }

    public boolean getIsConfirming() {
        return confirming;
    }

    public void setIsConfirming(boolean confirming) {
        this.confirming = confirming;
    }

    public float getBasePercent() {
        return basePercent;
    }

    public void setBasePercent(float basePercent) {
        this.basePercent = basePercent;
    }
}
