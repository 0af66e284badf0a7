package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that tells its listener how many lines its whole text takes at its width (however
 * many lines it is allowed to show), each time it is laid out with another text or width. A post
 * uses it to show "全文" only for texts longer than it shows.
 */
public class GetLineCountTextView extends TextView {
    private LineCountListener lineCountListener;
    private CharSequence measuredText;
    private int measuredWidth = -1;

    public interface LineCountListener {
        void onLineCountChanged(int lines);
    }

    public GetLineCountTextView(Context context) {
        super(context);
    }

    public GetLineCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineCountListener(LineCountListener listener) {
        lineCountListener = listener;
    }

    /** The lines the whole text takes at the given text width. */
    public int getFullLineCount(int textWidth) {
        CharSequence text = getText();
        if (text == null || text.length() == 0 || textWidth <= 0) {
            return 0;
        }
        StaticLayout layout = new StaticLayout(text, getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getLineCount();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int textWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (lineCountListener != null && textWidth > 0
                && (textWidth != measuredWidth || !text.equals(measuredText))) {
            measuredWidth = textWidth;
            measuredText = text;
            lineCountListener.onLineCountChanged(getFullLineCount(textWidth));
        }
    }
}
