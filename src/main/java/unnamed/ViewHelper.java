package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a screen's content above the soft keyboard where the window itself is not resized (a
 * full-screen or translucent screen): the content's height follows the visible part of the window.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    /** Makes the content (android.R.id.content) follow the visible height. */
    public static void assist(View content) {
        if (content == null || !(content instanceof ViewGroup) || ((ViewGroup) content).getChildCount() == 0) {
            return;
        }
        final View child = ((ViewGroup) content).getChildAt(0);
        final int[] last = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int visible = getContentHeight(child);
                if (visible != last[0] && visible > 0) {
                    int full = child.getRootView().getHeight();
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    params.height = full - visible > full / 4 ? visible : ViewGroup.LayoutParams.MATCH_PARENT;
                    child.requestLayout();
                    last[0] = visible;
                }
            }
        });
    }

    public static void adjust(View content) { assist(content); }
    public static void adjustContentView(View content) { assist(content); }
    public static void adaptContentView(View content) { assist(content); }
    public static void setupContentView(View content) { assist(content); }
    public static void setupRootView(View content) { assist(content); }

    /** The height of the window's part the view can use (above the keyboard). */
    public static int getContentHeight(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }
}
