/*
 * Draws a camera guide frame over a preview: a dimmed area outside a rounded rectangle, a faint
 * gradient inside it, an outline in the guide color, and green segments along each frame edge the
 * detector reports. setCameraPreviewRect must be called before setGuideFrame, because
 * setGuideFrame builds the gradient and the even-odd clip path only when the preview rect is
 * already set. onDraw returns early until both rects exist. setDetectionInfo stores the latest
 * detection and redraws, while setCheck arms a darker fill for the next draw that has detection
 * info.
 */
package com.lorritor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lianlian.face.DetectionInfo;

public class OverlayView extends View {
    private final static GradientDrawable.Orientation[] GRADIENT_ORIENTATIONS = {GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.RIGHT_LEFT};
    private static final float CORNER_RATIO = 1 / 15f;
    private static final int CORNER_RADIUS_DP = 20;

    /**
     * Display density divided by 1.5; for example, a density of 3.0 gives 2.0.
     */
    private float density = 1f;
    private static final int STROKE_WIDTH = 4;

    private Bitmap bitmap;
    private Rect frameRect;
    private RectF frameRectF;
    private Rect guideRect;
    private Rect spareRect;
    private Rect cameraPreviewRect;
    private int rotation;
    private int guideColor = Color.WHITE;
    /**
     * -1 when the rotation is 90 or 270 degrees, 1 otherwise.
     */
    private int orientationFactor = 1;

    private boolean checkPending;
    private DetectionInfo detectionInfo;
    private boolean[] cornerEdges;
    private boolean[] edges;


    private GradientDrawable background;
    private Path clipPath;
    private float cornerRadius;

    private final Paint strokePaint;
    private final Paint checkedPaint;
    private final Paint dimPaint;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = this.getResources().getDisplayMetrics().density / 1.5f;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        checkedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        checkedPaint.clearShadowLayer();
        checkedPaint.setStyle(Paint.Style.FILL);
        // Black at alpha 0xBB, about 73% opaque, used for the one-shot checked fill.
        checkedPaint.setColor(0xBB000000);

        dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimPaint.clearShadowLayer();
        dimPaint.setStyle(Paint.Style.FILL);
        // Black at alpha 0x66, about 40% opaque, used for the normal dimming.
        dimPaint.setColor(0x66000000);


        // 20dp converted to pixels; for example, 60 px at a density of 3.0.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP, context.getResources().getDisplayMetrics());
    }


    public void setCheck(boolean pendingCheck) {
        this.checkPending = pendingCheck;
    }

    public void setGuideColor(int color) {
        this.guideColor = color;
    }

    public void setDetectionInfo(DetectionInfo info) {
        // A null argument is ignored and the previous detection stays in place.
        if (null != info) {

            this.detectionInfo = info;
            if (null == this.cornerEdges) {
                this.cornerEdges = new boolean[4];
            }

            // Corners are indexed top-left, top-right, bottom-right, bottom-left, and a corner is
            // true only when both of its adjoining edges are detected.
            cornerEdges[0] = detectionInfo.leftEdge && detectionInfo.topEdge;
            cornerEdges[1] = detectionInfo.topEdge && detectionInfo.rightEdge;
            cornerEdges[2] = detectionInfo.rightEdge && detectionInfo.bottomEdge;
            cornerEdges[3] = detectionInfo.bottomEdge && detectionInfo.leftEdge;

            if (null == edges) {
                edges = new boolean[4];
            }

            // Edges are stored in the order top, right, bottom, left.
            edges[0] = detectionInfo.topEdge;
            edges[1] = detectionInfo.rightEdge;
            edges[2] = detectionInfo.bottomEdge;
            edges[3] = detectionInfo.leftEdge;

            invalidate();
        }
    }

    public void setCameraPreviewRect(Rect cameraPreviewRect) {
        this.cameraPreviewRect = cameraPreviewRect;
    }

    public void setGuideFrame(Rect guideRect, int rotationDegrees) {
        rotation = rotationDegrees;

        this.frameRect = guideRect;
        this.frameRectF = new RectF(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
        invalidate();

        // True for 90 and 270 degrees, when the frame is turned sideways.
        if (rotation % 180 != 0) {
            new Point((int) (density * 40f), (int) (density * 60f));
            orientationFactor = -1;
        } else {
            new Point((int) (density * 60f), (int) (density * 40f));
            orientationFactor = 1;
        }

        if (null != cameraPreviewRect) {
            // Requires non-negative degrees: 90 gives index 1 (LEFT_RIGHT), 270 gives 3
            // (RIGHT_LEFT), and 360 wraps to 0 (TOP_BOTTOM).
            int i = rotationDegrees / 90;
            GradientDrawable.Orientation orientation = GRADIENT_ORIENTATIONS[i % GRADIENT_ORIENTATIONS.length];
            this.background = new GradientDrawable(orientation, new int[]{Color.WHITE, Color.BLACK});
            background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            this.background.setBounds(frameRect);
            this.background.setCornerRadius(cornerRadius);
            // The gradient covers exactly the frame at alpha 50 of 255, so it only tints the
            // inside.
            this.background.setAlpha(50);

            this.clipPath = new Path();
            // With even-odd filling, the area inside both the preview rect and the rounded frame
            // is left unfilled, so the paint covers only the preview outside the frame.
            this.clipPath.setFillType(Path.FillType.EVEN_ODD);
            this.clipPath.addRect(new RectF(cameraPreviewRect), Path.Direction.CW);
            this.clipPath.addRoundRect(frameRectF, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (frameRect == null || cameraPreviewRect == null) {
            // Wait for the frame and preview rects to be set.
            return;
        }

        // The save is paired with the restore at the end of onDraw.
        canvas.save();
        this.background.draw(canvas);

        // The darker fill is used once: clearing checkPending makes the next draw dim normally
        // unless setCheck is called again.
        if (detectionInfo != null && checkPending) {
            canvas.drawPath(clipPath, checkedPaint);
            checkPending = false;
        } else {
            canvas.drawPath(clipPath, dimPaint);
        }

        strokePaint.clearShadowLayer();
        strokePaint.setStrokeWidth(STROKE_WIDTH);
        strokePaint.setColor(guideColor);
        strokePaint.setStyle(Paint.Style.STROKE);

        // The guide outline is drawn on top of the dimming and the gradient.
        canvas.drawRoundRect(frameRectF, cornerRadius, cornerRadius, strokePaint);

        strokePaint.clearShadowLayer();

        int lineColor = Color.parseColor("#24b482");
        strokePaint.setColor(lineColor);

        if (detectionInfo != null) {
            if (detectionInfo.topEdge) {
                // Each edge draws its straight part between the corner insets plus the 45-degree
                // half of each adjoining corner arc, with angles measured clockwise from three
                // o'clock. For example, the top edge draws 225–270 at top-left and the left edge
                // draws 180–225, so together they complete the 180–270 quarter.
                canvas.drawLine(frameRect.left + cornerRadius, frameRect.top, frameRect.right - cornerRadius, frameRect.top, strokePaint);
                //左上
                RectF rectleft = toRectF(frameRect.left, frameRect.top, frameRect.left + 2 * (int) cornerRadius, frameRect.top + 2 * (int) cornerRadius);
                canvas.drawArc(rectleft, 225, 45, false, strokePaint);
                //右上
                RectF rectright = toRectF(frameRect.right - 2 * (int) cornerRadius, frameRect.top, frameRect.right, frameRect.top + 2 * (int) cornerRadius);
                canvas.drawArc(rectright, 270, 45, false, strokePaint);
            }

            if (detectionInfo.bottomEdge) {
                canvas.drawLine(frameRect.left + cornerRadius, frameRect.bottom, frameRect.right - cornerRadius, frameRect.bottom, strokePaint);
                //左下
                RectF b_rectleft = toRectF(frameRect.left, frameRect.bottom - 2 * (int) cornerRadius, frameRect.left + 2 * (int) cornerRadius, frameRect.bottom);
                // The bottom edge takes 90–135 at bottom-left and 45–90 at bottom-right.
                canvas.drawArc(b_rectleft, 90, 45, false, strokePaint);
                //右下
                RectF b_rectright = toRectF(frameRect.right - 2 * (int) cornerRadius, frameRect.bottom - 2 * (int) cornerRadius, frameRect.right, frameRect.bottom);
                canvas.drawArc(b_rectright, 45, 45, false, strokePaint);
            }
            if (detectionInfo.leftEdge) {
                canvas.drawLine(frameRect.left, frameRect.top + cornerRadius, frameRect.left, frameRect.bottom - cornerRadius, strokePaint);
                //左上
                RectF t_rectleft = toRectF(frameRect.left, frameRect.top, frameRect.left + 2 * (int) cornerRadius, frameRect.top + 2 * (int) cornerRadius);
                // The left edge takes 180–225 at top-left and 135–180 at bottom-left.
                canvas.drawArc(t_rectleft, 180, 45, false, strokePaint);
                //左下
                RectF t_rectright = toRectF(frameRect.left, frameRect.bottom - 2 * (int) cornerRadius, frameRect.left + 2 * (int) cornerRadius, frameRect.bottom);
                canvas.drawArc(t_rectright, 135, 45, false, strokePaint);
            }
            if (detectionInfo.rightEdge) {
                canvas.drawLine(frameRect.right, frameRect.top + cornerRadius, frameRect.right, frameRect.bottom - cornerRadius, strokePaint);
                //右上
                RectF b_rectleft = toRectF(frameRect.right - 2 * (int) cornerRadius, frameRect.top, frameRect.right, frameRect.top + 2 * (int) cornerRadius);
                // The right edge takes 315–360 at top-right and 0–45 at bottom-right.
                canvas.drawArc(b_rectleft, 315, 45, false, strokePaint);
                //右下
                RectF b_rectright = toRectF(frameRect.right - 2 * (int) cornerRadius, frameRect.bottom - 2 * (int) cornerRadius, frameRect.right, frameRect.bottom);
                canvas.drawArc(b_rectright, 0, 45, false, strokePaint);
            }
        }


        canvas.restore();
    }

    /**
     * Builds a float rect from integer bounds for the arc calls.
     */
    private RectF toRectF(int left, int top, int right, int bottom) {
        RectF rectF = new RectF();
        rectF.left = left;
        rectF.top = top;
        rectF.right = right;
        rectF.bottom = bottom;
        return rectF;
    }
}
