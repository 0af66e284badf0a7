/*
 * Draws a line chart of a fund series against a comparison series on a fixed 7-by-5 dashed grid,
 * with y-axis percent labels, the first and last dates, and a row of tooltip text along the top.
 * Data arrives only through the three-argument constructor. There, setData parses a '|'-separated
 * record string into NetPoint objects, derives the plotted husRate and fundRate, and stores the
 * shared min and max that onDraw and toYPixel scale against. The 货币型 data type plots raw values
 * and hides the comparison line, while other types plot change relative to the first point.
 * Touches store a coordinate and redraw, so the next onDraw shows the values under the finger
 * instead of the latest point.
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

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionTracker;
import unnamed.DateFormatUtil;
import unnamed.NumberUtils;

public class ChartView extends View {

    private final String TAG = "ChartView";

    /**
     * Grid divisions: seven vertical columns and five horizontal rows. drawYLabel assumes the top
     * row index is 5.
     */
    private final int xSegmentCount = 7;
    private final int ySegmentCount = 5;

    /**
     * These layout values are recomputed on every onDraw from the current size. toYPixel and the
     * label helpers read them, so they only hold real values once a draw has started.
     */
    private float originX = 0, bottomY = 0;
    private float xStep = 0, yStep = 0;
    private float chartWidth = 0, chartHeight = 0;

    // 数据类型
    private String dataType = null;
    /**
     * Null until setData succeeds; onDraw draws nothing while it is null or empty.
     */
    private List<NetPoint> points = null;
    // 净值最大值
    private double maxValue = 0;
    // 净值最小值
    private double minValue = 0;

    private Paint textPaint = null;
    private Paint axisPaint = null;
    private Paint touchPaint = null;
    private Paint firstLinePaint = null;
    private Paint secondLinePaint = null;
    private Paint areaPaint = null;
    private Paint gridPaint = null;
    private Paint tooltipPaint = null;

    /**
     * Last touch position in view pixels. It stays set after the finger lifts, and (0, 0) is
     * treated as no selection.
     */
    private float touchX = 0;
    private float touchY = 0;

    /**
     * Event name reported to ActionTracker when a touch ends.
     */
    private String actionName = null;

    @SuppressLint("NewApi")
    public ChartView(Context context) {
        super(context);

        // setLayerType exists from API 11 onward, so older devices skip the switch to a software
        // layer.
        if (Utils.getAndroidSDKVersion() >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        initPaints();
    }

    @SuppressLint("NewApi")
    public ChartView(Context context, AttributeSet attr) {
        super(context, attr);

        if (Utils.getAndroidSDKVersion() >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        initPaints();
    }

    @SuppressLint("NewApi")
    public ChartView(Context context, String data, String dataType) {
        super(context);

        if (Utils.getAndroidSDKVersion() >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        initPaints();
        // This is the only path that loads data; the one- and two-argument constructors leave
        // points null, so those views draw nothing.
        setData(data, dataType);
    }

    public void setActionName(String name) {
        this.actionName = name;
    }

    /**
     * (绘制图) <br/>
     * 
     * @param canvas
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        if (points == null || points.size() == 0) {
            return;
        }

        canvas.save();
        canvas.drawColor(Color.WHITE);

        // Margins in dp: 35 on the left for y labels and 20 below for dates. The 50 and 45
        // subtracted from the size leave 15 on the right and 25 on top for the tooltip row.
        originX = DpToPXUtil.dipTopx(getContext(), 35.0f);
        bottomY = getHeight() - DpToPXUtil.dipTopx(getContext(), 20.0f);
        chartWidth = getWidth() - DpToPXUtil.dipTopx(getContext(), 50.0f);
        chartHeight = getHeight() - DpToPXUtil.dipTopx(getContext(), 45.0f);

        xStep = chartWidth / xSegmentCount;
        yStep = chartHeight / ySegmentCount;

        // Value span per grid row. For example, min -0.05 and max 0.10 give v = 0.03.
        double v = (maxValue - minValue) / ySegmentCount;
        // Points are spread evenly across the full width regardless of their dates, with the first
        // at originX and the last at the right edge.
        float pointToPointXWidth = chartWidth / (points.size() - 1);

        // 绘制水平轴
        canvas.drawLine(originX, bottomY, originX + chartWidth, bottomY, axisPaint);
        canvas.drawLine(originX, bottomY - chartHeight, originX + chartWidth, bottomY - chartHeight, axisPaint);

        // Segments accumulate in this one Path, so each drawPath call redraws every segment added
        // so far. The vertical grid lines below are appended to the same path.
        Path path = new Path();
        for (int i = 0; i <= ySegmentCount; i++) {
            // Rows 0 and 5 coincide with the bottom and top axes drawn above, so only the inner
            // rows get dashed lines. Every row still gets a label.
            if (i != 0 && i != ySegmentCount) {
                path.moveTo(originX, bottomY - i * yStep);
                path.lineTo(originX + chartWidth, bottomY - i * yStep);
                canvas.drawPath(path, gridPaint);
            }

            textPaint.setTextSize(DpToPXUtil.dipTopx(getContext(), 10.0f));

            if (isSpecialType(this.dataType)) {
                drawYLabel(i, formatPercent(this.minValue + i * v) + "%", canvas);
            } else {
                // Non-special rates are fractions, so they are scaled to percent. With the numbers
                // above, row 2 reads (-0.05 + 0.06) * 100 = 1.00%. Special-type values are shown
                // as stored.
                drawYLabel(i, formatPercent((this.minValue + i * v) * 100) + "%", canvas);
            }
        }

        // 绘制垂直轴
        canvas.drawLine(originX, bottomY, originX, bottomY - yStep * ySegmentCount, axisPaint);
        canvas.drawLine(originX + chartWidth, bottomY, originX + chartWidth, bottomY - yStep * ySegmentCount,
                axisPaint);
        // Starts at 1 because column 0 is the left axis; column 7 lands on the right axis.
        for (int i = 1; i <= xSegmentCount; i++) {
            path.moveTo(originX + i * xStep, bottomY);
            path.lineTo(originX + i * xStep, bottomY - yStep * ySegmentCount);
            canvas.drawPath(path, gridPaint);
        }

        // 绘制数据线
        for (int i = 0; i < points.size() - 1; i++) {
            // Draws the fundRate series as straight segments between neighbouring points, using
            // the second line paint.
            canvas.drawLine(originX + (i) * pointToPointXWidth, toYPixel(points.get(i).fundRate, maxValue, minValue),
                    originX + (i + 1) * pointToPointXWidth, toYPixel(points.get(i + 1).fundRate, maxValue, minValue),
                    secondLinePaint);
        }

        // Traces the same fundRate polyline, then closes it down along the bottom axis so the
        // filled area sits under the curve.
        Path path2 = new Path();
        for (int i = 0; i < points.size(); i++) {

            if (i == 0) {
                path2.moveTo(originX + i * pointToPointXWidth, toYPixel(points.get(0).fundRate, maxValue, minValue));
                continue;
            }

            path2.lineTo(originX + i * pointToPointXWidth, toYPixel(points.get(i).fundRate, maxValue, minValue));
        }
        // 区域画笔
        path2.lineTo(originX + (points.size() - 1) * pointToPointXWidth, bottomY);
        path2.lineTo(originX, bottomY);
        // The gradient is rebuilt here because bottomY is only known during drawing. It runs from
        // red at the top of the view to white at the axis.
        areaPaint.setShader(new LinearGradient(0, 0, 0, bottomY, 0xfffe453f, 0xffffffff, Shader.TileMode.MIRROR));
        canvas.drawPath(path2, areaPaint);

        // 绘制数据线
        if (!isSpecialType(dataType)) {
            // The comparison husRate line is drawn only for non-special types, on top of the area
            // fill.
            for (int i = 0; i < points.size() - 1; i++) {
                canvas.drawLine(originX + (i) * pointToPointXWidth, toYPixel(points.get(i).husRate, maxValue, minValue),
                        originX + (i + 1) * pointToPointXWidth, toYPixel(points.get(i + 1).husRate, maxValue, minValue),
                        firstLinePaint);
            }
        }

        textPaint.setTextSize(DpToPXUtil.dipTopx(getContext(), 12.0f));

        // Only the first and last dates label the x axis; the last one is right-aligned using its
        // measured width.
        String scaleValueFirst = DateFormatUtil.changeFormat(points.get(0).date, "yyyymmdd",
                "mm-dd");
        String scaleValueSecond = DateFormatUtil.changeFormat(points.get(points.size() - 1).date,
                "yyyymmdd", "mm-dd");
        float widthv = textPaint.measureText(scaleValueSecond);
        canvas.drawText(scaleValueFirst, originX, bottomY + DpToPXUtil.dipTopx(getContext(), 15.0f), textPaint);

        canvas.drawText(scaleValueSecond, originX + chartWidth - widthv, bottomY + DpToPXUtil.dipTopx(getContext(),
                15.0f), textPaint);

        // 绘制选中线
        float tx = touchX;
        float ty = touchY;

        // A selection is shown only when the stored touch lies inside the plot rectangle. Touches
        // outside it, and the initial (0, 0), fall back to the latest point's values.
        if (tx != 0 && ty != 0) {
            if (tx >= originX && tx <= originX + chartWidth) {
                if (ty >= (bottomY - yStep * ySegmentCount) && ty <= bottomY) {
                    Path selectedLine = new Path();
                    selectedLine.moveTo(tx, bottomY);
                    selectedLine.lineTo(tx, bottomY - yStep * ySegmentCount);

                    canvas.drawPath(selectedLine, touchPaint);
                    drawTouchInfo(tx, pointToPointXWidth, points, dataType, canvas);
                } else {
                    drawLatestInfo(points, dataType, canvas);
                }
            } else {
                drawLatestInfo(points, dataType, canvas);
            }
        } else {
            drawLatestInfo(points, dataType, canvas);
        }

        canvas.restore();
    }

    /**
     * Creates every paint once. Colors are fixed except for the two series lines, which come from
     * color resources.
     */
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setStyle(Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(DpToPXUtil.dipTopx(getContext(), 11.0f));

        tooltipPaint = new Paint();
        tooltipPaint.setStyle(Style.FILL);
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setColor(0xff323232);
        tooltipPaint.setTextSize(DpToPXUtil.dipTopx(getContext(), 11.0f));

        axisPaint = new Paint();
        axisPaint.setStyle(Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.rgb(198, 188, 188));

        touchPaint = new Paint();
        touchPaint.setStyle(Style.STROKE);
        touchPaint.setAntiAlias(true);
        touchPaint.setColor(0xff323232);

        firstLinePaint = new Paint();
        firstLinePaint.setStyle(Style.STROKE);
        firstLinePaint.setAntiAlias(true);
        firstLinePaint.setColor(getResources().getColor(R.color.ifund_chart_first_line_blue));
        firstLinePaint.setStrokeWidth(2.0f);

        secondLinePaint = new Paint();
        secondLinePaint.setStyle(Style.STROKE);
        secondLinePaint.setAntiAlias(true);
        secondLinePaint.setColor(getResources().getColor(R.color.ifund_chart_second_line_red));
        secondLinePaint.setStrokeWidth(2.0f);

        areaPaint = new Paint();
        areaPaint.setStyle(Style.FILL);
        areaPaint.setAntiAlias(true);
        areaPaint.setColor(Color.argb(78, 254, 69, 63));
        areaPaint.setStrokeWidth(2.0f);

        // bottomY is still 0 at this point, which is why onDraw replaces this shader on each draw.
        LinearGradient lg = new LinearGradient(0, 0, 0, bottomY, 0xfffe453f, 0xffffffff, Shader.TileMode.MIRROR);
        areaPaint.setShader(lg);

        gridPaint = new Paint();
        gridPaint.setStyle(Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.argb(50, 198, 188, 188));

        // Dash pattern of 5 px on and 5 px off for the grid lines.
        PathEffect effect = new DashPathEffect(new float[] {
                5, 5, 5, 5
        }, 0);
        gridPaint.setPathEffect(effect);
        gridPaint.setStrokeWidth(1.2f);
    }

    /**
     * (绘制Y轴刻度文字) <br/>
     * 
     * @param index
     * @param text
     * @param canvas
     */
    private void drawYLabel(int index, String text, Canvas canvas) {
        // Baselines are shifted down by row: row 0 sits on the axis, row 5 is 10 px below its
        // line, and other rows are 5 px below theirs.
        if (index == 0) {
            canvas.drawText(text, 3, bottomY, textPaint);
        } else if (index == 5) {
            canvas.drawText(text, 3, bottomY - index * yStep + 10, textPaint);
        } else {
            canvas.drawText(text, 3, bottomY - index * yStep + 5, textPaint);
        }

    }

    /**
     * (绘制选中时顶部浮动文字) <br/>
     * 
     * @param tx
     * @param pointToPointXWidth
     * @param netPoint
     * @param dataType
     */
    private void drawTouchInfo(float tx, float pointToPointXWidth, List<NetPoint> netPoint, String dataType,
                               Canvas canvas) {
        if (netPoint == null || netPoint.size() == 0) {
            return;
        }

        // rectTop is the text baseline, and the legend squares span rectTop - rectWidth to
        // rectTop, so each square sits level with its text.
        int rectTop = DpToPXUtil.dipTopx(getContext(), 10.0f);
        int rectWidth = DpToPXUtil.dipTopx(getContext(), 10.0f);
        // Truncates to the point at or left of the touch. For example, originX 70, spacing 50 and
        // tx 195 give index 2; a touch exactly at the right edge gives the last index.
        int index = (int) ((tx - originX) / pointToPointXWidth);
        // The line paints switch to fill for the legend squares and stay that way. drawLine
        // ignores the paint style, so the series lines are unaffected on later draws.
        secondLinePaint.setStyle(Style.FILL);
        firstLinePaint.setStyle(Style.FILL);

        NetPoint point = netPoint.get(index);
        if (isSpecialType(dataType)) {
            secondLinePaint.setStyle(Style.FILL);
            canvas.drawRect(originX, rectTop - rectWidth, originX + rectWidth, rectTop, secondLinePaint);
            canvas.drawText("七日年化:" + point.fund + "%", originX + rectWidth, rectTop, tooltipPaint);
            canvas.drawText("万份收益:" + point.lilv, chartWidth / 2 + rectWidth, rectTop, tooltipPaint);

            // formatPoint with 2 returns the point's raw date string, which DateFormatUtil then
            // reformats.
            String time = formatPoint(point, 2);
            String t2 = DateFormatUtil.formatDate(time,
                    "yyyy-mm-dd");

            float width = tooltipPaint.measureText(t2);
            canvas.drawText(t2, getWidth() - rectWidth - width, rectTop, tooltipPaint);
        } else {
            String time = formatPoint(point, 2);
            String t2 = DateFormatUtil.formatDate(time,
                    "yyyy-mm-dd");
            canvas.drawText(t2, originX, rectTop, tooltipPaint);
            // The width is measured from a fixed sample label rather than the real text, so the
            // legend block keeps a steady position while the values change.
            float width = tooltipPaint.measureText("沪深300:11.22%");
            canvas.drawRect(originX + chartWidth / 2 - width / 2 - rectWidth, rectTop - rectWidth, originX + chartWidth
                                    / 2 - width / 2,
                    rectTop,
                    firstLinePaint);
            canvas.drawText("沪深300:" + formatPoint(point, 0), originX + chartWidth
                                    / 2 - width / 2, rectTop,
                    tooltipPaint);

            // The second legend is right-aligned: its square plus the sample width end at the
            // view's right edge.
            width = tooltipPaint.measureText("本基金:11.22%");
            canvas.drawRect(getWidth() - width - rectWidth * 2, rectTop - rectWidth, getWidth()
                            - width - rectWidth,
                    rectTop,
                    secondLinePaint);
            canvas.drawText("本基金:" + formatPoint(point, 1), getWidth()
                    - width - rectWidth, rectTop,
                    tooltipPaint);
        }
    }

    /**
     * (绘制最新进度区域时顶部浮动文字) <br/>
     * 
     * @param netPoint
     * @param dataType
     */
    private void drawLatestInfo(List<NetPoint> netPoint, String dataType, Canvas canvas) {
        if (netPoint == null || netPoint.size() == 0) {
            return;
        }
        int rectTop = DpToPXUtil.dipTopx(getContext(), 10.0f);
        int rectWidth = DpToPXUtil.dipTopx(getContext(), 10.0f);
        secondLinePaint.setStyle(Style.FILL);
        firstLinePaint.setStyle(Style.FILL);

        // Uses the last parsed point.
        NetPoint point = netPoint.get(netPoint.size() - 1);
        if (isSpecialType(dataType)) { // 货币型

            canvas.drawRect(originX, rectTop - rectWidth, originX + rectWidth, rectTop, secondLinePaint);
            canvas.drawText("七日年化:" + point.fund + "%", originX + rectWidth, rectTop, tooltipPaint);
            canvas.drawText("万份收益:" + point.lilv, chartWidth / 2 + rectWidth, rectTop, tooltipPaint);

            String time = formatPoint(point, 2);
            String t2 = DateFormatUtil.formatDate(time,
                    "yyyy-mm-dd");

            float width = tooltipPaint.measureText(t2);
            canvas.drawText(t2, getWidth() - rectWidth - width, rectTop, tooltipPaint);
        } else { // 非货币型

            // Non-special rates are relative to the first point, so the last point's values are
            // the change over the whole range.
            canvas.drawText("区间收益", originX, rectTop, tooltipPaint);
            float width = tooltipPaint.measureText("沪深300:11.22%");
            canvas.drawRect(originX + chartWidth / 2 - width / 2 - rectWidth, rectTop - rectWidth, originX + chartWidth
                                    / 2 - width / 2,
                    rectTop,
                    firstLinePaint);
            // Rates are stored as fractions and formatted here to two decimals; for example,
            // 0.1234 shows as 12.34%.
            canvas.drawText("沪深300:" + formatPercent(point.husRate * 100) + "%", originX + chartWidth
                                    / 2 - width / 2, rectTop,
                    tooltipPaint);

            width = tooltipPaint.measureText("本基金:11.22%");
            canvas.drawRect(getWidth() - width - rectWidth * 2, rectTop - rectWidth, getWidth()
                            - width - rectWidth,
                    rectTop,
                    secondLinePaint);
            canvas.drawText("本基金:" + formatPercent(point.fundRate * 100) + "%", getWidth()
                    - width - rectWidth, rectTop,
                    tooltipPaint);
        }
    }

    /**
     * (触屏事件) <br/>
     * 
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Coordinates are truncated to whole pixels before being stored.
        int x = (int) event.getX();
        int y = (int) event.getY();

        touchX = x;
        touchY = y;
        // Every event, moves included, triggers a redraw, so the selection follows the finger.
        invalidate();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            ActionTracker.onEvent(getContext(), actionName);
        }

        // Returning true claims the gesture, so the later MOVE and UP events arrive here.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * (初始化数据) <br/>
     * 
     * @param containDataStr
     * @param dataType
     */
    private void setData(String containDataStr, String dataType) {
        // Null or empty input leaves points null, so the view stays blank.
        if (null == containDataStr || "".equals(containDataStr)) {
            return;
        }

        List<NetPoint> netPoint = parseData(containDataStr, dataType);
        if (netPoint == null || netPoint.size() == 0) {
            return;
        }
        List<NetPoint> result = null;
        // toPercentChange and useRawValues both fill husRate and fundRate in place and return the
        // same list.
        if (!isSpecialType(dataType))
            result = toPercentChange(netPoint);
        else
            result = useRawValues(netPoint);

        points = result;
        this.dataType = dataType;

        double maxFundRate = maxPrimaryRate(result);
        double maxHusRate = maxSecondaryRate(result);
        double minFundRate = minPrimaryRate(result);
        double minHusRate = minSecondaryRate(result);
        // A single shared range covers both series, so they are drawn against the same y scale.
        // For example, fund rates -0.02..0.08 and comparison rates -0.05..0.06 give -0.05..0.08.
        maxValue = maxFundRate > maxHusRate ? maxFundRate : maxHusRate;
        minValue = minHusRate > minFundRate ? minFundRate : minHusRate;
    }

    /**
     * 解析数据
     * 
     * @param containDataStr
     * @param dataType
     * @return
     */
    private List<NetPoint> parseData(String containDataStr, String dataType) {

        List<NetPoint> ret = new ArrayList<NetPoint>();

        try {
            // Records are separated by '|' and fields by ';'. Field 0 is the date, and fields 1 to
            // 4 are numbers whose meaning depends on the data type.
            String[] values = containDataStr.split("\\|");

            List<String> jingzhi = new ArrayList<String>();
            List<String> fund = new ArrayList<String>();
            List<String> hu = new ArrayList<String>();
            List<String> lilv = new ArrayList<String>();
            List<String> time = new ArrayList<String>();
            for (int i = 0; i < values.length; i++) {
                String[] val = values[i].split(";");
                // A record with fewer fields throws here, and the missing field becomes an empty
                // string, so all five lists stay the same length.
                try {
                    time.add(val[0]);
                } catch (Exception e) {
                    time.add("");
                }
                try {
                    jingzhi.add(val[1]);
                } catch (Exception e) {
                    jingzhi.add("");
                }
                try {
                    fund.add(val[2]);
                } catch (Exception e) {
                    fund.add("");
                }
                try {
                    hu.add(val[3]);
                } catch (Exception e) {
                    hu.add("");
                }
                try {
                    lilv.add(val[4]);
                } catch (Exception e) {
                    lilv.add("");
                }
            }

            // Each list comes back reversed, all five in the same way, so fields stay aligned but
            // points are built from the last record first.
            List<String> timeTemp = fillBlanks(time);
            List<String> jingzhiTemp = fillBlanks(jingzhi);
            List<String> fundTemp = fillBlanks(fund);
            List<String> huTemp = fillBlanks(hu);
            List<String> lilvTemp = fillBlanks(lilv);
            time = timeTemp;
            jingzhi = jingzhiTemp;
            fund = fundTemp;
            hu = huTemp;
            lilv = lilvTemp;

            for (int i = 0; i < time.size(); i++) {
                String t1 = time.get(i);
                String t2 = jingzhi.get(i);
                String t3 = fund.get(i);
                String t4 = hu.get(i);
                String t5 = lilv.get(i);

                NetPoint point = new NetPoint();
                point.date = t1;
                // For the special type, field 3 is husheng and field 1 is lilv. Otherwise field 1
                // is husheng, field 3 is lilv and field 4 is adjustedNav. fund is field 2 in both
                // cases.
                point.husheng = isSpecialType(dataType) ? parseNumber(t4)
                        : parseNumber(t2);
                point.fund = isSpecialType(dataType) ? parseNumber(t3)
                        : parseNumber(t3);
                point.lilv = isSpecialType(dataType) ? parseNumber(t2)
                        : parseNumber(t4);
                if (!isSpecialType(dataType))
                    point.adjustedNav = parseNumber(t5);

                ret.add(point);

            }
        } catch (Exception e) {
            // Any parsing failure is logged and returns null, which setData treats as no data.
            Log.e(TAG, e.getMessage());
            return null;
        }

        return ret;
    }

    /**
     * (填充空缺) <br/>
     * 
     * @param list
     * @return
     */
    private List<String> fillBlanks(List<String> list) {
        // Walks from the end, so the result is in reverse order. A blank takes the element that
        // follows it in the input, which may itself be blank, and a blank last element stays
        // empty. For example, [a, "", c] gives [c, c, a].
        List<String> ret = new ArrayList<String>();
        for (int i = list.size() - 1; i >= 0; i--) {
            String s = list.get(i);
            if (s == null || "".equals(s)) {
                if (i != list.size() - 1) {
                    ret.add(list.get(i + 1));
                } else {
                    ret.add("");
                }
            } else {
                ret.add(s);
            }
        }
        return ret;
    }

    /**
     * 把值在指定大小和高度之间显示
     * 
     * @param v
     * @param max
     * @param min
     * @return
     */
    private float toYPixel(double v, double max, double min) {
        // Maps linearly so that v = min lands on the bottom axis and v = max on the top line. For
        // example, bottomY 400, chartHeight 300, min 0, max 0.1 and v 0.05 give 400 - 300 * 0.5 =
        // 250.
        float high = bottomY - chartHeight;
        float low = bottomY;

        float res = (float) (low - (low - high) * ((v - min) / (max - min)));

        return res;
    }

    private String formatPoint(NetPoint point, int valueType) {
        if (point == null) {
            return "";
        } else {
            return pointValueText(point, valueType);
        }
    }

    /**
     * 
     * 格式话百分比
     * 
     * @param v
     * @return
     */
    private String formatPercent(double v) {
        // Always two decimals with at least one integer digit, using the default locale's symbols;
        // for example, 0.5 becomes 0.50.
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
        return df.format(v);
    }

    private boolean isSpecialType(String dataType) {
        // Exact string match on the 货币型 type; null or any other value selects the relative-change
        // mode.
        if ("货币型".equals(dataType)) {
            return true;
        } else {
            return false;
        }
    }

    private double parseNumber(String s) {
        // Unparseable text, including the empty strings left for missing fields, yields 0.
        double result = 0;
        try {
            result = Double.parseDouble(s);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    // 最大沪深
    private double maxPrimaryRate(List<NetPoint> point) {
        // Returns the largest husRate. Reading element 0 first requires a non-empty list, which
        // setData checks before calling this and the three helpers below.
        double v = point.get(0).husRate;
        for (int i = 0; i < point.size(); i++) {
            if (point.get(i).husRate > v) {
                v = point.get(i).husRate;
            }
        }
        return v;
    }

    // 最大本基金
    private double maxSecondaryRate(List<NetPoint> point) {
        double v = point.get(0).fundRate;
        for (int i = 0; i < point.size(); i++) {
            if (point.get(i).fundRate > v) {
                v = point.get(i).fundRate;
            }
        }
        return v;
    }

    // 最小沪深
    private double minPrimaryRate(List<NetPoint> point) {
        double v = point.get(0).husRate;
        for (int i = 0; i < point.size(); i++) {
            if (point.get(i).husRate < v) {
                v = point.get(i).husRate;
            }
        }
        return v;
    }

    // 最小本基金
    private double minSecondaryRate(List<NetPoint> point) {
        double v = point.get(0).fundRate;
        for (int i = 0; i < point.size(); i++) {
            if (point.get(i).fundRate < v) {
                v = point.get(i).fundRate;
            }
        }
        return v;
    }

    /**
     * 计算涨幅
     * 
     * @param netPoint
     * @return
     */
    private List<NetPoint> toPercentChange(List<NetPoint> netPoint) {

        for (int i = 0; i < netPoint.size(); i++) {
            NetPoint point = netPoint.get(i);
            // Change relative to the first point's value; for example, a first husheng of 3000 and
            // this one at 3300 give 0.1.
            point.husRate = (point.husheng - netPoint.get(0).husheng)
                    / netPoint.get(0).husheng;
            // The fund side is based on adjustedNav, not fund, so it follows field 4 of each
            // record.
            point.fundRate = (point.adjustedNav - netPoint.get(0).adjustedNav)
                    / netPoint.get(0).adjustedNav;
        }

        return netPoint;
    }

    private List<NetPoint> useRawValues(List<NetPoint> netPoint) {
        for (int i = 0; i < netPoint.size(); i++) {
            NetPoint p = netPoint.get(i);
            // The special type plots the parsed values directly, with no scaling or baseline.
            p.husRate = p.husheng;
            p.fundRate = p.fund;
        }
        return netPoint;
    }

    /**
     * 获取点位的格式化值
     * 
     * @param point 点位信息
     * @param dataType 数据展示类型
     * @return
     */
    private String pointValueText(NetPoint point, int dataType) {
        // valueType selects the field: 0 gives husRate, 1 gives fundRate, and anything else gives
        // the raw date.
        if (dataType == 0) {
            return NumberUtils.formatRate(point.husRate);
        } else if (dataType == 1) {
            return NumberUtils.formatRate(point.fundRate);
        }
        return point.date;
    }

    /**
     * One parsed record. husheng, fund and lilv hold the parsed numbers, husRate and fundRate hold
     * the values that are plotted and scaled, and adjustedNav is set only for non-special types.
     */
    public class NetPoint {
        public String date;
        public double husheng;
        public double fund;
        public double lilv;
        public double husRate;
        public double fundRate;
        public double adjustedNav;

        @Override
        public String toString() {
            return "NetPoint [date=" + date + ", husheng=" + husheng
                    + ", fund=" + fund + ", lilv=" + lilv + ",fuQuanJingZhi"
                    + adjustedNav + "]";
        }

    }

}
