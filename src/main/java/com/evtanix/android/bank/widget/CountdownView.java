/*
 * Displays a countdown from a millisecond value given to setTime, updating every 100 ms through a
 * Handler on the creating thread's looper. Each tick asks DateFormatUtil for day, hour, minute,
 * second and millisecond strings and fills the digit TextViews. The day fields are shown while
 * days are non-zero, and the millisecond field is shown otherwise. Call setTime and
 * setCountFinishLinstener before startCountdown; the listener is called once the time runs out,
 * and stopCountdown halts the ticks.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import unnamed.CountdownFinishListener;
import unnamed.DateFormatUtil;

/**
 * 倒计时控件
 */
public class CountdownView extends LinearLayout {

    /**
     * 剩余时间 毫秒
     */
    private long remainingMillis;
    /**
     * Bound to the looper of the thread that constructs the view, so ticks run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            String millisStr = DateFormatUtil.formatMillis(remainingMillis);
            String s = DateFormatUtil.formatSeconds(remainingMillis);
            String m = DateFormatUtil.formatMinutes(remainingMillis);
            String h = DateFormatUtil.formatHours(remainingMillis);
            String d = DateFormatUtil.formatDays(remainingMillis);
            // When the day string is "0", the day fields are hidden and the millisecond field
            // takes their place.
            if ("0".equals(d)) {
                dayText.setVisibility(GONE);
                dayStrText.setVisibility(GONE);
                millisText.setVisibility(VISIBLE);
                millisText.setText(millisStr);
            } else {
                dayText.setText(d);
                dayText.setVisibility(VISIBLE);
                dayStrText.setVisibility(VISIBLE);
                millisText.setVisibility(GONE);
            }
            // Each two-digit value is split across a tens TextView and a units TextView by
            // formatDigit.
            hourLeftText.setText(formatDigit(true, h));
            hourRightText.setText(formatDigit(false, h));
            minuteLeftText.setText(formatDigit(true, m));
            minuteRightText.setText(formatDigit(false, m));
            secondLeftText.setText(formatDigit(true, s));
            secondRightText.setText(formatDigit(false, s));
            remainingMillis -= 100;
            // Stops once the remaining time drops below zero. With 300, ticks show 300, 200, 100
            // and 0, then finish.
            if (remainingMillis >= 0) {
                handler.postDelayed(this, 100);
            } else {
                finishListener.countdownFinishListener();
            }
        }
    };

    TextView dayText;
    TextView dayStrText;
    TextView hourLeftText;
    TextView hourRightText;
    TextView minuteRightText;
    TextView minuteLeftText;
    TextView secondLeftText;
    TextView secondRightText;
    TextView millisText;
    private CountdownFinishListener finishListener;

    public CountdownView(Context context) {
        super(context);
        initViews(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(
                context).inflate(R.layout.ifund_solidchargedetails_count_down, this);
        dayText = (TextView) layout.findViewById(R.id.countdown_day);
        dayStrText = (TextView) layout.findViewById(R.id.countdown_day_str);
        hourLeftText = (TextView) layout.findViewById(R.id.countdown_hour_left);
        hourRightText = (TextView) layout.findViewById(R.id.countdown_hour_right);
        minuteRightText = (TextView) layout.findViewById(R.id.countdown_m_right);
        minuteLeftText = (TextView) layout.findViewById(R.id.countdown_m_left);
        secondLeftText = (TextView) layout.findViewById(R.id.countdown_s_left);
        secondRightText = (TextView) layout.findViewById(R.id.countdown_s_right);
        millisText = (TextView) layout.findViewById(R.id.countdown_ms);
    }

    /**
     * 开始计时
     */
    public void startCountdown() {
        // Removing the pending tick first keeps a second start call from running two tick chains
        // at once.
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, 100);
    }

    /**
     * 设置剩余时间
     *
     * @param remainingTime long  剩余时间 单位 毫秒
     */
    public void setTime(long remainingTime) {
        // Read on every tick, so calling setTime while the countdown runs changes the next value
        // shown.
        this.remainingMillis = remainingTime;
    }

    /**
     * 格式化输出
     */
    private String formatDigit(boolean isLeft, String str) {
        // A two-character string splits into its characters, so "07" gives "0" and "7". Any other
        // length gives "0" on the left and the whole string on the right, so "5" gives "0" and
        // "5".
        return isLeft ? (str.length() == 2 ? str.substring(0, 1) : "0")
                : (str.length() == 2 ? str.substring(1, 2) : str);
    }

    /**
     * 结束计时器
     */
    public void stopCountdown() {
        handler.removeCallbacks(tickTask);
    }

    public void setCountFinishLinstener(CountdownFinishListener countFinishLinstener) {
        this.finishListener = countFinishLinstener;
    }
}
