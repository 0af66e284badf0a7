package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip bubble under a view: the text in a dark rounded box, with an arrow pointing up at the
 * view's middle (kept the arrow margins away from the box's sides). The box is as wide as the
 * text up to the width given, and keeps the screen margin given to show(). A tap outside closes it.
 */
public class TipPopup {
    static final int BUBBLE_COLOR = 0xE6333333;
    private final Context context;
    private View anchor;
    private CharSequence text;
    private int arrowLeftMargin;
    private int arrowRightMargin;
    private int maxWidth;
    private PopupWindow popupWindow;

    public TipPopup(Context context) {
        this.context = context;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public void setAnchorView(View anchor) {
        setAnchor(anchor);
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setContent(CharSequence text) {
        setText(text);
    }

    /** The least space between the arrow and the box's left and right sides. */
    public void setOffset(int left, int right) {
        this.arrowLeftMargin = left;
        this.arrowRightMargin = right;
    }

    public void setArrowMargins(int left, int right) {
        setOffset(left, right);
    }

    public void setWidth(int width) {
        this.maxWidth = width;
    }

    public void setMaxWidth(int width) {
        setWidth(width);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Shows the tip under the anchor, keeping the margin from the screen's sides. */
    public void show(int screenMargin) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int width = maxWidth > 0 ? Math.min(maxWidth, screenWidth - 2 * screenMargin) : screenWidth - 2 * screenMargin;
        int arrowSize = dp(6);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(dp(10), dp(8), dp(10), dp(8));
        textView.setMaxWidth(width);
        GradientDrawable box = new GradientDrawable();
        box.setColor(BUBBLE_COLOR);
        box.setCornerRadius(dp(4));
        textView.setBackgroundDrawable(box);
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int boxWidth = textView.getMeasuredWidth();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorMiddle = location[0] + anchor.getWidth() / 2;
        int boxLeft = Math.max(screenMargin, Math.min(anchorMiddle - boxWidth / 2, screenWidth - screenMargin - boxWidth));
        int arrowX = Math.max(arrowLeftMargin + arrowSize, Math.min(anchorMiddle - boxLeft, boxWidth - arrowRightMargin - arrowSize));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(new ArrowView(context, arrowX, arrowSize), new LinearLayout.LayoutParams(boxWidth, arrowSize));
        content.addView(textView, new LinearLayout.LayoutParams(boxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, boxLeft - location[0], 0);
    }

    public void showWithMargin(int screenMargin) {
        show(screenMargin);
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The arrow: a triangle pointing up, its tip at x. */
    static final class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int x;
        private final int size;

        ArrowView(Context context, int x, int size) {
            super(context);
            this.x = x;
            this.size = size;
            paint.setColor(BUBBLE_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.moveTo(x, 0);
            path.lineTo(x + size, size);
            path.lineTo(x - size, size);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
