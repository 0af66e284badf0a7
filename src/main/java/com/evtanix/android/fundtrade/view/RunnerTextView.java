/*
 * Shows a number as text in one of three styles: a profit with a sign, a rate wrapped as "(x%)",
 * or an amount in 元. The number is either set at once or counted up from zero. An animated set
 * starts a background thread that steps toward the target and posts each formatted frame to a
 * main-looper Handler, and that Handler alone writes the text. A generation counter lets only the
 * newest count-up keep going, and removeCallbacksAndMessages stops every loop, drops the listener
 * and discards queued frames.
 */
package com.evtanix.android.fundtrade.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

import unnamed.NumberUtils;

@SuppressLint("HandlerLeak")
public class RunnerTextView extends TextView {
	public interface RunnerOverListener {
		void onRunStart();
		void onRunProgress(int currentStep, int stepCount);
		void onRunOver();
	}
	
	public static final String TYPE_ACCOUNT = "0"; // 收益
	public static final String TYPE_RATE = "1"; // 收益率
	public static final String TYPE_CURRENCY = "2";
	private String valueType = TYPE_ACCOUNT;
	private boolean running = true;
	private volatile int runGeneration = 0;
	
	private RunnerOverListener overListener = null;

	/**
	 * Runs on the main looper, so frames built on the worker thread are applied on the UI thread
	 * in the order they were posted.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			setText((String) msg.obj);
		};
	};

	public RunnerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RunnerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RunnerTextView(Context context) {
		super(context);
	}
	
	public void setRunnerOverListener(RunnerOverListener overListener) {
		this.overListener = overListener;
	}

	/**
	 * Without animation the text is shown as given plus the style's decoration, and a type
	 * matching none of the constants leaves the view unchanged. Currency text must parse as a
	 * double or Double.parseDouble throws here.
	 */
	public void setText(String text, boolean isRunner, String type) {
		this.valueType = type;
		if (isRunner) {
			running = true;
			animateTo(text);
		} else {
			if (TYPE_ACCOUNT.equals(valueType)) {
				if (text.startsWith("-")) {
					this.setText(text);
				} else {
					this.setText("+" + text);
				}
			} else if (TYPE_RATE.equals(valueType)) {
				this.setText("(" + text + "%)");
			} else if (TYPE_CURRENCY.equals(valueType)){
				this.setText(formatCurrency(Double.parseDouble(text)));
			}
		}
	}

	private String formatCurrency(double value) {
		String srt = "";
		try{
			NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.US);
			numberFormat.setMaximumFractionDigits(2);
			// The value 1234.5 formats as "$1,234.50", which becomes "1,234.50元". If formatting
			// throws, the raw number is appended to the empty string instead.
			srt = numberFormat.format(value).replace("$", "") + "元";
		}
		catch (Exception e) {
			e.printStackTrace();
			srt += value;
		}
		return srt;
	}
	private void animateTo(final String text) {
		try {
			final Double number = Double.parseDouble(text);
			// Zero is shown at once, with no thread and no listener calls, and a currency zero
			// keeps its raw text.
			if (number == 0) {
				if (TYPE_ACCOUNT.equals(valueType)) {
					this.setText("+"+text);
				} else if (TYPE_RATE.equals(valueType)) {
					this.setText("(" + text + "%)");
				} else if (TYPE_CURRENCY.equals(valueType)) {
					this.setText(text);
				}
			} else {
				final Double absValue = Math.abs(number);
				// The step is 1/500 of the magnitude with a floor of 0.001. So 12.5 gives a step
				// of 0.025 and about 500 steps, while 0.2 is raised to 0.001 and takes about 200
				// steps.
				double stepP = absValue / 500.0;
				if (stepP < 0.001) {
					stepP = 0.001;
				}
				final double step = stepP;
				final int stepCount = (int) (absValue / step);
				// Called on the caller's thread before the worker starts; onRunProgress and
				// onRunOver are called from the worker thread.
				if (overListener != null) {
					overListener.onRunStart();
				}
				final int generation = ++runGeneration;
				new Thread(new Runnable() {
					@Override
					public void run() {
						int subStepCount = 0;
						Double subStepValue = Double.valueOf(0);
						boolean finished = false;
						// running stops every loop; removeCallbacksAndMessages clears it, and each
						// animated setText sets it again and retires any older loop.
						while (running && !finished && generation == runGeneration) {
							// Each pass adds one step and reports progress, clamped at stepCount.
							// The pass that finds the target reached snaps the value to the exact
							// magnitude, fires onRunOver and ends the loop, so the last frame
							// posted shows the exact target.
							if (subStepValue < absValue) {
								subStepValue = subStepValue + step;
								subStepCount++;
								if (subStepCount >= stepCount) {
									subStepCount = stepCount;
								}
								// Read into a local because removeCallbacksAndMessages can null
								// the field from the UI thread between the check and the call.
								RunnerOverListener listener = overListener;
								if (listener != null) {
									listener.onRunProgress(subStepCount, stepCount);
								}
							} else {
								subStepValue = Double.valueOf(absValue);
								finished = true;
								RunnerOverListener listener = overListener;
								if (listener != null) {
									listener.onRunOver();
								}
							}
							try {
								Thread.sleep(1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// The sign comes from the target and not from the running value, and
							// the style is read from valueType again on every frame.
							Message msg = new Message();
							if (TYPE_ACCOUNT.equals(valueType)) {
								if (number.doubleValue() > 0) {
									msg.obj = "+" + NumberUtils.format(subStepValue);
								} else {
									msg.obj = "-" + NumberUtils.format(subStepValue);
								}
							} else if (TYPE_RATE.equals(valueType)) {
								if (number.doubleValue() > 0) {
									msg.obj = "(" + NumberUtils.format(subStepValue) + "%)";
								} else {
									msg.obj = "(-" + NumberUtils.format(subStepValue) + "%)";
								}
							} else if (TYPE_CURRENCY.equals(valueType)) {
								msg.obj = formatCurrency(number.doubleValue() > 0 ? subStepValue : -subStepValue);
							}
							handler.sendMessage(msg);
						}
					}
				}, "textRun").start();
			}
		} catch (NumberFormatException e) {
			// Text that does not parse as a number is shown unformatted.
			e.printStackTrace();
			this.setText(text);
		}
	}
	
	/**
	 * Stops every running count-up, drops the listener and removes frames that have not yet been
	 * applied. A later animated setText starts counting again.
	 */
	public void removeCallbacksAndMessages() {
		running = false;
		overListener = null;
		handler.removeCallbacksAndMessages(null);
	}
	
}
