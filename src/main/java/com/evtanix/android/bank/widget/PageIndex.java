/*
 * Draws a row of page indicator marks in onDraw. count sets how many marks there are, currentIndex
 * picks the one painted with currentPaint, alignment places the row left, centre or right, and
 * type chooses rectangles or circles. Sizes come from dimension resources when the view is
 * constructed. Only setCurrentIndex calls invalidate, so changes to count, type, alignment or
 * colours appear at the next redraw.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.bank.R;

/**
 *　轮播指示灯自定义组件，可以跟在　view pager　后面
 */

public class PageIndex extends View {

    /**
     * Type and alignment constants share values (TYPE_RECT and CENTER are both 1), so each means
     * something only to the setter it is passed to.
     */
    public static final int TYPE_RECT = 1;
    public static final int TYPE_CIRCLE = 2;
    public static final int CENTER = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    /**
     * These starting values are replaced by dimension resources in initDefaults during
     * construction.
     */
    private float indicateWidth = 8; // 灯的宽度
    private float indicateHeight = 8; // 灯的高度
    private float indicateSpace = 2; // 灯之间的间隔

    private Paint currentPaint = new Paint(); // 当前灯画笔
    private Paint defaultPaint = new  Paint(); // 其他灯画笔

    private int count; // 灯总数
    private int currentIndex; // 当前灯

    private int alignment = LEFT; // 多个灯在 view 摆放位置
    private int type = TYPE_CIRCLE; // 灯的样式 1 为普通矩形， 2 为圆形

    public PageIndex(Context context) {
        this(context, null);
    }

    public PageIndex(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndex(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    /**
     * 设置一些默认值
     */
    private void initDefaults() {

        indicateHeight = getResources().getDimension(R.dimen.ifund_indicate_height);
        indicateWidth = getResources().getDimension(R.dimen.ifund_indicate_width);
        indicateSpace = getResources().getDimension(R.dimen.ifund_indicate_space);

        //活动的颜色
        currentPaint.setColor(Color.rgb(210, 88, 88));
        defaultPaint.setColor(0xff878787);
        //抗锯齿
        currentPaint.setAntiAlias(true);
        defaultPaint.setAntiAlias(true);
    }

    /**
     * 设置灯的布局， 居左，　居中，　居右，　默认居左
     *
     * @param position
     */
    public void setPosition(int position) {
        this.alignment = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = 0;
        if (alignment == CENTER) {
            // Centres the total row width. Example: width 100, mark width 8, space 2 and 3 marks
            // give (100 - 24 - 4) / 2 = 36.
            left = (canvas.getWidth() - indicateWidth * count - indicateSpace * (count -1)) / 2;
        } else if (alignment == LEFT) {
            // LEFT starts one space in from the edge rather than at 0.
            left = indicateSpace;
        } else if (alignment == RIGHT) {
            left = canvas.getWidth() - indicateWidth * count - indicateSpace * (count - 1);
        }

        // getHeight() / 2 is integer division, and the result is then shifted 3 pixels down.
        float top =  (getHeight()) / 2 + 3; //底部距离底下两个灯绘制位置

        for (int i = 0; i < count; i++) {
            if (i == currentIndex) {
                drawIndicator(type, left, top, indicateWidth, indicateHeight, canvas, currentPaint);
            } else {
                drawIndicator(type, left, top, indicateWidth, indicateHeight, canvas, defaultPaint);
            }
            // Each mark advances by one width plus one space, which matches the row width used for
            // CENTER and RIGHT.
            left += indicateWidth + indicateSpace;
        }
    }

    private void drawIndicator(int style, float left, float top, float indicateWidth, float indicateHeight, Canvas canvas, Paint paint) {
        switch (style){
            case TYPE_RECT:
                // Rectangles hang down and to the right from (left, top), while circles are
                // centred on that point, so a circle row sits half a width further left.
                canvas.drawRect(left, top, left + indicateWidth, top + indicateHeight, paint);
                break;
            case TYPE_CIRCLE:
                canvas.drawCircle(left, top, indicateWidth / 2, paint); // 画圆的坐标是中心点坐标
                break;
            default:
                break;
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * 设置总灯数，必须设置
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 设置当前灯，管理当前灯和轮播 view pager， 必须设置
     * @param currentIndex
     */
    public void setCurrentIndex(int currentIndex) {
        // An index outside 0..count-1 leaves every mark in the inactive colour.
        this.currentIndex = currentIndex;
        invalidate();
    }

    public int getType() {
        return type;
    }

    /**
     * 设置灯的显示类型 1 为矩形， 2 为圆形
     * @param type 1 or 2
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 活动的灯的颜色，　默认红色
     * @param color
     */
    public void setCurrentColor(int color){
        currentPaint.setColor(color);
    }

    /**
     * 不活动的灯的颜色 ， 默认灰色
     * @param color
     */
    public void setDefaultColor(int color) {
        defaultPaint.setColor(color);
    }
}
