/*
 * Stand-in for the native face and ID-card engine (com.lianlian.face), which no registry serves
 * and whose native libraries cannot load here. It works on the camera's NV21 frames with plain image
 * statistics: the "card" or "face" is the bright region of the luminance plane.
 */
package com.lianlian.face;

/** What the face detection found in the last frame, and the frame timings. */
public class FaceInfo {
    public boolean hasFace;
    public boolean isFaceToScreen;
    public int faceX;
    public int faceY;
    public int faceSize;
    public int cameraTime;
    public int frameTime;
    public String errorString = "";
}
