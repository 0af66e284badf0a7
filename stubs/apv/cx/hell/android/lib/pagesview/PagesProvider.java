/*
 * Stand-in for the APV PDF viewer (cx.hell.android.lib.pagesview; not served here): what gives the
 * pages view its pages: their number and, for each, its picture at a width (null while it has none).
 */
package cx.hell.android.lib.pagesview;

import android.graphics.Bitmap;

public abstract class PagesProvider {
    public abstract int getPageCount();

    public abstract Bitmap getPageBitmap(int page, int width);
}
