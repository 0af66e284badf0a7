/*
 * A horizontally draggable ruler that selects a number. Ticks are spaced scaleSpacing pixels apart
 * and drawn at scrollOffset from the view centre, where a fixed indicator line marks the chosen
 * value. initViewParam sets the range and step, then places the ruler with moveScaleCursor. Finger
 * drags and Scroller flings move scrollOffset through updateScrollPosition, and release or the end
 * of a fling lands on the nearest tick in snapToValue. Both of those paths recompute currentValue
 * and send getRealValue's string to the listener; ten ticks make one step, so each tick is worth
 * step/10.
 */
package com.evtanix.android.bank.scalerule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.evtanix.android.bank.R;

import java.math.BigDecimal;

import unnamed.DensityUtil;
import unnamed.FontUtil;

/**
 * 可横向滑动选值的刻度尺控件
 */
public class DecimalScaleRulerView extends View {
    /**
     * 画笔
     */
    private Paint scalePaint;
    /**
     * Text Paint
     */
    private Paint textPaint;
    /**
     * 指示器画笔
     */
    private Paint indicatorPaint;


    /**
     * Runs flings; computeScroll polls it on each frame.
     */
    private Scroller scroller;
    private int minFlingVelocity;
    /**
     * Obtained on the first touch event, reused across gestures and recycled only in
     * onDetachedFromWindow.
     */
    private VelocityTracker velocityTracker;

    private int lineWidth;
    private int textMargin;
    private int smallTickLength;
    private int midTickLength;
    private int tickCount;

    /**
     * Most negative allowed scrollOffset, where the last tick sits under the indicator; 1001 ticks
     * at 30 px gives -30000.
     */
    private int minScrollX;

    private int viewHeight;
    private int viewWidth;
    /**
     * Previous touch or scroller x, used to turn absolute positions into per-event deltas.
     */
    private int lastX;
    /**
     * Positive for leftward motion; it is subtracted from scrollOffset, so dragging left raises
     * the value.
     */
    private int moveDeltaX;
    private int scaleSpacing;
    private int baseLineY;
    private float textOffset;
    /**
     * Shift of tick 0 from the view centre; 0 puts minValue under the indicator, and more negative
     * values mean larger numbers.
     */
    private float scrollOffset;
    private float density;


    private float currentValue = 50.0f;
    private float maxValue = 100.0f;
    private float minValue = 0.0f;
    private int step = 1;

    /**
     * A value of 0 or less disables the drag limit in updateScrollPosition.
     */
    private float realValueLimit;

    private OnValueChangeListener valueChangeListener;

    public DecimalScaleRulerView(Context context) {
        this(context, null);
    }

    public DecimalScaleRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecimalScaleRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        // Pixels per dp, used to scale the default sizes below.
        this.density = context.getResources().getDisplayMetrics().density;
        this.scroller = new Scroller(context);
        this.minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        /**
         * {@link #scaleSpacing} 单位刻度间隔
         *
         * {@link #lineWidth} 标尺线宽
         *
         * {@link #baseLineY} 标尺基线
         *
         * {@link #midTickLength} 中间刻度长度
         *
         * {@link #smallTickLength} 小刻度长度
         *
         * {@link #textMargin} 刻度文字与刻度之间的间距
         */
        this.scaleSpacing = (int) (10 * density);
        this.lineWidth = (int) (0.5f * density);
        this.baseLineY = (int) (32 * density);
        this.midTickLength = (int) (26 * density);
        this.smallTickLength = (int) (15 * density);
        this.textMargin = (int) (8 * density);


        /**
         * {@link #textPaint} 刻度文字画笔
         *
         * {@link #scalePaint} 刻度线画笔
         *
         * {@link #indicatorPaint} 标尺线
         *
         */
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(12 * density);
        this.textPaint.setColor(0x80222222);
        // Must be recomputed whenever the text size changes, as setParam also does.
        this.textOffset = FontUtil.getTextOffset(textPaint);
        this.scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.scalePaint.setStrokeWidth(lineWidth);
        this.scalePaint.setColor(getResources().getColor(R.color.ifund_prime_price_textcolor));
        this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorPaint.setStrokeWidth(1.5f * density);
        this.indicatorPaint.setColor(getResources().getColor(R.color.ifund_color_347fc4));
    }

    /**
     * Call before initViewParam, since minScrollX and scrollOffset are computed there from
     * scaleSpacing.
     */
    public void setParam(int scaleSpacing, int baseLineY, int midTickLength, int smallTickLength, int textMargin, int textSize) {
        this.scaleSpacing = scaleSpacing;
        this.baseLineY = baseLineY;
        this.midTickLength = midTickLength;
        this.smallTickLength = smallTickLength;
        this.textMargin = textMargin;
        this.textPaint.setTextSize(textSize);
        this.textOffset = FontUtil.getTextOffset(textPaint);

    }

    public void initViewParam(float currentValue, float minValue, float maxValue, int step) {
        // -1 means no upper limit.
        initViewParam(currentValue,minValue,maxValue,step,-1);
    }

    /**
     * @param currentValue 当前准备显示或者调整到的数值
     * @param minValue 输入最小值,标尺最左端
     * @param maxValue 输入最大值
     * @param step 每个大刻度之间的数值间隔
     * @param realValueLimit 可滑动到的数值上限,不大于0时不限制
     */
    public void initViewParam(float currentValue, float minValue, float maxValue, int step, float realValueLimit) {
        this.currentValue = currentValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.step = step;
        // The cast applies to the difference before the integer division by step; 0 to 100 with
        // step 1 gives 1000/1 + 1 = 1001 ticks.
        this.tickCount = (int) (maxValue * 10 - minValue * 10) / step + 1;
        this.realValueLimit = realValueLimit;
        this.minScrollX = -(tickCount - 1) * scaleSpacing;

        /**
         * 将刻度移动到 currentValue 对应的位置
         */
        moveScaleCursor(currentValue);

        this.setVisibility(View.VISIBLE);

    }

    public void moveScaleCursor(float currentValue) {
        this.currentValue = currentValue;
        if (this.currentValue > 500000 ) {
            this.scrollOffset = -(scaleSpacing * 50 * 10 + (this.currentValue - 500000) / step * scaleSpacing);
        } else {
            // Offset is ten ticks per step below minValue; minValue 0, value 12.5, step 1, spacing
            // 30 gives -3750, which puts tick 125 under the indicator.
            this.scrollOffset = (minValue - this.currentValue) / step * scaleSpacing * 10;
        }
        // Only redraws; the listener is not notified here.
        invalidate();
    }

    /**
     * 设置数值变化监听
     */
    public void setValueChangeListener(OnValueChangeListener valueChangeLister) {
        this.valueChangeListener = valueChangeLister;
    }

    /**
     * 记录控件尺寸
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored, so the last real size is kept.
        if (w > 0 && h > 0) {
            this.viewWidth = w;
            this.viewHeight = h;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int midX = viewWidth / 2;

        for (int i = 0; i < tickCount; i++) {
            // Tick i lies i spacings to the right of the scrolled origin at the centre.
            float tickX = scrollOffset + midX + i * scaleSpacing;
            if (i != 0) {
                float tempX = scrollOffset + midX;
                // The baseline segment from the previous tick is drawn even off-screen, so the
                // line spans the whole ruler.
                canvas.drawLine(tempX + (i - 1) * scaleSpacing, baseLineY, tickX, baseLineY, scalePaint);
            }


            // Only ticks within the view get a mark and a label.
            if (tickX >= 0 && tickX <= viewWidth) {
                float tickLength;
                // 每10个刻度一个整数大刻度
                if ((i % 10) == 0 ) {
                    // A major tick as long as baseLineY reaches from the baseline up to y = 0.
                    tickLength = baseLineY;
                    // 每5个刻度一个中刻度
                } else if ((i % 5) == 0) {
                    tickLength = midTickLength;
                    // 小刻度
                } else {
                    tickLength = smallTickLength;
                }

                // 透明度
                float alphaRatio = (1 - Math.abs(tickX - midX) / (float) midX);
                int alpha = (int) (255 * alphaRatio * alphaRatio);

                scalePaint.setAlpha(alpha);
                canvas.drawLine(tickX, baseLineY, tickX, baseLineY - tickLength, scalePaint);

                if ((i % 10) == 0) {
                    // step * i is divided as integers, which is exact when i is a multiple of 10;
                    // minValue 0, step 1, i 120 gives 12.
                    int rawValue = (int) (minValue + step * i / 10);
                    if (rawValue > 500000) {
                        int alteredValue = (i - 500) * step + 500000;
                        rawValue = alteredValue;
                    }
                    // 大刻度上显示的数值
                    String displayValue = String.valueOf(rawValue);
                    textPaint.setAlpha(alpha);
                    canvas.drawText(displayValue,
                            tickX - textPaint.measureText(displayValue) / 2,
                                    tickLength + textMargin + textOffset - DensityUtil.dip2px(3.0f), textPaint);
                }
            }
        }

        drawIndicator(canvas);
    }


    private void drawIndicator(Canvas canvas) {
        canvas.save();
        // Drawn at the fixed centre from the top to 6 dp below the baseline, independent of
        // scrollOffset.
        canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, baseLineY + 6.0f * density, indicatorPaint);
        canvas.restore();
    }

    private String getRealValue() {
        String fmtRealValue;
        // Number of ticks scrolled past minValue, possibly fractional.
        double ratio = Math.abs(scrollOffset) * 1.0f / scaleSpacing;
        // Past value 500000 (tick 500 when minValue is 0 and step is 10000) each whole tick adds
        // one step on top of a base of 50 steps. Example: step 10000 and ratio 503.4 gives
        // 500000 + 30000 = 530000.
        if (minValue + ratio * step / 10.0f > 500000) {
            double basicValue = step * 500 / 10.0f;
            double addedValue = Math.floor(ratio - 500) * step;
            // 用 BigDecimal 输出,避免 double 转字符串时出现科学计数法
            BigDecimal bigDecimal = new BigDecimal(addedValue + basicValue);
            fmtRealValue = bigDecimal.toString();
        } else {
            // Below the limit the unrounded value is reported; offset -3745, spacing 30, step 1
            // gives about 12.48.
            double rawValue = minValue + Math.abs(scrollOffset) * 1.0f / scaleSpacing * step / 10.0f;
            if (rawValue < realValueLimit){
                fmtRealValue = String.valueOf(rawValue);
            }else{
                // At or above the limit the value is rounded to the nearest tick before
                // formatting.
                double rectRawValue = minValue + Math.round(Math.abs(scrollOffset) * 1.0f / scaleSpacing)  * step / 10.0;
                BigDecimal bigDecimal = BigDecimal.valueOf(rectRawValue);
                fmtRealValue = bigDecimal.toString();
            }
        }
        return fmtRealValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMask = event.getAction();
        int currentX = (int) event.getX();
        // Every event is fed to the tracker so fling can read the release velocity.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling so the finger takes over.
                scroller.forceFinished(true);
                lastX = currentX;
                moveDeltaX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Scroll to follow the motion event
                moveDeltaX = lastX - currentX;
                updateScrollPosition();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                moveDeltaX = lastX - currentX;
                // Snap first, then fling; snapToValue resets lastX to 0, which matches the fling's
                // start x.
                snapToValue();
                fling();
                return false;
            default:
                break;
        }
        // Saving x after each event keeps the next MOVE delta incremental.
        lastX = currentX;
        return true;
    }

    private void fling() {
        // Units of 1000 give pixels per second, the same units as minFlingVelocity.
        velocityTracker.computeCurrentVelocity(1000);
        float currentVelocity = velocityTracker.getXVelocity();
        if (Math.abs(currentVelocity) > minFlingVelocity) {
            // The fling has no bounds of its own; updateScrollPosition and snapToValue clamp the
            // offset.
            scroller.fling(0, 0, (int) currentVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

	/**
     * 停止滑动时吸附到最近的刻度,并据此更新当前数值
     */
    private void snapToValue() {
        // Clamped to [minScrollX, 0]; realValueLimit is not applied here.
        scrollOffset -= moveDeltaX;
        if (scrollOffset <= minScrollX) {
            scrollOffset = minScrollX;
        }else if (scrollOffset >= 0) {
            scrollOffset = 0;
        }
        lastX = 0;
        moveDeltaX = 0;
        // Rounds to the nearest tick; offset -3745 at spacing 30 is 124.83 ticks, so 125, which is
        // 12.5 with step 1.
        currentValue = minValue + (Math.round(Math.abs(scrollOffset) * 1.0f / scaleSpacing))  * step / 10.0f;
        // Rewrites the offset so the chosen tick sits exactly under the indicator, giving -3750 in
        // that example.
        scrollOffset = (minValue - currentValue) * 10 / step * scaleSpacing;
        notifyValueChanged();
        postInvalidate();
    }

    /**
     * 按滑动距离更新偏移量,并限制在可滑动范围内
     */
    private void updateScrollPosition() {
        scrollOffset -= moveDeltaX;
        float maxScrollX = 0;
        if (realValueLimit > 0) {
            // Offset at which realValueLimit is under the indicator; minValue 0, limit 80, step 1,
            // spacing 30 gives -24000 + 0.01.
            maxScrollX = (minValue - realValueLimit) / step * scaleSpacing * 10 + 0.01f;

        }
        if (scrollOffset <= minScrollX) {
            scrollOffset = minScrollX;
            // At either edge the delta is cleared and any fling is stopped.
            moveDeltaX = 0;
            scroller.forceFinished(true);
        }else if (scrollOffset >= maxScrollX) {
            scrollOffset = maxScrollX;
            moveDeltaX = 0;
            scroller.forceFinished(true);
        }
        // The value snaps to the nearest tick while the offset stays unrounded during the drag.
        currentValue = minValue + (Math.round(Math.abs(scrollOffset) * 1.0f / scaleSpacing))  * step / 10.0f;
        notifyValueChanged();
        postInvalidate();
    }

    private void notifyValueChanged() {
        if (valueChangeListener != null){
            valueChangeListener.onValueChanged(getRealValue());
        }
    }

    /**
     * 一个快速的滑动效果
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // True while a fling runs; redraws from updateScrollPosition keep computeScroll being
        // called.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX()) {
                // At the final position the last delta is applied through snapToValue.
                moveDeltaX = lastX - scroller.getCurrX();
                snapToValue();
            } else {
                int currentX = scroller.getCurrX();
                moveDeltaX = lastX - currentX;
                updateScrollPosition();
                // Store the position after applying it, so the next frame's delta starts from
                // here.
                lastX = currentX;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Receives getRealValue's string each time the value is recomputed.
     */
    public interface OnValueChangeListener {
        void onValueChanged(String newValue);
    }
}
