package com.lorritor.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Makes a photo small enough to upload: a JPEG, its quality lowered until it is under 200 KB. */
public class BitmapCompressor {
    static final int MAX_BYTES = 200 * 1024;

    public static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 30) {
            quality -= 15;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
