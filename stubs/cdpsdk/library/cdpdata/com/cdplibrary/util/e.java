/* Stand-in for the CDP capture SDK's result holder (its obfuscated name e): the last captured face. */
package library.cdpdata.com.cdplibrary.util;

import android.graphics.Bitmap;

public class e {
    private static Bitmap face;

    public static Bitmap a() {
        return face;
    }

    public static void set(Bitmap bitmap) {
        face = bitmap;
    }
}
