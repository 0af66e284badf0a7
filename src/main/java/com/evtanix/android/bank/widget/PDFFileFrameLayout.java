package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The frame of the PDF pages: it tells its listener of every touch on the pages, which still get it. */
public class PDFFileFrameLayout extends FrameLayout {
    public interface OnPageTouchListener {
        void onPageTouch(MotionEvent event);
    }

    private OnPageTouchListener pageTouchListener;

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
