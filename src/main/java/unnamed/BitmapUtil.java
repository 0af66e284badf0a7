package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** A bitmap at another size (the old one recycled when asked). */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int height, int width, boolean recycleOld) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (recycleOld && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int height, int width, boolean recycleOld) {
        return scaleBitmap(bitmap, height, width, recycleOld);
    }

    /** A drawable's picture, at the given size when both are above 0 (else as it is). */
    public static Bitmap decodeResource(Resources res, int id, int height, int width, boolean recycleOld) {
        return scaleBitmap(BitmapFactory.decodeResource(res, id), height, width, recycleOld);
    }
}
