/*
 * Draws one vertical bar for a MoneyFundDiagnoseInfo, centred in the view. The lower part,
 * getRate() of the bar height, is painted in one red and the rest above it in another. The data
 * text sits above the bar and the key text below it. The constructors cast the Context to
 * Activity, scale the size fields by screen density, build the paints and switch to a software
 * layer. refreshData swaps the info object and schedules a redraw, and every onDraw recomputes the
 * centre from the measured size before drawing.
 */
package com.evtanix.android.bank.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.obj.MoneyFundDiagnoseInfo;

/**
 * 柱状图
 */
public class MoneyFundDiagonseColumnarView extends View {
    //画笔
    private Paint barPaint;
    private Paint highlightPaint;
    private Paint textPaint;

    //中心点的位置
    private float centerX;
    private float centerY;
    //柱状图高度，宽度，默认高170,宽50
    private float barHeight = 170;
    private float barWidth = 50;
    //文字与柱状图的间距，默认15
    private float textOffset = 15;
    //文字大小，默认13
    private float textSize = 13;
    /**
     * Starts as a new instance so onDraw has an object to read before any refreshData call.
     */
    private MoneyFundDiagnoseInfo diagnoseInfo = new MoneyFundDiagnoseInfo();

    @SuppressLint("NewApi")
    public MoneyFundDiagonseColumnarView(Context context) {
        super(context);
        // The cast requires an Activity context. Density must be applied before initPaints,
        // because textPaint takes its size from the scaled textSize field.
        applyDensity((Activity)context);
        initPaints();
        // SDK_INT > 11 means that only API 12 and later switch this view to a software layer.
        if (Build.VERSION.SDK_INT > 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
    }

    @SuppressLint("NewApi")
    public MoneyFundDiagonseColumnarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDensity((Activity)context);
        initPaints();
        if (Build.VERSION.SDK_INT > 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        //更新中心点
        updateCenter();
        drawBars(canvas);
        drawData(canvas);
        drawKey(canvas);
    }


    /**
     * 初始化画笔
     */
    private void initPaints() {

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(getResources().getColor(R.color.ifund_dignose_red));

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(getResources().getColor(R.color.ifund_money_diagnose_red));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(R.color.ifund_raido_btn_normal_color));
        textPaint.setTextSize(textSize);


    }

    /**
     * 把界面上的尺寸转为当前屏幕密度下的尺寸
     *
     * @param activity
     */
    private void applyDensity(Activity activity) {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        barHeight *= density;
        barWidth *= density;
        textOffset *= density;
        textSize *= density;
    }

    /**
     * 更新中心点
     */
    private void updateCenter() {

        // This is integer division, so an odd width of 301 gives centerX 150, not 150.5.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    /**
     * 绘制图形
     *
     * @param canvas
     */
    private void drawBars(Canvas canvas) {

        Path leftPath = new Path();
        float leftTopX = centerX - barWidth / 2;
        // The fill top sits rate*barHeight above the bar bottom. With centerY 200, barHeight 510
        // and rate 0.4, the bottom is 455 and the top is 455-204 = 251. A rate of 0 leaves the
        // fill empty and 1 fills the whole bar.
        float leftTopY = (centerY + barHeight / 2) - diagnoseInfo.getRate() * barHeight;
        float leftPointX = centerX - barWidth / 2;
        float leftPointY = (centerY + barHeight / 2);
        float rightTopX = centerX + barWidth / 2;
        float rightTopY = (centerY + barHeight / 2) - diagnoseInfo.getRate() * barHeight;
        float rightPointX = centerX + barWidth / 2;
        float rightPointY = (centerY + barHeight / 2);
        //柱状图下方按比例填充的部分
        leftPath.moveTo(leftTopX, leftTopY);
        leftPath.lineTo(leftPointX, leftPointY);
        leftPath.lineTo(rightPointX, rightPointY);
        leftPath.lineTo(rightTopX, rightTopY);
        leftPath.lineTo(leftTopX, leftTopY);
        canvas.drawPath(leftPath, barPaint);
        //柱状图上方剩余的部分
        Path topPath = new Path();
        float topLeftX = centerX - barWidth / 2;
        float topLeftY = centerY - barHeight / 2;
        float topRightX = centerX + barWidth / 2;
        float topRightY = centerY - barHeight / 2;
        topPath.moveTo(topLeftX, topLeftY);
        topPath.lineTo(leftTopX, leftTopY);
        topPath.lineTo(rightTopX, rightTopY);
        topPath.lineTo(topRightX, topRightY);
        topPath.lineTo(topLeftX, topLeftY);
        canvas.drawPath(topPath, highlightPaint);
    }

    /**
     * 绘制数据
     *
     * @param canvas
     */
    private void drawData(Canvas canvas) {

        String data = diagnoseInfo.getData();
        float dataWidth = textPaint.measureText(data);
        float dataX = centerX - dataWidth / 2;
        // Subtracting half of ascent+descent centres the text vertically on a point textOffset
        // above the bar top.
        float dataY = (centerY - barHeight / 2) - textOffset - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(data, dataX, dataY, textPaint);
    }

    /**
     * 刷新数据
     *
     * @param diagnoseInfo
     */
    public void refreshData(MoneyFundDiagnoseInfo diagnoseInfo) {

        // postInvalidate lets callers off the UI thread trigger the redraw, and the new object is
        // drawn on the next pass.
        this.diagnoseInfo = diagnoseInfo;
        postInvalidate();
    }

    /**
     * 绘制柱状图key
     * @param canvas
     */
    private void drawKey(Canvas canvas) {

        String key = diagnoseInfo.getKey();
        float keyWidth = textPaint.measureText(key);
        float keyX = centerX - keyWidth / 2;
        // Uses the same vertical centring as drawData, but on a point textOffset below the bar
        // bottom.
        float keyY = (centerY + barHeight / 2) + textOffset - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(key, keyX, keyY, textPaint);

    }
}
