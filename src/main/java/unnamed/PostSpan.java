package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A marked part of a post's text (see PostContent): shown in the link colour; a fund opens its
 * detail page when tapped.
 */
public class PostSpan extends ClickableSpan {
    private static final int LINK_COLOR = 0xFF2B90EE;
    private final String type;
    private final String data;

    public PostSpan(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    @Override
    public void onClick(View widget) {
        if ("fund".equalsIgnoreCase(type) && data != null && data.length() > 0) {
            WebViewLauncher.openFundDetail(widget.getContext(), data);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(LINK_COLOR);
        paint.setUnderlineText(false);
    }
}
