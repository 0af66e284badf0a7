/*
 * Shows a minutes:seconds countdown as four digit TextViews and ticks it down once a second.
 * setStatus or setTime load the digits, and start schedules a java.util.Timer whose task passes
 * countDown to ThreadUtils.runOnMain. countDown reads and rewrites the digit text itself,
 * borrowing between digits, so the shown text is the state the countdown runs on. Detaching
 * cancels the timer and reattaching restarts it from the digits still shown.
 */
package com.valdavel.dit.air.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.utils.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerView extends LinearLayout {
    private TextView tv_min_decade;
    private TextView tv_min_unit;
    private TextView tv_sec_decade;
    private TextView tv_sec_unit;

    private int hour_decade;
    private int hour_unit;
    private int min_decade;
    private int min_unit;
    private int sec_decade;
    private int sec_unit;

    private Timer timer;
    private boolean resumeOnAttach;
    private OnCompleteListener complete;

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.timer_view, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerView);
        int color = typedArray.getColor(0, ViewUtils.getColorValue(R.color.color_F42D06_100));
        typedArray.recycle();
        tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
        tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
        tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
        tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);
        tv_min_decade.setTextColor(color);
        tv_min_unit.setTextColor(color);
        tv_sec_decade.setTextColor(color);
        tv_sec_unit.setTextColor(color);
    }

    /**
     * time is in milliseconds and must be under 3,600,000, since 60 or more minutes makes setTime
     * throw. Sub-second parts are dropped: 125,000 ms shows 02:05, while 999 ms shows 00:00 and
     * finishes on the first tick. A value of 0 or less only hides the view and does not touch the
     * timer.
     */
    public void setStatus(long time) {
        if (time <= 0) {
            ViewUtils.hide(this);
        } else {
            long sec = time / 1000;
            setTime(0, (int) (sec / 60), (int) (sec % 60));
            start();
        }
    }

    /**
     * 开始
     */
    public void start() {
        // Does nothing while a timer exists, so repeated calls never add a second tick. With zero
        // delay the first tick runs at once, so the display drops one second right after start.
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    // Timer runs tasks on its own background thread, so countDown, which changes
                    // TextViews, is passed to ThreadUtils.runOnMain instead of being called here.
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            countDown();
                        }
                    });
                }
            };
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clearing the flag keeps a stopped countdown from restarting on the next attach.
        resumeOnAttach = false;
        tv_min_decade.setText("0");
        tv_min_unit.setText("0");
        tv_sec_decade.setText("0");
        tv_sec_unit.setText("0");

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set only when a timer was running, so onAttachedToWindow restarts only
        // countdowns that were cut off by a detach.
        if (timer != null) {
            timer.cancel();
            timer = null;
            resumeOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置时间
     *
     * @param hour 时
     * @param min  分
     * @param sec  秒
     */
    public void setTime(int hour, int min, int sec) {

        if (hour >= 60 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
            throw new RuntimeException("Time format is error,please check out your code");
        }

        hour_decade = hour / 10;
        // The value minus its tens times ten is the ones digit; 47 gives 4 and 7.
        hour_unit = hour - hour_decade * 10;

        min_decade = min / 10;
        min_unit = min - min_decade * 10;

        sec_decade = sec / 10;
        sec_unit = sec - sec_decade * 10;

        tv_min_decade.setText(min_decade + "");
        tv_min_unit.setText(min_unit + "");
        tv_sec_decade.setText(sec_decade + "");
        tv_sec_unit.setText(sec_unit + "");
    }

    /**
     * 递减
     */
    private void countDown() {

        // && short-circuits, so a digit is decremented only when the one below it wrapped. From
        // 10:00 the seconds ones digit wraps 0 to 9, the seconds tens wraps 0 to 5, the minutes
        // ones wraps 0 to 9 and the minutes tens goes 1 to 0, giving 09:59. Only from 00:00 do all
        // four wrap; then stop resets them to 0 and the listener runs.
        if (isCarry4Unit(tv_sec_unit) && isCarry4Decade(tv_sec_decade)
                && isCarry4Unit(tv_min_unit) && isCarry4Decade(tv_min_decade)) {
            stop();
            if (complete != null) {
                complete.complete();
            }
        }

    }

    /**
     * Parses the view's own text, which must be an integer, and takes one off. Going below 0
     * writes 5, the highest tens digit of a minute or second count, and returns true as a borrow.
     */
    private boolean isCarry4Decade(TextView textView) {
        int time = Integer.valueOf(textView.getText().toString()) - 1;
        if (time < 0) {
            textView.setText(5 + "");
            return true;
        } else {
            textView.setText(time + "");
            return false;
        }
    }

    /**
     * Same as the tens variant, but wraps to 9 for ones digits.
     */
    private boolean isCarry4Unit(TextView textView) {
        int time = Integer.valueOf(textView.getText().toString()) - 1;
        if (time < 0) {
            textView.setText(9 + "");
            return true;
        } else {
            textView.setText(time + "");
            return false;
        }
    }

    /**
     * The listener runs after stop has cleared the timer, so it may start a new countdown.
     */
    public void setComplete(OnCompleteListener complete) {
        this.complete = complete;
    }

    public interface OnCompleteListener {
        void complete();
    }
}
