/*
 * Stand-in for the native face and ID-card engine (com.lianlian.face), which no registry serves
 * and whose native libraries cannot load here. It works on the camera's NV21 frames with plain image
 * statistics: the "card" or "face" is the bright region of the luminance plane.
 */
package com.lianlian.face;

import android.graphics.Bitmap;

/** What the card detection found in the last frame. */
public class DetectionInfo {
    public boolean topEdge;
    public boolean bottomEdge;
    public boolean leftEdge;
    public boolean rightEdge;
    /** 0 the front (with the photo), 1 the back. */
    public int cardType;
    /** -1 too dark, 0 fine, 1 too bright. */
    public int lightType;
    public boolean isNeedFocus;
    public boolean isHasFront;
    public boolean isHasBack;
    public String frontImagePath;
    public String backImagePath;
    public Bitmap frontBitmap;
    public Bitmap frontFaceBitmap;
    public Bitmap backBitmap;

    /** All four edges of the card are in the frame. */
    public boolean detected() {
        return topEdge && bottomEdge && leftEdge && rightEdge;
    }
}
