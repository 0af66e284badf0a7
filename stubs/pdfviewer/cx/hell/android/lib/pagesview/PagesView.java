/*
 * Stand-in for the PDF viewer library's pages view: the provider's pages one under another, with
 * margins, scrolled by dragging or by the keys' actions, at one of two zooms. When the page at the
 * top changes, the screen (a ShowPageNumberInterface) is asked to show the number.
 */
package cx.hell.android.lib.pagesview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cx.hell.android.pdfview.Actions;
import cx.hell.android.pdfview.PDFPagesProvider;

public class PagesView extends View {
    public static final int ZOOM_SMALLER = 0;
    public static final int ZOOM_BIGGER = 1;

    private PDFPagesProvider provider;
    private Actions actions;
    private int topMargin;
    private int sideMargins;
    private int doubleTap;
    private boolean verticalScrollLock;
    private float zoom = 1f;
    private int scrollY;
    private float lastY;
    private int currentPage;

    public PagesView(Context context) {
        super(context);
    }

    public void setPagesProvider(PDFPagesProvider provider) {
        this.provider = provider;
        invalidate();
    }

    public void setActions(Actions actions) {
        this.actions = actions;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setSideMargins(int sideMargins) {
        this.sideMargins = sideMargins;
    }

    /** What a double tap does (the library's box setting); kept for the taps. */
    public void setDoubleTap(int doubleTap) {
        this.doubleTap = doubleTap;
    }

    public void setVerticalScrollLock(boolean lock) {
        verticalScrollLock = lock;
    }

    public void setZoomInOut(int zoomInOut) {
        zoom = zoomInOut == ZOOM_BIGGER ? 1.5f : 1f;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private int pageWidth() {
        return (int) ((getWidth() - 2 * sideMargins) * zoom);
    }

    private int pageHeight() {
        return pageWidth() * 297 / 210 + topMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (provider == null || pageWidth() <= 0) {
            return;
        }
        int first = Math.max(0, scrollY / pageHeight());
        for (int page = first; page < provider.getPageCount(); page++) {
            int top = page * pageHeight() - scrollY + topMargin;
            if (top > getHeight()) {
                break;
            }
            Bitmap bitmap = provider.getPage(page, pageWidth());
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, sideMargins, top, null);
            }
        }
    }

    /** Scrolls by the distance, within the document, and tells the screen of a new page. */
    public void scrollPages(int dy) {
        if (provider == null || pageHeight() <= 0) {
            return;
        }
        int max = Math.max(0, provider.getPageCount() * pageHeight() - getHeight());
        scrollY = Math.max(0, Math.min(max, scrollY + dy));
        int page = Math.min(provider.getPageCount() - 1, scrollY / pageHeight());
        if (page != currentPage) {
            currentPage = page;
            if (getContext() instanceof ShowPageNumberInterface) {
                ((ShowPageNumberInterface) getContext()).showPageNumber(false);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (verticalScrollLock) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrollPages((int) (lastY - event.getY()));
            lastY = event.getY();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = actions == null ? Actions.ACTION_NONE : actions.getAction(keyCode);
        if (action == Actions.ACTION_SCREEN_DOWN) {
            scrollPages(getHeight() - topMargin);
            return true;
        }
        if (action == Actions.ACTION_SCREEN_UP) {
            scrollPages(-(getHeight() - topMargin));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
