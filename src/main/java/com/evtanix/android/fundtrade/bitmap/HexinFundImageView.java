/*
 * An ImageView that decodes drawable resources into bitmaps and shows them as the image content
 * rather than as a true background. setBackgroundResource samples to the view's current width and
 * height through BitmapDecoder. decodeSampledBitmapFromResource takes an explicit size, and
 * setBackground(int) decodes at full size. A null decode leaves the current image in place.
 * recycleBitmap frees the bitmap now shown.
 */
package com.evtanix.android.fundtrade.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;

import unnamed.BitmapDecoder;

/**
 * 重写imageview
 */
public class HexinFundImageView extends ImageView {
    public HexinFundImageView(Context context) {
        super(context);
    }

    public HexinFundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setImageBitmap(Bitmap bm) {

        super.setImageBitmap(bm);
    }


    @Override
    public void setBackgroundResource(int resid) {
        // getWidth and getHeight are 0 until the view has been laid out, so a call made before
        // layout passes 0 as the requested size.
        Bitmap b = BitmapDecoder.decodeSampledBitmapFromResource(getResources(), resid, getWidth(), getHeight(), false);
        if(b != null){
            setImageBitmap(b);
        }
    }
    public void setBackground(int id){
        Bitmap b = getBitmapAutoSize(id);
        if(b != null){
            setImageBitmap(b);
        }
    }
    public void decodeSampledBitmapFromResource(int reqWidth,int reqheight,int id){
        Bitmap b = BitmapDecoder.decodeSampledBitmapFromResource(getResources(), id, reqWidth, reqheight, false);
        if(b != null){
            setImageBitmap(b);
        }
    }

    /**
     * Decodes the raw resource stream at full resolution; any Exception or OutOfMemoryError is
     * printed and null is returned.
     */
    public  Bitmap getBitmapAutoSize(int id) {
        Bitmap bitmap = null;
        InputStream is = getResources().openRawResource(id);
        BufferedInputStream bfInputStream = new BufferedInputStream(is);
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            option.inPurgeable = true;
            option.inInputShareable = true;// 可回收
            bitmap = BitmapFactory.decodeStream(bfInputStream, null, option);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whatever the decode did; close failures are only printed.
            try {
                if (bfInputStream != null)
                    bfInputStream.close();
                if (is != null)
                    is.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return bitmap;
    }

    public void recycleBitmap() {
        // The cast expects the BitmapDrawable that ImageView creates in setImageBitmap; the
        // drawable stays set after the bitmap is recycled.
        BitmapDrawable bmpDra = (BitmapDrawable) getDrawable();
        if (null != bmpDra) {
            bmpDra.setCallback(null);
            if (null != bmpDra.getBitmap() && !bmpDra.getBitmap().isRecycled()) {
                bmpDra.getBitmap().recycle();
            }
        }
    }
}
