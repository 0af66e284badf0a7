/* Stand-in for the PDF viewer library's hook: the pages view asks its screen to show the page number. */
package cx.hell.android.lib.pagesview;

public interface ShowPageNumberInterface {
    void showPageNumber(boolean override);
}
