/*
 * Stand-in for the native face and ID-card engine (com.lianlian.face), which no registry serves
 * and whose native libraries cannot load here. It works on the camera's NV21 frames with plain image
 * statistics: the "card" or "face" is the bright region of the luminance plane.
 */
package com.lianlian.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** Shared work on NV21 frames: luminance statistics, the bright region, conversion to a bitmap. */
final class Frames {
    private Frames() {
    }

    static int luma(byte[] frame, int width, int x, int y) {
        return frame[y * width + x] & 0xff;
    }

    static int mean(byte[] frame, int width, int height) {
        long sum = 0;
        int step = Math.max(1, width * height / 20000);
        int count = 0;
        for (int i = 0; i < width * height; i += step) {
            sum += frame[i] & 0xff;
            count++;
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    /** The bounding box of the pixels clearly brighter than the frame's mean, or null. */
    static Rect brightRegion(byte[] frame, int width, int height) {
        if (frame == null || frame.length < width * height) {
            return null;
        }
        int threshold = mean(frame, width, height) + 40;
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y += 2) {
            for (int x = 0; x < width; x += 2) {
                if (luma(frame, width, x, y) > threshold) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return right < 0 ? null : new Rect(left, top, right + 1, bottom + 1);
    }

    /** The frame's luminance as a grey bitmap (the part inside rect, when one is given). */
    static Bitmap toBitmap(byte[] frame, int width, int height, Rect rect, Bitmap.Config config) {
        Rect area = rect == null ? new Rect(0, 0, width, height) : new Rect(rect);
        if (!area.intersect(0, 0, width, height)) {
            return null;
        }
        int[] pixels = new int[area.width() * area.height()];
        for (int y = 0; y < area.height(); y++) {
            for (int x = 0; x < area.width(); x++) {
                int v = luma(frame, width, area.left + x, area.top + y);
                pixels[y * area.width() + x] = 0xff000000 | (v << 16) | (v << 8) | v;
            }
        }
        return Bitmap.createBitmap(pixels, area.width(), area.height(), config == null ? Bitmap.Config.ARGB_8888 : config);
    }

    /** Sharpness of an area: the mean absolute difference of neighbouring pixels. */
    static int sharpness(byte[] frame, int width, Rect area) {
        long sum = 0;
        int count = 0;
        for (int y = area.top; y < area.bottom; y += 2) {
            for (int x = area.left; x < area.right - 1; x += 2) {
                sum += Math.abs(luma(frame, width, x, y) - luma(frame, width, x + 1, y));
                count++;
            }
        }
        return count == 0 ? 0 : (int) (sum / count);
    }
}
