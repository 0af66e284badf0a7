/*
 * Base span for clickable text that paints it in one color with no underline or shadow. Subclasses
 * provide onClick, a single method that serves both ClickableSpan and View.OnClickListener.
 */
package com.quatavo.cdpauth.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quatavo.cdpauth.R;
import com.valdavel.basiclibrary.utils.ResourceUtils;

public abstract class SpannableClickable extends ClickableSpan implements View.OnClickListener {

    private int DEFAULT_COLOR_ID = R.color.color_157EFF_100;
    private int textColor;

    public SpannableClickable() {
        super();
        // With no argument, the color comes from a resource, resolved once when the span is built.
        textColor = ResourceUtils.getColor(DEFAULT_COLOR_ID);
    }

    public SpannableClickable(int textColor) {
        super();
        // The value is used as a color int, not as a resource id.
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(textColor);
        // This runs after the superclass has styled the text as a link, so the underline it adds
        // is turned off again.
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
