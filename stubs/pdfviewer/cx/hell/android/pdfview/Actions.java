/* Stand-in for the PDF viewer library's input actions: what the keys do in the pages view. */
package cx.hell.android.pdfview;

import android.view.KeyEvent;

public class Actions {
    public static final int ACTION_NONE = 0;
    public static final int ACTION_SCREEN_DOWN = 1;
    public static final int ACTION_SCREEN_UP = 2;

    public int getAction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_SPACE:
                return ACTION_SCREEN_DOWN;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_DPAD_UP:
                return ACTION_SCREEN_UP;
            default:
                return ACTION_NONE;
        }
    }
}
