/*
 * Shows a countdown as six single-digit text views, two each for hours, minutes and seconds, and
 * drives them with a one-second CountDownTimer. The constructor inflates the digit layout, binds
 * the views and clears them to zeros; startCountDown then replaces any running timer with a new
 * one whose ticks split the remaining milliseconds into digits. The timer is the only shared
 * state, and it is cancelled both on restart and when the view leaves its window.
 */
package com.valdavel.prophet.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdavel.prophet.R;

public final class ProphetCountDownLayout extends LinearLayout {
  private static final long ONE_SECOND_MILLIS = 1000;
  private static final long TEN_SECONDS_MILLIS = 10000;
  private static final long ONE_MINUTE_MILLIS = 60000;
  private static final long TEN_MINUTES_MILLIS = 600000;
  private static final long ONE_HOUR_MILLIS = 3600000;
  private static final long TEN_HOURS_MILLIS = 36000000;
  @BindView(R.id.text_hour_1)
  TextView mTextHour1;
  @BindView(R.id.text_hour_2)
  TextView mTextHour2;
  @BindView(R.id.text_minute_1)
  TextView mTextMinute1;
  @BindView(R.id.text_minute_2)
  TextView mTextMinute2;
  @BindView(R.id.text_second_1)
  TextView mTextSecond1;
  @BindView(R.id.text_second_2)
  TextView mTextSecond2;
  private CountDownTimer countDownTimer;

  public ProphetCountDownLayout(Context context) {
    this(context, null);
  }

  public ProphetCountDownLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ProphetCountDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(HORIZONTAL);
    // Inflating before binding is required, since the bound ids live in this layout; resetTime
    // also needs the bound fields, so it must stay after bind.
    inflate(context, R.layout.prophet_countdown, this);
    ButterKnife.bind(this);

    resetTime();
  }

  /**
   * Any earlier timer is cancelled first so two timers never write to the same digits; a value of
   * zero or less produces no useful ticks before onFinish resets to zeros.
   */
  public void startCountDown(long millisInFuture) {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    countDownTimer = new CountDownTimer(millisInFuture, ONE_SECOND_MILLIS) {
      @Override
      public void onTick(long millisUntilFinished) {
        ProphetCountDownLayout.this.setTime(millisUntilFinished);
      }

      @Override
      public void onFinish() {
        resetTime();
      }
    };
    countDownTimer.start();
  }

  /**
   * Cancelling here stops ticks from updating a detached view; reattaching does not restart the
   * countdown.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  /**
   * Splits the remaining time by successive division and subtraction, from tens of hours down to
   * single seconds. For 3,725,000 ms: tens of hours 0, hours 1 leaving 125,000, tens of minutes 0,
   * minutes 2 leaving 5,000, tens of seconds 0, seconds 5, showing 01:02:05. At 100 hours or more
   * the tens-of-hours value has two digits.
   */
  private void setTime(long millisUntilFinished) {
    long hourTen = millisUntilFinished / TEN_HOURS_MILLIS;
    mTextHour1.setText(String.valueOf(hourTen));
    millisUntilFinished -= hourTen * TEN_HOURS_MILLIS;

    long hourUnit = millisUntilFinished / ONE_HOUR_MILLIS;
    mTextHour2.setText(String.valueOf(hourUnit));
    millisUntilFinished -= hourUnit * ONE_HOUR_MILLIS;

    long minuteTen = millisUntilFinished / TEN_MINUTES_MILLIS;
    mTextMinute1.setText(String.valueOf(minuteTen));
    millisUntilFinished -= minuteTen * TEN_MINUTES_MILLIS;

    long minuteUnit = millisUntilFinished / ONE_MINUTE_MILLIS;
    mTextMinute2.setText(String.valueOf(minuteUnit));
    millisUntilFinished -= minuteUnit * ONE_MINUTE_MILLIS;

    long secondTen = millisUntilFinished / TEN_SECONDS_MILLIS;
    mTextSecond1.setText(String.valueOf(secondTen));
    millisUntilFinished -= secondTen * TEN_SECONDS_MILLIS;

    long secondUnit = millisUntilFinished / ONE_SECOND_MILLIS;
    mTextSecond2.setText(String.valueOf(secondUnit));
  }

  /**
   * Shows all zeros; it is used both for the initial state and when the timer finishes.
   */
  private void resetTime() {
    mTextHour1.setText("0");
    mTextHour2.setText("0");
    mTextMinute1.setText("0");
    mTextMinute2.setText("0");
    mTextSecond1.setText("0");
    mTextSecond2.setText("0");
  }
}
