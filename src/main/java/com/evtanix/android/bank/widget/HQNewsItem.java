/*
 * Draws a news list row directly on the canvas: a title on the first line, the source starting on
 * the second line and wrapping onto a third, and the time right-aligned on the third. setData
 * stores the three strings under the view's lock and requests a redraw, so it may run off the UI
 * thread; onDraw copies them under the same lock before measuring. Text that does not fit is cut
 * character by character, and the title and the wrapped source end in an ellipsis.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.DpToPXUtil;

public class HQNewsItem extends View {


    private String title;  //标题

    private String source;  //出处

    private String time;  //时间

    private Paint titlePaint;

    private Paint sourcePaint, timePaint;



    /**
     * Text sizes and paddings are plain pixel values, passed to Paint and the drawing calls
     * without dp conversion.
     */
    private float titleTextSize = 18;

    private float sourceTextSize = 11;

    private int topPadding = 8;

    private int leftPadding = 5;

    private int rightPadding = 10;



    private int lineSpacing = 8;

    //构造

    public HQNewsItem(Context context) {

        this(context, null, 0);

    }

    public HQNewsItem(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public HQNewsItem(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initPaints();


    }



    private void initPaints() {

        titlePaint = new Paint();

        titlePaint.setAntiAlias(true);

        titlePaint.setTextSize(getTitleTextSize());

        titlePaint.setColor(getContext().getResources().getColor(R.color.ifund_black));

        sourcePaint = new Paint();

        sourcePaint.setAntiAlias(true);

        sourcePaint.setTextSize(getSourceTextSize());

        sourcePaint.setColor(0xff484848);

        timePaint =new Paint();

        timePaint.setAntiAlias(true);

        timePaint.setTextSize(getSourceTextSize());

        timePaint.setColor(0xffb5b0b0);

    }





    @Override

    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        String title, source, time;

        synchronized (this) {
            title = this.title;
            source = this.source;
            time = this.time;
        }

        // Nothing is drawn while title or source is null, for example before the first setData.
        if(null == title || null == source) return ;

        int indexLeft = leftPadding;

        int indexTop =  topPadding;



        // The title's top sits one text height above a third of the view height; adding the ascent
        // below turns that top into a baseline.
        int textY =  (int)(getHeight()/3 - titlePaint.getTextSize());

        int fontTitle = -(int) titlePaint.ascent();

        char[] titleChars = title.toCharArray();

        int pixelsWidth = getWidth() - leftPadding;

        int pixelsTextWidth = 0;



        // Character widths are summed until they exceed the width. A local copy of the title is
        // then cut to its first i - 1 characters plus "…", so the stored title stays whole.
        for (int i = 0, len = titleChars.length; i < len; i++) {

            pixelsTextWidth = (int) (pixelsTextWidth + titlePaint.measureText(String.valueOf(titleChars[i])));



            if (pixelsTextWidth > pixelsWidth) {

                title = title.substring(0, i-1)+"…";

                break;

            }

        }

        canvas.drawText(title,indexLeft+10,textY+fontTitle,titlePaint);



        textY = (int) (textY + sourcePaint.getTextSize() + lineSpacing + 5);

        fontTitle = -(int) sourcePaint.ascent();



        char[] sourceChars = source.toCharArray();

        pixelsWidth = getWidth() - leftPadding;

        pixelsTextWidth = 0;

        String tmp1=source;

        String tmp2=null;

        // The source is split at the first character whose running width exceeds the line: if
        // character i = 9 overflows, tmp1 keeps characters 0 to 7 and tmp2 starts at character 8.
        // When everything fits, tmp1 is the whole source and tmp2 stays null.
        for (int i = 0, len = sourceChars.length; i < len; i++) {

            pixelsTextWidth = (int) (pixelsTextWidth + sourcePaint.measureText(String.valueOf(sourceChars[i])));

            if (pixelsTextWidth > pixelsWidth) {

                tmp1 = source.substring(0, i-1);

                tmp2 = source.substring(i-1 );

                break;

            }

        }



    canvas.drawText(tmp1,indexLeft,textY+fontTitle+ DpToPXUtil.dipTopx(getContext(),6),sourcePaint);







        // The third line sits one source text height plus spacing lower, and the time and the
        // source remainder share it.
        textY = (int) (textY + timePaint.getTextSize()+ lineSpacing );

        fontTitle = -(int) sourcePaint.ascent();



        int wordWidth =(int) timePaint.measureText(time);

        canvas.drawText(time,getWidth() - wordWidth  - rightPadding,textY+ fontTitle+ DpToPXUtil.dipTopx(getContext(),6),timePaint);



        if (null != tmp2 && !"".equals(tmp2)) {

            sourceChars = tmp2.toCharArray();

            // The remainder gets only the width left of the time text, less twice the right
            // padding, and is cut with an ellipsis if it is longer.
            pixelsWidth =  getWidth() - wordWidth - rightPadding*2;

            pixelsTextWidth = 0;

            for (int i = 0, len = sourceChars.length; i < len; i++) {



                pixelsTextWidth = (int) (pixelsTextWidth + sourcePaint.measureText(String.valueOf(sourceChars[i])));



                if (pixelsTextWidth > pixelsWidth) {

                    tmp2 = tmp2.substring(0, i-1)+"…";

                    break;

                }

            }

            canvas.drawText(tmp2,indexLeft,textY+fontTitle+ DpToPXUtil.dipTopx(getContext(),6),sourcePaint);

        }

    }





    /**
     * postInvalidate schedules the redraw from any thread, so the new strings appear on the next
     * frame.
     */
    public void setData(String title ,String source,String time) {

        synchronized (this) {
            this.title = title;

            this.source = source;

            this.time = time;
        }
        this.postInvalidate();


    }



    public float getTitleTextSize() {

        return titleTextSize;

    }


    /**
     * Updates the paint at once but requests no redraw, so the new size shows on the next draw.
     */
    public void setTitleTextSize(float size) {

        this.titleTextSize = size;

        titlePaint.setTextSize(size);

    }


    public float getSourceTextSize() {

        return sourceTextSize;

    }



    /**
     * Source and time always share one size.
     */
    public void setSourceTextSize(float size) {

        this.sourceTextSize = size;

        sourcePaint.setTextSize(size);

        timePaint.setTextSize(size);

    }

}
