package com.priberio.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageCompressTest {
    @Test
    public void compressesToAJpegOfTheAskedSize() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.jpg");

        assertEquals(1, ImageCompress.nativeCompressWhBitmap(bitmap, 100, 50, 80, target.getPath(), true));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(target.getPath(), bounds);
        assertEquals(100, bounds.outWidth);
        assertEquals(50, bounds.outHeight);
        assertTrue(!bitmap.isRecycled());
    }

    @Test
    public void answersNothingWrittenForAMissingFolder() {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing");

        assertEquals(0, ImageCompress.nativeCompressBitmap(bitmap, 80, new File(folder, "small.jpg").getPath(), true));
        assertFalse(folder.exists());
    }
}
