package com.valdavel.dit.widegts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A user's round avatar in the moments' lists, with the author's badge: a blue dot for a
 * secretary (type 1), a gold one for a member of Lv4 and up (type 2), none else.
 */
public class VImageView extends CircleImageView {
    private final Paint badge = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int vType;

    public VImageView(Context context) {
        super(context);
    }

    public VImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setvType(int vType) {
        this.vType = vType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (vType == 1 || vType == 2) {
            badge.setColor(vType == 1 ? 0xFF2F7BD8 : 0xFFE0A800);
            float r = getWidth() / 8f;
            canvas.drawCircle(getWidth() - r, getHeight() - r, r, badge);
        }
    }
}
