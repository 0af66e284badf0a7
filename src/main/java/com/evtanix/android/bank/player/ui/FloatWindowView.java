/*
 * Builds a draggable floating view that shows an animated GIF and a text label, to be added
 * through WindowManager with layout params passed in by setParams. All touch input is handled in
 * onTouchEvent. A press records the start point, each move shifts the window by the finger's
 * offset and clamps it to the display, and a release near the start point counts as a tap. Taps go
 * to the listener set by setCallback and are then blocked for five seconds. Status bar height and
 * touch slop live in static fields shared by all instances.
 */
package com.evtanix.android.bank.player.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.player.ui.gif.GifImageView;

import java.io.IOException;
import java.lang.reflect.Field;

import unnamed.StreamUtils;

public class FloatWindowView extends LinearLayout {

    /**
     * Size of the inflated window layout, copied from its layout params in the constructor; these
     * are static, so the most recently built view sets them for every reader.
     */
    public static int windowViewWidth;
    public static int windowViewHeight;

    private static int statusBarHeight;
    /**
     * Last raw touch point already applied to the window position; it advances by the same
     * whole-pixel amount added to the params, so sub-pixel movement carries over into the next
     * move.
     */
    private float lastTouchX;
    private float lastTouchY;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout windowLayout;
    private TextView textView;
    private OnWindowClickListener listener;
    /**
     * 系统认为的最小滑动距离
     */
    private static int touchSlop;
    /**
     * Latest touch point, with Y measured below the status bar by subtracting its height.
     */
    private float touchX;
    private float touchY;
    /**
     * Largest x and y the window may take while staying on the display; recomputed on every move
     * from the display size minus this view's size.
     */
    private int maxX;
    private int maxY;
    /**
     * Press point, compared with the last touch point on release to tell a tap from a drag.
     */
    private float downX;
    private float downY;
    /**
     * Cleared for five seconds after each reported tap, so further taps in that time are ignored.
     */
    private boolean clickEnabled = true;

    public FloatWindowView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.ifund_player_window_layout, this);
        windowLayout = (LinearLayout) findViewById(R.id.float_window_layout);
        loadGif();
        windowViewWidth = windowLayout.getLayoutParams().width;
        windowViewHeight = windowLayout.getLayoutParams().height;
        textView = (TextView) findViewById(R.id.window_text);
        // Reports a tap when the view's click is performed; touch input itself is consumed by
        // onTouchEvent, which does not call the superclass handler.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWindowTap();
                }
            }
        });
        // Read once per process through the static cache in getStatusBarHeight, then subtracted
        // from every raw Y so window coordinates start under the status bar.
        statusBarHeight = getStatusBarHeight();
        initTouchSlop(context);
        maxX = windowManager.getDefaultDisplay().getWidth() - getWidth();
        maxY = windowManager.getDefaultDisplay().getHeight() - getHeight();
    }


    private void initTouchSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }


    private void loadGif() {
        try {
            GifImageView gifView = (GifImageView) windowLayout.findViewById(R.id.window_image);
            byte[] gif = StreamUtils.readBytes(getResources().openRawResource(R.raw.ifund_float_window_gif
            ));
            gifView.setBytes(gif);
            gifView.startAnimation();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = touchX = event.getRawX();
                lastTouchY = touchY = event.getRawY() - statusBarHeight;
                downX = touchX;
                downY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getRawX();
                touchY = event.getRawY() - statusBarHeight;
                updatePosition();
                // Advances by exactly the whole pixels applied in updatePosition: with lastTouchX
                // 100.0 and touchX 103.7 the window moves 3 and lastTouchX becomes 103.0, leaving
                // 0.7 for the next move.
                lastTouchX += (int) (touchX - lastTouchX);
                lastTouchY += (int) (touchY - lastTouchY);
                break;
            case MotionEvent.ACTION_UP:
                Log.d("MotionEvent", "MotionEvent" + touchSlop);
                // With no move event, touchX and touchY still equal the press point, giving
                // distance 0; a press at (10,10) released after a move to (13,14) gives 5, which
                // counts as a tap only if touchSlop is at least 5.
                int distance = (int) distance(downX, downY, touchX, touchY);
                Log.d("MotionEvent", "MotionEvent" + distance);
                if (distance <= touchSlop && listener != null && clickEnabled) {
                    clickEnabled = false;
                    listener.onWindowTap();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 防止连续点击
                            clickEnabled = true;
                        }
                    }, 5000);
                }
            default:
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    private void updatePosition() {
        // Requires setParams to have been called first; the window shifts by the whole-pixel
        // change since the last applied point.
        layoutParams.x += (int) (touchX - lastTouchX);
        layoutParams.y += (int) (touchY - lastTouchY);
        maxX = windowManager.getDefaultDisplay().getWidth() - getWidth();
        maxY = windowManager.getDefaultDisplay().getHeight() - getHeight();
        clampPosition();
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Lower bounds are applied before upper ones, so if the view is larger than the display the
     * negative maximum wins; with a 1080-pixel display and a 200-pixel view, x of -5 becomes 0 and
     * x of 900 becomes 880.
     */
    private void clampPosition() {
        layoutParams.x = layoutParams.x <= 0 ? 0 : layoutParams.x;
        layoutParams.y = layoutParams.y <= 0 ? 0 : layoutParams.y;
        layoutParams.x = layoutParams.x >= maxX ? maxX : layoutParams.x;
        layoutParams.y = layoutParams.y >= maxY ? maxY : layoutParams.y;
    }

    public void setFloatText(String text) {
        textView.setText(text);
    }

    private int getStatusBarHeight() {
        // Zero means not yet read; if the reflective lookup fails the value stays 0, so Y is left
        // unadjusted and the lookup runs again on the next construction.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                // The reflected field holds a dimension resource id, converted here to whole
                // pixels.
                statusBarHeight = getResources().getDimensionPixelOffset(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    public void setCallback(OnWindowClickListener listener) {
        this.listener = listener;
    }


    /**
     * Straight-line distance between two points; the caller truncates it to int before comparing
     * it with touchSlop.
     */
    private float distance(float fx, float fy, float lx, float ly) {
        float distanceX = lx - fx;
        float distanceY = ly - fy;
        return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
    }

    public interface OnWindowClickListener {
        void onWindowTap();
    }
}
