/*
 * Stand-in for the PDF viewer library's page provider: renders the document's pages at a width
 * and keeps them, ahead of the one shown when asked to.
 */
package cx.hell.android.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import cx.hell.android.lib.pdf.PDF;

public class PDFPagesProvider {
    private final PDF pdf;
    private final SparseArray<Bitmap> cache = new SparseArray<>();
    private int extraCache;
    private boolean omitImages;
    private boolean renderAhead;
    private volatile boolean stopped;

    public PDFPagesProvider(Context context, PDF pdf, boolean gray, boolean omitImages) {
        this.pdf = pdf;
        this.omitImages = omitImages;
    }

    public int getPageCount() {
        return pdf.getPageCount();
    }

    /** The page at the width, or null once rendering has been stopped. */
    public Bitmap getPage(int page, int width) {
        if (stopped || page < 0 || page >= getPageCount() || width <= 0) {
            return null;
        }
        Bitmap bitmap = cache.get(page);
        if (bitmap == null || bitmap.getWidth() != width) {
            bitmap = pdf.renderPage(page, width);
            cache.put(page, bitmap);
        }
        if (renderAhead && page + 1 < getPageCount() && cache.get(page + 1) == null) {
            cache.put(page + 1, pdf.renderPage(page + 1, width));
        }
        while (cache.size() > 3 + extraCache) {
            int far = cache.keyAt(0) == page ? cache.keyAt(cache.size() - 1) : cache.keyAt(0);
            cache.remove(far);
        }
        return bitmap;
    }

    public void setExtraCache(int pages) {
        extraCache = Math.max(0, pages);
    }

    public void setOmitImages(boolean omitImages) {
        this.omitImages = omitImages;
    }

    public void setRenderAhead(boolean renderAhead) {
        this.renderAhead = renderAhead;
    }

    public void setRenderPageStop(boolean stop) {
        stopped = stop;
        if (stop) {
            cache.clear();
        }
    }
}
