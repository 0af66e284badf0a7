package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The holdings page's daily income chart: one bar per day ("date", "yesterdayIncome", "workflag"),
 * the newest first in the data and drawn rightmost; red for a gain, green for a loss. It follows
 * the day pager (whose last page is the newest day): the day shown is marked, a tap on a bar turns
 * the pager to that day, and the title says whether the day was a holiday ("workflag" "0").
 */
public class IncomeChartView extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    private ViewPager viewPager;
    private TextView titleView;
    private int selected = -1;

    public IncomeChartView(Context context) {
        super(context);
    }

    public IncomeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The days, newest first. */
    public void setData(List<Map<String, String>> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selected = data.isEmpty() ? -1 : 0;
        invalidate();
    }

    /** Follows the pager (page i is day size - 1 - i) and writes the day's title into the view. */
    public void setViewPager(ViewPager pager, TextView title) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        titleView = title;
        pager.addOnPageChangeListener(this);
    }

    int dayOfPage(int page) {
        return data.size() - 1 - page;
    }

    @Override
    public void onPageSelected(int position) {
        selected = dayOfPage(position);
        if (titleView != null && selected >= 0 && selected < data.size()) {
            titleView.setText("0".equals(data.get(selected).get("workflag")) ? "当日明细(节假日)" : "当日明细");
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    static float income(Map<String, String> day) {
        try {
            return Float.parseFloat(day.get("yesterdayIncome"));
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !data.isEmpty() && viewPager != null) {
            float barWidth = getWidth() / (float) data.size();
            int bar = Math.min(data.size() - 1, Math.max(0, (int) (event.getX() / barWidth)));
            viewPager.setCurrentItem(bar);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float max = 0f;
        for (Map<String, String> day : data) {
            max = Math.max(max, Math.abs(income(day)));
        }
        float barWidth = getWidth() / (float) data.size();
        float middle = getHeight() / 2f;
        for (int bar = 0; bar < data.size(); bar++) {
            int day = dayOfPage(bar);
            float value = income(data.get(day));
            float height = max == 0 ? 0 : Math.abs(value) / max * (middle - 4);
            int color = value >= 0 ? Color.rgb(0xE9, 0x30, 0x30) : Color.rgb(0x1E, 0xA5, 0x1E);
            paint.setColor(day == selected ? color : Color.argb(0x88, Color.red(color), Color.green(color), Color.blue(color)));
            float left = bar * barWidth + barWidth * 0.2f;
            float right = (bar + 1) * barWidth - barWidth * 0.2f;
            canvas.drawRect(left, value >= 0 ? middle - height : middle, right, value >= 0 ? middle : middle + height, paint);
        }
        paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        canvas.drawLine(0, middle, getWidth(), middle, paint);
    }
}
