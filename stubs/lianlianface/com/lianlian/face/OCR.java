/*
 * Stand-in for the native face and ID-card engine (com.lianlian.face), which no registry serves
 * and whose native libraries cannot load here. It works on the camera's NV21 frames with plain image
 * statistics: the "card" or "face" is the bright region of the luminance plane.
 */
package com.lianlian.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Finds an ID card in the frames: the bright region inside the region of interest, with a margin
 * on each side so all four edges show. A card held steady for three frames is captured and handed
 * to the listener with the photo area (the left third) as its face.
 */
public class OCR {
    public interface OcrDetListener {
        boolean detSuccess(int what, Bitmap bitmap, Bitmap faceMap, float spoofValue, float blurValue, float facequ);
    }

    static final int STEADY_FRAMES = 3;
    private OcrDetListener listener;
    private int type;
    private Rect roi;
    private int steady;

    public void init(Context context) {
        steady = 0;
    }

    public void setOcrDetListener(OcrDetListener listener) {
        this.listener = listener;
    }

    /** 0 looks for the front, 1 for the back. */
    public void setType(int type) {
        this.type = type;
        steady = 0;
    }

    public void setRoi(int left, int top, int right, int bottom) {
        roi = new Rect(left, top, right, bottom);
    }

    /** Where the card should sit in a view of the given size: a centred 85.6:54 frame. */
    public void getFrame(int viewHeight, int viewWidth, int previewWidth, int previewHeight, int mode, Rect out) {
        int width = viewWidth * 9 / 10;
        int height = width * 54 / 86;
        int left = (viewWidth - width) / 2;
        int top = Math.max(0, (viewHeight - height) / 2);
        out.set(left, top, left + width, top + height);
    }

    public boolean cardDet(byte[] frame, int width, int height, DetectionInfo info, float threshold) {
        int mean = Frames.mean(frame, width, height);
        info.lightType = mean < 30 ? -1 : mean > 225 ? 1 : 0;
        info.isNeedFocus = false;
        Rect area = roi == null || roi.isEmpty() ? new Rect(0, 0, width, height) : roi;
        Rect card = Frames.brightRegion(frame, width, height);
        int marginX = area.width() / 40;
        int marginY = area.height() / 40;
        info.leftEdge = card != null && card.left > area.left + marginX;
        info.topEdge = card != null && card.top > area.top + marginY;
        info.rightEdge = card != null && card.right < area.right - marginX;
        info.bottomEdge = card != null && card.bottom < area.bottom - marginY;
        boolean big = card != null && card.width() * card.height() * 100 >= threshold * area.width() * area.height() / 3;
        if (!info.detected() || !big || info.lightType != 0) {
            steady = 0;
            return false;
        }
        if (++steady < STEADY_FRAMES) {
            return false;
        }
        steady = 0;
        info.cardType = type;
        Bitmap bitmap = Frames.toBitmap(frame, width, height, card, Bitmap.Config.ARGB_8888);
        Rect photo = new Rect(card.left, card.top, card.left + card.width() / 3, card.bottom);
        Bitmap face = Frames.toBitmap(frame, width, height, photo, Bitmap.Config.ARGB_8888);
        if (type == 0) {
            info.isHasFront = true;
        } else {
            info.isHasBack = true;
        }
        if (listener != null) {
            listener.detSuccess(type, bitmap, face, 0f, Frames.sharpness(frame, width, card), 1f);
        }
        return true;
    }

    public void release() {
        listener = null;
    }
}
