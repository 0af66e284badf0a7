/*
 * Stand-in for the APV PDF viewer's page view (cx.hell.android.lib.pagesview.PagesView; not served
 * here): one page at a time, as wide as the view minus its side margins, a swipe up or down shows
 * the next or the previous page, and the screen (a ShowPageNumberInterface) is told. A page without
 * a picture is drawn as a white sheet with its number. Zoom and double tap are kept as settings.
 */
package cx.hell.android.lib.pagesview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import cx.hell.android.pdfview.Actions;

public class PagesView extends View {
    public static final int ZOOM_BIGGER = 1;
    public static final int ZOOM_SMALLER = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private PagesProvider provider;
    private Actions actions;
    private int currentPage;
    private int sideMargins;
    private int topMargin;
    private int doubleTapAction;
    private int zoom;
    private boolean verticalScrollLock;
    private float downY;

    public PagesView(Activity activity) {
        super(activity);
    }

    public void setPagesProvider(PagesProvider provider) {
        this.provider = provider;
        currentPage = 0;
        invalidate();
    }

    public void setActions(Actions actions) {
        this.actions = actions;
    }

    public Actions getActions() {
        return actions;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows a page (kept within the document). */
    public void setCurrentPage(int page) {
        int count = provider == null ? 0 : provider.getPageCount();
        int shown = Math.max(0, Math.min(page, count - 1));
        if (shown != currentPage) {
            currentPage = shown;
            invalidate();
            if (getContext() instanceof ShowPageNumberInterface) {
                ((ShowPageNumberInterface) getContext()).showPageNumber(false);
            }
        }
    }

    public void setZoomInOut(int zoom) {
        this.zoom = zoom;
        invalidate();
    }

    public int getZoom() {
        return zoom;
    }

    public void setSideMargins(int margins) {
        sideMargins = margins;
        invalidate();
    }

    public void setTopMargin(int margin) {
        topMargin = margin;
        invalidate();
    }

    public void setDoubleTap(int action) {
        doubleTapAction = action;
    }

    public int getDoubleTap() {
        return doubleTapAction;
    }

    public void setVerticalScrollLock(boolean lock) {
        verticalScrollLock = lock;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (!verticalScrollLock && Math.abs(dy) > getHeight() / 8f) {
                    setCurrentPage(currentPage + (dy < 0 ? 1 : -1));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - 2 * sideMargins;
        if (width <= 0 || provider == null || provider.getPageCount() == 0) {
            return;
        }
        Bitmap page = provider.getPageBitmap(currentPage, width);
        int height = page == null ? (int) (width * 1.414f) : page.getHeight() * width / page.getWidth();
        rect.set(sideMargins, topMargin, sideMargins + width, topMargin + height);
        if (page != null) {
            canvas.drawBitmap(page, null, rect, paint);
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawRect(rect, paint);
            paint.setColor(Color.rgb(0x99, 0x99, 0x99));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(16 * getResources().getDisplayMetrics().density);
            canvas.drawText("第 " + (currentPage + 1) + " 页", rect.centerX(), rect.centerY(), paint);
        }
    }
}
