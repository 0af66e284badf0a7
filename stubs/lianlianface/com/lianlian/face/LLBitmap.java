/*
 * Stand-in for the native face and ID-card engine (com.lianlian.face), which no registry serves
 * and whose native libraries cannot load here. It works on the camera's NV21 frames with plain image
 * statistics: the "card" or "face" is the bright region of the luminance plane.
 */
package com.lianlian.face;

import android.graphics.Bitmap;

/** A face crop and its sharpness score (0: unusable). */
public class LLBitmap {
    public Bitmap bitmap;
    public int score;
}
