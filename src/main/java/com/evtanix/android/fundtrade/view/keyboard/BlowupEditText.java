package com.evtanix.android.fundtrade.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The enlarged copy of the field being typed in (BlowupLayout): an EditText that tells its
 * listener where the cursor went, so the original field follows it.
 */
public class BlowupEditText extends EditText {
    private SelectionChangeListener selectionChangeListener;

    /** Hears the new cursor position. */
    public interface SelectionChangeListener {
        void onSelectionChange(int newSelection);
    }

    public BlowupEditText(Context context) {
        super(context);
    }

    public BlowupEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlowupEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectionChangeListener(SelectionChangeListener listener) {
        selectionChangeListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionChangeListener != null) {
            selectionChangeListener.onSelectionChange(selStart);
        }
    }
}
