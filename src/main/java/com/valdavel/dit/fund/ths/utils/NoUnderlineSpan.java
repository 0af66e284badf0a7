/*
 * Span that draws its text in the paint's link colour with underlining turned off, for link-styled
 * text without an underline.
 */
package com.valdavel.dit.fund.ths.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Title: NoUnderlineSpan
 * <p>
 * Description: 使用链接颜色绘制文本，并取消文本的下划线
 */
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

}
