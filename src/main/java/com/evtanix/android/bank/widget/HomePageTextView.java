/*
 * TextView that draws its own text one character at a time, wrapping by measured width and
 * honouring line breaks. It ends with an ellipsis once the last allowed line is full. Baselines
 * and the view height come from the text size cached at construction, and setHeight raises the
 * height as each line is added.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.android.bank.R;

public class HomePageTextView extends TextView {

    private String text;
    private float textSize;
    private int textColor;
    private float availableWidth;
    private float paddingLeft;
    private float paddingRight;

    private float viewLeft;
    private float viewRight;

    private Paint paint = new Paint();
    private int maxLines;

    public HomePageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size and colour are copied into paint only here, so later changes through TextView
        // setters do not reach it.
        text = getText().toString();
        textSize = getTextSize();
        textColor = getCurrentTextColor();

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();

        viewLeft = getLeft();
        viewRight = getRight();

        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.Home_Page_TextView);
        maxLines = array.getInt(R.styleable.Home_Page_TextView_maxLength,3);
        array.recycle();
        maxLines = 3;
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        availableWidth = getWidth() - paddingLeft-paddingRight - viewLeft - viewRight;
        text = getText().toString();
        if(null != text) {

            float restWidth = 0;
            float temWidth = 0;
            float nextCharLength = 0;
            int lineIndex  = 0;
            // Line n, counted from 0, has its baseline at (n + 1)·(int)(textSize + 5); with
            // textSize 30 the baselines are 35, 70 and 105, and the height set for two lines is
            // 2·36 = 72.
            for (int i = 0; i < text.length(); i++) {
                temWidth = paint.measureText(text, i, i + 1);
                if (i+1 < text.length()) {
                    nextCharLength = paint.measureText(text, i + 1, i + 2);
                } else {
                    nextCharLength = 0;
                }

                // A line break on the last allowed line ends drawing with an ellipsis; anywhere
                // else it starts a new line.
                if (text.charAt(i) == '\n') {
                    if (lineIndex >= maxLines-1) {
                        canvas.drawText("...", restWidth + paddingLeft + 1,(lineIndex + 1) * (int) (textSize + 5), paint);
                        break;
                    }
                    lineIndex++;
                    setHeight((lineIndex + 1) * (int) (textSize + 5 + 1));
                    restWidth = 0;
                } else {
                    if (lineIndex < maxLines-1) {
                        // Before the last line, a character wider than the remaining space moves
                        // to the next line.
                        if (availableWidth - restWidth < temWidth) {
                            lineIndex++;
                            setHeight((lineIndex + 1) * (int) (textSize + 5 + 1));
                            restWidth = 0;
                        }
                        canvas.drawText(text, i, i + 1,  restWidth +  paddingLeft + 1,(lineIndex + 1) * (int) (textSize + 5), paint);
                    } else if (lineIndex == maxLines-1) {
                        // On the last line room is also kept for the next character: with
                        // availableWidth 100, restWidth 90 and two 6 px characters, 10 < 12, so an
                        // ellipsis is drawn and drawing stops.
                        if (availableWidth - restWidth < temWidth + nextCharLength) {
                            canvas.drawText("...", restWidth + paddingLeft + 1,(lineIndex + 1) * (int) (textSize + 5), paint);
                            break;
                        } else {
                            canvas.drawText(text, i, i + 1,  restWidth +  paddingLeft + 1,(lineIndex + 1) * (int) (textSize + 5), paint);
                        }
                    }
                    restWidth = restWidth + temWidth;
                }

            }

        }
    }
}
