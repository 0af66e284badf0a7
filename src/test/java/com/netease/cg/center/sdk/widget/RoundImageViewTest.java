package com.netease.cg.center.sdk.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundImageViewTest {
    @Test
    public void circleFromItsAttributeClipsTheCorners() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.netease.cloudgame.center.R.attr.circle, "true").build();
        RoundImageView view = new RoundImageView(RuntimeEnvironment.getApplication(), attrs);
        view.setImageDrawable(new android.graphics.drawable.BitmapDrawable(view.getResources(), solid(40)));
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 40);

        Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        assertEquals(Color.BLUE, out.getPixel(20, 20));
        assertEquals(0, Color.alpha(out.getPixel(1, 1)));

        view.setCircle(false);
        out.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(out));
        assertEquals(Color.BLUE, out.getPixel(1, 1));
    }

    private static Bitmap solid(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }
}
