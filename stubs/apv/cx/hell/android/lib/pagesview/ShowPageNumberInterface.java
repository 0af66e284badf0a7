/*
 * Stand-in for the APV PDF viewer (cx.hell.android.lib.pagesview; not served here): the screen that
 * shows the page number, told when the page shown changes.
 */
package cx.hell.android.lib.pagesview;

public interface ShowPageNumberInterface {
    void showPageNumber(boolean override);
}
