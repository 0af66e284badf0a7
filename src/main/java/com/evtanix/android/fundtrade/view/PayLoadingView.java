/*
 * Runs a payment-check animation: a spinner rotates until the caller reports the outcome, then
 * either signals failure or plays a shrink step and a tick before signalling success. beginLoading
 * starts the rotation, while loadingSuccessful and loadingFail only set flags that
 * onAnimationRepeat reads at the next rotation repeat. On success the scale animation's end swaps
 * the spinner for the TickView and starts it, and the tick's completion reaches listener through
 * onTickAnimationSuccess; setFinishImmediately(true) skips the shrink and the tick. Child views
 * come from onFinishInflate, so beginLoading needs an inflated layout.
 */
package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

public class PayLoadingView extends LinearLayout implements  Animation.AnimationListener, TickView.AnimationListener{
	
	private Animation rotateAnimation;
	private Animation scaleAnimation;
	private TickView tickView;
	private ImageView loadingImage;
	private TextView hintText;
	private boolean loading = false;
	/**
	 * When true, success is reported at the next rotation repeat without the shrink and tick.
	 */
	private boolean finishImmediately = false;
	private boolean loadSucceeded;
	private boolean loadFailed;
	
	private LoadingListener listener;
	
	public PayLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PayLoadingView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Runs from the constructors, before children exist, so it only prepares animations and flags.
	 */
	public void init() {
		scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ifund_pay_loading_scale_samll_anim);
		rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ifund_pay_loading_rotate_anim);
		
		scaleAnimation.setAnimationListener(this);
		rotateAnimation.setAnimationListener(this);
		// Easing with control points (0.6, 0.4) and (0.4, 0.6), symmetric around the midpoint.
		rotateAnimation.setInterpolator(new BezierInterpolator(0.6f, 0.4f, 0.4f, 0.6f));
		loadSucceeded = false;
		loadFailed = false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		tickView = (TickView)findViewById(R.id.view_pay_loading_tick);
		loadingImage = (ImageView)findViewById(R.id.view_pay_loading_iv);
		hintText = (TextView)findViewById(R.id.view_pay_loading_tv_hint);
		
		tickView.setAnimationListener(this);
	}
	
	public void setListener(LoadingListener listener) {
		this.listener = listener;
	}

	public void beginLoading() {
		// Clears both outcome flags so a previous result is not replayed on the new run.
		loadSucceeded = false;
		loadFailed = false;
		loading = true;
		loadingImage.setVisibility(View.VISIBLE);
		tickView.setVisibility(View.GONE);
		loadingImage.clearAnimation();
		loadingImage.startAnimation(rotateAnimation);
		hintText.setText(getResources().getString(R.string.ifund_pay_password_checking));
	}
	
	public void loadingSuccessful() {
		// Leaves loading true; the spinner keeps turning until its next repeat sees the flag.
		loadSucceeded = true;
	}
	
	public void loadingFail() {
		// Clears loading at once, while the failure callback waits for the next repeat.
		loadFailed = true;
		loading = false;
	}
	
	public void setFinishImmediately(boolean finishImmediately) {
		this.finishImmediately = finishImmediately;
	}

	@Override
	public void onTickAnimationSuccess() {
		if (listener != null) {
			listener.onLoadingResult(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releaseResources();
	}

	private void releaseResources() {
		tickView.endTick();
		loadingImage.clearAnimation();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end of the shrink step swaps the spinner for the tick; the rotation ends
		// through clearAnimation and is ignored here.
		if (animation == scaleAnimation) {
			loadingImage.clearAnimation();
			loadingImage.setVisibility(View.GONE);
			tickView.setVisibility(View.VISIBLE);
			hintText.setText(getResources().getString(R.string.ifund_pay_password_successful));
			tickView.beginTick();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (animation == rotateAnimation) {
			// Success is checked before failure, so if both flags are set, success wins.
			if (loadSucceeded) {
				loadingImage.clearAnimation();
				if (finishImmediately) {
					if (listener != null) {
						listener.onLoadingResult(true);
					}
				} else {
					loadingImage.startAnimation(scaleAnimation);
				}
			} else if (loadFailed) {
				loadingImage.clearAnimation();
				if (listener != null) {
					listener.onLoadingResult(false);
				}
			}
		}
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoadingStatus(boolean loading) {
		this.loading = loading;
		
	}

	public interface LoadingListener {
		/**
		 * Forwards to onLoadingFinished by default, so an implementer may override either;
		 * overriding this one bypasses onLoadingFinished.
		 */
		default void onLoadingResult(boolean isSuccess) {
			onLoadingFinished(isSuccess);
		}

		void onLoadingFinished(boolean isSuccess);
	}

	// Cubic Bezier easing; remembers the last sampled index so successive lookups resume from there.
	class BezierInterpolator implements Interpolator {
		
		private int cachedIndex = 0;
		private final PointF p1 = new PointF();
		private final PointF p2 = new PointF();

		private BezierInterpolator(float x1, float y1, float x2, float y2) {
			p1.x = x1;
			p1.y = y1;
			p2.x = x2;
			p2.y = y2;
		}
		
		@Override
		public float getInterpolation(float input) {
			// Scans 4096 samples of x for the first t that reaches input, resuming from
			// cachedIndex, or from 0 if input lies before the cached sample. E.g. input 0.5 gives
			// t=0.5, since x(0.5) = 0.225 + 0.15 + 0.125 = 0.5, and the returned y is 0.5.
			float t = input;
			int index = calculateBezier(cachedIndex * 1.0f / 4096, 0, p1.x, p2.x, 1) > input ? 0 : cachedIndex;
			// If input lies beyond every sample, e.g. 1.0, the loop ends at t = 4095/4096 and
			// leaves cachedIndex unchanged.
			for (; index < 4096; index++) {
				t = index * 1.0f / 4096;
				if (calculateBezier(t, 0, p1.x, p2.x, 1) >= input) {
					cachedIndex = index;
					break;
				}
			}
			double value = calculateBezier(t, 0, p1.y, p2.y, 1);
			// A result above 0.999 snaps to exactly 1 and resets the cache, so the next run scans
			// from sample 0.
			if (value > 0.999) {
				cachedIndex = 0;
				value = 1.0;
			}
			return (float) value;
		}

		/**
		 * Cubic Bezier in Bernstein form with endpoints c0 and c3; getInterpolation evaluates it
		 * with 0 and 1 there, once for x and once for y.
		 */
		private double calculateBezier(double t, double c0, double c1, double c2, double c3) {
			double p = 1 - t;

			return p * p * p * c0
					+ 3 * p * p * t * c1
					+ 3 * p * t * t * c2
					+ t * t * t * c3;
		}
	}

}
