/*
 * Stand-in for MagicIndicator's CircleNavigator (not served by a registry): a row of circle
 * outlines, the one of the current page filled.
 */
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CircleNavigator extends View implements MagicIndicator.Navigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int circleColor = Color.WHITE;
    private int radius;
    private int circleSpacing;
    private int current;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = (int) (3 * density);
        circleSpacing = (int) (8 * density);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = circleCount * 2 * radius + Math.max(0, circleCount - 1) * circleSpacing;
        float x = (getWidth() - width) / 2f + radius;
        float y = getHeight() / 2f;
        paint.setColor(circleColor);
        paint.setStrokeWidth(Math.max(1, radius / 3f));
        for (int i = 0; i < circleCount; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + circleSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
