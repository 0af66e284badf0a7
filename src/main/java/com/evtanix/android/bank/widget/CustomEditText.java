/*
 * Turns paste into a hand-off to a ParseListener when one is set. Clipboard text shorter than 300
 * characters goes to the listener and is not inserted, while empty or longer text shows a toast
 * and then falls back to the normal paste.
 */
package com.evtanix.android.bank.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.evtanix.android.bank.R;

public class CustomEditText extends EditText{
	private ParseListener parseListener = null;
	/**
	 * The limit is exclusive: a 299-character paste reaches the listener, while a 300-character
	 * one does not.
	 */
	private static int maxPasteLength = 300;
	public void setParseListener(ParseListener parseListener) {
		this.parseListener = parseListener;
	}


	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomEditText(Context context) {
		super(context);
	}

	/**
	 * 粘贴时交给解析监听处理
	 * 粘贴内容为空或超过长度时给予提示
	 */
	@Override
	public boolean onTextContextMenuItem(int id) {
		//仅处理3.0及以上系统的粘贴
		if(Build.VERSION.SDK_INT >= 11
				&& id == android.R.id.paste){
			// 未设置解析监听时按默认处理
			if(parseListener == null){
				return super.onTextContextMenuItem(id);
			}
			ClipboardManager cmb = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			if(cmb != null){
				CharSequence cs = cmb.getText();
				String str = cs == null ? null : cs.toString();
				if(TextUtils.isEmpty(str) || str.length() >= maxPasteLength){
					Toast.makeText(getContext(), getContext().getString(R.string.ifund_parse_max_length), Toast.LENGTH_SHORT).show();
				}else{
					parseListener.onTextParsed(str);
					// Returning true here keeps the pasted text out of the field.
					return true;
				}
			}
		}
		return super.onTextContextMenuItem(id);
	}

	/**
	 * 粘贴监听
	 */
	public interface ParseListener{
		void onTextParsed(String str);
	}
}
