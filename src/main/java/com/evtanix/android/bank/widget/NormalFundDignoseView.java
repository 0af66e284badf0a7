/*
 * Draws a six-axis radar chart for a fund diagnosis: a filled hexagon grid with three diagonals, a
 * text label beside each vertex, a filled polygon for six scores, and below the chart the total
 * score, a two-colour rank and a rank title. The constructor multiplies the size fields by the
 * screen density once, and only then builds the paints, because the paints read the scaled text
 * sizes. onMeasure recomputes the hexagon vertices from the measured size. onDraw combines those
 * vertices with the current StockFundDiagnoseInfo, which refreshFundDignoseData replaces before
 * asking for a redraw.
 */
package com.evtanix.android.bank.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.obj.StockFundDiagnoseInfo;

/**
 * ClassName: NormalFundDignoseView
 * 普通基金诊断雷达图
 */
public class NormalFundDignoseView extends View {

    /**
     * Starts as an empty info object, so a draw before any refresh reads from an existing
     * instance.
     */
    private StockFundDiagnoseInfo fundDiagnoseInfo = new StockFundDiagnoseInfo();
    private float centerX; //中心坐标x
    private float centerY; // 中心坐标y
    /**
     * Row 0 holds x and row 1 holds y for six vertices, in the order top, upper-left, lower-left,
     * bottom, lower-right, upper-right; the array stays null until the first measure pass.
     */
    private float[][] vertices; // 六边形坐标
    /**
     * Circumradius of the hexagon; like the size fields below it, it is unscaled until
     * applyDensity multiplies it, so 70 becomes 140 px at density 2.0.
     */
    private float radius = 70f;
    private float labelMargin = 15f; // 标签的空白
    private float labelTextSize = 15f;  //画布标签字体大小
    private Paint labelPaint; // 标签画布
    private Paint gridPaint; // 六边形画布
    private Paint gridFillPaint; //六边形填充画布
    private Paint scoreAreaPaint; // 分数区域画布
    private Paint rankPaint; // 排名画布
    private Paint totalScorePaint; // 总分画布
    private Paint rankSuffixPaint; // 排名后缀（/****）画布
    private Paint titlePaint; // 排名标题画布
    private String rankTitle; // 排名标题
    private float rankTextOffset = 130f; // 排名文字的位置
    private float extraOffset = 40f;
    private float totalScoreTextSize = 20f;
    private float rankTextSize = 24f;
    /**
     * Moves the hexagon centre up from the middle of the view to leave room for the rank lines
     * drawn below it.
     */
    private float centerYOffset = 30f;
    private float titleOffset = 50f;

    private Path gridPath; // 六边形边框路径
    private Path gridFillPath; // 六边形填充路径

    /**
     * The context must be an Activity, because applyDensity casts it to reach the window manager;
     * any other Context throws ClassCastException. loadRankTitle and applyDensity must run before
     * initPaints.
     */
    public NormalFundDignoseView(Context context) {
        super(context);
        loadRankTitle();
        applyDensity((Activity) context);
        initPaints();
    }

    public NormalFundDignoseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadRankTitle();
        applyDensity((Activity) context);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The vertices depend on the measured width and height, so they are recomputed on every
        // measure pass, after super has set those values.
        computeVertices();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (vertices != null && vertices[0].length >= 6){
            // The call order sets the layering: grid first, then labels, then the score polygon
            // over the grid, then the text.
            drawGrid( canvas);
            drawLabels(canvas);
            drawScoreArea(canvas);
            drawScoreInfo(canvas);
        }
    }

    public void refreshFundDignoseData(StockFundDiagnoseInfo fundDiagnoseInfo) {
        // A null argument is ignored and the previous data stays on screen; postInvalidate
        // schedules the redraw and may be called from a non-UI thread.
        if (fundDiagnoseInfo != null){
            this.fundDiagnoseInfo = fundDiagnoseInfo;
            postInvalidate();
        }
    }

    private void applyDensity(Activity m) {
        //获取屏幕密度
        DisplayMetrics dm = new DisplayMetrics();
        m.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;      // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        // Each field is multiplied in place, so this must run only once per instance; a second
        // call would scale every size again.
        radius *= density;
        labelMargin *= density;
        labelTextSize *= density;
        rankTextOffset *= density;
        extraOffset *= density;
        totalScoreTextSize *= density;
        rankTextSize *= density;
        titleOffset *= density;
        centerYOffset *= density;
    }

    private void initPaints() {
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(labelTextSize); // 画布字体大小
        labelPaint.setColor(getResources().getColor(R.color.ifund_raido_btn_normal_color));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(2);
        gridPaint.setColor(getResources().getColor(R.color.ifund_ft_white));

        gridFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridFillPaint.setStyle(Paint.Style.FILL);
        gridFillPaint.setColor(getResources().getColor(R.color.ifund_ft_myaccount_title_account_bg_color));

        scoreAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scoreAreaPaint.setStyle(Paint.Style.FILL);
        scoreAreaPaint.setColor(getResources().getColor(R.color.ifund_transparent_red));

        rankPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rankPaint.setStyle(Paint.Style.FILL);
        rankPaint.setTextSize(rankTextSize); // 画布字体大小
        rankPaint.setColor(getResources().getColor(R.color.ifund_dignose_light_red));
        rankPaint.setTypeface(font);

        totalScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        totalScorePaint.setStyle(Paint.Style.FILL);
        totalScorePaint.setTextSize(totalScoreTextSize); // 画布字体大小
        totalScorePaint.setColor(getResources().getColor(R.color.ifund_ft_white));
        totalScorePaint.setTypeface(font);

        rankSuffixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rankSuffixPaint.setStyle(Paint.Style.FILL);
        // Uses the same size as rankPaint, so a suffix positioned with rankPaint widths lines up
        // right after the red part.
        rankSuffixPaint.setTextSize(rankTextSize); // 画布字体大小
        rankSuffixPaint.setColor(getResources().getColor(R.color.ifund_raido_btn_normal_color));
        rankSuffixPaint.setTypeface(font);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextSize(labelTextSize); // 画布字体大小
        titlePaint.setColor(getResources().getColor(R.color.ifund_prime_price_textcolor));
        titlePaint.setTypeface(font);
    }

    private void loadRankTitle() {
        rankTitle = getResources().getString(R.string.ifund_rank);
    }

    /**
     * 计算六边形坐标
     */
    private void computeVertices() {

        // Integer division of the measured width, so an odd width such as 1081 puts centerX at
        // 540.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2 - centerYOffset;

        vertices = new float[2][6];
        // Side vertices sit radius·√3/2 from the vertical axis and radius/2 above or below the
        // centre; with radius 140 and centerX 540, vertex 1 lands at x 540 − 121.2 = 418.8 and y
        // centerY − 70.
        float sqrt3 = (float) Math.sqrt(3);

        vertices[0][0] = centerX;
        vertices[1][0] = centerY - radius;

        vertices[0][1] = centerX - radius / 2 * sqrt3;
        vertices[1][1] = centerY - radius / 2;

        vertices[0][2] = centerX - radius / 2 * sqrt3;
        vertices[1][2] = centerY + radius / 2;

        vertices[0][3] = centerX;
        vertices[1][3] = centerY + radius;

        vertices[0][4] = centerX + radius / 2 * sqrt3;
        vertices[1][4] = centerY + radius / 2;

        vertices[0][5] = centerX + radius / 2 * sqrt3;
        vertices[1][5] = centerY - radius / 2;
    }

    /**
     * 绘制标签
     *
     * @param canvas
     */
    private void drawLabels(Canvas canvas) {
        String[] labels = fundDiagnoseInfo.getKeys();
        // Labels map to vertices by index; with fewer than six labels none are drawn. Top and
        // bottom labels are centred on their vertex, left labels end labelMargin before it and
        // right labels start labelMargin after it. Subtracting (ascent + descent) / 2 centres a
        // side label vertically on its vertex, because ascent is negative. The bottom label
        // subtracts the full sum, which puts its baseline about one text height plus labelMargin
        // below the vertex.
        if (labels != null && labels.length >= 6){
            // 上
            canvas.drawText(labels[0], vertices[0][0] - labelPaint.measureText(labels[0]) / 2,
                    vertices[1][0] - labelMargin, labelPaint);

            // 左上
            canvas.drawText(labels[1], vertices[0][1] - labelPaint.measureText(labels[1]) - labelMargin,
                    vertices[1][1] - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);

            // 左下
            canvas.drawText(labels[2], vertices[0][2] - labelPaint.measureText(labels[2]) - labelMargin,
                    vertices[1][2] - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);

            // 下
            canvas.drawText(labels[3], vertices[0][3] - labelPaint.measureText(labels[3]) / 2,
                    vertices[1][3] - (labelPaint.ascent() + labelPaint.descent()) + labelMargin, labelPaint);

            // 右下
            canvas.drawText(labels[4], vertices[0][4] + labelMargin,
                    vertices[1][4] - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);

            // 右上
            canvas.drawText(labels[5], vertices[0][5] + labelMargin,
                    vertices[1][5] - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
        }
    }

    /**
     * 画蜘蛛网
     */
    private void drawGrid(Canvas canvas) {
        // Both paths are kept between frames and reset instead of being reallocated on every draw.
        if (gridPath == null){
            gridPath = new Path();
        } else {
            gridPath.reset();
        }

        if (gridFillPath == null){
            gridFillPath = new Path();
        } else {
            gridFillPath.reset();
        }

        // The loop also draws a line to vertex 0, which adds a zero-length segment after this
        // moveTo; the final lineTo back to vertex 0 closes the outline.
        gridPath.moveTo(vertices[0][0], vertices[1][0]);
        gridFillPath.moveTo(vertices[0][0], vertices[1][0]);

        int i = 0;
        for (i = 0; i < vertices[0].length; i++) {
            gridPath.lineTo(vertices[0][i], vertices[1][i]);
            gridFillPath.lineTo(vertices[0][i], vertices[1][i]);
        }

        gridPath.lineTo(vertices[0][0], vertices[1][0]);
        gridFillPath.lineTo(vertices[0][0], vertices[1][0]);

        canvas.drawPath(gridPath, gridPaint);
        canvas.drawPath(gridFillPath, gridFillPaint);

        // The diagonals join opposite vertices 0–3, 1–4 and 2–5 and cross at the centre.
        canvas.drawLine(vertices[0][0], vertices[1][0], vertices[0][3], vertices[1][3], gridPaint);
        canvas.drawLine(vertices[0][1], vertices[1][1], vertices[0][4], vertices[1][4], gridPaint);
        canvas.drawLine(vertices[0][2], vertices[1][2], vertices[0][5], vertices[1][5], gridPaint);
    }

    /**
     * 绘制分数、排名和排名的标题
     * @param canvas
     */
    private void drawScoreInfo(Canvas canvas){
        // The rank baseline sits rankTextOffset below the hexagon centre, and the title sits
        // titleOffset below that.
        float rankY = centerY + rankTextOffset;
        //绘制总分
        canvas.drawText(String.valueOf(fundDiagnoseInfo.getTotalScore()), centerX - totalScorePaint.measureText(fundDiagnoseInfo.getTotalScore()) / 2,
                centerY + 10f, totalScorePaint);

        //绘制排名（红色）
        String[] strs = fundDiagnoseInfo.getRank().split("/");
        // The whole rank string is centred by its width under rankPaint, and the part before the
        // first "/" is drawn from that left edge; for "12/345", strs is ["12", "345"].
        canvas.drawText(strs[0], centerX  - rankPaint.measureText(fundDiagnoseInfo.getRank()) / 2,
                rankY, rankPaint);

        //绘制排名（亮灰色）
        String str = "/" + strs[1];
        // The suffix starts at the same left edge plus the width of strs[0], so the two pieces
        // read as one centred string; only strs[1] is kept, so text after a second "/" is not
        // drawn.
        canvas.drawText(str, centerX - rankPaint.measureText(fundDiagnoseInfo.getRank()) / 2 + rankPaint.measureText(strs[0]),
                rankY, rankSuffixPaint);

        //绘制排名标题
        canvas.drawText(rankTitle, centerX - titlePaint.measureText(rankTitle) / 2,
                rankY + titleOffset, titlePaint);
    }

    /**
     * 绘制分数区域
     * @param canvas
     */
    private void drawScoreArea(Canvas canvas){
        // Each score is scaled against a maximum of 10 along its own axis, so 10 reaches the grid
        // vertex and 5 lands halfway; with fewer than six scores no polygon is drawn.
        float[] scores = fundDiagnoseInfo.getScores();
        if (scores != null && scores.length >= 6){
            float[][] scoreVertices = new float[2][6];

            float sqrt3 = (float) Math.sqrt(3);
            float maxScore = 10f;

            scoreVertices[0][0] = centerX;
            // With radius 140 and scores[0] of 5, the top point sits 70 px above the centre; a
            // score above 10 falls outside the grid.
            scoreVertices[1][0] = centerY - scores[0] / maxScore * radius;

            scoreVertices[0][1] = centerX - radius / 2 * sqrt3 * scores[1] / maxScore;
            scoreVertices[1][1] = centerY - radius / 2 * scores[1] / maxScore;

            scoreVertices[0][2] = centerX - radius / 2 * sqrt3 * scores[2] / maxScore;
            scoreVertices[1][2] = centerY + radius / 2 * scores[2] / maxScore;

            scoreVertices[0][3] = centerX;
            scoreVertices[1][3] = centerY + radius * scores[3] / maxScore;

            scoreVertices[0][4] = centerX + radius / 2 * sqrt3 * scores[4] / maxScore;
            scoreVertices[1][4] = centerY + radius / 2 * scores[4] / maxScore;

            scoreVertices[0][5] = centerX + radius / 2 * sqrt3 * scores[5] / maxScore;
            scoreVertices[1][5] = centerY - radius / 2 * scores[5] / maxScore;

            // A new Path is built on each draw and is traced in the same vertex order as the grid,
            // then closed the same way.
            Path path = new Path();
            path.moveTo(scoreVertices[0][0], scoreVertices[1][0]);

            int i = 0;
            for (i = 0; i < scoreVertices[0].length; i++) {
                path.lineTo(scoreVertices[0][i], scoreVertices[1][i]);
            }

            path.lineTo(scoreVertices[0][0], scoreVertices[1][0]);

            canvas.drawPath(path, scoreAreaPaint);
        }
    }
}
