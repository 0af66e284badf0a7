/*
 * Stand-in for the native face and ID-card engine (com.lianlian.face), which no registry serves
 * and whose native libraries cannot load here. It works on the camera's NV21 frames with plain image
 * statistics: the "card" or "face" is the bright region of the luminance plane.
 */
package com.lianlian.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/** Finds the face in a photo: its bright region, when it is big enough to be one. */
public class FaceUtil {
    public static void init(Context context) {
    }

    public static Bitmap findFaceInBitmap1(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luma = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            luma[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        Rect face = Frames.brightRegion(luma, width, height);
        if (face == null || face.width() * 10 < width || face.height() * 10 < height) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, face.left, face.top, face.width(), face.height());
    }
}
