package com.evtanix.android.bank.weight.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch drawn as a track with a knob (on: red track, knob right; off: grey track, knob left).
 * setToggleOn/setToggleOff change the state and tell the OnToggleChanged listener. A tap flips the
 * state only when such a listener is set; otherwise the tap goes to the click listener, which
 * decides (e.g. after the gesture password page).
 */
public class ToggleButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private OnToggleChanged onToggleChanged;

    /** Hears the new state. */
    public interface OnToggleChanged {
        void onQuickToggleChanged(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        onToggleChanged = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    private void setToggle(boolean on) {
        toggleOn = on;
        invalidate();
        if (onToggleChanged != null) {
            onToggleChanged.onQuickToggleChanged(on);
        }
    }

    @Override
    public boolean performClick() {
        if (onToggleChanged != null) {
            setToggle(!toggleOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(toggleOn ? Color.rgb(0xFE, 0x5D, 0x4E) : Color.rgb(0xD6, 0xD6, 0xD6));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float r = h / 2 - 2;
        canvas.drawCircle(toggleOn ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
