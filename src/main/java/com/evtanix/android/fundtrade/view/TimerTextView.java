/*
 * Shows either a live countdown or a plain end date for a deadline of 15:00 on a given day.
 * setendTime cancels any running timer and works out the remaining time. If that time lies within
 * two days it starts a TextCountDownTimer over it; otherwise it shows the formatted date. It then
 * picks a background colour to match, and the timer is also cancelled when the view leaves the
 * window.
 */
package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DateFormatUtil;
import unnamed.TextCountDownTimer;

public class TimerTextView extends TextView {

	private TextCountDownTimer timer;

	public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerTextView(Context context) {
		super(context);
	}

	public final static int MILLS_1DAY = 1000*60*60*24;
	public final static int MILLS_1HOUR = 1000*60*60;
	public final static int MILLS_1MIN = 1000*60;
	private long millisInFuture = 0;
	/**
	 * The width of the countdown window, in days.
	 */
	public final static int INTERVAL_DAY=2;
	public void setendTime(String endTime) {
		stopTimer();
		this.millisInFuture = 0;
		// A deadline that has already passed returns true and shows "00:00:00" but starts no
		// timer, because startCountdown needs a positive span.
		boolean isRemainingTime = setRemainingFromDate(endTime);
		if(isRemainingTime){
			startCountdown();
		}else{
			this.setText(DateFormatUtil.formatDate(endTime, "yyyy-mm-dd", "截至mm月dd日"));
		}


		setBackGroudColor(isRemainingTime);
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer=null;
		}
	}
	
	private void startCountdown() {
		if (this.millisInFuture > 0) {
			timer = new TextCountDownTimer(millisInFuture, 1000, this);
			timer.start();
			
		}
	}

	private SimpleDateFormat dateFormatYMD = new SimpleDateFormat("yyyy-MM-dd");
	private boolean setRemainingFromDate(String endTime) {
		boolean result = true;
		if (!TextUtils.isEmpty(endTime)) {
			try {
				Date date = dateFormatYMD.parse(endTime);
				long curTime = System.currentTimeMillis() ;
				// 截至时间按当天15点计算，剩余两天以内展示倒计时
				long  remainingMillis=date.getTime()+MILLS_1DAY-curTime-MILLS_1HOUR*9;
				if (remainingMillis > 0 && remainingMillis<=MILLS_1DAY*INTERVAL_DAY) {
					this.millisInFuture = remainingMillis;
				}else if(remainingMillis <=0 ){
					this.millisInFuture = 0;
					this.setText("00:00:00");
				}else{
					result = false;
				}
			} catch (Exception e) {
				// An unparseable date is treated like an empty one: the result is false and the
				// caller shows the date text.
				result = false;
				e.printStackTrace();
			}
		} else {
			result = false;
		}
		return result;
	}
	
	private void setBackGroudColor(boolean isRemainingTime) {
		if(isRemainingTime){
			this.setBackgroundColor(this.getResources().getColor(R.color.ifund_home_page_item_pressed));
		}else{
			this.setBackgroundColor(this.getResources().getColor(R.color.ifund_white));			
		}
		// The text colour is the same dark grey in both cases.
		this.setTextColor(Color.parseColor("#333333"));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the countdown once the view leaves the window, the same way stopTimer does.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
	}
	
	
}
