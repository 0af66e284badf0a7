/*
 * Builds a vertically flipped copy of the bottom part of a bitmap that fades from partly opaque to
 * transparent. It returns null rather than throwing when the input is null, has zero size or
 * cannot be copied.
 */
package com.valdavel.dit.widegts.coverflow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class BitmapUtils
{
    public static Bitmap createReflectedBitmap(Bitmap originalImage, float scale)
    {

        if (null == originalImage)
        {
            return null;
        }

        int width = originalImage.getWidth();
        int height = originalImage.getHeight();

        int reflectionHeight = originalImage.getWidth();
        // A scale of 0 means a third of the height; any other scale multiplies the height. For
        // example, height 300 gives 100 rows at scale 0 and 75 rows at scale 0.25.
        if (scale == 0)
        {
            reflectionHeight = height / 3;
        }
        else
        {
            reflectionHeight = (int)(height * scale);
        }

        if (width == 0 || height == 0)
        {
            return null;
        }

        Matrix matrix = new Matrix();
        // A negative y scale turns the copied rows upside down, so the row at the original's
        // bottom edge comes first.
        matrix.preScale(1, -1);

        Bitmap reflectionImage = null;

        try
        {
            reflectionImage = Bitmap.createBitmap(originalImage, 0, height - reflectionHeight, width, reflectionHeight, matrix, false);
            if(null == reflectionImage)
            {
                return null;
            }

            Canvas canvas = new Canvas(reflectionImage);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            LinearGradient shader =
                new LinearGradient(0,
                    0,
                    0,
                    reflectionImage.getHeight(),
                    0x70ffffff,
                    0x00ffffff,
                    Shader.TileMode.MIRROR);
            paint.setShader(shader);
            // DST_IN keeps the reflection's colours and multiplies their alpha by the gradient's,
            // so alpha falls from 0x70 at the top to 0 at the bottom.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Draw a rectangle using the paint with our linear gradient
            canvas.drawRect(0, 0, reflectionImage.getWidth(), reflectionImage.getHeight(), paint);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        return reflectionImage;
    }
}
