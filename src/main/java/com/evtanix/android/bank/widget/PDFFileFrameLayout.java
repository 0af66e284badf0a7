package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The frame of the PDF report's pages: every touch on the pages is told to its listener first (the
 * report screen shows the page number), then goes on to the pages.
 */
public class PDFFileFrameLayout extends FrameLayout {
    private OnPageTouchListener pageTouchListener;

    public interface OnPageTouchListener {
        void onPageTouch(MotionEvent event);
    }

    public PDFFileFrameLayout(Context context) {
        super(context);
    }

    public PDFFileFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchListener(OnPageTouchListener listener) {
        pageTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pageTouchListener != null) {
            pageTouchListener.onPageTouch(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
