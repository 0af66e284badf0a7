package unnamed;

import android.text.style.ForegroundColorSpan;

/** The colour a part of a payment message is shown in. */
public class ColorSpanStyle extends ForegroundColorSpan {
    public ColorSpanStyle(int color) {
        super(color);
    }
}
