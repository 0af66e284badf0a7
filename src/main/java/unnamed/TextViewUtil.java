package unnamed;

import android.widget.TextView;

/** Puts a value in a text view, "--" when it is empty. */
public final class TextViewUtil {
    private TextViewUtil() {
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(FontUtil.convert(text));
        }
    }
}
