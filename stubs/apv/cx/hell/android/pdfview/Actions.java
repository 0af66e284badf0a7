/*
 * Stand-in for the APV PDF viewer (cx.hell.android.pdfview.Actions; not served here): the mapping
 * of keys and gestures to the viewer's actions; the stand-in's page view knows only swiping pages.
 */
package cx.hell.android.pdfview;

public class Actions {
    /** The action of a double tap that fits the page box (the only one the stand-in knows). */
    public static final int ZOOM_FIT_BOX = 0x2;
}
