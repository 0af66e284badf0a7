/*
 * Draws a vertical strip of index labels and reports the label under the finger as it is pressed
 * and dragged. The strip height is split into equal slots, one per entry of letters. Touch y is
 * mapped to a slot; the listener hears only slot changes, while selectedIndex drives the highlight
 * in onDraw. Releasing or cancelling the touch clears the highlight.
 */
package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.bank.R;

public class MyLetterListView extends View {

	/**
	 * Default labels shared by every instance; the first entry is drawn smaller than the rest.
	 */
	public static String[] indexLetters = { "热门", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(final String s);
	}

	public String[] letters = indexLetters;

	/**
	 * -1 means no slot is highlighted.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();
	OnTouchingLetterChangedListener listener;
	boolean touching = false;
	boolean selectionLocked = false;

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context) {
		super(context);
	}

	/**
	 * The array must be non-empty, since onDraw divides the height by its length.
	 */
	public void setLetterArray(String strs[]) {
		letters = strs;
		invalidate();
	}

	public void notifyUI() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(0xA9A9A9);
		}
		final int height = getHeight();
		final int width = getWidth();
		// Integer division happens before 0.5 is added, so the slot height is rounded down, e.g.
		// 540 px over 27 labels gives 20 and 550 px also gives 20.
		final int singleHeight = (int) (height / letters.length + 0.5);
		float textSize = getContext().getResources().getDimension(
				R.dimen.ifund_ft_open_account_city_text_size);
		float smallTextSize = getContext().getResources().getDimension(
				R.dimen.ifund_ft_open_account_city_small_text_size);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.rgb(50, 50, 50));
			
			paint.setAntiAlias(true);
			if (i == 0) {
				paint.setTextSize(smallTextSize);
			} else {
				paint.setTextSize(textSize);
			}
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The text baseline sits at the bottom of its slot: slot 0 at singleHeight, slot 1 at
			// twice that.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Clears the color, size and bold set for this label so the next one starts from
			// defaults.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = selectedIndex;
		final OnTouchingLetterChangedListener listener = this.listener;
		// Local slot from the touch position, shadowing the field, e.g. y 110 on a 540 px strip
		// with 27 labels gives (int) 5.5 = 5, the sixth label.
		final int selectedIndex = (int) (y / getHeight() * letters.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			if (oldIndex != selectedIndex) {
				// Only a changed, in-range slot with a listener set updates selectedIndex and
				// calls back, so without a listener nothing is highlighted.
				if (listener != null && selectedIndex > -1
						&& selectedIndex < letters.length) {
					listener.onTouchingLetterChanged(letters[selectedIndex]);
					this.selectedIndex = selectedIndex;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldIndex != selectedIndex) {
				if (listener != null && selectedIndex > -1
						&& selectedIndex < letters.length) {
					listener.onTouchingLetterChanged(letters[selectedIndex]);
					this.selectedIndex = selectedIndex;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			this.selectedIndex = -1;
			invalidate();
			break;
		}
		// Every event is consumed here, so the view keeps the whole touch stream.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return super.onTouchEvent(me);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}
}
