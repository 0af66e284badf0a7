package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture password's drawing pad: nine points in a 3x3 grid, numbered "1" to "9" row by row.
 * A finger joins points into a pattern (the numbers in the order touched) and lifting it compares
 * the pattern with the password: the callback hears onPatternMatched or onPatternMismatched. While
 * no password is set, a pattern of at least four points becomes the password to confirm, so the
 * second, equal drawing matches (the set-up flow).
 */
public class GesturePwdDrawl extends View {
    /** The fewest points of a pattern that can become the password. */
    public static final int MIN_POINTS = 4;

    private static final int NORMAL_COLOR = Color.rgb(0x88, 0x88, 0x88);
    private static final int SELECTED_COLOR = Color.rgb(0x1A, 0x73, 0xE8);
    private static final int ERROR_COLOR = Color.rgb(0xFF, 0x44, 0x33);

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<Integer>();
    private final GestureCallback callback;
    private String password;
    private float touchX;
    private float touchY;
    private boolean drawing;
    private boolean error;

    /**
     * Hears the pattern drawn. Callers implement the pair of methods they need: the pad calls
     * onPatternMatched / onPatternMismatched, which hand on to onSuccess / onFailure (onFail).
     */
    public interface GestureCallback {
        default void onPatternMatched(String pattern) {
            onSuccess(pattern);
        }

        default void onPatternMismatched(String pattern) {
            onFailure(pattern);
        }

        default void onSuccess(String pattern) {
        }

        default void onFailure(String pattern) {
            onFail(pattern);
        }

        default void onFail(String pattern) {
        }

        /** The first drawing of a new password (the set-up flow's own callers). */
        default void onFirstInput(String pattern) {
        }

        /** The confirming drawing of a new password. */
        default void onSecondInput(String pattern) {
        }
    }

    /** A callback told whether the drawing verified the password. */
    public interface GestureListener extends GestureCallback {
        void onVerified(String pattern);

        void onVerifyFailed(String pattern);

        @Override
        default void onPatternMatched(String pattern) {
            onVerified(pattern);
        }

        @Override
        default void onPatternMismatched(String pattern) {
            onVerifyFailed(pattern);
        }
    }

    /** A callback of the verification page. */
    public interface GestureVerifyListener extends GestureCallback {
        void onVerifySuccess(String pattern);

        void onVerifyFail(String pattern);

        @Override
        default void onPatternMatched(String pattern) {
            onVerifySuccess(pattern);
        }

        @Override
        default void onPatternMismatched(String pattern) {
            onVerifyFail(pattern);
        }
    }

    /** A callback of the gesture settings: the change succeeded, or the page was left without it. */
    public interface Callback extends GestureCallback {
        void onGestureSuccess(String gesture);

        void onGestureCancel(String gesture);

        @Override
        default void onPatternMatched(String pattern) {
            onGestureSuccess(pattern);
        }
    }

    public GesturePwdDrawl(Context context, String password, GestureCallback callback) {
        super(context);
        this.password = password == null ? "" : password;
        this.callback = callback;
        linePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /** The password the next drawing is compared with ("" lets the drawing set it). */
    public void setPassword(String password) {
        this.password = password == null ? "" : password;
        clearDrawl();
    }

    public void clearDrawl() {
        selected.clear();
        drawing = false;
        error = false;
        invalidate();
    }

    /** The pattern drawn so far. */
    public String getPattern() {
        StringBuilder sb = new StringBuilder();
        for (Integer point : selected) {
            sb.append(point + 1);
        }
        return sb.toString();
    }

    float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    float centerX(int point) {
        float size = cellSize();
        return (getWidth() - size * 3) / 2f + size * (point % 3) + size / 2;
    }

    float centerY(int point) {
        float size = cellSize();
        return (getHeight() - size * 3) / 2f + size * (point / 3) + size / 2;
    }

    /** The point under (x, y), or -1. */
    int pointAt(float x, float y) {
        float radius = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                error = false;
                drawing = true;
                addPoint(pointAt(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(pointAt(touchX, touchY));
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                finishPattern();
                break;
            case MotionEvent.ACTION_CANCEL:
                clearDrawl();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addPoint(int point) {
        if (point >= 0 && !selected.contains(point)) {
            selected.add(point);
        }
    }

    /** Compares the drawing with the password and tells the callback. */
    void finishPattern() {
        String pattern = getPattern();
        if (pattern.length() == 0) {
            return;
        }
        if (password.length() > 0 && password.equals(pattern)) {
            selected.clear();
            callback.onPatternMatched(pattern);
        } else {
            if (password.length() == 0 && pattern.length() >= MIN_POINTS) {
                password = pattern;
            }
            error = true;
            callback.onPatternMismatched(pattern);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!drawing) {
                    selected.clear();
                    error = false;
                    invalidate();
                }
            }
        }, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cellSize() / 6;
        int activeColor = error ? ERROR_COLOR : SELECTED_COLOR;
        linePaint.setColor(activeColor);
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            pointPaint.setColor(selected.contains(i) ? activeColor : NORMAL_COLOR);
            canvas.drawCircle(centerX(i), centerY(i), radius, pointPaint);
        }
    }
}
