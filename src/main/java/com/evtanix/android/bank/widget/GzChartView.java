/*
 * Draws a chart of one value series against fixed time-of-day labels from 09:30 to 15:00. It
 * consists of a bordered 4×4 dashed grid, value labels on the left, percent labels on the right,
 * the series as a line with a gradient fill beneath, and a header line with one sample's value,
 * percent change and time. Data arrives as string maps through the constructor or setGzData;
 * parsePoints turns them into GzPoint objects, and initData derives the shared scale fields that
 * onDraw and valueToY read. Touches store a position and trigger a redraw, after which onDraw
 * draws a vertical cursor and shows the sample under it, or the last sample when nothing has been
 * touched.
 */
package com.evtanix.android.bank.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.bank.util.DpToPXUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActionTracker;

public class GzChartView extends View {

    /**
     * One label per vertical grid position, from the left border to the right border; onDraw
     * indexes them by column 0 to 4, so the array must keep exactly five entries.
     */
    private static final String timeLabels[] = { "09:30", "10:30", "11:30",
            "14:00", "15:00" };

    /**
     * All six layout values below are recomputed at the start of each onDraw from the current view
     * size, so they stay zero until the first draw.
     */
    private float leftMargin = 0; // x坐标 开始的位置 默认x为0
    private float bottomY = 0; // y坐标 结束的位置
    private float chartWidth = 0; // 画布的宽度
    private float chartHeight = 0; // 画布的高度
    private float columnWidth = 0; // 画布分割后的每列的宽度
    private float rowHeight = 0; // 画布分割后的每行的高度
    private List<GzPoint> gzPoints = null; // 股指点集合
    private double maxGz = 0; // 最大指
    private double minGz = 0; // 最小值
    /**
     * Value distance between adjacent horizontal grid lines; the vertical axis spans baseGz minus
     * two steps to baseGz plus two steps.
     */
    private double gzStep = 0; // 股指间隔单位
    /**
     * Percent change per grid row, used only for the right-hand labels.
     */
    private double incomeStep = 0; // 收益率间隔单位
    /**
     * Centre of the vertical scale: the middle grid line is labelled with it and toPercent
     * measures changes from it.
     */
    private double baseGz = 0; // 基准股指

    private Paint textPaint = null; // 文字画笔
    private Paint axisPaint = null; // 坐标轴画笔
    private Paint cursorPaint = null; // 指示线
    private Paint linePaint = null; // 走势曲线画笔
    private Paint fillPaint = null; // 填充区域画笔
    private Paint gridPaint = null; // 网格画笔
    /**
     * Both stay 0 until the first touch; clampMax and clampMin pass 0 through unchanged, which
     * makes onDraw fall back to the last sample.
     */
    private float touchX = 0; // 手指触摸点x位置
    private float touchY = 0; // 手指触摸点y位置

    /**
     * 手势库事件
     */
    private String actionName;

    public class GzPoint {
        public String time; // 实时时间
        public double gz; // 实时估值
        public double income; // 涨跌幅
    }

    public GzChartView(Context context) {
        super(context);
        initPaints();
    }

    public GzChartView(Context context, AttributeSet attr) {
        super(context,attr);
        initPaints();
    }

    /**
     * Parses and scales at once, so the chart can draw as soon as it has a size; gzList must not
     * be null because parsePoints iterates it.
     */
    public GzChartView(Context context, List<Map<String, String>> gzList) {
        super(context);
        // 初始化画布上画笔
        initPaints();

        gzPoints = parsePoints(gzList);

        // 初始化数据
        initData(gzPoints);
    }

    /**
     * 设置实时走势的数据
     */
    public void setGzData(List<Map<String, String>> gzList) {
        // An empty list still replaces gzPoints, but initData then keeps the previous scale.
        // onDraw then draws nothing.
        gzPoints = parsePoints(gzList);
        initData(gzPoints);
    }


    /**
     * Draws nothing until gzPoints is non-null and non-empty, since the last point is always read.
     * Layout is recomputed from the current size on every draw.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gzPoints == null || gzPoints.isEmpty()) {
            return;
        }

        canvas.save();

        canvas.drawColor(Color.WHITE);

        //设置x坐标 开始的位置
        leftMargin = DpToPXUtil.dipTopx(getContext(),35);

        //设置y坐标 结束的位置
        bottomY = getHeight() - DpToPXUtil.dipTopx(getContext(),15);

        // 图表有效区的宽度
        chartWidth = getWidth() - DpToPXUtil.dipTopx(getContext(),70); //去掉左右边距

        // 图表有效的高度
        chartHeight = getHeight() - DpToPXUtil.dipTopx(getContext(),40); //去掉图表上下边距


        // The insets leave 15 dp below the chart for time labels and 25 dp above it for the header
        // that drawInfo draws at a 15 dp baseline; the grid is 4 columns by 4 rows, so a 300 px
        // wide chart gets 75 px columns.
        columnWidth = chartWidth / 4; // 列宽

        rowHeight = chartHeight / 4; // 行高

        // 画坐标轴的边框
        canvas.drawLine(leftMargin, bottomY, leftMargin + chartWidth, bottomY,
                axisPaint);
        canvas.drawLine(leftMargin, bottomY, leftMargin, bottomY - chartHeight,
                axisPaint);
        canvas.drawLine(leftMargin, bottomY - chartHeight, leftMargin
                        + chartWidth, bottomY - chartHeight, axisPaint);
        canvas.drawLine(leftMargin + chartWidth, bottomY, leftMargin
                + chartWidth, bottomY - chartHeight, axisPaint);

        Path path = new Path();
        // 画时间轴 0 到 4 表示列
        for (int i = 0; i <= 4; i++) {
            // Only the three inner columns get dashed lines, because the outer two coincide with
            // the border drawn above.
            if (i != 0 && i != 4) {
                path.moveTo(leftMargin + i * columnWidth, bottomY);
                path.lineTo(leftMargin + i * columnWidth, bottomY - 4 * rowHeight);
                canvas.drawPath(path, gridPaint);
            }

            textPaint.setTextSize(DpToPXUtil.dipTopx(getContext(),11));
            //测量文字的宽度
            float fontLength = textPaint.measureText(timeLabels[0]);

            //绘制最左端时间为09:30
            if (i == 0) {
                // Labels never overhang the chart: the first starts at the left border, the last
                // ends at the right border, and the inner ones are centred on their lines. The
                // width of the first label is used for all of them, as each has five characters.
                canvas.drawText(timeLabels[i], leftMargin, bottomY + DpToPXUtil.dipTopx(getContext(),15), textPaint);
            } else if (i == 4) {

                //绘制最右端时间为15:00
                canvas.drawText(timeLabels[i], leftMargin + i * columnWidth - fontLength, bottomY + DpToPXUtil.dipTopx(getContext(),15), textPaint);
            } else {

                //绘制中间的时间10:30、11:30 和14:00
                canvas.drawText(timeLabels[i], leftMargin + i * columnWidth - fontLength / 2, bottomY + DpToPXUtil.dipTopx(getContext(),15), textPaint);
            }
        }

        // 画股值轴 0 到 4 表示行
        Path rowPath = new Path();
        for (int i = 0; i <= 4; i++) {
            if (i != 0 && i != 4) {
                rowPath.moveTo(leftMargin, bottomY - i * rowHeight);
                rowPath.lineTo(leftMargin + chartWidth, bottomY - i * rowHeight);
                canvas.drawPath(rowPath, gridPaint);
            }

            textPaint.setTextSize(DpToPXUtil.dipTopx(getContext(),10));

            //绘制基准出
            if (i == 0) {
                // Row i is labelled baseGz + (i − 2)·gzStep on the left and (i − 2)·incomeStep
                // percent on the right, so the middle line reads baseGz and 0.00%; with baseGz 1.0
                // and gzStep 0.015 the left labels run from 0.9700 to 1.0300.
                canvas.drawText("" + formatValue(baseGz + gzStep * -2 + i * gzStep), 2, bottomY,
                        textPaint);
                canvas.drawText(formatPercent(incomeStep * -2 + i * incomeStep)
                        + "%", chartWidth + leftMargin + 2, bottomY, textPaint);
            } else if (i == 4) {
                // The baseline is placed on the grid line, so the top label is moved 10 px and the
                // inner ones 5 px downward to sit just below their lines.
                canvas.drawText("" + formatValue(baseGz + gzStep * -2 + i * gzStep), 2, bottomY
                        - i * rowHeight + 10, textPaint);
                canvas.drawText(formatPercent(incomeStep * -2 + i * incomeStep)
                        + "%", chartWidth + leftMargin + 2, bottomY - i
                        * rowHeight + 10, textPaint);
            } else {
                canvas.drawText("" + formatValue(baseGz + gzStep * -2 + i * gzStep), 2, bottomY
                        - i * rowHeight + 5, textPaint);
                canvas.drawText(formatPercent(incomeStep * -2 + i * incomeStep)
                        + "%", chartWidth + leftMargin + 2, bottomY - i
                        * rowHeight + 5, textPaint);
            }
        }

        //每个分时点的宽度，241是分时点的个数
        float columnStep = chartWidth / 241;

        //连线
        for (int i = 0; i < gzPoints.size() - 1; ++i) {
            // Consecutive samples are joined by straight segments; a single sample draws no
            // segment but still gets a header.
            float startY = valueToY(gzPoints.get(i).gz, maxGz, minGz);
            float endY = valueToY(gzPoints.get(i + 1).gz, maxGz, minGz);
            canvas.drawLine(leftMargin + (i) * columnStep, startY, leftMargin
                    + (i + 1) * columnStep, endY, linePaint);
        }

        // The fill traces the same points, then drops to the bottom border at the last sample and
        // returns to the left border, closing the area under the line.
        Path fillPath = new Path();
        float entireY = 0;
        for (int i = 0; i < gzPoints.size(); ++i) {
            entireY = valueToY(gzPoints.get(i).gz, maxGz, minGz);
            if (i == 0) {
                fillPath.moveTo(leftMargin + i * columnStep, entireY);
            } else {
                fillPath.lineTo(leftMargin + i * columnStep, entireY);
            }
        }

        fillPath.lineTo(leftMargin + (gzPoints.size() - 1) * columnStep,
                bottomY);
        fillPath.lineTo(leftMargin, bottomY);
        // The gradient depends on bottomY, which is known only at draw time, so a new shader is
        // built on every draw. It fades from the line's colour, made translucent, at the top of
        // the view to white at the bottom border.
        fillPaint.setShader(new LinearGradient(0, 0, 0, bottomY, Color.argb(
                85, 70, 153, 221), Color.WHITE, Shader.TileMode.MIRROR));
        canvas.drawPath(fillPath, fillPaint);


        // 根据触屏重新绘制实时指数

        float fixTouchX = touchX;
        float fixTouchY = touchY;

        //touch x 触摸点x坐标的最大值
        int touchXMax = (int) (leftMargin + (gzPoints.size() - 1) * columnStep);

        //touch y 触摸点y坐标的最小值
        int touchYMin = (int) (bottomY - chartHeight);

        // After a non-zero touch, clamping pulls the position into the rectangle from leftMargin
        // to touchXMax and from touchYMin to bottomY, so a drag outside keeps the cursor at the
        // nearest edge. An untouched 0 passes through, fails the range test below, and the header
        // then shows the last sample.
        fixTouchX = clampMax(fixTouchX, touchXMax);
        fixTouchY = clampMin(fixTouchY, touchYMin);

        if (fixTouchX >= leftMargin && fixTouchX <= touchXMax
                && fixTouchY >= touchYMin && fixTouchY <= bottomY) { //并且处于图表区域的中间

            Path cursorPath = new Path();
            cursorPath.moveTo(fixTouchX, bottomY);
            cursorPath.lineTo(fixTouchX, touchYMin);
            canvas.drawPath(cursorPath, cursorPaint);

            // 获取当前指向的点
            int index = (int) Math.ceil(((fixTouchX - leftMargin) / columnStep));
            // Rounding up selects the next sample, so a touch 2.3 column steps right of leftMargin
            // picks index 3; indices past the full-day maximum of 241 are pulled back to it.
            if (index >= 242) // 越界
                index = 241; //可能数据不足的情况  最后一条
            // 绘制点、涨跌额、百分点
            textPaint.setTextSize(DpToPXUtil.dipTopx(getContext(),12));
            drawInfo(canvas, gzPoints.get(index));
        } else {
            textPaint.setTextSize(DpToPXUtil.dipTopx(getContext(),12));
            drawInfo(canvas, gzPoints.get(gzPoints.size() - 1));
        }
        canvas.restore();
    }


    /**
     * Every event records the position and requests a redraw. Returning true claims the whole
     * gesture so that move events keep arriving, and only the finger lifting records actionName.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取手指触摸点的位置
        float x = event.getX();
        float y = event.getY();
        touchX = x;
        touchY = y;
        postInvalidate();
        //手势记录
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ActionTracker.track(getContext(), actionName);
        }
        return true;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Each paint is created once per view; after that onDraw changes only textPaint's size and
        // colour and fillPaint's shader.
        textPaint = new Paint();
        textPaint.setStyle(Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(13f);

        // 坐标轴
        axisPaint = new Paint();
        axisPaint.setStyle(Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.rgb(198, 188, 188));

        // 指示线
        cursorPaint = new Paint();
        cursorPaint.setStyle(Style.STROKE);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(0xFF323232);

        // 走势曲线画笔
        linePaint = new Paint();
        linePaint.setStyle(Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.rgb(70, 153, 221));
        linePaint.setStrokeWidth(2.0f);

        // 填充区域画笔
        fillPaint = new Paint();
        fillPaint.setStyle(Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.argb(85, 70, 153, 221));
        fillPaint.setStrokeWidth(2.0f);
        // This shader is built while bottomY is still 0; onDraw installs a fresh one sized to the
        // view before each fill.
        LinearGradient lg = new LinearGradient(0, 0, 0, bottomY, Color.argb(
                85, 70, 153, 221), Color.WHITE, Shader.TileMode.MIRROR);
        fillPaint.setShader(lg);

        gridPaint = new Paint();
        gridPaint.setStyle(Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.argb(40, 153, 153, 153));
        PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 0);// 设置虚线的间隔和点的长度
        gridPaint.setPathEffect(effects);
        gridPaint.setStrokeWidth(1.2f);
    }

    /**
     * 初始化数据
     *
     * @param gzList 股值数据集合
     */
    private void initData(List<GzPoint> gzList) {
        if (gzList != null && gzList.size() != 0) {
            maxGz = findMaxGz(gzList);
            minGz = findMinGz(gzList);
            baseGz = gzList.get(0).income;
            // Both steps come from the data range measured around baseGz, so the labels and the
            // point positions share one scale.
            gzStep = computeGzStep(maxGz, minGz, baseGz);
            incomeStep = computeIncomeStep(maxGz, minGz, baseGz);
        } else {
            Log.e("GzChartView", "GZChartView initData list is null");
        }
    }

    /**
     * 指定touch x的最大值
     */
    private float clampMax(float x, float fixX) {
        // Zero is the untouched default and is returned unchanged; any other x is forced into
        // leftMargin..fixX. With leftMargin 90 and fixX 600, x 20 becomes 90 and x 700 becomes
        // 600.
        if (x != 0) {
            if (x < leftMargin)
                x = leftMargin;
            if (x > fixX)
                x = fixX;
        }
        return x;
    }

    /**
     * 指定touch y的最小值
     */
    private float clampMin(float y, float fixY) {
        // The same rule applies vertically: a non-zero y is forced into fixY..bottomY, where fixY
        // is the chart top.
        if (y != 0) {
            if (y > bottomY)
                y = bottomY;
            if (y < fixY)
                y = fixY;
        }
        return y;
    }

    /**
     * 值Y坐标的转换。把某个数值的 y坐标 映射到坐标轴上
     *
     * @param gzValue 需要映射的数值
     * @param gzMax 最大股指
     * @param gzMin 最下股指
     */
    private float valueToY(double gzValue, double gzMax, double gzMin) {
        // gzMax and gzMin are used only for this equality test, so a flat series is drawn along
        // the bottom border. Otherwise the bottom border stands for baseGz − 2·gzStep and the top
        // for baseGz + 2·gzStep: with baseGz 1.0, gzStep 0.01 and rowHeight 50, the value 1.01
        // maps to bottomY − 150.
        if (gzMax == gzMin)
            return bottomY;
        else
            return (float) (bottomY - (gzValue - (baseGz - 2 * gzStep)) / (4 * gzStep) * (4 * rowHeight));
    }

    /**
     * 解析点集合，解析原始数据到GzPoint数据集合中
     *
     * @param gzList 原始数据
     */
    private List<GzPoint> parsePoints(List<Map<String, String>> gzList) {
        // Builds a new list on each call with one GzPoint per map, in order; a map without time
        // leaves time null, and non-numeric gz or income text becomes 0.
        List<GzPoint> result = new ArrayList<GzPoint>();
        GzPoint gz = null;
        for (Map<String, String> map : gzList) {
            gz = new GzPoint();
            gz.time = map.get("time");
            gz.gz = parseDoubleSafe(map.get("gz"));
            gz.income = parseDoubleSafe(map.get("income"));
            result.add(gz);
        }
        return result;
    }

    /**
     * 查找集合的最大股指
     */
    private double findMaxGz(List<GzPoint> list) {
        // Seeded with the first sample, so the list must be non-empty; initData checks this before
        // calling.
        double result = list.get(0).gz;
        for (GzPoint point : list) {
            result = point.gz > result ? point.gz : result;
        }
        return result;
    }

    /**
     * 查找集合的最小股指
     */
    private double findMinGz(List<GzPoint> list) {
        // Same scan as findMaxGz, keeping the smaller value.
        double result = list.get(0).gz;
        for (GzPoint point : list) {
            result = point.gz < result ? point.gz : result;
        }
        return result;
    }

    /**
     * 计算股指单位
     */
    private double computeGzStep(double maxGz, double minGz, double baseGz) {
        // Half the larger distance from baseGz to either extreme, so baseGz ± 2 steps just covers
        // the data. Max 1.03, min 0.99 and base 1.0 give 0.015 and 0.005; 0.015 is kept, and the
        // axis spans 0.97 to 1.03.
        double abs1 = Math.abs((maxGz - baseGz) / 2);
        double abs2 = Math.abs((minGz - baseGz) / 2);
        return abs1 > abs2 ? abs1 : abs2;
    }

    /**
     * 根据股指单位计算收益率单位
     */
    private double computeIncomeStep(double maxGz, double minGz, double baseGz) {
        // Makes the same choice using relative change, then halves it and converts to percent.
        // With the numbers above, 0.03 / 1.0 / 2 · 100 = 1.5, so the right labels run from −3.00%
        // to 3.00%.
        double abs1 = Math.abs((maxGz - baseGz) / baseGz);
        double abs2 = Math.abs((minGz - baseGz) / baseGz);
        return (abs1 > abs2 ? abs1 : abs2) / 2 * 100;
    }

    /**
     * 股指转成率百分点
     */
    private double toPercent(double gz) {
        // Percent change from baseGz; 1.012 against 1.0 gives 1.2.
        return (gz - baseGz) / baseGz * 100;
    }

    private double parseDoubleSafe(String str) {
        // Text in a non-numeric format yields 0.0 instead of throwing.
        double result = 0.0;
        try {
            result = Double.parseDouble(str);
        } catch (NumberFormatException e) {
        }
        return result;
    }


    /**
     * 绘制触摸点的点和涨跌相关数据
     */
    private void drawInfo(Canvas canvas, GzPoint gz) {

        // Draws one header line above the chart, with the label and value plus percent at the left
        // and the time right-aligned to the chart's right border. The value text takes one colour
        // when its formatted percent starts with a minus sign and another otherwise, and textPaint
        // is then reset to black.
        textPaint.setColor(Color.BLACK);
        canvas.drawText("实时估值：", leftMargin, DpToPXUtil.dipTopx(getContext(),15), textPaint);
        float textLen = textPaint.measureText("实时估值： ");
        if (formatPercent(toPercent(gz.gz)).startsWith("-")) {
            textPaint.setColor(0xFF5C9728);
        } else
            textPaint.setColor(0xFFFF4C49);
        canvas.drawText(gz.gz + "(" + formatPercent(toPercent(gz.gz)) + "%)",
                leftMargin + textLen, DpToPXUtil.dipTopx(getContext(),15), textPaint);
        textPaint.setColor(Color.BLACK);
        String timeStr = "时间：" + formatTime(gz.time);
        textLen = textPaint.measureText(timeStr);
        canvas.drawText(timeStr,
                chartWidth + leftMargin - textLen, DpToPXUtil.dipTopx(getContext(),15), textPaint);
    }

    /**
     * 格式化股指
     */
    private String formatValue(double value) {
        // Always four decimals, so 0.97 prints as 0.9700.
        DecimalFormat df = new DecimalFormat("0.0000");
        return df.format(value);
    }

    /**
     * 格式化百分点
     */
    private String formatPercent(double value) {
        // Always two decimals, so 1.5 prints as 1.50.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    /**
     * 格式化时间（xx:xx）
     */
    private String formatTime(String time) {
        // Four-digit times such as 0930 become 09:30, characters after the fourth are dropped, and
        // shorter strings are shown unchanged.
        if (time.length() >= 4) {
            return time.substring(0, 2) + ":" + time.substring(2, 4);
        } else {
            return time;
        }
    }

    /**
     * 回收点集合
     */
    public void recycleGzPoint() {
        // Empties and drops the list, so onDraw draws nothing until new data is set.
        if (gzPoints != null) {
            gzPoints.clear();
            gzPoints = null;
        }
    }

    /**
     * 设置手势库事件
     */
    public void setActionName(String action) {
        // Name recorded each time a touch gesture ends.
        actionName = action;
    }

}
