package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

/** Text display helpers: empty server values as "--", long titles cut with "…", number faces, centring. */
public final class FontUtil {
    static final String EMPTY = "--";

    private FontUtil() {
    }

    /** The server's value, "--" when it is empty or "null". */
    public static String convert(String text) {
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text.trim()) ? EMPTY : text;
    }

    public static String toDisplayText(String text) { return convert(text); }

    public static void apply(TextView view, String text) {
        view.setText(convert(text));
    }

    /** Whether the text is made of letters only. */
    public static boolean isLetters(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[a-zA-Z]+");
    }

    /** Whether the protocol text lacks the parameter. */
    public static boolean isMissingParam(String content, String param) {
        return !content.contains(param);
    }

    /**
     * Keeps the view's text to one line of about maxWidth half-width characters (a Chinese character
     * counts two), cut with "…" when ellipsize.
     */
    public static void limitTextLength(TextView view, int maxWidth, boolean ellipsize) {
        view.setSingleLine(true);
        view.setMaxEms(Math.max(1, maxWidth / 2));
        view.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
    }

    public static void limitLength(TextView v, int max, boolean e) { limitTextLength(v, max, e); }
    public static void setFont(TextView v, int max, boolean e) { limitTextLength(v, max, e); }
    public static void adjustTextSize(TextView v, int max, boolean e) { limitTextLength(v, max, e); }

    /** The face of figures (bold, so amounts stand out). */
    public static void setNumberTypeface(TextView view) {
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** The view's face in the style (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC; others plain). */
    public static void setTypeface(TextView view, int style, boolean italic) {
        int s = style >= Typeface.NORMAL && style <= Typeface.BOLD_ITALIC ? style : Typeface.NORMAL;
        if (italic) {
            s |= Typeface.ITALIC;
        }
        view.setTypeface(Typeface.create(view.getTypeface(), s));
    }

    /** How far below the centre line a text's baseline lies, for drawing it centred. */
    public static float getTextOffset(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (metrics.descent - metrics.ascent) / 2 - metrics.descent;
    }
}
