/*
 * Stand-in for android-gif-drawable's GifDrawable (its decoder is a native library for Android
 * devices only, so it can't load in the host here): shows the GIF's first frame and keeps the
 * animation's state (running, loop count) under the library's names.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap frame;
    private boolean running;
    private int loopCount;
    private int currentLoop;

    public GifDrawable(Resources res, int id) {
        frame = BitmapFactory.decodeResource(res, id);
    }

    public GifDrawable(String filePath) {
        frame = BitmapFactory.decodeFile(filePath);
    }

    public GifDrawable(byte[] bytes) {
        frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Sets how often the animation plays (0: for ever). */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    /** Starts the animation over from its first frame. */
    public void reset() {
        currentLoop = 0;
        start();
    }

    public int getCurrentLoop() {
        return currentLoop;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return frame == null ? -1 : frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame == null ? -1 : frame.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
