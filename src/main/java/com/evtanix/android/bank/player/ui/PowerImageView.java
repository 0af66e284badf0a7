/*
 * Shows a GIF resource given as the src attribute through Movie when it decodes, and otherwise
 * behaves as a plain ImageView. The constructor decodes the resource twice: once as a Movie for
 * playback, and once as a Bitmap only to learn the size that onMeasure reports. onDraw loops the
 * animation when auto_play is set, plays it once after onClick, or otherwise holds the first
 * frame. drawFrame picks each frame from elapsed uptime and reports when a full pass has elapsed.
 */
package com.evtanix.android.bank.player.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;

public class PowerImageView extends ImageView implements View.OnClickListener {

    private Context context;
    private Movie movie;

    /**
     * Uptime in milliseconds when the current pass began; 0 means no pass is running, and
     * drawFrame resets it to 0 after each full pass.
     */
    private long startTime;

    /**
     * Pixel size of the resource decoded as a bitmap, used as the measured size.
     */
    private int width;
    private int height;

    // 是否自动播放
    private boolean autoPlay;

    // 是否点击View后播放
    private boolean playOnClick;

    public PowerImageView(Context context) {
        super(context);
    }

    public PowerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PowerImageView);

        // Without a src resource there is nothing to animate, so movie stays null and onDraw falls
        // back to ImageView drawing.
        int resourceId = getSrcResId(attrs);
        if (0 == resourceId) {
            a.recycle();
            return;
        }

        InputStream is = getResources().openRawResource(resourceId);
        movie = Movie.decodeStream(is);
        closeQuietly(is);
        // A resource that Movie cannot decode also leaves movie null, with the same fallback.
        if (movie == null) {
            a.recycle();
            return;
        }

        // setLayerType exists from API level 11; the software layer keeps Movie drawing on a
        // software canvas.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 获取自动播放属性
        autoPlay = a.getBoolean(R.styleable.PowerImageView_auto_play, false);

        try {

            is = getResources().openRawResource(resourceId);
            byte[] data = BitmapUtils.readStream(is);
            if (data == null) {
                // Returning here still runs the finally block, which closes the stream and
                // recycles the attributes.
                return;
            }
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(data, 0,
                    data.length);
            width = decodeByteArray.getWidth();
            height = decodeByteArray.getHeight();
            // Only the dimensions are needed, so the bitmap is released at once.
            decodeByteArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            a.recycle();
        }

    }

    @Override
    public void onClick(View v) {
        // Only a click on this view's own id starts a single pass.
        if (v.getId() == getId()) {
            playOnClick = true;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
        } else {
            if (autoPlay) {
                drawFrame(canvas);
                // Invalidating from onDraw schedules the next frame, so the loop keeps running
                // while the view is drawn.
                invalidate();
            } else {
                // 点击时会自动播放一次，并停留在第一帧（不循环播放）
                if (playOnClick) {
                    boolean isFinished = drawFrame(canvas);
                    if (isFinished) {
                        // After a full pass, the next draw falls into the first-frame branch.
                        playOnClick = false;
                    }
                    invalidate();
                } else {
                    // 默认停留在第一帧
                    movie.setTime(0);
                    movie.draw(canvas, 0, 0);
                }
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (movie != null) {
            // Whenever a movie was decoded, the measure specs are ignored and the bitmap size is
            // used.
            setMeasuredDimension(width, height);
        }
    }

    /**
     * 是否绘制一次完成
     */
    private boolean drawFrame(Canvas canvas) {

        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }

        int duration = movie.duration();
        if (duration == 0) {
            // A movie that reports no duration is treated as lasting one second, so the modulo
            // below never divides by zero.
            duration = 1000;
        }

        // With duration 800, startTime 1000 and now 1900, relTime is 900 % 800 = 100; since 900 is
        // at least 800 the pass is finished and startTime returns to 0.
        int relTime = (int) ((now - startTime) % duration);
        movie.setTime(relTime);
        movie.draw(canvas, 0, 0);

        // 绘制一次完成
        boolean isFinished = false;
        if ((now - startTime) >= duration) {
            isFinished = true;
            startTime = 0;
        }
        return isFinished;
    }

    private static void closeQuietly(InputStream is) {
        try {
            // Expects a non-null stream; close failures are ignored.
            is.close();
        } catch (IOException e) {
            // nothing to do
        }
    }

    // 从xml属性中获取src的资源id
    private int getSrcResId(AttributeSet attrs) {

        // Matches the attribute's local name only, and returns 0 when src is missing or is not a
        // resource reference.
        int count = attrs.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String attrName = attrs.getAttributeName(i);
            if ("src".equals(attrName)) {
                return attrs.getAttributeResourceValue(i, 0);
            }

        }
        return 0;
    }
}
