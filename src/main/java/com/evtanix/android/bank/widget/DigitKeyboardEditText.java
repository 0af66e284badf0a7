/*
 * Attaches an InputKeyboard, created for the hosting Activity and set to decimal-number input, to
 * this field. initKeyboardView must be called before the keyboard exists; until then
 * isKeyboardShowing returns false and the hide and destroy calls do nothing. The keyboard's hide
 * and confirm keys both just hide it. Visibility changes are passed on to a DigitKeyboardListener
 * as View.VISIBLE or View.GONE.
 */
package com.evtanix.android.bank.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import unnamed.InputKeyboard;

public class DigitKeyboardEditText extends EditText{

	private InputKeyboard keyboard;
	public DigitKeyboardEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DigitKeyboardEditText(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initKeyboardView(Activity activity){
		keyboard = new InputKeyboard(activity);
		setTag(InputKeyboard.InputType.INPUT_TYPE_NUMBER_DECIMAL);
		keyboard.setInputView(this);
		keyboard.setKeyboardListener(new InputKeyboard.KeyboardListener() {

			@Override
			public void onHideKey(EditText editText, CharSequence content) {
				keyboard.hideKeyboard();
			}

			@Override
			public void onConfirmKey(EditText editText, CharSequence content) {
				keyboard.hideKeyboard();
			}

			@Override
			public void onKeyboardVisibilityChanged(boolean showing, boolean focusInput) {
				if(showing && focusInput){
					// Focus is requested 200 ms later, and only when the keyboard opens with
					// focusInput set.
					postDelayed(new Runnable() {
						public void run() {
							setFocusable(true);
							setFocusableInTouchMode(true);
							requestFocus();
						}
					}, 200);
				}

				if(showing){
					if(digitListener != null){
						digitListener.onKeyboardVisibilityChanged(View.VISIBLE);
					}
				}else{
					if(digitListener != null){
						digitListener.onKeyboardVisibilityChanged(View.GONE);
					}
				}
			}
		});
		keyboard.attachEditText(this);
	}

	public void destroyKeyboardView(){
		if(keyboard != null){
			keyboard.destroy();
		}
	}

	public boolean isKeyboardShowing(){
		return keyboard!=null && keyboard.isShowing();
	}

	public void hideKeyboard(){
		if(keyboard != null){
			keyboard.hideKeyboard();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back while the keyboard is showing only hides the keyboard and consumes the event; any
		// other case is handled as usual.
		if(keyCode == KeyEvent.KEYCODE_BACK
				&& isKeyboardShowing()){
			hideKeyboard();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private DigitKeyboardListener digitListener;

	public void setDigitKeyBoardEditTextListener(DigitKeyboardListener digitListener) {
		this.digitListener = digitListener;
	}

	public interface DigitKeyboardListener{
		void onKeyboardVisibilityChanged(int visibility);
	}
}
