/*
 * Briefly shows an info message. show sets the text and plays the in animation; when that ends, a
 * hide message is scheduled 2000 ms later, which plays the out animation and then hides the view.
 * The status field is updated only from the animation callbacks and decides how a new show call
 * behaves. While hiding, show restarts the in animation; while fully shown, it resets the
 * two-second timer; while the in animation runs, it only replaces the text.
 */
package com.evtanix.android.bank.lungutang;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

public class ReFreshCompleteInfoLayout extends FrameLayout implements
		Handler.Callback, Animation.AnimationListener {
	private Handler handler = new Handler(this);

	public static final int WHAT_SHOW = 1;
	public static final int WHAT_HIDE = 2;
	public static final int SHOW_TIME = 2000;
	public static final int STATUS_SHOWING = 1;
	public static final int STATUS_HIDING = 2;
	public static final int STATUS_SHOW = 3;
	public static final int STATUS_HIDE = 4;

	/**
	 * Starts hidden; only onAnimationStart and onAnimationEnd change it.
	 */
	private int status = STATUS_HIDE;
	private TextView infoText;
	private Animation showAnimation;
	private Animation hideAnimation;

	public ReFreshCompleteInfoLayout(Context context) {
		super(context);
	}

	public ReFreshCompleteInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case WHAT_HIDE:
			startAnimation(hideAnimation);
			break;

		}
		return false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The animations are created here, so the layout must be inflated from XML before show is
		// called.
		infoText = (TextView) findViewById(R.id.show_info_txt);
		// 通过XML文件来构造动画
		showAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.ifund_lgt_view_showinfo_in);
		hideAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.ifund_lgt_view_showinfo_out);
		hideAnimation.setAnimationListener(this);
		showAnimation.setAnimationListener(this);
	}

	public boolean show(String info) {
		if (infoText != null) {
			infoText.setText(info);
		}
		if (status == STATUS_HIDE) {
			setVisibility(View.VISIBLE);
			startAnimation(showAnimation);
		} else if (status == STATUS_HIDING) {
			// Cancels the out animation midway and plays the in animation from the start.
			clearAnimation();
			setVisibility(View.VISIBLE);
			startAnimation(showAnimation);
		} else if (status == STATUS_SHOW) {// 如果已经显示了，不动画，维持两秒
			if (handler != null) {
				// Drops the pending hide so the message stays up a full SHOW_TIME from this call.
				handler.removeMessages(WHAT_HIDE);
				Message msg = Message.obtain();
				msg.what = WHAT_HIDE;
				handler.sendMessageDelayed(msg, SHOW_TIME);
			}
		}
		return true;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (animation == showAnimation) {
			status = STATUS_SHOWING;
		} else if (animation == hideAnimation) {
			status = STATUS_HIDING;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == showAnimation) {
			status = STATUS_SHOW;
			if (handler != null) {
				Message msg = Message.obtain();
				msg.what = WHAT_HIDE;
				handler.sendMessageDelayed(msg, SHOW_TIME);
			}
		} else if (animation == hideAnimation) {
			// The view is set GONE only once the out animation has finished, so it stays visible
			// while fading.
			setVisibility(View.GONE);
			status = STATUS_HIDE;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
