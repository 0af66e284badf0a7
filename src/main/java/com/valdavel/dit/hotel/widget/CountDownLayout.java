package com.valdavel.dit.hotel.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The cashiers' pay countdown: "剩余支付时间 mm:ss" (hours in front when there are any), counting down
 * once a second from the milliseconds given to setStatus; at zero it tells the complete listener,
 * which closes the cashier.
 */
public class CountDownLayout extends LinearLayout {
    private final TextView tvTime;
    private CountDownTimer timer;
    private OnCompleteListener listener;

    public interface OnCompleteListener {
        void complete();
    }

    public CountDownLayout(Context context) {
        this(context, null);
    }

    public CountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        tvTime = new TextView(context);
        addView(tvTime);
    }

    public void setComplete(OnCompleteListener listener) {
        this.listener = listener;
    }

    /** Starts counting down from millis (a new call restarts it). */
    public void setStatus(long millis) {
        stop();
        show(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                if (listener != null) {
                    listener.complete();
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        String time = hours > 0
                ? String.format(Locale.CHINA, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
        tvTime.setText("剩余支付时间 " + time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
