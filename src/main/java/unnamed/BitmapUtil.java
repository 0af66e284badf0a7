package unnamed;

import android.graphics.Bitmap;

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
}
