/*
 * Stand-in for the native face and ID-card engine (com.lianlian.face), which no registry serves
 * and whose native libraries cannot load here. It works on the camera's NV21 frames with plain image
 * statistics: the "card" or "face" is the bright region of the luminance plane.
 */
package com.lianlian.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** Frames to bitmaps. */
public class ImageUtil {
    public static Bitmap byte2Bitmap(byte[] frame, int width, int height) {
        return Frames.toBitmap(frame, width, height, null, Bitmap.Config.ARGB_8888);
    }

    /** Crops the face area of the frame, scaled, and scores its sharpness (0 when it is outside). */
    public static void byte2BitmapByCheck(LLBitmap out, byte[] frame, int width, int height, Rect rect, float scale,
                                          Bitmap.Config config) {
        Rect area = new Rect(rect);
        if (!area.intersect(0, 0, width, height) || area.width() < 8 || area.height() < 8) {
            out.score = 0;
            return;
        }
        Bitmap crop = Frames.toBitmap(frame, width, height, area, config);
        int w = Math.max(1, (int) (area.width() * scale));
        int h = Math.max(1, (int) (area.height() * scale));
        out.bitmap = scale == 1f ? crop : Bitmap.createScaledBitmap(crop, w, h, true);
        out.score = Math.max(1, Frames.sharpness(frame, width, area));
    }
}
