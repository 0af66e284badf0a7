/*
 * Stand-in for the native libcompress.so behind ImageCompress (a libjpeg encoder; no native library
 * loads here): a Robolectric shadow that skips loading the library and writes the bitmap's pixels as
 * a JPEG with the JDK's encoder, at the quality asked for. Registered for every Robolectric run in
 * src/test/resources/robolectric.properties.
 */
package com.priberio.compress;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

@Implements(ImageCompress.class)
public class ShadowImageCompress {
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Writes the bitmap as a JPEG of the quality (0-100); 1 when written, 0 when not. */
    @Implementation
    protected static int nativeCompressBitmap(Bitmap bitmap, int quality, String targetFile, boolean reuse) {
        return write(bitmap, bitmap.getWidth(), bitmap.getHeight(), quality, targetFile, reuse);
    }

    /** The same, scaled to the width and height given. */
    @Implementation
    protected static int nativeCompressWhBitmap(Bitmap bitmap, int withPx, int heightPx, int quality, String targetFile,
                                                boolean reuse) {
        return write(bitmap, withPx, heightPx, quality, targetFile, reuse);
    }

    private static int write(Bitmap bitmap, int width, int height, int quality, String targetFile, boolean reuse) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, bitmap.getPixel(x * bitmap.getWidth() / width, y * bitmap.getHeight() / height));
            }
        }
        if (!reuse) {
            bitmap.recycle();
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(Math.max(0, Math.min(100, quality)) / 100f);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(new File(targetFile))) {
            if (out == null) {
                return 0;
            }
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
            return 1;
        } catch (IOException e) {
            return 0;
        } finally {
            writer.dispose();
        }
    }
}
