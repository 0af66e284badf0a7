/*
 * Paints custom overlays on top of the standard KeyboardView keys, chosen by each key's first
 * code. Labelled keys with the library's mode-change, cancel and space codes get a background and
 * label, and the shift code gets an icon reflecting isUpper. Code 100003 shows "收起" or "确认"
 * depending on textEmpty, and code 999999 gets a delete icon. The setters change these flags and
 * post an invalidate so the next onDraw repaints.
 */
package com.evtanix.android.fundtrade.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.evtanix.android.bank.R;

import java.util.List;

public class CustomKeyboardView extends KeyboardView {
    /**
     * One centred, anti-aliased paint shared by every label overlay.
     */
    private Paint paint;
    private Context context;
    private boolean isUpper;
    private boolean textEmpty;

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化界面
     *
     * @param context
     */
    public void init(Context context) {
        // Starts lowercase and with empty text, so key 100003 first shows "收起".
        isUpper = false;
        textEmpty = true;

        this.context = context;
        paint = new Paint();
        paint.setTextSize(getResources().getDimension(R.dimen.ifund_size_15));
        paint.setColor(0xff323232);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIsUpper(boolean isUpper){
        this.isUpper=isUpper;
        // postInvalidate lets callers change the flag from any thread.
        postInvalidate();
    }

    public void setIsTextEmpty(boolean isTextEmpty){
        this.textEmpty=isTextEmpty;
        postInvalidate();
    }

    public boolean isTextEmpty() {
        return textEmpty;
    }

    @Override
    public void onDraw(Canvas canvas){
        // The standard keys are drawn first, and every overlay below is painted on top of them.
        super.onDraw(canvas);
        if (getKeyboard() != null) {
            List<Key> keys = getKeyboard().getKeys();
            for (Key key : keys) {
                // Keys without a label are left as the superclass drew them.
                if (key.label != null && (key.codes[0] == -2 || key.codes[0] == -3)) {
                    drawKeyBackground(key, canvas, R.drawable.ifund_keyboard_special_key_selector);
                    drawKeyLabel(key.label.toString(), key, canvas);
                }
                if (key.label != null && (key.codes[0] == 32)) {
                    drawKeyBackground(key, canvas, R.drawable.ifund_keyboard_key_selector);
                    drawKeyLabel(key.label.toString(), key, canvas);
                }
                // The shift icon is drawn whether or not the key has a label, and without a
                // background.
                if (key.codes[0] == -1) {
                    drawShiftIcon(key, canvas);
                }
                if (key.codes[0] == 100003) {
                    drawKeyBackground(key, canvas, R.drawable.ifund_keyboard_special_key_selector);
                    if(textEmpty){
                        drawKeyLabel("收起", key, canvas);
                    }else{
                        drawKeyLabel("确认", key, canvas);
                    }
                }

                if (key.codes[0] == 999999) {
                    drawDeleteIcon(key, canvas);
                }
            }
        }
    }

    private void drawKeyBackground(Key key, Canvas canvas, int drawableId) {
        Drawable dr = context.getResources().getDrawable(drawableId);
        // Uses the key's own drawable state so the pressed look follows the key; keys whose first
        // code is 0 keep the drawable's default state.
        int[] state = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            dr.setState(state);
        }
        dr.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        dr.draw(canvas);
    }

    private void drawKeyLabel(String keyLabel, Key key, Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text box vertically. With y 100, height 60, ascent -14 and descent 4, the
        // baseline is 100+30-4=126, then +9 gives 135. The glyphs then span 121 to 139, centred on
        // 130.
        float baseline = key.y + key.height / 2 - fm.descent;
        float xPos = key.x + key.width / 2.0F;
        baseline += (fm.descent - fm.ascent) / 2;
        canvas.drawText(keyLabel, xPos, baseline, paint);
    }

    /**
     * The icon is a fixed-size box from dimension resources, centred in the key; for width 100 and
     * icon width 40, it spans key.x+30 to key.x+70.
     */
    private void drawShiftIcon(Key key, Canvas canvas) {
        Drawable dr;
        if (isUpper) {
            dr = context.getResources().getDrawable(R.drawable.ifund_keyboard_shift_selected);
        } else {
            dr = context.getResources().getDrawable(R.drawable.ifund_keyboard_shift_normal);
        }
        if (dr != null) {
            int wa = (int) getResources().getDimension(R.dimen.ifund_size_20);
            int ha = (int) getResources().getDimension(R.dimen.ifund_size_18);
            int x = key.x + (key.width - wa) / 2;
            int y = key.y + (key.height - ha) / 2;
            dr.setBounds(x, y, key.x + (key.width + wa) / 2, key.y + (key.height + ha) / 2);
            dr.draw(canvas);
        }
    }

    /**
     * Same centring as the shift icon, with its own width and height resources.
     */
    private void drawDeleteIcon(Key key, Canvas canvas) {
        Drawable dr = context.getResources().getDrawable(R.drawable.ifund_keyboard_delete_img);
        if (dr != null) {
            int wa = (int) getResources().getDimension(R.dimen.ifund_size_23);
            int ha = (int) getResources().getDimension(R.dimen.ifund_size_16);
            int x = key.x + (key.width - wa) / 2;
            int y = key.y + (key.height - ha) / 2;
            dr.setBounds(x, y, key.x + (key.width + wa) / 2, key.y + (key.height + ha) / 2);
            dr.draw(canvas);
        }
    }
}
