/*
 * Stand-in for the APV PDF viewer's page source (cx.hell.android.pdfview.PDFPagesProvider; not
 * served here): the document's pages, drawn by the platform's PdfRenderer where the device has one
 * (kept while shown), else none (the page view draws a blank sheet). The cache and render-ahead
 * settings are kept as given.
 */
package cx.hell.android.pdfview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;

import cx.hell.android.lib.pagesview.PagesProvider;
import cx.hell.android.lib.pdf.PDF;

public class PDFPagesProvider extends PagesProvider {
    private final PDF pdf;
    private int extraCache;
    private boolean omitImages;
    private boolean renderAhead;
    private boolean stopped;
    private int cachedPage = -1;
    private int cachedWidth;
    private Bitmap cached;

    public PDFPagesProvider(Activity activity, PDF pdf, boolean skipImages, boolean doRenderAhead) {
        this.pdf = pdf;
        this.omitImages = skipImages;
        this.renderAhead = doRenderAhead;
    }

    @Override
    public int getPageCount() {
        return pdf.getPageCount();
    }

    @Override
    public Bitmap getPageBitmap(int page, int width) {
        if (stopped) {
            return null;
        }
        if (page == cachedPage && width == cachedWidth) {
            return cached;
        }
        cachedPage = page;
        cachedWidth = width;
        cached = render(page, width);
        return cached;
    }

    private Bitmap render(int index, int width) {
        try {
            PdfRenderer renderer = new PdfRenderer(pdf.openDescriptor());
            try {
                PdfRenderer.Page page = renderer.openPage(index);
                int height = Math.max(1, page.getHeight() * width / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                return bitmap;
            } finally {
                renderer.close();
            }
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    public void setExtraCache(int extraCache) {
        this.extraCache = extraCache;
    }

    public void setOmitImages(boolean omitImages) {
        this.omitImages = omitImages;
    }

    public void setRenderAhead(boolean renderAhead) {
        this.renderAhead = renderAhead;
    }

    /** Stops drawing pages (the document is going away). */
    public void setRenderPageStop(boolean stop) {
        stopped = stop;
        cached = null;
    }
}
