/*
 * Draws a centered bar chart of signed amounts. setData stores the raw values and labels, scales
 * the values by the largest absolute value into the range -1..1, creates the paints and triggers a
 * redraw. onDraw draws positive bars in one color above a zero line and zero or negative bars in
 * another color below it. It writes each raw value beside its bar, draws the labels under the bars
 * and adds a fixed legend row at the bottom. Drawing is skipped until setData has supplied
 * non-empty data, and the paints only exist from that point on.
 */
package com.evtanix.android.bank.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.bank.util.DpToPXUtil;

public class BarChart extends View {

    /**
     * 绘制直方所需画笔.
     */
    private Paint barPaint=null;
    /**
     * 绘制底部文字所需画笔.
     */
    private Paint labelPaint=null;
    /**
     * 绘制净申购金额.
     */
    private Paint positiveTextPaint=null;
    /**
     * 绘制赎回金额.
     */
    private Paint negativeTextPaint=null;

    /**
     * 绘制直方所需数据.
     */
    private float[] normalizedData=null;
    /**
     * 绘制直方下方文字.
     */
    private String[] labels=null;
    /**
     * 绘制直方上方文字.
     */
    private float[] rawData=null;
    /**
     *view的宽高.
     */
    private int width;
    private int height;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BarChart(Context context) {
        super(context);
        initPaints();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {

        // This check also protects the paints, which stay null until setData supplies data.
        if(normalizedData==null||normalizedData.length==0){
            return;
        }
        width = getWidth();
        height = getHeight();
        int margin = DpToPXUtil.dipTopx(getContext(),10);//一行间距
        int rawDataMargin = DpToPXUtil.dipTopx(getContext(),12);//上方文字与直方的间距
        int barMargin = DpToPXUtil.dipTopx(getContext(),55);//直方间距
        // Centers the bars. With width 1080, 5 bars and barMargin 165 px, 540 - 2.5*165 = 127.5,
        // which is truncated to 127 as the left edge of the first bar.
        float deviation = (int) (width / 2 - ((normalizedData.length*1.0f)/2) * barMargin);//直方距离边界距离
        // 绘制直方
        float zero=(height-3*margin)/2;//直方不设负数时0点坐标
        // Uses integer arithmetic. With height 600 and margin 30, zero is (600-90)/2 = 255 and
        // datamargin is 255/2 = 127, so a value normalized to 1 rises 127 px above the zero line.
        float datamargin=(height-3*margin)/2/2;//直方数据差
        for (int i = 0;i < normalizedData.length;i++) {
            float left = deviation + i * barMargin;
            float right = deviation + (i+1)* barMargin;
            if(normalizedData[i] > 0){
                barPaint.setColor(0xffe23c67);
                float bot1=zero - normalizedData[i] *1.0f*(datamargin);//直方顶部
                // A bar no taller than one pixel is drawn as a 1 px sliver so tiny values stay
                // visible, and its value text sits just above it.
                if((Math.abs(normalizedData[i] *1.0f*(datamargin)))<=1.0f){
                    canvas.drawRect(left,zero - 1,right, zero, barPaint);// 数据
                    canvas.drawText(""+rawData[i], left+2, zero - 1 - rawDataMargin, positiveTextPaint);
                }else{
                    canvas.drawRect(left,bot1,right, zero, barPaint);// 数据
                    canvas.drawText(""+rawData[i], left+2, bot1 - rawDataMargin, positiveTextPaint);
                }
            } else{
                // Zero values also land in this branch and are drawn as a 1 px bar below the zero
                // line. Negative bars grow downward, and their text goes below the bar's bottom.
                barPaint.setColor(0xff27c29c);
                if((Math.abs(normalizedData[i] *1.0f*(datamargin)))<=1.0f){
                    canvas.drawRect(left, zero,right, zero + 1, barPaint);
                    canvas.drawText(""+rawData[i], left+2, zero +1+ rawDataMargin, negativeTextPaint);
                }else{
                    canvas.drawRect(left, zero,right, zero - normalizedData[i]*1.0f *(datamargin), barPaint);
                    canvas.drawText(""+rawData[i], left+2, zero - normalizedData[i] *1.0f*(datamargin) + rawDataMargin, negativeTextPaint);
                }
            }
        }

        // 绘制直方下方文字
        for (int i = 0;i < labels.length;i++) {
            // Each label lines up with its bar's left edge and sits 3*margin above the bottom,
            // just over the row reserved for the legend.
            canvas.drawText(""+labels[i], deviation + i * barMargin, height - 3*margin,
                    labelPaint);
        }

        // 绘制单位说明文字
        float deviationText=(int)(width / 2 - 2.5f * barMargin);
        int spotRadius =DpToPXUtil.dipTopx(getContext(),3);//默认点半径
        int textspace=DpToPXUtil.dipTopx(getContext(),5);//文字间距
        // The legend starts at the same x the bars would use for five bars. The dots for the two
        // series are two bar widths apart, and the unit text starts four bar widths in.
        canvas.drawCircle(deviationText, height-margin +spotRadius/2,spotRadius, positiveTextPaint);
        canvas.drawText("净申购", textspace+deviationText,  height-margin +textspace, labelPaint);
        canvas.drawCircle(2* barMargin + deviationText, height-margin +spotRadius/2,spotRadius, negativeTextPaint);
        canvas.drawText("净赎回", 2* barMargin + deviationText + textspace, height-margin + textspace, labelPaint);
        canvas.drawText("单位（万元）", deviationText+4*barMargin, height-margin+textspace, labelPaint);

    }

    /**
     * When called from the constructors no data is set yet, so this returns at once. setData calls
     * it again once data exists, building fresh paints each time.
     */
    private void initPaints(){
        if(normalizedData==null|| normalizedData.length==0){
            return;
        }

        BlurMaskFilter mBlur = new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.INNER);
        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(4.0f);
        barPaint.setMaskFilter(mBlur);
        // 数据
        positiveTextPaint = new Paint();
        positiveTextPaint.setColor(0xffe23c67);
        positiveTextPaint.setAntiAlias(true);
        positiveTextPaint.setStyle(Paint.Style.FILL);
        positiveTextPaint.setTextSize(DpToPXUtil.dipTopx(getContext(),12));
        //负数
        negativeTextPaint = new Paint();
        negativeTextPaint.setColor(0xff27c29c);
        negativeTextPaint.setAntiAlias(true);
        negativeTextPaint.setStyle(Paint.Style.FILL);
        negativeTextPaint.setTextSize(DpToPXUtil.dipTopx(getContext(),12));
        // 底部文字
        labelPaint = new Paint();
        labelPaint.setColor(0xff323232);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(DpToPXUtil.dipTopx(getContext(),12));
    }

    /**
     * Both arrays are stored as given. rawData supplies the printed values, and the normalized
     * array built from it always has the same length.
     */
    public void setData(float[] data, String[] label) {
        rawData=data;
        labels = label;
        normalizedData=normalize(data);
        initPaints();
        invalidate();
    }

    private float[] normalize(float[] source){
        float normalizedSource[] = new float[source.length];
        float max = 0;
        max=getMaxData(source);
        for (int i=0;i<source.length;i++){
            // For source {5, -10, 2}, max is 10 and the result is {0.5, -1.0, 0.2}. An all-zero
            // source yields all zeros instead of dividing by zero.
            normalizedSource[i] = max == 0 ? 0 : source[i] / max;
        }
        return normalizedSource;
    }

    // 求数组绝对值的最大值
    public float getMaxData(float[] source) {
        // Starting from 0 means an empty array returns 0, and the result is never negative.
        float max = 0;
        for (int i = 0; i < source.length; i++) {
            if (Math.abs(source[i]) > max) {
                max = Math.abs(source[i]);
            }
        }
        return max;
    }

}
