package com.evtanix.android.bank.lungutang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The forum's reply field: it tells its listener when the back key is pressed while it has the
 * keyboard, so the forum can close the reply row.
 */
public class CommentEditText extends EditText {
    private OnBackKeyListener onBackKeyListener;

    public interface OnBackKeyListener {
        void onBackKey();
    }

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackKeyListener(OnBackKeyListener listener) {
        onBackKeyListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onBackKeyListener != null) {
            onBackKeyListener.onBackKey();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
