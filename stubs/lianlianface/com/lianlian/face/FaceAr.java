/*
 * Stand-in for the native face and ID-card engine (com.lianlian.face), which no registry serves
 * and whose native libraries cannot load here. It works on the camera's NV21 frames with plain image
 * statistics: the "card" or "face" is the bright region of the luminance plane.
 */
package com.lianlian.face;

import android.content.Context;
import android.graphics.Rect;

/**
 * Follows the face (the bright region) from frame to frame and recognises the action asked for:
 * a blink (the region's height drops to under 80% and comes back), a smile (its width grows by a
 * fifth), a turn to the left or right (its centre lies a tenth of the frame off the middle, the front,
 * wherever it was when the step began), a shake (both).
 * faceDet answers 1 once when the action is done (a blink or a shake as it ends, a smile or a turn as
 * it is reached, not while it is held), 0 otherwise.
 */
public class FaceAr {
    public interface FaceChangeListener {
        void onLoseFace();

        void onDetFace(boolean isDet);
    }

    /** The action types of setType: the codes FVSdk's living types give. */
    public static final int BLINK = 1;
    public static final int SMILE = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int SHAKE = 5;

    private FaceChangeListener listener;
    private int type;
    private Rect start;
    private boolean blinkClosed;
    private boolean wentLeft;
    private boolean wentRight;
    private boolean held;
    private boolean hadFace;

    public void init(Context context, FaceChangeListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
        start = null;
        blinkClosed = false;
        wentLeft = false;
        wentRight = false;
        held = false;
    }

    public int faceDet(byte[] frame, int width, int height, FaceInfo info, boolean checkLiving) {
        Rect face = Frames.brightRegion(frame, width, height);
        info.hasFace = face != null && face.width() * 8 >= width && face.height() * 8 >= height;
        if (!info.hasFace) {
            info.isFaceToScreen = false;
            if (hadFace && listener != null) {
                listener.onLoseFace();
            }
            hadFace = false;
            return 0;
        }
        if (!hadFace && listener != null) {
            listener.onDetFace(true);
        }
        hadFace = true;
        info.faceX = face.left;
        info.faceY = face.top;
        info.faceSize = Math.max(face.width(), face.height());
        info.isFaceToScreen = Math.abs(face.centerX() - width / 2) < width / 4;
        if (!checkLiving) {
            return 0;
        }
        if (start == null) {
            start = new Rect(face);
            return 0;
        }
        int shift = face.centerX() - width / 2;
        switch (type) {
            case BLINK:
                boolean blinked = blinkClosed;
                blinkClosed = face.height() * 10 < start.height() * 8;
                return blinked && !blinkClosed ? 1 : 0;
            case SMILE:
                return reached(face.width() * 5 >= start.width() * 6);
            case LEFT:
                return reached(shift * 10 <= -width);
            case RIGHT:
                return reached(shift * 10 >= width);
            case SHAKE:
                wentLeft |= shift * 10 <= -width;
                wentRight |= shift * 10 >= width;
                if (!wentLeft || !wentRight) {
                    return 0;
                }
                wentLeft = wentRight = false;
                return 1;
            default:
                return 0;
        }
    }

    /** Answers 1 on the frame a smile or a turn is reached, 0 while it is held or not reached. */
    private int reached(boolean now) {
        boolean was = held;
        held = now;
        return now && !was ? 1 : 0;
    }

    public void release() {
        listener = null;
    }
}
