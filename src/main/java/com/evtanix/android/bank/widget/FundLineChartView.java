/*
 * Plots one or more series of decimal strings as lines, one segment per pair of neighbouring
 * values, each series coloured from a parallel array of colour resource ids. setLineDataS stores
 * the data and x labels and invalidates the view. onDraw then rebuilds everything in a fixed
 * order: the shared min and max of all numerical entries, a screen y for each entry from that
 * range, x positions from the label count, then the lines and the optional red segments. Only on
 * the page named "selected_risk_level_fragment" does it also write each series' last value as a
 * percentage at the right edge. Colours must be set before a draw, and drawLines needs exactly one
 * colour per series.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FundLineChartView extends View {
    private static final String PAGE_NAME_SELECTED_RISK_LEVEL_FRAGMENT = "selected_risk_level_fragment";

    /**
     * One list of value strings per series, indexed by x label; entries that are not numerical
     * leave gaps.
     */
    private ArrayList<ArrayList<String>> lineData;
    /**
     * Screen y for each entry of lineData, in the same shape, null where the entry is not
     * numerical; rebuilt on every draw.
     */
    private ArrayList<ArrayList<Float>> linePoints;
    private ArrayList<Float> xPositions;
    private ArrayList<String> xLabels;
    /**
     * Null until the first numerical entry of a draw is seen, which sets minValue to the same
     * value.
     */
    private BigDecimal maxValue = null;
    private BigDecimal minValue = null;
    private Integer[] lineColors;
    /**
     * Holds the precision digit count from the layout until initScale turns it into a power of
     * ten.
     */
    private int scale;
    private boolean drawPoints;
    private String pageName;

    public FundLineChartView(Context context) {
        super(context);
        // Here no attributes are read: scale stays 0, so initScale makes it 1, drawPoints stays
        // false and pageName null.
        initScale();
    }

    public FundLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FundLineChartView);
        scale = ta.getInt(R.styleable.FundLineChartView_fc_precision, 0);
        drawPoints = ta.getBoolean(R.styleable.FundLineChartView_is_draw_point, false);
        pageName = ta.getString(R.styleable.FundLineChartView_page_name);
        ta.recycle();
        // Must follow the attribute read, since it replaces the digit count in scale with 10 to
        // that power.
        initScale();
    }

    public FundLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScale();
    }

    /**
     * Raises 10 to the digit count held in scale, e.g. a precision of 2 gives 100 and 0 gives 1;
     * each constructor runs it once.
     */
    private void initScale() {
        int s = 1;
        for (int ii = 0; ii < scale; ii++) {
            s *= 10;
        }
        scale = s;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Min and max restart empty on every draw, so the scanned range spans only the data.
        reset();
        getMinValueAndMaxValue();
        computeYPositions();
        computeXPositions();
        drawLines(canvas);
        if (drawPoints) {
            drawPoints(canvas);
        }

        if (PAGE_NAME_SELECTED_RISK_LEVEL_FRAGMENT.equals(pageName)) {
            drawLabels(canvas);
        }
    }

    /**
     * Spaces the labels evenly. The width, less the ifund_size_50 dimension on the risk level
     * page, is divided by the label count and rounded down to two decimals. Label i then sits at
     * interval * (i + 1), so the first point is one interval in and the last is at the usable
     * width. For a usable width of 400 and 4 labels this gives 100, 200, 300 and 400. With no
     * labels, xPositions keeps its cleared contents.
     */
    private void computeXPositions() {
        if (xLabels != null && xLabels.size() != 0) {
            xPositions = new ArrayList<>();

            int totalW;
            if (PAGE_NAME_SELECTED_RISK_LEVEL_FRAGMENT.equals(pageName)) {
                totalW = (int) (getWidth() - getResources().getDimension(R.dimen.ifund_size_50));
            } else {
                totalW = getWidth();
            }
            float interval = BigDecimal.valueOf(totalW)
                    .divide(BigDecimal.valueOf(xLabels.size()), 2, BigDecimal.ROUND_DOWN).floatValue();
            int i;
            for (i = 0; i < xLabels.size(); i = i + 1) {
                xPositions.add(interval * (i + 1));
            }
        }
    }

    private void computeYPositions() {
        if (lineData != null && lineData.size() > 0) {
            linePoints = new ArrayList<>();
            // Computed once for all series, so every line shares the same vertical scale.
            float yInterval = getYInterval();
            for (int i = 0; i < lineData.size(); i++) {
                ArrayList<String> line = lineData.get(i);
                ArrayList<Float> pts = new ArrayList<>();
                for (int j = 0; j < line.size(); j++) {
                    // An entry that updateMinMax's isNumerical filter skips gets no point (null), so
                    // its day is left open. Screen y grows downward, so the offset is subtracted
                    // from the height.
                    pts.add(Utils.isNumerical(line.get(j)) ? getHeight() - toPixelOffset(line.get(j), yInterval) : null);
                }
                linePoints.add(pts);
            }
        }
    }

    /**
     * Returns how many pixels above the bottom a value sits: (value - min) * yInterval * scale.
     * Every branch comes to value minus min; for min -2 and value -1, |-2| + -1 = 1 = -1 - (-2).
     * minValue is set here because only numerical entries reach this method, and updateMinMax has
     * seen each of them.
     */
    private float toPixelOffset(String yValue, float yInterval) {
        BigDecimal v = new BigDecimal(yValue);
        BigDecimal o = new BigDecimal(0);
        if (minValue.compareTo(o) == -1) {
            if (v.compareTo(o) == -1) {
                v = minValue.abs().add(v);
            } else {
                v = v.subtract(minValue);
            }
        } else {
            v = v.subtract(minValue);
        }
        return v.floatValue() * yInterval * scale;
    }

    private void drawLines(Canvas canvas) {
        // Nothing is drawn unless there is exactly one colour per series.
        if (linePoints != null && linePoints.size() > 0 && lineColors != null
                && lineColors.length > 0 && linePoints.size() == lineColors.length) {
            for (int m = 0; m < linePoints.size(); m++) {
                ArrayList<Float> pts = linePoints.get(m);
                Paint p = createLinePaint(lineColors[m]);
                // Draws a segment between each two neighbouring points, none to or from a day
                // without a point, so a one-point series draws nothing. Each point takes its x by
                // index, so a series may not have more points than there are labels.
                for (int n = 0; n <= pts.size() - 2; n++) {
                    if (pts.get(n) != null && pts.get(n + 1) != null) {
                        canvas.drawLine(xPositions.get(n), pts.get(n), xPositions.get(n + 1), pts.get(n + 1),
                                p);
                    }
                }
            }
        }
    }

    private Paint createTextPaint(int color) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        // Colour arguments are resource ids, resolved through getResources().
        p.setColor(getResources().getColor(color));
        p.setTextSize(getResources().getDimension(R.dimen.ifund_size_12));
        // Right alignment makes text drawn at x = getWidth() end at the view's right edge.
        p.setTextAlign(Paint.Align.RIGHT);
        return p;
    }

    private Paint createLinePaint(int color) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        p.setColor(getResources().getColor(color));
        p.setStrokeWidth(getResources().getDimension(R.dimen.ifund_size_1));
        return p;
    }

    /**
     * Draws the same segments as drawLines, skipping the same null gaps, in the ifund_red colour.
     * It returns early when no x positions exist.
     */
    private void drawPoints(Canvas canvas) {
        if (linePoints != null && linePoints.size() != 0) {
            if (xPositions == null || xPositions.size() == 0) {
                return;
            }
            for (int m = 0; m < linePoints.size(); m++) {
                ArrayList<Float> pts = linePoints.get(m);
                for (int n = 0; n <= pts.size() - 2; n++) {
                    if (pts.get(n) != null && pts.get(n + 1) != null) {
                        canvas.drawLine(xPositions.get(n), pts.get(n), xPositions.get(n + 1), pts.get(n + 1),
                                getPointPaint());
                    }
                }
            }
        }
    }

    /**
     * A new Paint is built for every segment drawPoints draws.
     */
    private Paint getPointPaint() {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(getResources().getColor(R.color.ifund_red));
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(getResources().getDimension(R.dimen.ifund_size_1));
        return p;
    }

    private float getYInterval() {
        // Scale sits in both the divisor here and the multiplier in toPixelOffset, so it cancels
        // except for the two-decimal rounding. When max and min are equal every point sits at
        // the bottom.
        if (maxValue == null || maxValue.compareTo(minValue) == 0) {
            // maxValue is null when no entry in any series is numerical.
            return 0;
        }
        // For height 300, max 0.05, min 0.01 and scale 100 this is 300 / 4 = 75, so 0.03 lies 0.02
        // * 75 * 100 = 150 px up, at y 150. Rounding down keeps the top value at or just below y
        // 0.
        BigDecimal mx = maxValue.subtract(minValue).multiply(new BigDecimal(scale));
        return BigDecimal.valueOf(getHeight())
                .divide(mx, 2, BigDecimal.ROUND_DOWN).floatValue();
    }

    /**
     * Widens maxValue and minValue over all series together, so every line is plotted against one
     * shared range.
     */
    private void getMinValueAndMaxValue() {
        if (lineData != null) {
            for (int i = 0; i < lineData.size(); i = i + 1) {
                ArrayList<String> line = lineData.get(i);
                if (line != null) {
                    updateMinMax(line);
                }
            }
        }
    }

    /**
     * The first numerical value seeds both bounds, and each later one can only widen them.
     * Non-numerical strings are ignored, matching the null points computeYPositions leaves for
     * them.
     */
    private void updateMinMax(ArrayList<String> l) {
        for (int jj = 0; jj < l.size(); jj++) {
            String m = l.get(jj);
            if (Utils.isNumerical(m)) {
                BigDecimal dv = new BigDecimal(m);
                if (maxValue == null) {
                    maxValue = minValue = dv;
                }
                if (dv.compareTo(maxValue) == 1) {
                    maxValue = dv;
                }

                if (dv.compareTo(minValue) == -1) {
                    minValue = dv;
                }
            }
        }
    }

    /**
     * The lists are emptied in place; computeYPositions and computeXPositions replace them
     * whenever there is data.
     */
    private void reset() {
        if (linePoints != null) {
            linePoints.clear();
        }
        if (xPositions != null) {
            xPositions.clear();
        }
        maxValue = null;
        minValue = null;
    }

    public void setLineColors(Integer[] lineColors) {
        this.lineColors = lineColors;
    }

    public void setLineDataS(ArrayList<ArrayList<String>> data, ArrayList<String> xLabels) {
        // Null or empty input is ignored and the earlier chart stays on screen. Otherwise the
        // lists are kept by reference, so later edits to them show on the next draw.
        if (data == null || data.size() <= 0 || xLabels == null || xLabels.size() <= 0) {
            return;
        }
        this.lineData = data;
        this.xLabels = xLabels;
        invalidate();
    }

    /**
     * Writes each series' last value as a percentage level with that value's point, times 100 with
     * two decimals rounded half up, so 0.0345 becomes 3.45%.
     */
    private void drawLabels(Canvas canvas) {
        if (lineData == null || lineData.size() == 0) {
            return;
        }
        BigDecimal forwardbby = BigDecimal.ZERO;
        ArrayList<Float> textbby = new ArrayList<>();
        ArrayList<String> texts = new ArrayList<>();
        ArrayList<Paint> paints = new ArrayList<>();

        for (int i = 0; i < lineData.size(); i++) {
            Paint textPaint = createTextPaint(lineColors[i]);
            ArrayList<String> line = lineData.get(i);
            ArrayList<Float> points = linePoints.get(i);
            String val = line.get(line.size() - 1);// 按照顺序读取最后一个值

            if (Utils.isNumerical(val)) { // 判断最后一个值是否为数字
                Paint.FontMetrics f = textPaint.getFontMetrics();
                Float dvp = points.get(points.size() - 1);
                String vstr = Utils.jointStrUnSyc(
                        new BigDecimal(val).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                        "%");
                BigDecimal tempbby;
                float fontheight = f.bottom - f.top;

                // Near the bottom the baseline is raised by the descent, so the text ends at the
                // point's y and stays inside the view.
                if (dvp + f.bottom > getHeight()) {
                    tempbby = BigDecimal.valueOf(dvp - f.bottom);
                } else {
                    // Otherwise the text box is centred on the point, but the baseline never goes
                    // above |top|, which keeps the ascent from being cut off at the top edge.
                    float bby = fontheight / 2 + dvp - f.bottom;
                    if (bby < Math.abs(f.top)) {
                        tempbby = BigDecimal.valueOf(Math.abs(f.top));
                    } else {
                        tempbby = BigDecimal.valueOf(bby);
                    }
                }

                // Only the last series stores baselines: the previous label's and its own, or just
                // its own when it is the only label. So at most two collected texts are drawn.
                if (i == lineData.size() - 1 && texts.isEmpty()) {
                    textbby.add(tempbby.floatValue());
                } else if (i == lineData.size() - 1) {
                    // When the last label is at or below the previous one it is pushed down;
                    // otherwise the previous label is. If the two would overlap, the lower one
                    // ends up a full font height (|top| + |bottom|) below the upper.
                    if (isAtOrBelow(tempbby, forwardbby)) {
                        tempbby = adjustLabelY(tempbby, forwardbby, textPaint, true);
                    } else {
                        forwardbby = adjustLabelY(tempbby, forwardbby, textPaint, false);
                    }
                    textbby.add(forwardbby.floatValue());
                    textbby.add(tempbby.floatValue());
                }
                texts.add(vstr);
                paints.add(textPaint);
                // Remembers this label's baseline for the overlap check against the next numerical
                // series.
                forwardbby = tempbby;
            }
        }

        int size = textbby.size();
        for (int j = 0; j < size; j++) {
            canvas.drawText(texts.get(j), getWidth(), textbby.get(j), paints.get(j));
        }
    }

    /**
     * True when origY <= nextY, so the label at nextY is the lower one on screen or level with it.
     */
    private boolean isAtOrBelow(BigDecimal nextY, BigDecimal origY) {
        return origY.compareTo(nextY) == -1 || origY.compareTo(nextY) == 0;
    }

    /**
     * With isInverse the roles swap, so forwardbby is always the lower label's baseline and aftbby
     * the upper's. rebby is the gap between the lower label's ascent and the upper's descent; when
     * it is zero or negative, the lower baseline moves down by that amount. Example: |top| 30,
     * |bottom| 8, upper 100 and lower 110 give 110 - 30 - 108 = -28, so 138 is returned.
     */
    private BigDecimal adjustLabelY(BigDecimal nextY, BigDecimal lastY, Paint textPaint, boolean isInverse) {
        BigDecimal aftbby = nextY;
        BigDecimal forwardbby = lastY;
        if (isInverse) {
            aftbby = lastY;
            forwardbby = nextY;
        }

        BigDecimal abstop = new BigDecimal(textPaint.getFontMetrics().top).abs();
        BigDecimal absbottom = new BigDecimal(textPaint.getFontMetrics().bottom).abs();
        BigDecimal rebby = forwardbby.subtract(abstop)
                .subtract(aftbby.add(absbottom));
        return (rebby.compareTo(BigDecimal.ZERO) == -1 || rebby.compareTo(BigDecimal.ZERO) == 0) ?
                forwardbby.add(rebby.abs()) : forwardbby;
    }

}
