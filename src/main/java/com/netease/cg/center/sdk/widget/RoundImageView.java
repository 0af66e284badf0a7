/*
 * Clips an ImageView's drawing to a circle or a rounded rectangle that follows the drawable's
 * displayed bounds. The mode and corner radius come from XML attributes or from the two setters,
 * which drop the cached path and invalidate. onDraw rebuilds the path on every draw from the
 * drawable's intrinsic size mapped through the current image matrix, then clips the canvas before
 * the normal image drawing. Circle mode takes precedence over the corner radius.
 */
package com.netease.cg.center.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.cloudgame.center.R;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

    /**
     * When true the radius field is ignored; a null clipPath means the image is drawn unclipped.
     */
    private boolean circle = false;
    private int radius = 0;
    private Path clipPath = null;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Only the two- and three-argument constructors call this, so a view built in code starts with
     * no clipping until a setter is used.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView, 0, 0);
            circle = ta.getBoolean(R.styleable.RoundImageView_circle, false);
            radius = ta.getDimensionPixelSize(R.styleable.RoundImageView_radius, 0);
            // The TypedArray must be recycled once both values are read.
            ta.recycle();
        }
    }

    private void buildClipPath() {
        if (getDrawable() == null) {
            clipPath = null;
        } else {
            int w = getDrawable().getIntrinsicWidth();
            int h = getDrawable().getIntrinsicHeight();
            clipPath = new Path();
            if (circle) {
                // The centre is computed in drawable coordinates and then mapped into view
                // coordinates, so it tracks scaling and translation from the scale type.
                float[] points = new float[]{w / 2, h / 2};
                getImageMatrix().mapPoints(points);
                // Integer division on the intrinsic size: a 201x100 drawable gives radius 50,
                // which is then scaled by the image matrix like the centre.
                float radius = getImageMatrix().mapRadius(Math.min(w, h) / 2);
                clipPath.addCircle(points[0], points[1], radius, Path.Direction.CCW);
            } else if (radius > 0) {
                // Drawable bounds are mapped into view space, but the corner radius is applied in
                // view pixels and is not scaled by the matrix, unlike the circle radius.
                RectF rect = new RectF(0, 0, w, h);
                getImageMatrix().mapRect(rect);
                clipPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
            } else {
                // With neither circle nor a positive radius, no clipping is done.
                clipPath = null;
            }
        }
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        // The next onDraw rebuilds the path with the new setting.
        clipPath = null;
        invalidate();
    }

    /**
     * Has no visible effect while circle is true, because buildClipPath checks circle first.
     */
    public void setRaius(int radius){
        this.radius=radius;
        clipPath=null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is built at draw time so it follows the current drawable and image matrix.
        buildClipPath();
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
