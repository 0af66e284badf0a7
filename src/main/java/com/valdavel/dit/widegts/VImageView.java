package com.valdavel.dit.widegts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.valdavel.dit.R;

/** A user's head with the mark of the user's authentication (1 personal, 2 enterprise) in its corner. */
public class VImageView extends AppCompatImageView {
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
            Drawable mark = getResources().getDrawable(vType == 1 ? R.mipmap.ic_auth_personal : R.mipmap.ic_auth_company);
            int size = getWidth() / 3;
            mark.setBounds(getWidth() - size, getHeight() - size, getWidth(), getHeight());
            mark.draw(canvas);
        }
    }
}
