/*
 * Implements a text view for info items that shows a pressed background while touched and copies
 * its text to the clipboard on a long press, confirming with a toast.
 */
package com.evtanix.android.bank.cbas;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.bank.R;

public class CBASTextView extends TextView implements View.OnLongClickListener {

    private Context context;

    public CBASTextView(Context context) {
        super(context);
        this.context = context;
        setOnLongClickListener(this);

        // Only the code-created constructor forces a 10sp text size; views inflated from XML keep
        // the size given in their attributes.
        setTextSize(10.0f);
    }

    public CBASTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnLongClickListener(this);
    }

    public CBASTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOnLongClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The highlight stays only for the DOWN event itself; any later event, including MOVE,
        // clears it again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(context.getResources().getColor(R.color.ifund_cbasview_info_item_pressed_bg));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The view's whole text is copied; returning false reports the long click as not handled.
     */
    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard
                = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(getText());
        Toast.makeText(context, "埋点信息已复制", Toast.LENGTH_SHORT).show();
        return false;
    }
}
